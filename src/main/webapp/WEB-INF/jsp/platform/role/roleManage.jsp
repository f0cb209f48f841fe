<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	角色名称 <input type="text" name="model.roleName">
</form>
<script>
manage({
	title : "角色管理",
	action : "role",
	fields : [
		{name : "roleName", label : "角色名称"},
		{name : "roleType", label : "角色类型", options : {"01" : "操作角色", "02" : "数据角色"}},
		// 操作角色的模块权限：模块ID，逗号分隔
		{name : "roleRights", label : "模块权限（模块ID，逗号分隔）", grid : false, param : "roleRights", load : "getRoleRightModuleIDs"}
	],
	buttons : [{text : "复制", method : "copyRole", param : "roleIds"}]
});
// 数据权限：打开选中角色（数据角色）的数据权限管理页
button(document.getElementById("buttons"), "数据权限").onclick = function() {
	var ids = checked("data-id");
	if (ids.length == 0) {
		alert("请选择记录！");
	} else {
		location.href = CONTEXT_PATH + "/roleDataRightManage.action?roleId=" + encodeURIComponent(ids[0]);
	}
};
</script>
