package com.galtenex.cocoon.platform.workflow.engine.process.task.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskExtendField;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskDeleteException;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskExecutionException;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskUpdateException;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskVariableSetException;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessInstance;

import java.util.List;
import java.util.Map;

/**
 * 任务业务处理接口
 * <p>
 *
 */
public interface TaskService extends ModelService<WorkflowTask>{
	
	/**
	 * 删除任务
	 * <p>
	 * @param taskId 任务ID
	 */
	void deleteTask(String taskId) throws TaskDeleteException;
	
	/**
	 * 根据人员编号删除任务
	 * <p>
	 * @param userNo 人员编号
	 */
	void deleteTaskByAssignee(String userNo) throws TaskDeleteException;
	
	/**
	 * 根据人员编号和流程令牌删除任务
	 * <p>
	 * @param userNo 人员编号
	 * @param token 流程令牌
	 */
	void deleteTaskByAssigneeAndToken(String userNo, String token) throws TaskDeleteException;
	
	/**
	 * 查询流程正在执行的任务集合
	 * <p>
	 * @param processID 流程ID
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTask(String processID) throws TaskExecutionException;
	
	/**
	 * 分页查询流程正在执行的任务集合
	 * <p>
	 * @param processID 流程ID
	 * @param start 起始索引
	 * @param limit 页大小
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTask(String processID, Integer start, Integer limit) throws TaskExecutionException;
	
	/**
	 * 查询人员的待办任务集合
	 * <p>
	 * @param processID 流程ID
	 * @param userNo 人员编号
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTask(String processID, String userNo) throws TaskExecutionException;
	
	/**
	 * 分页查询人员的待办任务集合
	 * <p>
	 * @param processID 流程ID
	 * @param userNo 人员编号
	 * @param start 起始索引
	 * @param limit 页大小
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTask(String processID, String userNo, Integer start, Integer limit) throws TaskExecutionException;
	
	/**
	 * 获取单个任务
	 * <p>
	 * @param id 任务ID
	 * @return 任务对象
	 */
	WorkflowTask getTask(String id) throws TaskExecutionException;
	
	/**
	 * 退回任务
	 * <p>
	 * @param id 任务ID
	 */
	void sendBackTask(String id) throws TaskExecutionException;
	
	/**
	 * 启动流程，并返回下一个任务对象
	 * <p>
	 * @return 下一个任务对象
	 */
	WorkflowTask startProcess() throws TaskExecutionException;
	
	/**
	 * 提交任务
	 * <p>
	 * @param id 任务ID
	 */
	void submitTask(String id) throws TaskExecutionException;
	
	/**
	 * 终止流程
	 * <p>
	 * @param processID 流程ID
	 */
	void terminateProcess(String processID) throws TaskExecutionException;
	
	/**
	 * 恢复终止流程
	 * <p>
	 * @param processID 流程ID
	 */
	void restoreProcess(String processID) throws TaskExecutionException;
	
	/**
	 * 终止任务
	 * <p>
	 * @param taskId 任务ID
	 */
	void terminateTask(String taskId) throws TaskExecutionException;
	
	/**
	 * 恢复终止任务
	 * <p>
	 * @param taskId 任务ID
	 */
	void restoreTask(String taskId) throws TaskExecutionException;
	
	/**
	 * 获取任务变量值
	 * <p>
	 * @param id 任务ID
	 * @param name 变量名
	 * @return 变量value
	 */
	String getTaskVariable(String id, String name);
	
	/**
	 * 保存任务变量值
	 * <p>
	 * @param id 任务ID
	 * @param name 变量名
	 * @param value 变量value
	 */
	void setTaskVariable(String id, String name, String value) throws TaskVariableSetException ;
	
	/**
	 * 查询流程中人员的已办任务集合
	 * <p>
	 * @param processID 流程ID
	 * @param userNo 人员编号
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTaskHistory(String processID, String userNo) throws TaskExecutionException;
	
	/**
	 * 查询流程中人员的已办任务集合
	 * <p>
	 * @param processID 流程ID
	 * @param userNo 人员编号
	 * @param start 起始索引
	 * @param limit 页大小
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTaskHistory(String processID, String userNo, Integer start, Integer limit) throws TaskExecutionException;
	
	/**
	 * 查询流程中已办任务集合
	 * <p>
	 * @param processID 流程ID
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTaskHistory(String processID) throws TaskExecutionException;
	
	/**
	 * 查询流程中已办任务集合
	 * <p>
	 * @param processID 流程ID
	 * @param start 起始索引
	 * @param limit 页大小
	 * @return 任务对象集合
	 */
	List<WorkflowTask> findTaskHistory(String processID, Integer start, Integer limit) throws TaskExecutionException;
	
	/**
	 * 更新任务审批信息
	 * <p>
	 * @param id 任务ID
	 * @param result 审批结果
	 * @param desc 审批意见
	 */
	void updateTaskApproveInfo(String id, String result, String desc) throws TaskUpdateException;
	
	/**
	 * 更新任务扩展字段
	 * <p>
	 * @param id 任务ID
	 * @param extendFieldStore 扩展字段Map集合
	 */
	void updateTaskExtendFields(String id, Map<WorkflowTaskExtendField, String> extendFieldStore) throws TaskUpdateException;
	
	/**
	 * 获取任务表单信息
	 * <p>
	 * 获取任务所代表的节点配置的任务表单信息，如果节点配置的任务表单为空，
	 * 则根据节点配置的任务表单处理器处理后的结果构造返回结果。
	 * @param id 任务ID。
	 * @return 结果字符串
	 */
	String getTaskForm(String id) throws TaskExecutionException;
	
	/**
	 * 判断流程是否结束
	 * <p>
	 * @param processID 流程ID
	 * @return true结束，false未结束
	 */
	boolean isProcessEnd(String processID) throws TaskExecutionException;
	
	/**
	 * 获取当前任务节点名称
	 * <p>
	 * @param processID 流程ID
	 * @return 当前任务节点名称
	 */
	List<String> getCurrentTaskName(String processID);
	
	/**
	 * 设置流程实例
	 * <p>
	 * @param processInstance 流程实例对象
	 */
	void setProcessInstance(ProcessInstance processInstance);
	
	/**
	 * 更新任务
	 * <p>
	 */
	void updateTask(String id, Map<String, Object> variableStore) throws TaskUpdateException;
}
