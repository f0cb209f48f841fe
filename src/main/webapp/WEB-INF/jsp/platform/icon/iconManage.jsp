<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	图标类名 <input type="text" name="model.iconClass">
</form>
<script>
manage({
	title : "图标管理",
	action : "icon",
	fields : [
		{name : "iconClass", label : "图标类名"}
	]
});
</script>
