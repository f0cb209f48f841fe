<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.galtenex.cocoon.core.service.ModelService,com.galtenex.cocoon.core.utils.spring.SpringContextUtils,com.galtenex.cocoon.platform.workflow.engine.model.*,org.apache.commons.lang3.StringEscapeUtils" %>
<%!
	static String html(Object value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml4(String.valueOf(value));
	}
%>
<%
	// WorkflowDesignerAction 按 workflow.wfNo 查出的工作流；显示其当前版本发布的节点与转移
	Workflow wf = (Workflow) request.getAttribute("workflow");
	List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> rules = new ArrayList<Map<String, Object>>();
	if (wf != null && wf.getWfVersion() != null) {
		@SuppressWarnings("unchecked")
		ModelService<WorkflowNode> nodeService = (ModelService<WorkflowNode>) SpringContextUtils.getBean("modelService");
		WorkflowNode node = new WorkflowNode();
		node.setWfNo(wf.getWfNo());
		node.setNodeVersion(wf.getWfVersion());
		nodes = nodeService.findByConditionToMap(nodeService.getStaticSql("SQL_FIND_WORKFLOWNODE"), node);
		@SuppressWarnings("unchecked")
		ModelService<WorkflowRule> ruleService = (ModelService<WorkflowRule>) SpringContextUtils.getBean("modelService");
		WorkflowRule rule = new WorkflowRule();
		rule.setWfNo(wf.getWfNo());
		rule.setRuleVersion(wf.getWfVersion());
		rules = ruleService.findByConditionToMap(ruleService.getStaticSql("SQL_FIND_WORKFLOWRULE_BY_CONDITION"), rule);
	}
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>流程图</title>
</head>
<body>
<h2>流程图：<%=wf == null ? "" : html(wf.getWfName())%> 版本 <%=wf == null ? "" : html(wf.getWfVersion())%></h2>
<% if (nodes.isEmpty()) { %>
<p>流程尚未发布。</p>
<% } %>
<table id="nodes" border="1">
	<tr><th>节点</th><th>类型</th><th>属性</th><th>办理人</th><th>办理角色</th><th>办理模式</th><th>执行模式</th><th>坐标</th></tr>
<% for (Map<String, Object> n : nodes) { %>
	<tr><td><%=html(n.get("nodeName"))%></td><td><%=html(n.get("nodeType"))%></td><td><%=html(n.get("nodeProperty"))%></td>
		<td><%=html(n.get("assignee"))%></td><td><%=html(n.get("assigneeRole"))%></td><td><%=html(n.get("assignMode"))%></td>
		<td><%=html(n.get("executeMode"))%></td><td><%=html(n.get("nodeCoordinate"))%></td></tr>
<% } %>
</table>
<h3>转移</h3>
<table id="transitions" border="1">
	<tr><th>从</th><th>到</th><th>流转条件</th></tr>
<% for (Map<String, Object> r : rules) { %>
	<tr><td><%=html(r.get("wfruleCurrNodeName"))%></td><td><%=html(r.get("wfruleNextNodeName"))%></td><td><%=html(r.get("flowCondition"))%></td></tr>
<% } %>
</table>
<p><a href="<%=request.getContextPath()%>/workflowManage.action">返回</a></p>
</body>
</html>
