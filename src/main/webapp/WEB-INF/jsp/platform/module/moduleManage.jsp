<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	模块名称 <input type="text" name="model.moduleName">
	上级模块编号 <input type="text" name="model.parentModuleNo">
</form>
<script>
manage({
	title : "模块管理",
	action : "module",
	// ModuleService.deleteModule 按模块编号删除（含下级模块）
	deleteKey : "moduleNo",
	fields : [
		// 模块ID：角色管理的模块权限与数据权限填的是它（只在列表显示）
		{name : "id", label : "模块ID", form : false},
		{name : "moduleName", label : "模块名称"},
		{name : "moduleNo", label : "模块编号", readOnly : true},
		{name : "parentModuleNo", label : "上级模块编号"},
		{name : "oldParentModuleNo", form : "hidden", from : "parentModuleNo"},
		{name : "moduleType", label : "模块类型", options : {"01" : "模块", "02" : "操作"}},
		{name : "moduleUrl", label : "模块地址"},
		{name : "moduleIcon", label : "模块图标"},
		{name : "moduleShow", label : "是否显示", options : {"01" : "显示", "02" : "隐藏"}},
		{name : "moduleOrder", label : "排序"},
		{name : "moduleProperty", label : "模块属性"},
		{name : "oldModuleProperty", form : "hidden", from : "moduleProperty"},
		{name : "moduleDesc", label : "模块描述"}
	]
});
</script>
