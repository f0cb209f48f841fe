<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.util.UUID,org.apache.commons.lang3.StringEscapeUtils" %>
<%
	// 每次显示登录页生成新的登录令牌，提交时 token = md5(令牌 + 密码)
	String loginToken = UUID.randomUUID().toString().replace("-", "");
	session.setAttribute("__LOGIN_TOKEN__", loginToken);
	// 登录失败时LoginAction记录的描述
	String error = (String) request.getAttribute("__LOG_DESC__");
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>登录</title>
<script src="<%=request.getContextPath()%>/webjars/cryptojs/3.1.2/rollups/md5.js"></script>
</head>
<body>
<% if (error != null) { %>
<p id="error" style="color:red"><%=StringEscapeUtils.escapeHtml4(error)%></p>
<% } %>
<form id="loginForm" method="post" action="<%=request.getContextPath()%>/login.action">
	<p>用户名：<input type="text" name="model.username"></p>
	<p>密码：<input type="password" name="model.password"></p>
	<input type="hidden" name="token">
	<p><input type="submit" value="登录"></p>
</form>
<script>
	document.getElementById("loginForm").onsubmit = function () {
		this.token.value = CryptoJS.MD5("<%=loginToken%>" + this["model.password"].value).toString();
	};
</script>
</body>
</html>
