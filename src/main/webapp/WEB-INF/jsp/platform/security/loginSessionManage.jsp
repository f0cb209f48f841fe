<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	用户名 <input type="text" name="model.username">
	登录IP <input type="text" name="model.loginIp">
</form>
<script>
manage({
	title : "登录会话",
	action : "login-session",
	// 删除即终止会话
	save : false,
	fields : [
		{name : "username", label : "用户名"},
		{name : "loginIp", label : "登录IP"},
		{name : "loginTime", label : "登录时间"},
		{name : "userAgent", label : "浏览器"},
		{name : "sessionId", label : "会话ID"}
	]
});
</script>
