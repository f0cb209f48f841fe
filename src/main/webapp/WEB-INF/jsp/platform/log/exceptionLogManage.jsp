<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	用户名 <input type="text" name="model.username">
	发生日期 <input type="date" name="happenStartTime"> 至 <input type="date" name="happenEndTime">
</form>
<script>
manage({
	title : "异常日志",
	action : "exception-log",
	save : false,
	fields : [
		{name : "happenTime", label : "发生时间"},
		{name : "username", label : "用户名"},
		{name : "userIP", label : "用户IP"},
		{name : "requestPath", label : "请求路径"},
		{name : "requestParams", label : "请求参数", grid : false, form : "textarea"},
		{name : "exceptionInfo", label : "异常信息", grid : false, form : "textarea"}
	]
});
</script>
