/*
 * Stores workflow definitions and turns a saved definition's XML into persisted nodes and rules.
 * saveAndDeployWorkflow first calls saveWorkflow to check and store the workflow record. It then
 * reads each child of the XML root as a node, validates the set, and links the nodes through their
 * child transition elements. Finally it saves one rule per transition through the injected node
 * and rule services. Deletion removes the workflow, node and rule rows that share a workflow
 * number, and every public method runs inside the transaction declared on the class.
 */
package com.galtenex.cocoon.platform.workflow.engine.service.impl;

import com.galtenex.cocoon.core.dict.RecordState;
import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.id.IDUtils;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowNodeProperty;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowNodeType;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowPublishState;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskAssignMode;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskExecuteMode;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskSendBackMode;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeleteException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeployException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowSaveException;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowNode;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowRule;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTransition;
import com.galtenex.cocoon.platform.workflow.engine.service.WorkflowService;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.xml.sax.InputSource;

@Service("workflowService")
@Scope("singleton")
@Transactional
public class WorkflowServiceImpl extends AbstractModelService<Workflow> implements WorkflowService{
	
	/**
	 * This field and the next are both injected by name from the single bean called modelService;
	 * their generic types differ only at compile time.
	 */
	@Resource(name="modelService")
	private ModelService<WorkflowNode> workflowNodeService;
	
	@Resource(name="modelService")
	private ModelService<WorkflowRule> workflowRuleService;
	
	@Override
	public void deleteWorkflow(String wfNo) throws WorkflowDeleteException {
	    // Deletes by workflow number in three statements: the workflow row, then its nodes, then
	    // its rules, all within the same transaction.
	    deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_WORKFLOW"), new Object[]{wfNo});
        deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_WORKFLOW_NODE"), new Object[]{wfNo});
        deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_WORKFLOW_RULE"), new Object[]{wfNo});
	}

	@Override
	public void deleteWorkflowBatch(String[] wfNos) throws WorkflowDeleteException {
		// Each number is deleted in turn; an empty array does nothing, and a null array makes the
		// loop throw a NullPointerException.
		for(String wfNo : wfNos){
			deleteWorkflow(wfNo);
		}
	}

	@Override
	public Workflow findSingleWorkflow(Workflow wf) {
		// Both finders run the same condition query with wf as the condition object; this one
		// returns a single match and findWorkflow returns the list.
		return findSingleByCondition(getStaticSql("SQL_FIND_WORKFLOW_BY_CONDITION"), wf);
	}

	@Override
	public List<Workflow> findWorkflow(Workflow wf) {
		return findByCondition(getStaticSql("SQL_FIND_WORKFLOW_BY_CONDITION"), wf);
	}

