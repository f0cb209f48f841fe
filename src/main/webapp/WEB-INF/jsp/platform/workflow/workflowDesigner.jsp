<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.galtenex.cocoon.platform.workflow.engine.model.Workflow,org.apache.commons.lang3.StringEscapeUtils" %>
<%!
	static String html(Object value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml4(String.valueOf(value));
	}

	// 时间以 Struts 能转回同一时间的格式提交
	static String time(java.util.Date value) {
		return value == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(value);
	}
%>
<%
	// WorkflowDesignerAction 按 workflow.wfNo 查出的工作流，新建时为空
	Workflow wf = (Workflow) request.getAttribute("workflow");
	if (wf == null) {
		wf = new Workflow();
	}
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>工作流设计</title>
</head>
<body>
<h2>工作流设计</h2>
<%-- 以文本编辑流程定义XML：根元素下每个子元素为一个节点（start/task/end），节点下的子元素为转移（to=目标节点名称） --%>
<form id="designer">
	<%-- 编号、版本、发布状态与时间、创建人与时间原样提交：发布时版本号在此基础上加一 --%>
	<input type="hidden" name="workflow.wfID" value="<%=html(wf.getWfID())%>">
	<input type="hidden" name="workflow.wfNo" value="<%=html(wf.getWfNo())%>">
	<% if (wf.getWfVersion() != null) { %><input type="hidden" name="workflow.wfVersion" value="<%=wf.getWfVersion()%>"><% } %>
	<input type="hidden" name="workflow.wfPublishState" value="<%=html(wf.getWfPublishState())%>">
	<input type="hidden" name="workflow.wfPublishTime" value="<%=time(wf.getWfPublishTime())%>">
	<input type="hidden" name="workflow.creator" value="<%=html(wf.getCreator())%>">
	<input type="hidden" name="workflow.createTime" value="<%=time(wf.getCreateTime())%>">
	<p>流程名称 <input type="text" name="workflow.wfName" value="<%=html(wf.getWfName())%>"> 版本 <%=html(wf.getWfVersion())%></p>
	<p>流程类型 <input type="text" name="workflow.wfType" value="<%=html(wf.getWfType())%>"></p>
	<p>描述 <input type="text" name="workflow.wfDesc" size="60" value="<%=html(wf.getWfDesc())%>"></p>
	<p><textarea name="workflow.wfXML" rows="24" cols="120"><%=html(wf.getWfXML())%></textarea></p>
	<p>
		<button type="button" onclick="send('saveWorkflow')">保存</button>
		<button type="button" onclick="send('saveAndDeployWorkflow')">保存并发布</button>
		<a href="<%=request.getContextPath()%>/workflowManage.action">返回</a>
	</p>
</form>
<script>
// 回应为 {success:true} 或 {success:false, "errorMsg":"..."}
function send(method) {
	var xhr = new XMLHttpRequest();
	xhr.open("POST", "<%=request.getContextPath()%>/workflow-designer!" + method + ".action");
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	xhr.setRequestHeader("x-requested-with", "XMLHttpRequest");
	xhr.onload = function() {
		if (/success\s*:\s*true/.test(xhr.responseText)) {
			alert("操作成功！");
			location.href = "<%=request.getContextPath()%>/workflowManage.action";
		} else {
			var error = /"errorMsg"\s*:\s*"(.*)"/.exec(xhr.responseText);
			alert("操作失败！" + (error ? JSON.parse("\"" + error[1] + "\"") : "（HTTP " + xhr.status + "）"));
		}
	};
	xhr.send(new URLSearchParams(new FormData(document.getElementById("designer"))).toString());
}
</script>
</body>
</html>
