/*
 * Serves the workflow management screens. Two page views load a workflow by its number, and a save
 * and a save-and-deploy call answer with JSON. The class also handles batch delete and supplies
 * logging hooks for the ExtJS base action. The workflow field is the shared input and output: it
 * is set through setWorkflow, replaced by the stored workflow in the view methods, and handed to
 * the deploy service by the save methods. The save methods write their own reply and return NONE,
 * so no result page is rendered.
 */
package com.galtenex.cocoon.platform.workflow.designer.action;

import com.galtenex.cocoon.core.exception.RecordUpdateException;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.util.ExceptionUtils;
import com.galtenex.cocoon.platform.workflow.engine.deploy.DeployEngine;
import com.galtenex.cocoon.platform.workflow.engine.deploy.service.DeployService;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeployException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowSaveException;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.service.WorkflowService;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class WorkflowDesignerAction extends ExtJSActionSupport<Workflow> {

	private static final long			serialVersionUID	= -4056563163515207285L;

	/**
	 * Must be non-null before saveWorkflow or saveAndDeployWorkflow, which read its name after the
	 * service call.
	 */
	private Workflow					workflow;

	@Resource(name = "workflowService")
	private WorkflowService				workflowService;

	/**
	 * Fetched from DeployEngine on every call, not injected like workflowService.
	 */
	public DeployService getDeployService() {
		return DeployEngine.getDeployService();
	}

	/**
	 * 工作流管理首页
	 *
	 * @return 首页
	 */
	@Action(value = "workflowManage", results = { @Result(name = SUCCESS, location = "/WEB-INF/jsp/platform/workflow/workflowManage.jsp") })
	public String workflowManage() {
		return SUCCESS;
	}

	@Override
	public void beforeQueryModel(Workflow model) {
		// Makes list queries match wf.wfName with like.
		model.addCustomerQueryCondition("wf.wfName", "like");
	}

	@Action(value = "workflowDesigner", results = { @Result(name = SUCCESS, location = "/WEB-INF/jsp/platform/workflow/workflowDesigner.jsp") })
	public String workflowDesigner() {
		// Without a workflow number the page gets the workflow as it was set, possibly null;
		// otherwise the stored workflow replaces it.
		if ((workflow != null) && StringUtils.isNotBlank(workflow.getWfNo())) {
			workflow = this.getDeployService().findSingleWorkflow(workflow);
		}
		return SUCCESS;
	}

	/**
	 * 保存工作流
	 *
	 * @return NONE
	 */
	public String saveWorkflow() {
		try {
			this.getDeployService().saveWorkflow(workflow);
			super.outputMsg("{success:true}");
			super.logOperateDetail("执行了【保存工作流】操作。工作流名称：" + workflow.getWfName());
		} catch (WorkflowSaveException e) {
			// The message goes through object2Json so that quotes in it cannot break the reply.
			super.outputMsg("{success:false, \"errorMsg\":" + JsonUtils.object2Json(e.getMessage()) + "}");
			super.logOperateDetail("【保存工作流】失败。工作流名称：" + workflow.getWfName());
		}
		return NONE;
	}

	public String saveAndDeployWorkflow() {
		try {
			this.getDeployService().saveAndDeployWorkflow(workflow);
			super.outputMsg("{success:true}");
			super.logOperateDetail("执行了【发布工作流】操作。工作流名称：" + workflow.getWfName());
		} catch (WorkflowSaveException e) {
			super.outputMsg("{success:false, \"errorMsg\":" + JsonUtils.object2Json(e.getMessage()) + "}");
			// A save failure during deploy is logged with the save wording, and a deploy failure
			// with the deploy wording.
			super.logOperateDetail("【保存工作流】失败。工作流名称：" + workflow.getWfName());
		} catch (WorkflowDeployException e) {
			super.outputMsg("{success:false, \"errorMsg\":" + JsonUtils.object2Json(e.getMessage()) + "}");
			super.logOperateDetail("【发布工作流】失败。工作流名称：" + workflow.getWfName());
		} catch (RecordUpdateException e) {
			// Only this failure goes to the exception log, and its reply carries no message.
			ExceptionUtils.logException(e);
			super.outputMsg("{success:false}");
			super.logOperateDetail("【发布工作流】失败。工作流名称：" + workflow.getWfName());
		}
		return NONE;
	}

	@Action(value = "workflowGraph", results = { @Result(name = SUCCESS, location = "/WEB-INF/jsp/platform/workflow/workflowGraph.jsp") })
	public String workflowGraph() {
		if ((workflow != null) && StringUtils.isNotBlank(workflow.getWfNo())) {
			workflow = this.getDeployService().findSingleWorkflow(workflow);
		}
		return SUCCESS;
	}

	@Override
	public boolean deleteModel(String deleteIds) {
		// Ids are split on commas without trimming, and a null deleteIds throws here.
		workflowService.deleteWorkflowBatch(deleteIds.split(","));
		// 与 DeployService.deleteWorkflow 一样重新加载流程缓存（流程跟踪的流程树）
		CacheInitializer.initWorkflowCache();
		// Returns true whenever the delete does not throw.
		return true;
	}

	@Override
	public void afterDeleteModel(String deleteIds) {
		super.logOperateDetail("执行了【删除取工作流】操作。工作流ID：" + deleteIds);
	}

	@Override
	public void afterRetrieveModel(Workflow model, Map<String, Object> result) {
		// The name is read from the result map, not from model.
		super.logOperateDetail("执行了【获取工作流】操作。工作流名称：" + result.get("wfName"));
	}

	@Override
	public void logRetrieveException(Workflow model,
			Map<String, Object> result, Exception e, JsonMsg msg) {
		super.logOperateDetail("【获取工作流信息】失败。工作流ID：" + model.getWfID());
	}

	/**
	 * @param workflow
	 *            the workflow to set
	 */
	public void setWorkflow(Workflow workflow) {
		this.workflow = workflow;
	}

	/**
	 * @return the workflow
	 */
	public Workflow getWorkflow() {
		return workflow;
	}

	/**
	 * @param workflowService
	 *            the workflowService to set
	 */
	public void setWorkflowService(WorkflowService workflowService) {
		this.workflowService = workflowService;
	}

	/**
	 * @return the workflowService
	 */
	public WorkflowService getWorkflowService() {
		return workflowService;
	}

}