	@Override
	public void saveAndDeployWorkflow(Workflow workflow) throws WorkflowSaveException, WorkflowDeployException {
		// saveWorkflow runs first, so its validation fails before any XML is parsed, and the
		// record is stored with its old version; the incremented version is persisted only by the
		// final saveOrUpdate below.
		try{
			// 保存工作流
			saveWorkflow(workflow);
			
			// A null version counts as 0, so a first deployment gets version 1 and a workflow at
			// version 3 becomes 4; every node and rule built below carries this number.
			workflow.setWfVersion((workflow.getWfVersion() == null ? 0 : workflow.getWfVersion()) + 1);
			String wfXML = workflow.getWfXML();
			SAXBuilder xmlBuilder = new SAXBuilder();
			// 禁止解析外部实体
			xmlBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Together with the settings around it, this stops the parser from loading external
			// general entities, parameter entities and external DTDs while reading the definition.
			xmlBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader read = new StringReader(wfXML);
			InputSource source = new InputSource(read);
			Document doc = xmlBuilder.build(source);
			
			// 获取根节点
			Element root = doc.getRootElement();
			// 获取根节点下的子节点
			List<Element> nodeList = root.getChildren();
			// 用于节点处理结果存放
			Map<String, WorkflowNode> nodeStore = new HashMap<String, WorkflowNode>();
			// 流程开始结点
			boolean hasStartNode = false;
			// 流程结束结点
			boolean hasEndNode = false;
			// 分支结点计数
			int forkNodeNum = 0;
			// 合并结点计数
			int joinNodeNum = 0;
			// First pass: each direct child of the root is one node whose element name is its
			// type; the pass checks start and end counts, builds the node record and indexes it by
			// name.
			for(Element node : nodeList){

				/* 基本规则验证开始 */
				
				// 有且只能有一个开始结点
				if(hasStartNode && WorkflowNodeType.START.type().equals(node.getName())){
					throw new WorkflowDeployException("开始节点只能有一个");
				}else if(!hasStartNode){
					// The flag latches on the first start node; for children start, task, start it
					// is set at the first and the third throws. End nodes below follow the same
					// pattern.
					hasStartNode = WorkflowNodeType.START.type().equals(node.getName());
				}
				
				// 有且只能有一个结束结点
				if(hasEndNode && WorkflowNodeType.END.type().equals(node.getName())){
					throw new WorkflowDeployException("结束节点只能有一个");
				}else if(!hasEndNode){
					hasEndNode = WorkflowNodeType.END.type().equals(node.getName());
				}
				
				/* 基本规则验证结束 */
				
				// 初始化新节点并赋值
				WorkflowNode newNode = new WorkflowNode();
				newNode.setWfNo(workflow.getWfNo());
				// Each deployment generates fresh node numbers, so the rules built later point at
				// these new identifiers rather than at those of earlier versions.
				newNode.setNodeNo(IDUtils.getUUID());
				newNode.setNodeVersion(workflow.getWfVersion());
				newNode.setNodeName(node.getAttributeValue("name"));
				newNode.setNodeType(node.getName());
				newNode.setNodeDesc(node.getAttributeValue("description"));
				newNode.setNodeCoordinate(node.getAttributeValue("g"));
				newNode.setStartEventHandler(node.getAttributeValue("startEventHandler"));
				newNode.setEndEventHandler(node.getAttributeValue("endEventHandler"));
				newNode.setTerminateEventHandler(node.getAttributeValue("terminateEventHandler"));
				newNode.setDeleteEventHandler(node.getAttributeValue("deleteEventHandler"));
				// Blank optional attributes fall back to defaults: node property NORMAL, assign
				// mode INDEPENDENT, execute mode PREEMPTION and send-back mode AUTO; the other
				// attributes are copied as they are and may be null.
				newNode.setNodeProperty(StringUtils.isBlank(node.getAttributeValue("nodeProperty")) ? WorkflowNodeProperty.NORMAL.type() : node.getAttributeValue("nodeProperty"));
				newNode.setAssignee(node.getAttributeValue("assignee"));
				newNode.setAssigneeRole(node.getAttributeValue("assigneeRole"));
				newNode.setAssigneeHandler(node.getAttributeValue("assigneeHandler"));
				newNode.setAssignMode(StringUtils.isBlank(node.getAttributeValue("assignMode")) ? WorkflowTaskAssignMode.INDEPENDENT.type() : node.getAttributeValue("assignMode"));
				newNode.setExecuteMode(StringUtils.isBlank(node.getAttributeValue("executeMode")) ? WorkflowTaskExecuteMode.PREEMPTION.type() : node.getAttributeValue("executeMode"));
				newNode.setEffectiveCondition(node.getAttributeValue("effectiveCondition"));
				newNode.setEffectiveConditionHandler(node.getAttributeValue("effectiveConditionHandler"));
				newNode.setFlowMode(node.getAttributeValue("flowMode"));
				newNode.setFlowDirectionHander(node.getAttributeValue("flowDirectionHander"));
				newNode.setSendBackMode(StringUtils.isBlank(node.getAttributeValue("sendBackMode")) ? WorkflowTaskSendBackMode.AUTO.type() : node.getAttributeValue("sendBackMode"));
				newNode.setSendBackTaskHandler(node.getAttributeValue("sendBackTaskHandler"));
				newNode.setSendBackTaskAssigneeHandler(node.getAttributeValue("sendBackTaskAssigneeHandler"));
				newNode.setTaskForm(node.getAttributeValue("taskForm"));
				newNode.setTaskFormHandler(node.getAttributeValue("taskFormHandler"));
				// Audit fields and record state are copied from the workflow, which saveWorkflow
				// has just filled in.
				newNode.setCreator(workflow.getCreator());
				newNode.setCreateTime(workflow.getCreateTime());
				newNode.setUpdateTime(workflow.getUpdateTime());
				newNode.setUpdator(workflow.getUpdator());
				newNode.setState(workflow.getState());
				
				// 节点名称是唯一的
				if(nodeStore.containsKey(newNode.getNodeName())){
					// Names key the node index and are what transitions point to, so a repeated
					// name stops the deploy; two nodes without a name also collide, because both
					// map to the null key.
					throw new WorkflowDeployException("节点名称不能重复【重复的节点名称："+newNode.getNodeName()+"】");
				}else{
					// 处理结果装入结果集
					nodeStore.put(newNode.getNodeName(), newNode);
				}
				
				// 分支数量计数
				if(WorkflowNodeProperty.FORK.type().equals(newNode.getNodeProperty())){
					// Forks and joins are only counted, not paired; for example, two forks and one
					// join fail the check after the loop.
					forkNodeNum ++;
				// 合并数量计数
				}else if(WorkflowNodeProperty.JOIN.type().equals(newNode.getNodeProperty())){
					joinNodeNum ++;
				}
			}
			// 开始节点验证 【流程必须要有一个开始节点】
			if(!hasStartNode){
				throw new WorkflowDeployException("必须要有开始节点");
			}
			// 结束节点验证 【流程必须要有一个结束节点】
			if(!hasEndNode){
				throw new WorkflowDeployException("必须要有结束节点");
			}
			// 分支、合并结点数量是否匹配
			if(forkNodeNum != joinNodeNum){
				throw new WorkflowDeployException("【分支】与【合并】节点数量不匹配");
			}
			// 流程节点数量等于解析后的节点数量（验证流程节点是否存在重复的名称）
			if(nodeStore.size() == nodeList.size()){
				// 计数器【验证】遍历后的节点数量是否正确
				int count = 0;
				// 解析结点与转移
				for(Element node : nodeList){
					// Second pass: end nodes are skipped because they need no outgoing
					// transitions; any other node must have at least one child element, and each
					// child is treated as a transition.
					if(!WorkflowNodeType.END.type().equals(node.getName())){
						String nodeName = node.getAttributeValue("name");
						// 获取上一步装入的结果集中对应节点名称的节点对象，并解析出来转移
						WorkflowNode nodeObject = nodeStore.get(nodeName);
						
						if(nodeObject != null){
							List<Element> transitionList = node.getChildren();
							if(transitionList != null && transitionList.size() > 0){
								for(Element transitionNode : transitionList){
									String to = transitionNode.getAttributeValue("to");
									// 获取指向节点
									WorkflowNode toNode = nodeStore.get(to);
									// A transition whose to attribute names no known node is
									// dropped without error, so a misspelled target leaves that
									// edge out of the saved rules.
									if(toNode != null){
										nodeObject.addTransition(new WorkflowTransition(transitionNode.getAttributeValue("name"), toNode ));
									}
								}
							}else{
								throw new WorkflowDeployException("不能出现孤儿节点");
							}
						}else{
							throw new WorkflowDeployException("节点丢失【节点名称："+nodeName+"】");
						}	
					}
					count ++;
				}
				if(count == nodeList.size()){
					// One rule is built per stored transition, going from the current node's
					// number to the target's, with the transition name kept as the flow condition.
					List<WorkflowRule> ruleList = new ArrayList<WorkflowRule>();
					for(WorkflowNode node : nodeStore.values()){
						List<WorkflowTransition> transitionList = node.getTransitions();
						for(WorkflowTransition transitionNode : transitionList){
							WorkflowNode flowNode = transitionNode.getTo();
							WorkflowRule rule = new WorkflowRule();
							rule.setWfNo(node.getWfNo());
							rule.setRuleVersion(node.getNodeVersion());
							rule.setCurrNodeNo(node.getNodeNo());
							rule.setNextNodeNo(flowNode.getNodeNo());
							rule.setFlowCondition(transitionNode.getTransitioName());
							ruleList.add(rule);
						}
					}
					// If no rule was built, nothing more is written and the workflow keeps its
					// saved publish state, without any exception.
					if(ruleList.size() > 0){ 
						// 数据入库
						for(WorkflowNode node : nodeStore.values()){
							// Nodes are saved before rules, and the workflow is marked published
							// last, with its update time used as the publish time.
							getWorkflowNodeService().saveOrUpdate(node);
						}
						
						for(WorkflowRule rule : ruleList){
							getWorkflowRuleService().saveOrUpdate(rule);
						}
						
						// 工作流状态修改为已发布
						workflow.setWfPublishState(WorkflowPublishState.PUBLISHED.state());
						workflow.setWfPublishTime(workflow.getUpdateTime());
						saveOrUpdate(workflow);
					}
				}
			}
			
		}catch(JDOMException e){
			// Parse and read errors get their own messages; any other exception, including the
			// WorkflowDeployException and WorkflowSaveException thrown above, is wrapped again as
			// a WorkflowDeployException with the original message.
			throw new WorkflowDeployException("流程XML定义解析失败", e);
		}catch(IOException e){
			throw new WorkflowDeployException("流程XML定义读取失败", e);
		}catch(Exception e) {
			throw new WorkflowDeployException(e.getMessage(), e);
		}
	}

