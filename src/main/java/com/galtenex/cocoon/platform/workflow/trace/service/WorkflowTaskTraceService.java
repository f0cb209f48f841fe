/*
 * Declares the trace operations over WorkflowTask: ending and restoring processes by task tokens,
 * ending and restoring tasks by task numbers, copying tasks by ID, and reassigning an executor,
 * each declared to throw Exception.
 */
package com.galtenex.cocoon.platform.workflow.trace.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;

public interface WorkflowTaskTraceService extends ModelService<WorkflowTask>{

	/**
	 * 流程实例终止：按逗号分隔的 taskToken 逐个终止流程
	 */
	void terminateWorkflowProcess(String wfNo, String taskTokens) throws Exception;

	void resumeWorkflowProcess(String wfNo, String taskTokens) throws Exception;
	
	void terminateWorkflowTask(String wfNo, String taskNos) throws Exception;

	void resumeWorkflowTask(String wfNo, String taskNos) throws Exception;
	
	void copyWorkflowTask(String taskIds) throws Exception;

	void updateWorkflowTaskExecutor(String taskNo, String executor) throws Exception;
}
