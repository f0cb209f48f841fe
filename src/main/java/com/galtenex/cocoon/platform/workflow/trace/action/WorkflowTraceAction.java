/*
 * Serves a workflow-trace page and its JSON endpoints as a Spring-managed Struts action whose
 * model is a WorkflowTask filled from request parameters. The query endpoints turn model fields
 * and the isWfTaskFinish filter into custom query conditions on the model. They then run named
 * static SQL through the inherited model service and write the rows as a JSON result list. The
 * terminate, resume, copy and executor-change endpoints hand the bound identifiers to
 * WorkflowTaskTraceService and report a JsonMsg. Every method except workflowTaskTrace writes its
 * answer through outputMsg and returns NONE, so no view is rendered.
 */
package com.galtenex.cocoon.platform.workflow.trace.action;

import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.util.ExceptionUtils;
import com.galtenex.cocoon.platform.util.PlatformTreeUtils;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.trace.service.WorkflowTaskTraceService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives each request its own instance, so the bound model and string fields are
 * not shared between requests.
 */
@Controller
@Scope("prototype")
public class WorkflowTraceAction extends ExtJSActionSupport<WorkflowTask> {

	private static final long serialVersionUID = -6816793460681942388L;

	@Resource(name = "workflowService")
	private ModelService<Workflow> workflowService;

	@Resource(name = "workflowTaskTraceService")
	private WorkflowTaskTraceService workflowTaskTraceService;

	/**
	 * Compared with "=" against the value f_get_workflow_finish_state returns for a task's token;
	 * a blank value applies no finish-state filter.
	 */
	private String isWfTaskFinish;
	/**
	 * Passed unchanged to the task-level terminate and resume calls; its format is decided by the
	 * service.
	 */
	private String taskNos;
	/**
	 * Passed unchanged to the process-level terminate and resume calls.
	 */
	private String taskTokens;
	private String wfNo;
	/**
	 * Passed unchanged to copyWorkflowTask.
	 */
	private String taskIDs;

	/**
	 * Maps the success result to the trace JSP; no data is loaded here.
	 */
	@Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/workflow/workflowTaskTrace.jsp") })
	public String workflowTaskTrace() {
		return SUCCESS;
	}

	/**
	 * Returns the whole workflow tree as JSON, building it from workflowService only when the
	 * shared cache entry is missing.
	 */
	public String getWorkflowTree() {
		String workflowJson = (String) SimpleCacheSupport
				.getFromCache(CacheInitializer.WORKFLOW_TREE_ALL_CACHE);
		// isBlank treats a missing entry and an empty or whitespace-only entry alike, so either
		// one triggers a rebuild and a cache write.
		if (StringUtils.isBlank(workflowJson)) {
			workflowJson = PlatformTreeUtils
					.generateWorkflowTree(workflowService);
			SimpleCacheSupport.putIntoCache(
					CacheInitializer.WORKFLOW_TREE_ALL_CACHE, workflowJson);
		}

		super.outputMsg(workflowJson);
		return NONE;
	}

	/**
	 * Returns one page of trace rows together with the total count of rows matching the same
	 * conditions.
	 */
	public String queryWorkflowTaskTrace() {

		// This message is only sent on failure; on success the list JSON is written instead.
		JsonMsg msg = new JsonMsg(false, "服务端异常，数据获取失败！");
		try {

			// A non-blank executor becomes a "like" condition on usr.realName. The executor field
			// is then cleared, so only the copied attribute carries the value.
			if (StringUtils.isNotBlank(model.getExecutor())) {

				model.addExtendAttribute("usr.realName", model.getExecutor())
						.addCustomerQueryCondition("usr.realName", "like");
				model.setExecutor(null);
			}

			if (StringUtils.isNotBlank(isWfTaskFinish)) {
				model.addExtendAttribute(
						"f_get_workflow_finish_state(wftask.tasktoken)",
						isWfTaskFinish).addCustomerQueryCondition(
						"f_get_workflow_finish_state(wftask.tasktoken)", "=");
			}

			// The value already sits on the model, so only the "like" operator for
			// wftask.extendField1 is registered.
			if (StringUtils.isNotBlank(model.getExtendField1())) {
				model.addCustomerQueryCondition("wftask.extendField1", "like");
			}

			// Sorting must be set before both queries run.
			setSortMap();

			// The count and the page query use the same model, so the total matches the filtered
			// rows.
			Long total = getModelService().getCountByCondition(
					super.getModelService().getStaticSql(
							"SQL_GET_WORKFLOW_TRACE_COUNT_BY_CONDITION"), model);

			// Converts the one-based page from the client to the zero-based index the paging call
			// takes: page 3 with limit 20 passes 2 and 20.
			List<Map<String, Object>> modelList = getModelService()
					.findByConditionToMapPaging(
							super.getModelService().getStaticSql(
									"SQL_FIND_WORKFLOW_TRACE_BY_CONDITION"),
							model, getPage() - 1, getLimit());

			String modelListJson = JsonUtils.encodeResultListToJson(modelList,
					total);
			super.outputMsg(modelListJson);
		} catch (Exception e) {

			// On failure the client receives a JsonMsg with success false and the full stack
			// trace.
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.outputMsg(JsonUtils.object2Json(msg));
		}
		return NONE;
	}