	@Override
	public void saveWorkflow(Workflow workflow) throws WorkflowSaveException {
		// Checks run in order: null object, blank name, duplicate name for a new record, blank
		// XML, then number handling; the first failure throws WorkflowSaveException.
		if(workflow == null){
			throw new WorkflowSaveException("工作流对象为空，保存失败");
		}
		if(StringUtils.isBlank(workflow.getWfName())){
			throw new WorkflowSaveException("工作流名称缺失，保存失败");
		}
		// A null ID marks a new workflow, which is rejected if a record in NORMAL state already
		// has the same name.
		if(workflow.getWfID() == null){
			Workflow searchWorkflow = new Workflow();
			searchWorkflow.setWfName(workflow.getWfName());
			searchWorkflow.setState(RecordState.NORMAL.state());
			searchWorkflow = findSingleWorkflow(searchWorkflow);
			if(searchWorkflow != null){
				throw new WorkflowSaveException("流程名称已存在");
			}
		}
		if(StringUtils.isBlank(workflow.getWfXML())){
			throw new WorkflowSaveException("工作流定义XML缺失，保存失败");
		}
		if(StringUtils.isBlank(workflow.getWfNo())){
			// An existing workflow must already carry its number; only a new one is given a
			// generated UUID.
			if(workflow.getWfID() != null){
				throw new WorkflowSaveException("工作流编号缺失，保存失败");
			}else{
				workflow.setWfNo(IDUtils.getUUID());
			}
		}
		if(StringUtils.isBlank(workflow.getWfPublishState())){
			workflow.setWfPublishState(WorkflowPublishState.UNPUBLISH.state());
		}
		// The update time is reset on every save, while the create time is set only once, equal to
		// the first update time.
		workflow.setUpdateTime(TimeUtils.now());
		if(workflow.getCreateTime() == null){
			workflow.setCreateTime(workflow.getUpdateTime());
		}
    // Record state is forced to NORMAL on every save, whatever the caller passed.
    workflow.setState(RecordState.NORMAL.state());
		// 保存工作流
  	saveOrUpdate(workflow);
	}

	public void setWorkflowNodeService(ModelService<WorkflowNode> workflowNodeService) {
		this.workflowNodeService = workflowNodeService;
	}

	/**
	 * The deploy path reads the services through these getters, so a service set through the
	 * setters takes effect there.
	 */
	public ModelService<WorkflowNode> getWorkflowNodeService() {
		return workflowNodeService;
	}

	public void setWorkflowRuleService(ModelService<WorkflowRule> workflowRuleService) {
		this.workflowRuleService = workflowRuleService;
	}

	public ModelService<WorkflowRule> getWorkflowRuleService() {
		return workflowRuleService;
	}
}
