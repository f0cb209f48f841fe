<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	任务名称 <input type="text" name="model.jobName">
</form>
<script>
manage({
	title : "任务调度",
	action : "schedule-job",
	fields : [
		{name : "jobName", label : "任务名称"},
		{name : "jobGroup", label : "任务分组"},
		{name : "jobStatus", label : "任务状态", readOnly : true, options : {"01" : "新建", "02" : "运行", "03" : "暂停"}},
		{name : "cronExpression", label : "时间表达式"},
		{name : "jobDesc", label : "任务描述"},
		{name : "jobExecuteService", label : "运行实现类"}
	],
	buttons : [
		{text : "启动", method : "startScheduleJob"},
		{text : "暂停", method : "pauseScheduleJob"},
		{text : "恢复", method : "resumeScheduleJob"},
		{text : "运行一次", method : "runScheduleJobOnce"}
	]
});
</script>
