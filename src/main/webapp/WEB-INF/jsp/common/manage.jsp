<%@ page pageEncoding="UTF-8" %>
<%--
	管理页公用头部，各管理页在第一行的 page 指令之后静态引入：
		<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
		<form id="search">查询框（参数名即 Action 所要的，如 model.orgName）</form>
		<script>manage({title : "...", action : "org", fields : [{name : "orgName", label : "机构名称"}, ...]});</script>
	manage(config) 见 /js/manage.js：生成标题、列表（每行一个复选框）、分页、新增/删除按钮和编辑表单，
	并以 <action>!query/retrieve/save/delete.action 查询、获取、保存、删除。
--%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title></title>
<script>var CONTEXT_PATH = "<%=request.getContextPath()%>";</script>
<script src="<%=request.getContextPath()%>/js/manage.js"></script>
</head>
<body>