	/**
	 * Terminates the process for wfNo and the given task tokens. The message starts as failure and
	 * is switched to success only if the service call returns without throwing.
	 */
	public String terminateWorkflowProcess() {
		JsonMsg msg = new JsonMsg(false, "流程实例终止失败！");
		try {
			workflowTaskTraceService
					.terminateWorkflowProcess(wfNo, getTaskTokens());
			msg.setSuccess(true);
			msg.setMsg("流程终止成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			// Replaces the generic failure text with the exception's own message.
			msg.setMsg(e.getMessage());
		}

		// Written after the try block, so exactly one response goes out on both success and
		// failure.
		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	/**
	 * Reverses terminateWorkflowProcess using the same wfNo and task tokens, with the same success
	 * and failure reporting.
	 */
	public String resumeWorkflowProcess() {
		JsonMsg msg = new JsonMsg(false, "流程实例恢复失败！");
		try {
			workflowTaskTraceService
					.resumeWorkflowProcess(wfNo, getTaskTokens());
			msg.setSuccess(true);
			msg.setMsg("流程恢复成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			msg.setMsg(e.getMessage());
		}

		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	/**
	 * Terminates individual tasks by task number within wfNo rather than by task token.
	 */
	public String terminateWorkflowTask() {
		JsonMsg msg = new JsonMsg(false, "任务终止失败！");
		try {
			workflowTaskTraceService.terminateWorkflowTask(wfNo, getTaskNos());
			msg.setSuccess(true);
			msg.setMsg("任务终止成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			msg.setMsg(e.getMessage());
		}

		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	/**
	 * Resumes the tasks that terminateWorkflowTask addressed by number.
	 */
	public String resumeWorkflowTask() {
		JsonMsg msg = new JsonMsg(false, "任务恢复失败！");
		try {
			workflowTaskTraceService.resumeWorkflowTask(wfNo, getTaskNos());
			msg.setSuccess(true);
			msg.setMsg("任务恢复成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			msg.setMsg(e.getMessage());
		}

		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	/**
	 * Copies the tasks named by taskIDs; wfNo is not used here.
	 */
	public String copyWorkflowTask() {
		JsonMsg msg = new JsonMsg(false, "任务复制失败！");
		try {
			workflowTaskTraceService.copyWorkflowTask(getTaskIDs());
			msg.setSuccess(true);
			msg.setMsg("任务复制成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			msg.setMsg(e.getMessage());
		}

		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	/**
	 * Returns all matching tasks without paging.
	 */
	public String queryWorkflowTask() {
		JsonMsg msg = new JsonMsg(false, "服务端异常，数据获取失败！");
		try {
			setSortMap();
			List<Map<String, Object>> modelList = getModelService()
					.findByConditionToMap(
							super.getModelService().getStaticSql(
									"SQL_FIND_WORKFLOW_TASK_BY_CONDITION"),
							model);

			// The total is the list size, so seven rows give a total of 7.
			String modelListJson = JsonUtils.encodeResultListToJson(modelList,
					Long.valueOf(String.valueOf(modelList.size())));
			super.outputMsg(modelListJson);
		} catch (Exception e) {

			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.outputMsg(JsonUtils.object2Json(msg));
		}
		return NONE;
	}

	/**
	 * Changes the executor of the single task identified by the model's taskNo to the model's
	 * executor.
	 */
	public String updateWorkflowTaskExecutor() {
		JsonMsg msg = new JsonMsg(false, "任务执行人修改失败！");
		try {

			workflowTaskTraceService.updateWorkflowTaskExecutor(
					model.getTaskNo(), model.getExecutor());
			msg.setSuccess(true);
			msg.setMsg("任务执行人修改成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			msg.setMsg(e.getMessage());
		}

		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	/**
	 * @param workflowService
	 *            the workflowService to set
	 */
	public void setWorkflowService(ModelService<Workflow> workflowService) {
		this.workflowService = workflowService;
	}

	/**
	 * @return the workflowService
	 */
	public ModelService<Workflow> getWorkflowService() {
		return workflowService;
	}

	/**
	 * @param isWfTaskFinish
	 *            the isWfTaskFinish to set
	 */
	public void setIsWfTaskFinish(String isWfTaskFinish) {
		this.isWfTaskFinish = isWfTaskFinish;
	}

	/**
	 * @return the isWfTaskFinish
	 */
	public String getIsWfTaskFinish() {
		return isWfTaskFinish;
	}

	/**
	 * @param taskNos
	 *            the taskNos to set
	 */
	public void setTaskNos(String taskNos) {
		this.taskNos = taskNos;
	}

	/**
	 * @return the taskNos
	 */
	public String getTaskNos() {
		return taskNos;
	}

	/**
	 * @param wfNo
	 *            the wfNo to set
	 */
	public void setWfNo(String wfNo) {
		this.wfNo = wfNo;
	}

	/**
	 * @return the wfNo
	 */
	public String getWfNo() {
		return wfNo;
	}

	/**
	 * @param workflowTaskTraceService
	 *            the workflowTaskTraceService to set
	 */
	public void setWorkflowTaskTraceService(
			WorkflowTaskTraceService workflowTaskTraceService) {
		this.workflowTaskTraceService = workflowTaskTraceService;
	}

	/**
	 * @return the workflowTaskTraceService
	 */
	public WorkflowTaskTraceService getWorkflowTaskTraceService() {
		return workflowTaskTraceService;
	}

	/**
	 * @param taskTokens
	 *            the taskTokens to set
	 */
	public void setTaskTokens(String taskTokens) {
		this.taskTokens = taskTokens;
	}

	/**
	 * @return the taskTokens
	 */
	public String getTaskTokens() {
		return taskTokens;
	}

	/**
	 * @param taskIDs
	 *            the taskIDs to set
	 */
	public void setTaskIDs(String taskIDs) {
		this.taskIDs = taskIDs;
	}

	/**
	 * @return the taskIDs
	 */
	public String getTaskIDs() {
		return taskIDs;
	}
}
