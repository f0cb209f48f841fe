package com.galtenex.cocoon.platform.workflow.engine.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeleteException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeployException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowSaveException;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;

import java.util.List;

/**
 * 工作流业务层接口
 * <p>
 *
 */
public interface WorkflowService extends ModelService<Workflow>{
	
	/**
	 * 删除制定编号的工作流定义
	 * <p>
	 * @param wfNO 工作流编号
	 */
	void deleteWorkflow(String wfNO) throws WorkflowDeleteException;
	
	/**
	 * 批量删除
	 * <p>
	 * @param wfNOS 工作流编号数组
	 */
	void deleteWorkflowBatch(String[] wfNOS) throws WorkflowDeleteException; 
	
	/**
	 * 查询单个工作流
	 * <p>
	 * @param wf 工作流查询条件对象
	 * @return 工作流对象
	 */
	Workflow findSingleWorkflow(Workflow wf);
	
	/**
	 * 工作流查询
	 * <p>
	 * @param wf 工作流查询条件对象
	 * @return 工作流集合
	 */
	List<Workflow> findWorkflow(Workflow wf);
	
	/**
	 * 保存并发布当前工作流
	 * <p>
	 */
	void saveAndDeployWorkflow(Workflow workflow) throws WorkflowSaveException, WorkflowDeployException;
	
	/**
	 * 保存工作流
	 * <p>
	 * 此方法只是保存工作流，不做解析发布操作，
	 * 发布操作由接口saveAndDeployWorkflow 提供
	 * 
	 * @param workflow 工作流对象
	 */
	void saveWorkflow(Workflow workflow) throws WorkflowSaveException;
}
