<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="co" uri="/WEB-INF/tld/cocoon.tld" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	用户名 <input type="text" name="model.username">
	开始日期 <co:datetime theme="plain" format="yyyy-MM-dd" yearId="startYear" yearName="model.startTime.year" monthId="startMonth" monthName="model.startTime.month" dayId="startDay" dayName="model.startTime.day"/>
	结束日期 <co:datetime theme="plain" format="yyyy-MM-dd" yearId="endYear" yearName="model.endTime.year" monthId="endMonth" monthName="model.endTime.month" dayId="endDay" dayName="model.endTime.day"/>
</form>
<script>
manage({
	title : "操作日志",
	action : "log",
	save : false,
	fields : [
		{name : "username", label : "用户名"},
		{name : "userIP", label : "用户IP"},
		{name : "operModule", label : "操作模块"},
		{name : "requestPath", label : "请求路径"},
		{name : "startTime", label : "开始时间"},
		{name : "endTime", label : "结束时间"},
		{name : "operTimes", label : "耗时（毫秒）"},
		{name : "logDesc", label : "操作描述"},
		{name : "reqRspParams", label : "请求与响应参数", grid : false, form : "textarea", load : "loadReqRspParams"}
	]
});
</script>
