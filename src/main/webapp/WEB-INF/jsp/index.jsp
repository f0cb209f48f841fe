<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.galtenex.cocoon.core.dict.SessionLoginUser,com.galtenex.cocoon.platform.user.model.User,org.apache.commons.lang3.StringEscapeUtils" %>
<%
	User loginUser = (User) session.getAttribute(SessionLoginUser.SESSION_LOGIN_USER.name());
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>主页</title>
</head>
<body>
<p>欢迎，<span id="userName"><%=StringEscapeUtils.escapeHtml4(loginUser != null ? loginUser.getRealName() : "")%></span>
	| <a href="<%=request.getContextPath()%>/logout.action">退出</a></p>
<ul id="menu"></ul>
<script>
	// 菜单：当前用户有权限的模块树
	function renderMenu(nodes, ul) {
		nodes.forEach(function (node) {
			var li = document.createElement("li");
			var url = node.extraParam2;
			var item = document.createElement(url && url !== "null" ? "a" : "span");
			item.textContent = node.text;
			if (item.tagName === "A") {
				item.href = url;
			}
			li.appendChild(item);
			if (node.children) {
				var sub = document.createElement("ul");
				li.appendChild(sub);
				renderMenu(node.children, sub);
			}
			ul.appendChild(li);
		});
	}
	fetch("<%=request.getContextPath()%>/module!getModuleTree.action?parentModuleNo=-1&recursion=true", {
		credentials: "same-origin",
		headers: { "X-Requested-With": "XMLHttpRequest" }
	}).then(function (response) {
		return response.json();
	}).then(function (nodes) {
		renderMenu(nodes, document.getElementById("menu"));
	});
</script>
</body>
</html>
