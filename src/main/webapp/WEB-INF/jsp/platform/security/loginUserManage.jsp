<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<script>
manage({
	title : "登录用户限制",
	action : "login-user",
	fields : [
		{name : "userList", label : "限制用户（逗号分隔）"},
		{name : "userType", label : "用户类型", options : {"01" : "指定用户", "02" : "全部用户"}}
	]
});
</script>
