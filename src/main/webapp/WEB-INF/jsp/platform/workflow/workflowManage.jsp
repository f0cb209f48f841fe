<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/manage.jsp" %>
<form id="search">
	流程名称 <input type="text" name="model.wfName">
</form>
<script>
manage({
	title : "工作流管理",
	action : "workflow-designer",
	// 保存与发布在设计页；WorkflowDesignerAction.deleteModel 按工作流编号删除
	id : "wfNo",
	save : false,
	fields : [
		{name : "wfName", label : "流程名称"},
		{name : "wfNo", label : "流程编号"},
		{name : "wfVersion", label : "版本"},
		{name : "wfPublishState", label : "发布状态", options : {"01" : "未发布", "02" : "已发布"}},
		{name : "wfPublishTime", label : "发布时间"},
		{name : "wfDesc", label : "描述"},
		{name : "wfXML", label : "定义XML", grid : false, form : "textarea"}
	]
});
// 新建、设计、流程图：打开设计页或流程图页（选中记录的第一条）
function openPage(page, needRecord) {
	var wfNos = checked();
	if (needRecord && wfNos.length == 0) {
		alert("请选择记录！");
	} else {
		location.href = CONTEXT_PATH + "/" + page + ".action" + (needRecord ? "?workflow.wfNo=" + encodeURIComponent(wfNos[0]) : "");
	}
}
var buttons = document.getElementById("buttons");
button(buttons, "新建").onclick = function() { openPage("workflowDesigner", false); };
button(buttons, "设计").onclick = function() { openPage("workflowDesigner", true); };
button(buttons, "流程图").onclick = function() { openPage("workflowGraph", true); };
</script>
