<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	机构名称 <input type="text" name="model.orgName">
	上级机构编号 <input type="text" name="model.parentOrgNo">
</form>
<script>
manage({
	title : "组织机构管理",
	action : "org",
	// OrgService.deleteOrg 按机构编号删除（含下级机构）
	deleteKey : "orgNo",
	fields : [
		{name : "orgName", label : "机构名称"},
		{name : "orgNo", label : "机构编号", readOnly : true},
		{name : "parentOrgNo", label : "上级机构编号"},
		{name : "oldParentOrgNo", form : "hidden", from : "parentOrgNo"},
		{name : "orgOrder", label : "排序"},
		{name : "showChild", label : "展开下级", options : {"01" : "展开", "02" : "不展开"}}
	]
});
</script>
