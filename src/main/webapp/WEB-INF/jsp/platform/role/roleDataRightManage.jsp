<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<%-- 角色管理“数据权限”打开：roleDataRightManage.action?roleId=数据角色ID --%>
<form id="search">
	<input type="hidden" name="model.roleId">
</form>
<script>
var ROLE_ID = new URLSearchParams(location.search).get("roleId") || "";
document.getElementById("search").elements["model.roleId"].value = ROLE_ID;
manage({
	title : "角色数据权限",
	action : "role-data-right",
	fields : [
		{name : "moduleId", label : "模块ID"},
		{name : "roledatarightModuleUrl", label : "模块地址", form : false},
		// 请求参数与之相符时才用该表达式，空则总用
		{name : "params", label : "请求参数（name=value&name=value）"},
		{name : "expression", label : "权限表达式（SQL条件）", form : "textarea"},
		// 新增的权限记在该角色下
		{name : "roleId", form : "hidden", value : ROLE_ID}
	]
});
</script>
