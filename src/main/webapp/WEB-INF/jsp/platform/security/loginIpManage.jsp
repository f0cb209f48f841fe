<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<script>
manage({
	title : "登录IP限制",
	action : "login-ip",
	fields : [
		{name : "startIP", label : "起始IP"},
		{name : "endIP", label : "结束IP"},
		{name : "effDate", label : "生效时间（HH:mm）"},
		{name : "expDate", label : "失效时间（HH:mm）"},
		{name : "ruleType", label : "类型"},
		{name : "enableState", label : "启用状态", options : {"1" : "启用", "0" : "停用"}}
	]
});
</script>
