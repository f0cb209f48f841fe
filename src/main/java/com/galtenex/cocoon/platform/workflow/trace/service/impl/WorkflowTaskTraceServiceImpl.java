/*
 * Carries out workflow trace operations as a singleton Spring service. The four terminate and
 * resume methods share one path. They require a non-blank wfNo and list, load the workflow by wfNo
 * through workflowService, and take the TaskService of the ProcessEngine instance named by the
 * workflow's name. They then split the list on commas and call one engine operation per item in
 * order. An exception from any item stops the loop, and items before it have already been sent to
 * the engine.
 */
package com.galtenex.cocoon.platform.workflow.trace.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.id.IDUtils;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessEngine;
import com.galtenex.cocoon.platform.workflow.engine.process.task.service.TaskService;
import com.galtenex.cocoon.platform.workflow.engine.service.WorkflowService;
import com.galtenex.cocoon.platform.workflow.trace.service.WorkflowTaskTraceService;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("workflowTaskTraceService")
@Scope("singleton")
public class WorkflowTaskTraceServiceImpl extends
		AbstractModelService<WorkflowTask> implements
		WorkflowTaskTraceService {

	@Resource(name = "workflowService")
	private WorkflowService workflowService;

	@Override
	public void terminateWorkflowProcess(String wfNo, String taskTokens)
			throws Exception {

		// Blank arguments and an unknown workflow raise different exceptions, so the caller's
		// message tells the two apart.
		if (!StringUtils.isBlank(wfNo) && !StringUtils.isBlank(taskTokens)) {
			Workflow workflow = new Workflow();
			workflow.setWfNo(wfNo);
			workflow = workflowService.findSingleWorkflow(workflow);
			if (workflow != null) {
				TaskService taskService = ProcessEngine.getProcessInstance(
						workflow.getWfName()).getTaskService();

				// Values are not trimmed, so "a, b" passes "a" and " b" to the engine.
				String[] tokens = taskTokens.split(",");

				for (String taskToken : tokens) {
					taskService
							.terminateProcess(taskToken);
				}
			} else {
				throw new Exception("没有找到对应流程，流程终止失败！");
			}
		} else {
			throw new Exception("参数错误，终止失败！");
		}
	}

	@Override
	public void resumeWorkflowProcess(String wfNo, String taskTokens)
			throws Exception {
		
		if (!StringUtils.isBlank(wfNo) && !StringUtils.isBlank(taskTokens)) {
			Workflow workflow = new Workflow();
			workflow.setWfNo(wfNo);
			workflow = workflowService.findSingleWorkflow(workflow);
			if (workflow != null) {
				TaskService taskService = ProcessEngine.getProcessInstance(
						workflow.getWfName()).getTaskService();

				String[] tokens = taskTokens.split(",");

				for (String taskToken : tokens) {
					// Restores by task token, as terminateProcess ends by token, whereas the
					// task-level methods use task numbers.
					taskService.restoreProcess(taskToken);
				}
			} else {
				throw new Exception("没有找到对应流程，流程恢复失败！");
			}
		} else {
			throw new Exception("参数错误，恢复失败！");
		}
	}
	
	
	@Override
	public void resumeWorkflowTask(String wfNo, String taskNos)
			throws Exception {
		if (!StringUtils.isBlank(wfNo) && !StringUtils.isBlank(taskNos)) {
			Workflow workflow = new Workflow();
			workflow.setWfNo(wfNo);
			workflow = workflowService.findSingleWorkflow(workflow);
			if (workflow != null) {
				TaskService taskService = ProcessEngine.getProcessInstance(
						workflow.getWfName()).getTaskService();

				String[] nos = taskNos.split(",");

				for (String taskNo : nos) {
					taskService.restoreTask(taskNo);
				}
			} else {
				throw new Exception("没有找到对应流程，任务恢复失败！");
			}
		} else {
			throw new Exception("参数错误，恢复失败！");
		}
	}

	@Override
	public void terminateWorkflowTask(String wfNo, String taskNos)
			throws Exception {

		if (!StringUtils.isBlank(wfNo) && !StringUtils.isBlank(taskNos)) {
			Workflow workflow = new Workflow();
			workflow.setWfNo(wfNo);
			workflow = workflowService.findSingleWorkflow(workflow);
			if (workflow != null) {
				TaskService taskService = ProcessEngine.getProcessInstance(
						workflow.getWfName()).getTaskService();

				String[] nos = taskNos.split(",");

				for (String taskNo : nos) {
					taskService.terminateTask(taskNo);
				}
			} else {
				throw new Exception("没有找到对应流程，任务终止失败！");
			}
		} else {
			throw new Exception("参数错误，终止失败！");
		}

	}

	@Override
	public void copyWorkflowTask(String taskIds) throws Exception {
		
		// Blank input raises an exception, while IDs that match no task are passed over without
		// one.
		if(!StringUtils.isBlank(taskIds)){
			
			String[] ids = taskIds.split(",");
			
			for(String taskId : ids){
				
				WorkflowTask oldTask = this.findSingleObject(WorkflowTask.class, taskId);
				// Tasks that cannot be found are skipped
				if(oldTask != null){
					
					WorkflowTask newTask = new WorkflowTask();
					
					// commons-beanutils takes the destination first, so every readable property of
					// oldTask is copied onto newTask before the overrides below.
					BeanUtils.copyProperties(newTask, oldTask);
					// Clearing the ID keeps the copy from carrying the original's identifier into
					// saveOrUpdate; a fresh UUID task number, a current start time and no end time
					// follow.
					newTask.setTaskID(null);
					newTask.setTaskNo(IDUtils.getUUID());
					newTask.setStartTime(TimeUtils.now());
					newTask.setEndTime(null);
					
					this.saveOrUpdate(newTask);
				}
			}
		}
		else{
			throw new Exception("参数错误，复制失败！");
		}
	}
	
	@Override
	public void updateWorkflowTaskExecutor(String taskNo, String executor)
			throws Exception {

		// Both values are required; the array passes executor before taskNo, matching the
		// placeholder order expected by the named update statement.
		if(StringUtils.isBlank(taskNo) || StringUtils.isBlank(executor) ){
			throw new Exception("参数错误，修改失败！");
		}
		
		executeSQLQueryForUpdate(getStaticSql("SQL_UPDATE_WORKFLOWTASK_EXECUTOR_BY_TASKNO"), new Object[]{executor,taskNo});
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
