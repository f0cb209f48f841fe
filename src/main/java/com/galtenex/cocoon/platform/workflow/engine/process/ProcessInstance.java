/*
 * Binds a process name to its published, normal-state workflow record and hands out a task service
 * tied to that workflow. Construction loads the workflow through the workflowService bean. It
 * fails with ProcessInstanceInitializeException if the name is blank or no matching record exists,
 * so a constructed instance holds a non-null workflow. getTaskService then fetches the taskService
 * bean and gives it this instance.
 */
package com.galtenex.cocoon.platform.workflow.engine.process;

import com.galtenex.cocoon.core.dict.RecordState;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowPublishState;
import com.galtenex.cocoon.platform.workflow.engine.exception.ProcessInstanceInitializeException;
import com.galtenex.cocoon.platform.workflow.engine.exception.ProcessServiceNotFoundException;
import com.galtenex.cocoon.platform.workflow.engine.listener.ProcessListenerManager;
import com.galtenex.cocoon.platform.workflow.engine.listener.ProcessPublishListener;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.process.task.service.TaskService;
import com.galtenex.cocoon.platform.workflow.engine.service.WorkflowService;

import org.apache.commons.lang.StringUtils;

public class ProcessInstance {
	private Workflow workflow;

	/**
	 * This constructor only throws, so instances can come only through the protected constructor
	 * that takes a name.
	 */
	@SuppressWarnings("unused")
	private ProcessInstance() {
		throw new UnsupportedOperationException("ProcessInstance不能直接实例化，请通过ProcessEngine.getProcessInstance方法获得流程实例");
	}

	protected ProcessInstance(String processName) throws ProcessInstanceInitializeException {
		this.initProcessInstance(processName);
	}
	
	private void initProcessInstance(String processName) throws ProcessInstanceInitializeException {
		if(StringUtils.isBlank(processName)) {
			throw new ProcessInstanceInitializeException("流程名称为空");
		}
		
		WorkflowService workflowService = (WorkflowService) SpringContextUtils.getBean("workflowService");
		
        // The lookup works by example: name, published state and normal record state are the match
        // criteria. The probe object is then replaced by the query result, which may be null.
        workflow = new Workflow();
        workflow.setWfName(processName);
        workflow.setWfPublishState(WorkflowPublishState.PUBLISHED.state());
        workflow.setState(RecordState.NORMAL.state());
        
        this.workflow = workflowService.findSingleWorkflow(workflow);
		
		if(this.workflow==null) {
			throw new ProcessInstanceInitializeException("工作流不存在或尚未发布");
		}
	}
	
	/**
	 * The workflow check rejects an instance that was never loaded. The bean is fetched from the
	 * Spring context on each call and bound to this instance through setProcessInstance before it
	 * is returned.
	 */
	public TaskService getTaskService() throws ProcessInstanceInitializeException,ProcessServiceNotFoundException {
		if(this.workflow == null) {
			throw new ProcessInstanceInitializeException("流程实例尚未初始化");
		}
		
		TaskService taskService = (TaskService)SpringContextUtils.getBean("taskService");
		
        if(taskService==null) {
        	throw new ProcessServiceNotFoundException("流程任务接口未找到");
        }
        
        taskService.setProcessInstance(this);
        
        return taskService;
	}
	
	/**
	 * Registers the listener in ProcessListenerManager under this workflow's name.
	 */
	public void registProcessPublishListener(ProcessPublishListener listener) {
		ProcessListenerManager.addProcessPublishListener(this.getWorkflow().getWfName(), listener);
	}
	
	public Workflow getWorkflow() {
		return workflow;
	}
}
