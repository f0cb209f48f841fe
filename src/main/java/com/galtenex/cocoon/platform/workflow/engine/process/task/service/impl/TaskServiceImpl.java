package com.galtenex.cocoon.platform.workflow.engine.process.task.service.impl;

import com.galtenex.cocoon.core.dict.RecordState;
import com.galtenex.cocoon.core.exception.RecordUpdateException;
import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.id.IDUtils;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.user.service.UserService;
import com.galtenex.cocoon.platform.util.WebContextUtils;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowNodeProperty;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowNodeType;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskAssignMode;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskExecuteMode;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskExtendField;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskFlowMode;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskIdentity;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskSendBackMode;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskState;
import com.galtenex.cocoon.platform.workflow.engine.exception.NodeCreateException;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskDeleteException;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskExecutionException;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskUpdateException;
import com.galtenex.cocoon.platform.workflow.engine.exception.TaskVariableSetException;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowNode;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowRule;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowVar;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessInstance;
import com.galtenex.cocoon.platform.workflow.engine.process.assignee.handler.AssigneeHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.condition.handler.EffectiveConditionHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.event.EventExecutor;
import com.galtenex.cocoon.platform.workflow.engine.process.flow.handler.FlowDirectionHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.form.handler.TaskFormHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.processor.node.NodeProcessor;
import com.galtenex.cocoon.platform.workflow.engine.process.sendback.handler.SendBackHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.task.service.TaskService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务服务类
 */
@Service("taskService")
@Scope("prototype")
@Transactional
public class TaskServiceImpl extends AbstractModelService<WorkflowTask> implements TaskService {

  /**
   * Set by setProcessInstance and read by most public methods for the workflow number;
   * checkProcessInitialize throws while it is still null. Because the bean is prototype-scoped,
   * each instance fetched from the container starts with this unset and then serves the one
   * process it is given.
   */
  private ProcessInstance              processInstance;

  /**
   * The four ModelService fields all inject the same bean named modelService. The type argument
   * only fixes what each getter returns, so node, rule, variable and workflow lookups all go
   * through that one service, told apart by their SQL and probe objects.
   */
  @Resource(name = "modelService")
  private ModelService<Workflow> workflowService;

  @Resource(name = "modelService")
  private ModelService<WorkflowNode> workflowNodeService;

  @Resource(name = "modelService")
  private ModelService<WorkflowRule> workflowRuleService;

  @Resource(name = "modelService")
  private ModelService<WorkflowVar> workflowVarService;

  /**
   * Used in createNewTask to turn a node's comma-separated role names into user names through
   * SQL_FIND_USER_BY_ROLENAME.
   */
  @Resource(name = "userService")
  private UserService                           userService;

  /**
   * Deletes one running task row and fires its node's delete event. The task must be NORMAL and in
   * RUN state, and its node must be a TASK node, so start and end nodes are refused. leaveOldTask
   * calls this for the losing siblings of a preemption countersign, which gives each of them its
   * own delete event.
   */
  public void deleteTask(String taskNo) throws TaskDeleteException {
    checkProcessInitialize();
    WorkflowTask currTask = new WorkflowTask();
    currTask.setTaskNo(taskNo);
    currTask.setState(RecordState.NORMAL.state());
    currTask = this.findSingleByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        currTask);
    // A null result covers both an unknown number and a record that is not NORMAL; the second
    // check then refuses any task state other than RUN.
    if (currTask == null) {
      throw new TaskDeleteException("待删除任务为空");
    } else if (!WorkflowTaskState.RUN.type().equals(currTask.getTaskState())) {
      throw new TaskDeleteException("待删除任务已结束");
    }
    WorkflowNode currNode = new WorkflowNode();
    currNode.setNodeNo(currTask.getNodeNo());
    currNode.setState(RecordState.NORMAL.state());
    currNode = this.getWorkflowNodeService().findSingleByCondition(
        getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
    if (currNode == null) {
      throw new TaskDeleteException("待删除任务节点不存在");
    }
    if (!WorkflowNodeType.TASK.type().equals(currNode.getNodeType())) {
      throw new TaskDeleteException("非任务节点不能删除");
    }
    // The row is removed before the event runs, so a delete-event handler cannot read it back from
    // the table and sees only the copy inside the context built from currTask.
    this.deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_TASK_BY_NO"),
        new Object[] { currTask.getTaskNo() });

    // 执行节点删除事件
    EventExecutor.execute(currNode.getDeleteEventHandler(),
        getProcessContext(currTask, currNode, null));

  }

  /**
   * Removes every running task of this workflow whose executor is the given assignee, across all
   * runs since no token is set, and then fires each one's node delete event. When nothing matches
   * it returns quietly without touching the table.
   */
  public void deleteTaskByAssignee(String assignee) throws TaskDeleteException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setExecutor(assignee);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    List<WorkflowTask> toDeleteTasks = this.findByCondition(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
    if (toDeleteTasks == null || toDeleteTasks.size() <= 0) {
      return;
    }
    // One bulk statement deletes by workflow number and assignee. The list fetched above must be
    // read before this delete because it drives the per-task events afterwards. If a node is
    // missing, the exception is thrown after the rows are already gone.
    this.deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_TASK_BY_ASSIGNEE"),
        new Object[] { wfNo, assignee });
    for (WorkflowTask deletedTask : toDeleteTasks) {
      WorkflowNode currNode = new WorkflowNode();
      currNode.setNodeNo(deletedTask.getNodeNo());
      currNode.setState(RecordState.NORMAL.state());
      currNode = this.getWorkflowNodeService().findSingleByCondition(
          getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
      if (currNode == null) {
        throw new TaskDeleteException("待删除任务节点不存在");
      }
      // 执行节点删除事件
      EventExecutor.execute(currNode.getDeleteEventHandler(),
          getProcessContext(deletedTask, currNode, null));
    }

  }

  /**
   * Same steps as deleteTaskByAssignee, narrowed to one run by its token, so the same assignee's
   * tasks in other runs stay untouched.
   */
  public void deleteTaskByAssigneeAndToken(String assignee, String taskToken)
      throws TaskDeleteException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setExecutor(assignee);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    List<WorkflowTask> toDeleteTasks = this.findByCondition(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
    if (toDeleteTasks == null || toDeleteTasks.size() <= 0) {
      return;
    }
    this.deleteObjectBySQLQuery(
        getStaticSql("SQL_DELETE_TASK_BY_ASSIGNEE_AND_TOKEN"), new Object[] {
            wfNo, assignee, taskToken });
    for (WorkflowTask deletedTask : toDeleteTasks) {
      WorkflowNode currNode = new WorkflowNode();
      currNode.setNodeNo(deletedTask.getNodeNo());
      currNode.setState(RecordState.NORMAL.state());
      currNode = this.getWorkflowNodeService().findSingleByCondition(
          getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
      if (currNode == null) {
        throw new TaskDeleteException("待删除任务节点不存在");
      }
      // 执行节点删除事件
      EventExecutor.execute(currNode.getDeleteEventHandler(),
          getProcessContext(deletedTask, currNode, null));
    }

  }

  /**
   * Returns the running, NORMAL tasks of one run in this workflow, newest start first. The four
   * findTask overloads build the same probe; the assignee variants add an executor filter, and the
   * paging variants pass pageIndex and pageSize unchanged to findByConditionPaging, whose base and
   * bounds are those of the inherited service.
   */
  public List<WorkflowTask> findTask(String taskToken)
      throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addSortField("wftask.startTime", "desc");// 按开始时间降序排序
    return this.findByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchTask);
  }

  public List<WorkflowTask> findTask(String taskToken, Integer pageIndex,
      Integer pageSize) throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addSortField("wftask.startTime", "desc");// 按开始时间降序排序
    return this.findByConditionPaging(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchTask, pageIndex, pageSize);
  }

  /**
   * With the executor set, the result is one person's pending tasks within the run.
   */
  public List<WorkflowTask> findTask(String taskToken, String assignee)
      throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setExecutor(assignee);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addSortField("wftask.startTime", "desc");// 按开始时间降序排序
    return this.findByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchTask);
  }

  public List<WorkflowTask> findTask(String taskToken, String assignee,
      Integer pageIndex, Integer pageSize) throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setExecutor(assignee);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addSortField("wftask.startTime", "desc");// 按开始时间降序排序
    return this.findByConditionPaging(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchTask, pageIndex, pageSize);
  }

  /**
   * Looks up by task number alone, with no task-state or record-state filter, so finished and
   * terminated tasks are returned too. terminateTask, restoreTask and getTaskForm reach
   * checkProcessInitialize only through this call.
   */
  public WorkflowTask getTask(String taskNo) throws TaskExecutionException {
    checkProcessInitialize();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setTaskNo(taskNo);
    return this.findSingleByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchTask);
  }

  /**
   * Sends a running task back to an earlier node. It finishes the current task with BACK identity
   * (for a countersign node, every task under the same parent), creates BACK tasks on the target
   * node, destroys the tasks it finished, then creates the target node for each new task.
   * Start and end nodes cannot be sent back, and neither can a task that is no longer running.
   */
  public void sendBackTask(String taskNo) throws TaskExecutionException {
    checkProcessInitialize();
    // 任务节点处理器
    NodeProcessor nodeProcessor = (NodeProcessor) SpringContextUtils
        .getBean("taskNodeProcessor");
    WorkflowTask currTask = new WorkflowTask();
    currTask.setTaskNo(taskNo);
    currTask.setState(RecordState.NORMAL.state());
    currTask = this.findSingleByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        currTask);
    if (currTask == null) {
      throw new TaskExecutionException("待退回任务不存在");
    }
    if (!WorkflowTaskState.RUN.type().equals(currTask.getTaskState())) {
      throw new TaskExecutionException("待退回任务已结束，不能退回");
    }
    WorkflowNode currNode = new WorkflowNode();
    currNode.setNodeNo(currTask.getNodeNo());
    currNode.setState(RecordState.NORMAL.state());
    currNode = this.getWorkflowNodeService().findSingleByCondition(
        getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
    if (currNode == null) {
      throw new TaskExecutionException("待退回任务对应节点不存在");
    }
    if (WorkflowNodeType.START.type().equals(currNode.getNodeType())) {
      throw new TaskExecutionException("开始节点不能退回");
    } else if (WorkflowNodeType.END.type().equals(currNode.getNodeType())) {
      throw new TaskExecutionException("任务已结束，不能退回");
    }
    // This BACK-marked copy feeds only the context passed to a custom send-back handler, so the
    // handler sees the identity the task is about to get while currTask stays unchanged for the
    // lookups that follow.
    WorkflowTask targetTask = new WorkflowTask();
    BeanUtils.copyProperties(currTask, targetTask);
    targetTask.setTaskIdentity(WorkflowTaskIdentity.BACK.type());
    ProcessContext context = getProcessContext(targetTask, currNode, null);
    List<WorkflowTask> backTasks = null;
    // Running siblings that share currTask's parent and token. They are read before the update
    // below marks them finished, so for a countersign node this list still names every task that
    // was open and is destroyed at the end.
    WorkflowTask searchBackTask = new WorkflowTask();
    searchBackTask.setParentTaskNo(currTask.getParentTaskNo());
    searchBackTask.setTaskToken(currTask.getTaskToken());
    searchBackTask.setTaskState(WorkflowTaskState.RUN.type());
    searchBackTask.setState(RecordState.NORMAL.state());
    backTasks = this.findByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchBackTask);
    // For a TOGETHER node, one statement keyed by the parent task number closes the whole group
    // with FINISH and BACK, so the other countersigners' pending tasks end as well. Example:
    // parent P has running tasks a, b and c; sending back c finishes all three, and all three are
    // destroyed below.
    if (WorkflowTaskAssignMode.TOGETHER.type().equals(
        currNode.getAssignMode())) {
      this.executeSQLQueryForUpdate(
          getStaticSql("SQL_UPDATE_WORKFLOWTASK_STATE_AND_IDENTITY_BY_PARENTNO"),
          new Object[] { WorkflowTaskState.FINISH.type(),
              WorkflowTaskIdentity.BACK.type(), TimeUtils.now(),
              currTask.getParentTaskNo() });
    } else {
      this.executeSQLQueryForUpdate(
          getStaticSql("SQL_UPDATE_WORKFLOWTASK_STATE_AND_IDENTITY_BY_TASKNO"),
          new Object[] { WorkflowTaskState.FINISH.type(),
              WorkflowTaskIdentity.BACK.type(), TimeUtils.now(),
              currTask.getTaskNo() });
      // 只结束了当前任务，也只销毁当前任务（分支上其他仍在办理的任务不动）
      backTasks = new ArrayList<WorkflowTask>();
      backTasks.add(currTask);
    }
    // 退回模式，为空取设置自动退回
    String sendBackMode = StringUtils.isBlank(currNode.getSendBackMode()) ? WorkflowTaskSendBackMode.AUTO
        .type() : currNode.getSendBackMode();

    List<WorkflowNode> prevNodes = new ArrayList<WorkflowNode>();
    // 查询上一任务
    WorkflowTask prevTask = new WorkflowTask();
    // prevTask is the record one step back along the parent chain. Besides locating the target
    // node, it supplies the executor, version, fork and join numbers used to build the back tasks.
    prevTask.setTaskNo(currTask.getParentTaskNo());
    prevTask.setState(RecordState.NORMAL.state());
    prevTask = this.findSingleByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        prevTask);

    // AUTO resolves the target through SQL_FIND_PREV_WORKFLOWNODE from the previous task's node.
    // CUSTOM asks a SendBackHandler named on the current node for a node name. Any other mode
    // value is refused.
    if (WorkflowTaskSendBackMode.AUTO.type().equals(sendBackMode)) {

      WorkflowNode searchNode = new WorkflowNode();

      // 第一步任务的上级是开始节点编号，查出开始节点后由下面给出"不能退回到开始节点"
      searchNode.setNodeNo(prevTask == null ? currTask.getParentTaskNo() : prevTask.getNodeNo());
      prevNodes.add(this.getWorkflowNodeService().findSingleByCondition(
          getStaticSql("SQL_FIND_PREV_WORKFLOWNODE"), searchNode));
    } else if (WorkflowTaskSendBackMode.CUSTOM.type().equals(sendBackMode)) {
      String sendBackTaskHandler = currNode.getSendBackTaskHandler();
      // 退回节点名称
      String sendBackTaskName = null;
      // 获取自定义退回节点名称
      if (StringUtils.isBlank(sendBackTaskHandler)) {
        throw new TaskExecutionException("没有找到回退节点Handler");
      }
      try {
        // Handler classes are loaded by name and built through their no-argument constructor on
        // every call; no instance is kept between calls.
        Class sendBackHandlerClass = Class.forName(sendBackTaskHandler);
        SendBackHandler handler = (SendBackHandler) sendBackHandlerClass
            .newInstance();
        // 执行自定义获取回退节点处理
        sendBackTaskName = handler.getSendBackTask(context);
      } catch (ClassNotFoundException e) {
        throw new TaskExecutionException("没有找到回退节点Handler");
      } catch (InstantiationException e) {
        throw new TaskExecutionException("初始化回退节点Handler失败");
      } catch (IllegalAccessException e) {
        throw new TaskExecutionException("初始化回退节点Handler失败");
      }
      if (StringUtils.isBlank(sendBackTaskName)) {
        throw new TaskExecutionException("回退任务节点不存在");
      }
      // The name is matched only within the sending task's workflow and rule version, so a run
      // keeps to the node set of the version it started on. No record-state filter is set on this
      // probe.
      WorkflowNode sendBackNode = new WorkflowNode();
      sendBackNode.setNodeName(sendBackTaskName);
      sendBackNode.setNodeVersion(currTask.getRuleVersion());
      sendBackNode.setWfNo(currTask.getWfNo());
      sendBackNode = this.getWorkflowNodeService().findSingleByCondition(
          getStaticSql("SQL_FIND_WORKFLOWNODE"), sendBackNode);
      if (sendBackNode == null) {
        throw new TaskExecutionException("回退任务节点不存在");
      }
      prevNodes.add(sendBackNode);
    } else {
      throw new TaskExecutionException("回退模式设置错误");
    }

    if (prevNodes.size() == 0) {
      throw new TaskExecutionException("回退任务节点不存在");
    }

    List<WorkflowTask> newTasks = new ArrayList<WorkflowTask>();

    // The back tasks keep the run's token so that findTask, isProcessEnd and the history scans
    // still see them as part of the same run; a blank token gets a fresh UUID instead.
    String taskToken = (currTask == null || StringUtils.isBlank(currTask
        .getTaskToken())) ? IDUtils.getUUID() : currTask.getTaskToken();

    // realBackNodes holds only the nodes that actually received tasks, because a FORK node that
    // already has a running BACK task is skipped. Node creation at the end walks this list, not
    // prevNodes.
    List<WorkflowNode> realBackNodes = new ArrayList<WorkflowNode>();

    // 创建回退任务
    for (WorkflowNode backNode : prevNodes) {
      // 回退节点为开始节点，抛出异常
      if (WorkflowNodeType.START.type().equals(backNode.getNodeType())) {
        throw new TaskExecutionException("不能退回到开始节点");
      }
      // When several branches send back to the same fork node, the first one creates the BACK task
      // there. Later ones find it still running under the same token and add nothing for that
      // node, although their own current tasks are still finished and destroyed.
      if (WorkflowNodeProperty.FORK.type().equals(backNode.getNodeProperty())) {
        WorkflowTask searchTask = new WorkflowTask();
        searchTask.setNodeNo(backNode.getNodeNo());
        searchTask.setTaskToken(currTask.getTaskToken());
        searchTask.setTaskState(WorkflowTaskState.RUN.type());
        searchTask.setTaskIdentity(WorkflowTaskIdentity.BACK.type());
        searchTask = this.findSingleByCondition(
            getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
        if (searchTask != null) {
          continue;
        }
      }
      String assignee = null;
      // 自定义回退 or 自动回退且无办理人
      boolean isCustomerAssignee = false;
      // The custom assignee handler is consulted only in CUSTOM mode. isCustomerAssignee stays
      // true only when the handler returns a non-blank value, because the blank check below resets
      // it. That flag later switches parent selection from list order to the executor-keyed map.
      if (WorkflowTaskSendBackMode.CUSTOM.type().equals(sendBackMode)) {
        String sendBackTaskAssigneeHandler = currNode
            .getSendBackTaskAssigneeHandler();
        if (StringUtils.isNotBlank(sendBackTaskAssigneeHandler)) {
          try {
            Class sendBackTaskAssigneeHandlerClass = Class.forName(sendBackTaskAssigneeHandler);
            AssigneeHandler assigneeHandler = (AssigneeHandler) sendBackTaskAssigneeHandlerClass
                .newInstance();
            // 执行自定义任务委托人获取处理
            assignee = assigneeHandler.getAssignee(context);
            isCustomerAssignee = true;
          } catch (ClassNotFoundException e) {
            throw new TaskExecutionException("获取自定义回退任务委派人失败。没有找到【"
                + sendBackTaskAssigneeHandler + "】");
          } catch (InstantiationException e) {
            throw new TaskExecutionException("获取自定义回退任务委派人失败");
          } catch (IllegalAccessException e) {
            throw new TaskExecutionException("获取自定义回退任务委派人失败");
          }
        }
      }

      // From here on, the context names backNode as the next node, so an assignee handler
      // configured on the back node can see where the task is going.
      context = getProcessContext(currTask, currNode, backNode);

      // Without a custom assignee, the executors are rebuilt from history when prevTask had an
      // executor. Otherwise the back node's own settings apply: the fixed assignee first, then its
      // handler. Role-based assignment is not used on this path.
      if (StringUtils.isBlank(assignee)) {
        isCustomerAssignee = false;
        assignee = "";
        if (StringUtils.isNotBlank(prevTask.getExecutor())) {
          // At a JOIN node the previous round's executors are the finished tasks on backNode with
          // the same workflow, token and fork number, newest start first.
          if (WorkflowNodeProperty.JOIN.type().equals(
              currNode.getNodeProperty())) { // 当前节点为汇聚节点
            WorkflowTask searchTask = new WorkflowTask();
            searchTask.setWfNo(currTask.getWfNo());
            searchTask.setNodeNo(backNode.getNodeNo());
            searchTask.setTaskToken(currTask.getTaskToken());
            searchTask.setForkNo(currTask.getForkNo());
            searchTask.setTaskState(WorkflowTaskState.FINISH.type());
            searchTask.addSortField("wftask.startTime", "desc");
            List<WorkflowTask> prevTasks = this.findByCondition(
                getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
            if (prevTasks != null && prevTasks.size() > 0) {
              // firstBack records whether the newest finished task was itself a back task.
              // Example, newest first: [B1 back, N1 by a, N2 by b, B2 back, N3 by c]. firstBack is
              // 1; B1 is passed over because nothing is collected yet; a and b are appended; B2
              // ends the scan, giving "a,b". For [N1 by a, B1 back, ...], firstBack is 0, a is
              // appended and B1 ends the scan.
              Integer firstBack = null;
              for (WorkflowTask t : prevTasks) {
                if (firstBack == null) {
                  if (StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                    firstBack = 1;
                  } else {
                    firstBack = 0;
                  }
                }
                if (1 == firstBack) {// 如果第1次回退
                  if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                    assignee += t.getExecutor() + ",";
                  } else if (StringUtils.isNotBlank(assignee)
                      && StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                    break;
                  }
                } else {
                  if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                    assignee += t.getExecutor() + ",";
                  } else {
                    break;
                  }
                }
              }
              // removeEnd drops the single trailing comma left by the appends, so "a,b," becomes
              // "a,b".
              assignee = StringUtils.removeEnd(assignee, ",");
            }

          } else if (WorkflowTaskAssignMode.TOGETHER.type().equals(
              backNode.getAssignMode())) {// 回退节点为会签节点
            // For a countersign back node, the executors come from finished tasks on that node
            // with prevTask's workflow, token and version. A name is added only if "name," is not
            // already in the string. In PREEMPTION mode the scan stops after the first collected
            // executor, so the task goes back to one person, the newest non-back executor. Other
            // modes keep collecting until a back task is met.
            WorkflowTask searchTask = new WorkflowTask();
            searchTask.setWfNo(prevTask.getWfNo());
            searchTask.setTaskToken(prevTask.getTaskToken());
            searchTask.setVersion(prevTask.getVersion());
            searchTask.setNodeNo(backNode.getNodeNo());
            searchTask.setTaskState(WorkflowTaskState.FINISH.type());
            searchTask.addSortField("wftask.startTime", "desc");
            List<WorkflowTask> prevTasks = this.findByCondition(
                getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
            if (prevTasks != null && prevTasks.size() > 0) {
              Integer firstBack = null;
              for (WorkflowTask t : prevTasks) {
                if (firstBack == null) {
                  if (StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                    firstBack = 1;
                  } else {
                    firstBack = 0;
                  }
                }
                if (1 == firstBack) {// 如果第1次回退
                  if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                    if (!assignee.contains(t.getExecutor() + ','))
                      assignee += t.getExecutor() + ",";
                    if (!WorkflowTaskExecuteMode.PREEMPTION.type().equals(
                        backNode.getExecuteMode()))
                      continue;
                    break;
                  } else if (StringUtils.isNotBlank(assignee)
                      && StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                    break;
                  }
                } else {
                  if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                    if (!assignee.contains(t.getExecutor() + ','))
                      assignee += t.getExecutor() + ",";
                    if (!WorkflowTaskExecuteMode.PREEMPTION.type().equals(
                        backNode.getExecuteMode()))
                      continue;
                  }
                  break;
                }
              }
              assignee = StringUtils.removeEnd(assignee, ",");
            }
          }
          // If neither history scan produced a name, the task goes back to prevTask's executor.
          if (StringUtils.isBlank(assignee)) {
            assignee = prevTask.getExecutor();
          }
        } else if (StringUtils.isNotBlank(backNode.getAssignee())) {// 配置中有，优先于处理器
          assignee = backNode.getAssignee();
        } else if (StringUtils.isNotBlank(backNode.getAssigneeHandler())) {
          // 获取任务委派人
          // 从节点信息中取配置信息
          try {
            Class assigneeClass = Class.forName(backNode.getAssigneeHandler());
            AssigneeHandler assigneeHandler = (AssigneeHandler) assigneeClass
                .newInstance();
            // 执行自定义任务委托人获取处理
            assignee = assigneeHandler.getAssignee(context);
          } catch (ClassNotFoundException e) {
            throw new TaskExecutionException("获取自定义任务委派人失败。没有找到【"
                + backNode.getAssigneeHandler() + "】");
          } catch (InstantiationException e) {
            throw new TaskExecutionException("获取自定义任务委派人失败");
          } catch (IllegalAccessException e) {
            throw new TaskExecutionException("获取自定义任务委派人失败");
          }
        }
      }

      // String.split drops only trailing empty strings, so "a,b," gives two entries while "a,,b"
      // gives three with an empty middle one; each entry becomes one task.
      if (StringUtils.isBlank(assignee)) {
        throw new TaskExecutionException("回退任务委派人为空");
      }

      String[] assignees = assignee.split(",");
      if (assignees == null || assignees.length == 0) {
        throw new TaskExecutionException("任务委派人解析失败");
      }

      // parentTaskNos is read by position: the n-th assignee's task takes the n-th entry. The list
      // must therefore be built in the same order and length as assignees.
      List<String> parentTaskNos = new ArrayList<String>();

      // Used only with a custom assignee. It maps each executor to the parent number of that
      // executor's earlier task on the back node, so the parent follows the person rather than the
      // list position. For each executor the first match wins, which is the newest one.
      Map<String, String> assigneeTaskMap = new HashMap<String, String>();

      // 如果当前节点为汇聚节点，查找之前的分支任务，用来作为父任务编号。规则为，如果有回退任务，且后面有非回退任务，
      // 则按办理人顺序取分支任务。否则按非回退任务对于汇聚任务
      if (WorkflowNodeProperty.JOIN.type().equals(currNode.getNodeProperty())) {
        // Runs the same newest-first scan as the executor search above, but collects parent task
        // numbers so each new back task sits under the parent its predecessor had.
        WorkflowTask searchTask = new WorkflowTask();
        searchTask.setWfNo(currTask.getWfNo());
        searchTask.setNodeNo(backNode.getNodeNo());
        searchTask.setTaskToken(currTask.getTaskToken());
        searchTask.setForkNo(currTask.getForkNo());
        searchTask.setTaskState(WorkflowTaskState.FINISH.type());
        searchTask.addSortField("wftask.startTime", "desc");
        List<WorkflowTask> prevTasks = this.findByCondition(
            getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
        if (prevTasks != null && prevTasks.size() > 0) {
          Integer firstBack = null;
          for (WorkflowTask t : prevTasks) {
            if (firstBack == null) {
              if (StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                firstBack = 1;
              } else {
                firstBack = 0;
              }
            }
            if (1 == firstBack) {// 如果第1次回退
              if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                if (isCustomerAssignee) {
                  if (!assigneeTaskMap.containsKey(t.getExecutor())) {
                    assigneeTaskMap.put(t.getExecutor(), t.getParentTaskNo());
                  }
                } else {
                  parentTaskNos.add(t.getParentTaskNo());
                }
              } else if (parentTaskNos.size() > 0
                  && StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                // This stop condition tests parentTaskNos, which stays empty when a custom
                // assignee fills the map instead. In that mode a later back task therefore does
                // not end the scan.
                break;
              }
            } else {
              if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                if (isCustomerAssignee) {
                  if (!assigneeTaskMap.containsKey(t.getExecutor())) {
                    assigneeTaskMap.put(t.getExecutor(), t.getParentTaskNo());
                  }
                } else {
                  parentTaskNos.add(t.getParentTaskNo());
                }
              } else if (isCustomerAssignee) {
                // When the newest task is not a back task and a custom assignee is in use, back
                // tasks also feed the map, but only until it holds as many executors as there are
                // assignees.
                if (assigneeTaskMap.size() < assignees.length
                    && !assigneeTaskMap.containsKey(t.getExecutor())) {
                  assigneeTaskMap.put(t.getExecutor(), t.getParentTaskNo());
                }
              } else {
                break;
              }
            }
          }
        }
      } else if (WorkflowTaskAssignMode.TOGETHER.type().equals(
          backNode.getAssignMode())) {
        // The countersign case follows the same rules as the join case, but it searches by
        // prevTask's token and version instead of the fork number, matching the executor scan
        // above.
        WorkflowTask searchTask = new WorkflowTask();
        searchTask.setWfNo(prevTask.getWfNo());
        searchTask.setTaskToken(prevTask.getTaskToken());
        searchTask.setVersion(prevTask.getVersion());
        searchTask.setNodeNo(backNode.getNodeNo());
        searchTask.setTaskState(WorkflowTaskState.FINISH.type());
        searchTask.addSortField("wftask.startTime", "desc");
        List<WorkflowTask> prevTasks = this.findByCondition(
            getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
        if (prevTasks != null && prevTasks.size() > 0) {
          Integer firstBack = null;
          for (WorkflowTask t : prevTasks) {
            if (firstBack == null) {
              if (StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                firstBack = 1;
              } else {
                firstBack = 0;
              }
            }
            if (1 == firstBack) {
              if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                if (isCustomerAssignee) {
                  if (!assigneeTaskMap.containsKey(t.getExecutor())) {
                    assigneeTaskMap.put(t.getExecutor(), t.getParentTaskNo());
                  }
                } else {
                  parentTaskNos.add(t.getParentTaskNo());
                }
              } else if (parentTaskNos.size() > 0
                  && StringUtils.isNotBlank(t.getBackParentTaskNo())) {
                break;
              }
            } else {
              if (StringUtils.isBlank(t.getBackParentTaskNo())) {
                if (isCustomerAssignee) {
                  if (!assigneeTaskMap.containsKey(t.getExecutor())) {
                    assigneeTaskMap.put(t.getExecutor(), t.getParentTaskNo());
                  }
                } else {
                  parentTaskNos.add(t.getParentTaskNo());
                }
              } else if (isCustomerAssignee) {
                if (assigneeTaskMap.size() < assignees.length
                    && !assigneeTaskMap.containsKey(t.getExecutor())) {
                  assigneeTaskMap.put(t.getExecutor(), t.getParentTaskNo());
                }
              } else {
                break;
              }
            }
          }
        }
      }

      // Map entries are read in assignee order. An assignee with no earlier task on the node gets
      // a null parent, because Map.get returns null for a missing key.
      if (assigneeTaskMap.size() > 0) {
        for (String as : assignees) {
          parentTaskNos.add(assigneeTaskMap.get(as));
        }
      } else if (parentTaskNos.size() == 0) {
        // The default parent is prevTask's parent, which places each new task where prevTask stood.
        for (String as : assignees) {
          parentTaskNos.add(prevTask.getParentTaskNo());
        }
      }

      // i advances once per executor, keeping parentTaskNos and assignees in step.
      int i = 0;
      for (String executor : assignees) {
        // 是否新建任务
        boolean createNew = true;
        WorkflowTask newTask = new WorkflowTask();
        newTask.setTaskToken(taskToken);
        newTask.setTaskNo(IDUtils.getUUID());
        newTask.setParentTaskNo(parentTaskNos.get(i++));
        // A non-blank backParentTaskNo marks a back task and points at the task that sent it back.
        // The history scans here and the fork walk in createNewTask tell back tasks from normal
        // ones by whether this field is blank.
        newTask.setBackParentTaskNo(currTask == null ? null
            : currTask.getTaskNo());
        newTask.setTaskName(backNode.getNodeName());
        newTask.setWfNo(backNode.getWfNo());
        newTask.setNodeNo(backNode.getNodeNo());
        newTask.setRuleVersion(backNode.getNodeVersion());
        newTask.setExecutor(executor);
        // 分支编号
        if (WorkflowTaskSendBackMode.AUTO.type().equals(sendBackMode)) {// 如果是自动退回，沿用回退节点的fork编号
          // 如果回退节点为汇聚节点，设为上上次任务fork编号
          newTask
              .setForkNo(WorkflowNodeProperty.JOIN.type().equals(
                  backNode.getNodeProperty()) ? prevTask == null ? null
                  : prevTask.getForkNo() : currTask == null ? null : currTask
                  .getForkNo());
        } else {// 自定义退回，沿用当前任务fork编号
          // In CUSTOM mode the sending task's fork number is kept. In AUTO mode a JOIN target
          // takes prevTask's fork number instead, since createNewTask gives a join task the fork
          // number of the branches it merges. The join number restored below likewise comes from
          // prevTask.
          newTask
              .setForkNo(currTask == null ? null : currTask.getForkNo());
        }
        // 汇聚编号
        newTask.setJoinNo(prevTask == null ? null : prevTask.getJoinNo());
        newTask.setStartTime(TimeUtils.now());
        // 前任节点编号
        newTask.setPrevNodeNo(currTask == null ? currNode.getNodeNo()
            : currTask.getNodeNo());
        // 前任执行人
        newTask.setPrevExecutor(currTask == null ? null : currTask
            .getExecutor());

        // Back tasks start in RUN state with BACK identity, so they show up in findTask like any
        // pending task while staying distinguishable.
        newTask.setTaskState(WorkflowTaskState.RUN.type());
        newTask.setTaskIdentity(WorkflowTaskIdentity.BACK.type());
        newTask.setState(RecordState.NORMAL.state());

        // The ten extend fields are copied from the sending task, so business data attached to the
        // run follows it back.
        newTask.setExtendField1(currTask == null ? null : currTask
            .getExtendField1());
        newTask.setExtendField2(currTask == null ? null : currTask
            .getExtendField2());
        newTask.setExtendField3(currTask == null ? null : currTask
            .getExtendField3());
        newTask.setExtendField4(currTask == null ? null : currTask
            .getExtendField4());
        newTask.setExtendField5(currTask == null ? null : currTask
            .getExtendField5());
        newTask.setExtendField6(currTask == null ? null : currTask
            .getExtendField6());
        newTask.setExtendField7(currTask == null ? null : currTask
            .getExtendField7());
        newTask.setExtendField8(currTask == null ? null : currTask
            .getExtendField8());
        newTask.setExtendField9(currTask == null ? null : currTask
            .getExtendField9());
        newTask.setExtendField10(currTask == null ? null : currTask
            .getExtendField10());
        if (createNew) {
          this.saveOrUpdate(newTask);
          newTasks.add(newTask);
        } 
      }
      realBackNodes.add(backNode);
    }
    // Destruction waits until every back task is saved, and each destroyed task gets its own
    // context. For a non-countersign node the list holds only currTask.
    if (backTasks != null && backTasks.size() > 0) {
      // 销毁当前节点
      for (WorkflowTask backTask : backTasks) {
        context = getProcessContext(backTask, currNode, null);
        nodeProcessor.destroyNode(currNode, backTask, context);
      }
    }
    // 创建节点
    for (WorkflowNode backNode : realBackNodes) {
      // Each saved back task is created on each real back node. Since prevNodes receives exactly
      // one node, this is at most one node.
      for (WorkflowTask newTask : newTasks) {
        context = getProcessContext(newTask, backNode, null);
        nodeProcessor.createNode(backNode, newTask, context);
      }
    }
  }

  /**
   * Finishes the current task according to the node's assign and execute modes, destroys what it
   * finished, and returns whether the run should advance. Only TASK nodes are handled; for any
   * other node type nothing is updated and false is returned. A null node is refused, and so is a
   * task that is no longer running.
   */
  private boolean leaveOldTask(WorkflowNode currNode, WorkflowTask currTask,
      ProcessContext context) throws TaskExecutionException {
    if (currNode == null) {
      throw new TaskExecutionException("节点信息不存在");
    }
    if (currTask != null
        && !WorkflowTaskState.RUN.type().equals(currTask.getTaskState())) {
      throw new TaskExecutionException("任务已完成");
    }

    NodeProcessor leaveNodeProcessor = null;

    String nodeType = currNode.getNodeType();

    boolean goNext = false;

    // Each of the three property branches sets goNext. Other node types leave it false and
    // leaveNodeProcessor null, so the block below, which is the only place the processor is used,
    // is skipped.
    if (WorkflowNodeType.TASK.type().equals(nodeType)) {
      // 任务节点离开前的处理，主要包括：1.判断当前任务节点的任务处理模式和流转方式
      // 2.如果处理完成，销毁节点
      leaveNodeProcessor = (NodeProcessor) SpringContextUtils
          .getBean("taskNodeProcessor");
      if (WorkflowNodeProperty.FORK.type().equals(currNode.getNodeProperty())) {
        goNext = true;
      } else if (WorkflowNodeProperty.JOIN.type().equals(
          currNode.getNodeProperty())) {
        goNext = true;
      } else {
        goNext = true;
      }
    }

    if (goNext) {
      String assignMode = null;
      String executeMode = null;
      String taskState = null;
      List<WorkflowTask> finishedTasks = new ArrayList<WorkflowTask>();
      // A blank assign mode counts as INDEPENDENT, and a blank execute mode on a TOGETHER node
      // counts as PREEMPTION. An assign mode outside these two, or a TOGETHER node with another
      // execute mode, finishes nothing and leaves goNext true.
      assignMode = StringUtils.isNotBlank(currNode.getAssignMode()) ? currNode.getAssignMode()
          : WorkflowTaskAssignMode.INDEPENDENT.type();

      if (WorkflowTaskAssignMode.TOGETHER.type().equals(assignMode)) {
        executeMode = StringUtils.isNotBlank(currNode.getExecuteMode()) ? currNode.getExecuteMode()
            : WorkflowTaskExecuteMode.PREEMPTION.type();
      }

      if (WorkflowTaskAssignMode.INDEPENDENT.type().equals(assignMode)) {// 单独执行，无论是办完还是自动结束，都设置为结束状态
        taskState = WorkflowTaskState.FINISH.type();
        this.executeSQLQueryForUpdate(
            getStaticSql("SQL_UPDATE_WORKFLOWTASK_STATE"), new Object[] {
                taskState, TimeUtils.now(), currTask.getTaskNo() });
        finishedTasks.add(currTask);
        goNext = true;
      } else if (WorkflowTaskAssignMode.TOGETHER.type().equals(assignMode)) {
        // Siblings with the same parent, node and token are deleted through deleteTask, which
        // fires each one's delete event, while the submitter's task is set to FINISH. Example: a,
        // b and c share a parent and b submits; a and c are deleted, b is finished, and the run
        // moves on.
        if (WorkflowTaskExecuteMode.PREEMPTION.type().equals(executeMode)) {// 抢占模式，办完任务后直接跳到下一节点，其他任务删除
          taskState = WorkflowTaskState.FINISH.type();
          WorkflowTask searchTask = new WorkflowTask();
          searchTask.setParentTaskNo(currTask.getParentTaskNo());
          searchTask.setNodeNo(currTask.getNodeNo());
          searchTask.setTaskToken(currTask.getTaskToken());
          searchTask.setTaskState(WorkflowTaskState.RUN.type());
          searchTask.setState(RecordState.NORMAL.state());
          List<WorkflowTask> tasks = this.findByCondition(
              getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
          if (tasks != null && tasks.size() > 0) {
            for (WorkflowTask task : tasks) {
              if (!task.getTaskNo().equals(currTask.getTaskNo())) {
                deleteTask(task.getTaskNo());
              } else {
                this.executeSQLQueryForUpdate(
                    getStaticSql("SQL_UPDATE_WORKFLOWTASK_STATE"),
                    new Object[] { taskState, TimeUtils.now(),
                        task.getTaskNo() });
                finishedTasks.add(task);
              }
            }
          }
          goNext = true;
        } else if (WorkflowTaskExecuteMode.ALL.type().equals(executeMode)) {// 全体模式，同一父任务下所有的任务都执行完毕才流转
          // The current task is finished before siblings are counted, so the count leaves it out.
          // Example with three countersigners: the first two submits leave 2 and then 1 running
          // and return false; the third leaves 0 and returns true, so createNewTask runs once for
          // the whole group.
          taskState = WorkflowTaskState.FINISH.type();
          this.executeSQLQueryForUpdate(
              getStaticSql("SQL_UPDATE_WORKFLOWTASK_STATE"), new Object[] {
                  taskState, TimeUtils.now(), currTask.getTaskNo() });
          WorkflowTask searchTask = new WorkflowTask();
          searchTask.setParentTaskNo(currTask.getParentTaskNo());
          searchTask.setNodeNo(currTask.getNodeNo());
          searchTask.setTaskToken(currTask.getTaskToken());
          searchTask.setTaskState(WorkflowTaskState.RUN.type());
          searchTask.setState(RecordState.NORMAL.state());
          List<WorkflowTask> subTasks = this.findByCondition(
              getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
          if (subTasks == null || subTasks.size() == 0) {
            goNext = true;
          } else {
            goNext = false;
          }
          finishedTasks.add(currTask);
        }
      }
      // 判断生效条件
      if (goNext && WorkflowTaskFlowMode.CUSTOM.type().equals(
          currNode.getEffectiveCondition())) {

        // The condition is checked only when the modes already allow advancing, and only if
        // effectiveCondition equals the CUSTOM flow-mode value. A false result holds the run even
        // though the task is already finished, and the task is still destroyed below.
        String effectiveConditionHandler = currNode
            .getEffectiveConditionHandler();

        if (StringUtils.isBlank(effectiveConditionHandler)) {
          throw new TaskExecutionException("没有找到生效条件Handler");
        }
        try {
          Class effectiveConditionHandlerClass = Class
              .forName(effectiveConditionHandler);
          EffectiveConditionHandler condition = (EffectiveConditionHandler) effectiveConditionHandlerClass
              .newInstance();
          // 执行自定义生效条件判断
          goNext = condition.isEffective(context);
        } catch (ClassNotFoundException e) {
          throw new TaskExecutionException("没有找到生效条件Handler");
        } catch (InstantiationException e) {
          throw new TaskExecutionException("获取生效条件失败");
        } catch (IllegalAccessException e) {
          throw new TaskExecutionException("获取生效条件失败");
        }
      }
      // Destruction runs whether or not the run advances, so an ALL-mode task is destroyed on its
      // own submit even while its siblings are still running.
      if (finishedTasks.size() > 0) {
        for (WorkflowTask finishedTask : finishedTasks) {
          context = getProcessContext(finishedTask, currNode, null);
          leaveNodeProcessor.destroyNode(currNode, finishedTask, context);
        }
        return goNext;
      }
    }
    return goNext;
  }

  /**
   * Finds the next nodes of currNode through the rule table, creates RUN tasks for their assignees
   * and passes each new task to the task node processor. currTask is null only when starting from
   * the start node. When an END node is reached, the run ends there and the tasks created so far
   * are returned.
   */
  private List<WorkflowTask> createNewTask(WorkflowNode currNode,
      WorkflowTask currTask, ProcessContext context)
      throws TaskExecutionException {
    if (currNode == null) {
      throw new TaskExecutionException("节点信息不存在");
    }
    List<WorkflowTask> newTasks = new ArrayList<WorkflowTask>();
    NodeProcessor createNodeProcessor = null;
    String nodeType = currNode.getNodeType();
    Workflow workflow = context.getWorkflow();
    boolean goNext = false;
    // flowCondition stays null unless the flow mode is CUSTOM. It is passed as the rule's flow
    // condition, so with a custom handler only rules matching the returned direction are followed.
    String flowMode = null;
    String flowCondition = null;
    String forkNo = null;
    flowMode = currNode.getFlowMode();
    if (WorkflowTaskFlowMode.CUSTOM.type().equals(flowMode)) {
      String flowConditionHandler = currNode.getFlowDirectionHander();
      if (StringUtils.isBlank(flowConditionHandler)) {
        throw new TaskExecutionException("没有找到流转方向Handler");
      }
      try {
        Class flowConditionClass = Class.forName(flowConditionHandler);
        FlowDirectionHandler direction = (FlowDirectionHandler) flowConditionClass
            .newInstance();
        // 执行自定义流转方向获取处理
        flowCondition = direction.getFlowDirection(context);
      } catch (ClassNotFoundException e) {
        throw new TaskExecutionException("没有找到流转方向Handler");
      } catch (InstantiationException e) {
        throw new TaskExecutionException("获取流转方向失败");
      } catch (IllegalAccessException e) {
        throw new TaskExecutionException("获取流转方向失败");
      }
      if (StringUtils.isBlank(flowCondition)) {
        throw new TaskExecutionException("没有找到流转方向");
      }
    }

    // 查询下一节点
    WorkflowNode searchNode = new WorkflowNode();
    // The probe filters rules by workflow, current node and rule version, and excludes START nodes
    // by pairing the START type with a "<>" operator on wfnode.nodeType.
    searchNode.setNodeVersion(currNode.getNodeVersion());
    searchNode.addExtendAttribute("wfrule.wfNo", workflow.getWfNo());
    searchNode.addExtendAttribute("wfrule.currNodeNo", currNode.getNodeNo());
    searchNode.addExtendAttribute("wfrule.ruleVersion",
        currNode.getNodeVersion());
    searchNode.addExtendAttribute("wfrule.flowCondition", flowCondition);
    searchNode.setNodeType(WorkflowNodeType.START.type());
    searchNode.addCustomerQueryCondition("wfnode.nodeType", "<>");

    List<WorkflowNode> nextNodes = this.getWorkflowNodeService()
        .findByCondition(getStaticSql("SQL_FIND_NEXT_WORKFLOWNODE"),
            searchNode);
    if (nextNodes == null || nextNodes.size() == 0) {
      throw new TaskExecutionException("没有找到流转节点");
    }
    // When a run starts, the start node is created and destroyed at once through
    // startNodeProcessor with no task, before any following task exists.
    if (WorkflowNodeType.START.type().equals(nodeType)) {
      createNodeProcessor = (NodeProcessor) SpringContextUtils
          .getBean("startNodeProcessor");
      createNodeProcessor.createNode(currNode, null, context);

      createNodeProcessor.destroyNode(currNode, null, context);

      goNext = true;
    } else {
      goNext = true;
    }

    if (goNext) {
      // Every task created here gets this one token: a new run gets a fresh UUID, and later steps
      // reuse currTask's.
      String taskToken = (currTask == null || StringUtils.isBlank(currTask
          .getTaskToken())) ? IDUtils.getUUID() : currTask.getTaskToken();

      List<WorkflowNode> realNextNodes = new ArrayList<WorkflowNode>();

      // 创建新任务
      out: for (WorkflowNode newNode : nextNodes) {
        // 下一节点为结束节点，直接销毁节点，返回
        if (WorkflowNodeType.END.type().equals(newNode.getNodeType())) {
          // An END node runs the end processor with a null task in the context and stops the loop.
          // Nodes after it in nextNodes get no tasks, but tasks already saved for earlier nodes
          // are still created below.
          context.setNode(newNode);
          // 流程结束
          context.setTask(null);

          createNodeProcessor = (NodeProcessor) SpringContextUtils
              .getBean("endNodeProcessor");
          createNodeProcessor.createNode(newNode, null, context);
          createNodeProcessor.destroyNode(newNode, null, context);
          goNext = false;
          break out;
        }
        // Before a join task is made, running tasks with the same fork number and token are looked
        // up, and any still-open branch skips this node. Example: a fork opened branches X and Y;
        // X's submit finds Y running and creates nothing here, and Y's later submit finds none and
        // creates the join task.
        if (WorkflowNodeProperty.JOIN.type().equals(
            newNode.getNodeProperty())) { // 如果下一节点为汇聚节点
          // 检查是否还有没有办完的分支任务，如果有，不能流转
          WorkflowTask searchTask = new WorkflowTask();
          searchTask.setForkNo(currTask.getForkNo());// 对应当前任务最近的forkno
          searchTask.setTaskToken(currTask.getTaskToken());
          searchTask.setTaskState(WorkflowTaskState.RUN.type());
          List<WorkflowTask> subTasks = this.findByCondition(
              getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
          if (subTasks != null && subTasks.size() > 0) {
            // 所有分支任务未完成，不能流转，但可以继续产生其他不是汇聚的任务
            continue;
          }
        }
        // The context names newNode as the next node so an assignee handler can see the target.
        context = getProcessContext(currTask, currNode, newNode);
        String assignee = "";
        // Assignees come from the fixed assignee first, then the users of each listed role, then
        // the handler. A user who holds several of the listed roles appears once per role but gets
        // one task (see createNew below).
        if (StringUtils.isNotBlank(newNode.getAssignee())) {
          assignee = newNode.getAssignee();
        } else if (StringUtils.isNotBlank(newNode.getAssigneeRole())) {
          // 从角色中取用户
          String[] roles = newNode.getAssigneeRole().split(",");
          // Example: roles "r1,r2", where r1 holds u1 and r2 holds u1 and u2, build "u1,u1,u2,",
          // and the trailing comma is cut to give "u1,u1,u2". A role with no users adds nothing.
          if (roles != null && roles.length > 0) {
            for (String roleName : roles) {
              List<User> assigneeList = (List<User>) userService
                  .findObjectBySQLQuery(
                      userService
                          .getStaticSql("SQL_FIND_USER_BY_ROLENAME"),
                      new Object[] { roleName },
                      new Class[] { User.class });
              if (assigneeList != null && assigneeList.size() > 0) {
                for (User u : assigneeList) {
                  assignee += u.getUsername() + ",";
                }
              }
            }
            if (StringUtils.isNotBlank(assignee)) {
              assignee = assignee.substring(0, assignee.length() - 1);
            }
          }

        } else if (StringUtils.isNotBlank(newNode.getAssigneeHandler())) {
          // 获取任务委派人
          // 从节点信息中取配置信息
          try {
            Class assigneeClass = Class.forName(newNode.getAssigneeHandler());
            AssigneeHandler assigneeHandler = (AssigneeHandler) assigneeClass
                .newInstance();
            // 执行自定义任务委托人获取处理
            assignee = assigneeHandler.getAssignee(context);
          } catch (ClassNotFoundException e) {
            throw new TaskExecutionException("获取自定义任务委派人失败。没有找到【"
                + newNode.getAssigneeHandler() + "】");
          } catch (InstantiationException e) {
            throw new TaskExecutionException("获取自定义任务委派人失败");
          } catch (IllegalAccessException e) {
            throw new TaskExecutionException("获取自定义任务委派人失败");
          }
        }
        if (StringUtils.isBlank(assignee)) {
          throw new TaskExecutionException("任务委派人为空");
        }

        String[] assignees = assignee.split(",");
        if (assignees == null || assignees.length == 0) {
          throw new TaskExecutionException("任务委派人解析失败");
        }

        // 如果下一节点为汇聚节点，取当前节点的forkNo
        if (WorkflowNodeProperty.JOIN.type()
            .equals(newNode.getNodeProperty())) {
          // A JOIN target inherits the branch's fork number, so the join check above can find
          // sibling branches. A FORK current node starts or reuses a fork number. A JOIN current
          // node restores the number of the fork that opened the branches. Otherwise the number
          // passes through unchanged.
          forkNo = currTask == null ? null : currTask.getForkNo();
        }// 如果当前节点为分支节点，设置分支编号为当前任务编号
        else if (WorkflowNodeProperty.FORK.type().equals(
            currNode.getNodeProperty())) {
          if (currTask != null) {
            if (StringUtils.isNotBlank(currTask.getForkNo())) {// 如果有分支标记，判断是否是回退任务
              // 得到父任务，如果是分支任务，用它，否则需要继续找父亲
              String searchTaskNo = StringUtils.isNotBlank(currTask
                  .getBackParentTaskNo()) ? currTask.getBackParentTaskNo()
                  : currTask.getParentTaskNo();
              // The walk climbs through back parents first, then normal parents, until it meets a
              // finished non-back task on the target node. That task's fork number, or its own
              // number, is reused, so a branch re-entered after a send-back keeps its earlier
              // fork. The loop ends when a lookup finds no task, and the fork task's own number is
              // then used.
              WorkflowTask t = new WorkflowTask();
              t.setTaskNo(searchTaskNo);
              // Each step probes with a fresh object that holds only the task number.
              while ((t = this.findSingleByCondition(
                  getStaticSql("SQL_FIND_WORKFLOWTASK"), t)) != null) {
                if (StringUtils.isBlank(t.getBackParentTaskNo())
                    && WorkflowTaskState.FINISH.type().equals(
                        t.getTaskState())
                    && t.getNodeNo().equals(newNode.getNodeNo())) {// 找到正常办完的分支
                  forkNo = StringUtils.isNotBlank(t.getForkNo()) ? t
                      .getForkNo() : t.getTaskNo();
                  break;
                } else {
                  searchTaskNo = StringUtils.isNotBlank(t
                      .getBackParentTaskNo()) ? t.getBackParentTaskNo()
                      : t.getParentTaskNo();
                  t = new WorkflowTask();
                  t.setTaskNo(searchTaskNo);
                  continue;
                }
              }
              if (StringUtils.isBlank(forkNo)) {
                forkNo = currTask.getTaskNo();
              }
            } else {
              forkNo = currTask.getTaskNo();
            }
          } else {
            forkNo = null;
          }
        } // 当前节点为汇聚节点，取创建分支任务的forkNo，没有则取该任务编号，均没有，则为null
        else if (WorkflowNodeProperty.JOIN.type().equals(
            currNode.getNodeProperty())) {
          if (currTask != null && StringUtils.isNotBlank(currTask.getForkNo())) {
            WorkflowTask searchTask = new WorkflowTask();
            // currTask's fork number is the number of the task that opened the fork; that task's
            // own fork number, or else its task number, becomes the fork number after the join.
            searchTask.setTaskNo(currTask.getForkNo());// 找创建分支的任务
            WorkflowTask lastForkTask = this.findSingleByCondition(
                getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
            if (lastForkTask != null) {
              forkNo = StringUtils
                  .isNotBlank(lastForkTask.getForkNo()) ? lastForkTask
                  .getForkNo() : lastForkTask.getTaskNo();
            } else {
              forkNo = null;
            }
          } else {
            forkNo = null;
          }
        } else {
          forkNo = currTask == null ? null : currTask.getForkNo();
        }

        for (String executor : assignees) {

          // 是否新建任务: not where this run already has a running task for this executor on this node
          WorkflowTask runningTask = new WorkflowTask();
          runningTask.setTaskToken(taskToken);
          runningTask.setNodeNo(newNode.getNodeNo());
          runningTask.setExecutor(executor);
          runningTask.setTaskState(WorkflowTaskState.RUN.type());
          runningTask.setState(RecordState.NORMAL.state());
          // The lookup runs before this executor's task is saved, and a match means this executor
          // already has a running task on the node in this run.
          boolean createNew = this.findByCondition(
              getStaticSql("SQL_FIND_WORKFLOWTASK"), runningTask).isEmpty();
          WorkflowTask newTask = new WorkflowTask();
          newTask.setTaskToken(taskToken);
          newTask.setTaskNo(IDUtils.getUUID());
          // The parent is the current task, or for a run's first step the start node's number.
          // sendBackTask reads this parent to find the task to return to.
          newTask.setParentTaskNo(currTask == null ? WorkflowNodeType.START
              .type().equals(currNode.getNodeType()) ? currNode
              .getNodeNo() : null : currTask.getTaskNo());
          newTask.setBackParentTaskNo(null);

          newTask.setTaskName(newNode.getNodeName());
          newTask.setWfNo(newNode.getWfNo());
          newTask.setNodeNo(newNode.getNodeNo());
          newTask.setRuleVersion(newNode.getNodeVersion());
          newTask.setExecutor(executor);
          newTask.setForkNo(forkNo);
          // A task on a JOIN node uses its own number as its join number, and sendBackTask copies
          // this onto back tasks through prevTask.
          newTask.setJoinNo(WorkflowNodeProperty.JOIN.type().equals(newNode
              .getNodeProperty()) ? newTask.getTaskNo() : null);
          // Start time orders findTask results and the history scans in sendBackTask. With no
          // current task, the previous executor set below is the logged-in user taken from the web
          // context.
          newTask.setStartTime(TimeUtils.now());
          // 前任节点编号
          newTask.setPrevNodeNo(currTask == null ? currNode.getNodeNo()
              : currTask.getNodeNo());
          // 前任执行人
          newTask.setPrevExecutor(currTask == null ? WebContextUtils
              .getLoginUserName() : currTask.getExecutor());

          newTask.setTaskState(WorkflowTaskState.RUN.type());
          newTask.setTaskIdentity(WorkflowTaskIdentity.NORMAL.type());
          newTask.setState(RecordState.NORMAL.state());

          newTask.setExtendField1(currTask == null ? null : currTask
              .getExtendField1());
          newTask.setExtendField2(currTask == null ? null : currTask
              .getExtendField2());
          newTask.setExtendField3(currTask == null ? null : currTask
              .getExtendField3());
          newTask.setExtendField4(currTask == null ? null : currTask
              .getExtendField4());
          newTask.setExtendField5(currTask == null ? null : currTask
              .getExtendField5());
          newTask.setExtendField6(currTask == null ? null : currTask
              .getExtendField6());
          newTask.setExtendField7(currTask == null ? null : currTask
              .getExtendField7());
          newTask.setExtendField8(currTask == null ? null : currTask
              .getExtendField8());
          newTask.setExtendField9(currTask == null ? null : currTask
              .getExtendField9());
          newTask.setExtendField10(currTask == null ? null : currTask
              .getExtendField10());
          // A skipped duplicate is not added to newTasks, so it gets no createNode call and is not
          // returned to startProcess.
          if (createNew) {
            this.saveOrUpdate(newTask);
            newTasks.add(newTask);
          } 
        }
        realNextNodes.add(newNode);
      }
      // 执行下一节点
      createNodeProcessor = (NodeProcessor) SpringContextUtils
          .getBean("taskNodeProcessor");
      // newTasks holds tasks for every next node of a fork, so each task is created only on its
      // own node.
      for (WorkflowNode newNode : realNextNodes) {
        for (WorkflowTask newTask : newTasks) {
          if (!newTask.getNodeNo().equals(newNode.getNodeNo())) {
            continue;
          }
          context = getProcessContext(newTask, newNode, null);
          createNodeProcessor.createNode(newNode, newTask, context);
        }
      }
    }
    return newTasks;
  }

  /**
   * Looks up the START node of the bound workflow at the workflow's version and advances from it
   * with no current task. It returns the first task created; if the start node leads straight to
   * END, no task is made and this throws.
   */
  public WorkflowTask startProcess() throws TaskExecutionException {
    // 检查process是否初始化
    checkProcessInitialize();
    // 查询开始节点
    Workflow workflow = this.processInstance.getWorkflow();
    WorkflowNode startNode = new WorkflowNode();
    startNode.setWfNo(workflow.getWfNo());
    startNode.setNodeType(WorkflowNodeType.START.type());
    startNode.setNodeVersion(workflow.getWfVersion());
    startNode.setState(RecordState.NORMAL.state());
    startNode = this.getWorkflowNodeService().findSingleByCondition(
        getStaticSql("SQL_FIND_WORKFLOWNODE"), startNode);
    if (startNode == null) {
      throw new NodeCreateException("流程中没有定义开始节点，流程启动失败");
    }
    ProcessContext context = getProcessContext(null, startNode, null);
    List<WorkflowTask> newTasks = createNewTask(startNode, null, context);
    if (newTasks == null || newTasks.size() == 0) {
      throw new TaskExecutionException("创建新任务失败，流程启动失败");
    }
    return newTasks.get(0);
  }

  /**
   * Finishes the task and then, if leaveOldTask allows it, creates the next tasks. A missing node
   * is passed on as null and refused in leaveOldTask.
   */
  public void submitTask(String taskNo) throws TaskExecutionException {
    checkProcessInitialize();
    WorkflowTask currTask = new WorkflowTask();
    currTask.setTaskNo(taskNo);
    currTask.setState(RecordState.NORMAL.state());
    currTask = this.findSingleByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        currTask);
    if (currTask == null) {
      throw new TaskExecutionException("待提交任务为空");
    }
    WorkflowNode currNode = new WorkflowNode();
    currNode.setNodeNo(currTask.getNodeNo());
    currNode.setState(RecordState.NORMAL.state());
    currNode = this.getWorkflowNodeService().findSingleByCondition(
        getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
    // This context is built before the state update and is reused by createNewTask, so handlers
    // there see the task's earlier state in its copy.
    ProcessContext context = getProcessContext(currTask, currNode, null);
    // 离开旧任务
    boolean goNext = leaveOldTask(currNode, currTask, context);
    if (goNext) {
      // 创建新任务
      createNewTask(currNode, currTask, context);
    } 
  }

  /**
   * All running tasks of the run are set to TERMINATE in one statement, and each then fires its
   * node's terminate event. When none are running, nothing changes and no event fires.
   */
  public void terminateProcess(String taskToken) throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    List<WorkflowTask> runningTasks = this.findByCondition(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
    if (runningTasks == null || runningTasks.size() <= 0) {
      return;
    }
    // The list read above drives the per-task events. A missing node throws after the rows are
    // already terminated.
    this.executeSQLQueryForUpdate(
        getStaticSql("SQL_TERMINATE_WORKFLOWTASK"), new Object[] {
            WorkflowTaskState.TERMINATE.type(), TimeUtils.now(), wfNo,
            taskToken });
    for (WorkflowTask terminateTask : runningTasks) {
      WorkflowNode currNode = new WorkflowNode();
      currNode.setNodeNo(terminateTask.getNodeNo());
      currNode.setState(RecordState.NORMAL.state());
      currNode = this.getWorkflowNodeService().findSingleByCondition(
          getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
      if (currNode == null) {
        throw new TaskExecutionException("任务节点不存在");
      }
      // 执行节点终止事件
      EventExecutor.execute(currNode.getTerminateEventHandler(),
          getProcessContext(terminateTask, currNode, null));
    }

  }

  /**
   * Sets the run's terminated tasks back to RUN. Unlike termination, no events fire and no time is
   * passed.
   */
  public void restoreProcess(String taskToken) throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.TERMINATE.type());
    searchTask.setState(RecordState.NORMAL.state());
    List<WorkflowTask> terminatedTasks = this.findByCondition(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask);
    if (terminatedTasks == null || terminatedTasks.size() <= 0) {
      return;
    }

    this.executeSQLQueryForUpdate(getStaticSql("SQL_RESTORE_WORKFLOWTASK"),
        new Object[] { WorkflowTaskState.RUN.type(), wfNo, taskToken });

  }

  /**
   * Works on a task in any state, because getTask has no state filter; an unknown number does
   * nothing.
   */
  public void terminateTask(String taskNo) throws TaskExecutionException {
    WorkflowTask terminateTask = this.getTask(taskNo);
    if (terminateTask != null) {
      this.executeSQLQueryForUpdate(
          getStaticSql("SQL_TERMINATE_WORKFLOWTASK_BY_NO"), new Object[] {
              WorkflowTaskState.TERMINATE.type(), TimeUtils.now(),
              taskNo });
      WorkflowNode currNode = new WorkflowNode();
      currNode.setNodeNo(terminateTask.getNodeNo());
      currNode.setState(RecordState.NORMAL.state());
      currNode = this.getWorkflowNodeService().findSingleByCondition(
          getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
      if (currNode == null) {
        throw new TaskExecutionException("任务节点不存在");
      }
      // 执行节点终止事件
      EventExecutor.execute(currNode.getTerminateEventHandler(),
          getProcessContext(terminateTask, currNode, null));
    }
  }

  /**
   * Only the state is reset to RUN; no event fires and no time is passed.
   */
  public void restoreTask(String taskNo) throws TaskExecutionException {
    WorkflowTask restoreTask = this.getTask(taskNo);
    if (restoreTask != null) {
      this.executeSQLQueryForUpdate(
          getStaticSql("SQL_RESTORE_WORKFLOWTASK_BY_NO"), new Object[] {
              WorkflowTaskState.RUN.type(), taskNo });
    }
  }

  private void checkProcessInitialize() throws TaskExecutionException {
    if (this.processInstance == null) {
      throw new TaskExecutionException("流程实例尚未初始化");
    }
  }

  /**
   * Copies are made with Spring BeanUtils.copyProperties, a shallow property copy, so a handler
   * that sets simple fields on the context's task or nodes does not change the objects this
   * service keeps using. A null argument becomes an empty object rather than null; only
   * createNewTask's END branch sets the task to null afterwards.
   */
  private ProcessContext getProcessContext(WorkflowTask currTask,
      WorkflowNode currNode, WorkflowNode nextNode)
      throws TaskExecutionException {
    // 检查process是否初始化
    checkProcessInitialize();
    Workflow workflow = this.processInstance.getWorkflow();

    // 复制一份，避免修改后影响流程
    Workflow dupWorkflow = new Workflow();
    WorkflowTask dupTask = new WorkflowTask();
    WorkflowNode dupNode = new WorkflowNode();
    WorkflowNode nextDupNode = new WorkflowNode();
    if (workflow != null)
      BeanUtils.copyProperties(workflow, dupWorkflow);
    if (currTask != null)
      BeanUtils.copyProperties(currTask, dupTask);
    if (currNode != null)
      BeanUtils.copyProperties(currNode, dupNode);
    if (nextNode != null)
      BeanUtils.copyProperties(nextNode, nextDupNode);

    ProcessContext context = new ProcessContext();
    context.setTask(dupTask);
    context.setNode(dupNode);
    context.setNextNode(nextDupNode);
    context.setWorkflow(dupWorkflow);
    context.setTaskService(this);
    return context;
  }

  /**
   * A blank task number or name returns null without a query, the same result as a missing
   * variable.
   */
  public String getTaskVariable(String taskNo, String variableName)
      throws TaskExecutionException {
    checkProcessInitialize();
    if (StringUtils.isNotBlank(taskNo)
        && StringUtils.isNotBlank(variableName)) {
      WorkflowVar var = new WorkflowVar();
      var.setTaskNo(taskNo);
      var.setVariableName(variableName);
      var = this.getWorkflowVarService().findSingleByCondition(
          getStaticSql("SQL_FIND_TASK_VARIABLE"), var);
      if (var != null) {
        return var.getVariableValue();
      }
    }
    return null;
  }

  /**
   * Upsert: the stored variable for this task and name is reused if one exists, otherwise a new
   * one is saved. The value is set as given, including null; a persistence failure is wrapped with
   * its cause.
   */
  public void setTaskVariable(String taskNo, String variableName,
      String variableValue) throws TaskVariableSetException {
    checkProcessInitialize();
    if (StringUtils.isBlank(taskNo)) {
      throw new TaskVariableSetException("任务编号为空，设置失败");
    }
    if (StringUtils.isBlank(variableName)) {
      throw new TaskVariableSetException("流程变量名为空，设置失败");
    }
    WorkflowVar var = new WorkflowVar();
    var.setTaskNo(taskNo);
    var.setVariableName(variableName);
    var = this.getWorkflowVarService().findSingleByCondition(
        getStaticSql("SQL_FIND_TASK_VARIABLE"), var);
    var = var == null ? new WorkflowVar() : var;
    var.setTaskNo(taskNo);
    var.setVariableName(variableName);
    var.setVariableValue(variableValue);
    try {
      this.getWorkflowVarService().saveOrUpdate(var);
    } catch (RecordUpdateException e) {
      throw new TaskVariableSetException("流程变量持久化失败", e);
    }
  }

  /**
   * The RUN value set on taskState is paired with a "<>" operator for that column, so this returns
   * the run's tasks in other states, most recently ended first. The overloads differ only by the
   * executor filter and by paging, as with findTask.
   */
  public List<WorkflowTask> findTaskHistory(String taskToken, String assignee)
      throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setExecutor(assignee);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addCustomerQueryCondition("wftask.taskState", "<>");
    searchTask.addSortField("wftask.endTime", "desc");// 按结束时间降序排序
    return this.findByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchTask);
  }

  public List<WorkflowTask> findTaskHistory(String taskToken, String assignee,
      Integer pageIndex, Integer pageSize) throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setExecutor(assignee);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addCustomerQueryCondition("wftask.taskState", "<>");
    searchTask.addSortField("wftask.endTime", "desc");// 按结束时间降序排序
    return this.findByConditionPaging(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask, pageIndex,
        pageSize);
  }

  public List<WorkflowTask> findTaskHistory(String taskToken)
      throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addCustomerQueryCondition("wftask.taskState", "<>");
    searchTask.addSortField("wftask.endTime", "desc");// 按结束时间降序排序
    return this.findByCondition(getStaticSql("SQL_FIND_WORKFLOWTASK"),
        searchTask);
  }

  public List<WorkflowTask> findTaskHistory(String taskToken,
      Integer pageIndex, Integer pageSize) throws TaskExecutionException {
    checkProcessInitialize();
    String wfNo = this.processInstance.getWorkflow().getWfNo();
    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setWfNo(wfNo);
    searchTask.setTaskToken(taskToken);
    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    searchTask.addCustomerQueryCondition("wftask.taskState", "<>");
    searchTask.addSortField("wftask.endTime", "desc");// 按结束时间降序排序
    return this.findByConditionPaging(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), searchTask, pageIndex,
        pageSize);
  }

  /**
   * Sets the approval result and remark on a NORMAL task in any task state, with values taken as
   * given, including null.
   */
  public void updateTaskApproveInfo(String taskNo, String approveResult,
      String approveRemark) throws TaskUpdateException {
    checkProcessInitialize();
    WorkflowTask targetTask = new WorkflowTask();
    targetTask.setTaskNo(taskNo);
    targetTask.setState(RecordState.NORMAL.state());
    targetTask = this.findSingleByCondition(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), targetTask);
    if (targetTask == null) {
      throw new TaskUpdateException("待更新任务不存在");
    }
    targetTask.setApproveResult(approveResult);
    targetTask.setApproveRemark(approveRemark);
    this.saveOrUpdate(targetTask);
  }

  /**
   * A null or empty map throws, unlike updateTask, which returns quietly. A blank or absent entry
   * keeps the stored field, so a field cannot be cleared to blank here. Example: {FIELD_2: "x",
   * FIELD_3: ""} changes only field 2.
   */
  public void updateTaskExtendFields(String taskNo,
      Map<WorkflowTaskExtendField, String> extendFieldsValue)
      throws TaskUpdateException {
    checkProcessInitialize();
    if (extendFieldsValue == null || extendFieldsValue.size() == 0) {
      throw new TaskUpdateException("待更新的字段为空");
    }
    WorkflowTask targetTask = new WorkflowTask();
    targetTask.setTaskNo(taskNo);
    targetTask.setState(RecordState.NORMAL.state());
    targetTask = this.findSingleByCondition(
        getStaticSql("SQL_FIND_WORKFLOWTASK"), targetTask);
    if (targetTask == null) {
      throw new TaskUpdateException("待更新任务不存在");
    }
    targetTask.setExtendField1(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_1)) ? targetTask
        .getExtendField1() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_1));
    targetTask.setExtendField2(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_2)) ? targetTask
        .getExtendField2() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_2));
    targetTask.setExtendField3(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_3)) ? targetTask
        .getExtendField3() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_3));
    targetTask.setExtendField4(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_4)) ? targetTask
        .getExtendField4() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_4));
    targetTask.setExtendField5(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_5)) ? targetTask
        .getExtendField5() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_5));
    targetTask.setExtendField6(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_6)) ? targetTask
        .getExtendField6() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_6));
    targetTask.setExtendField7(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_7)) ? targetTask
        .getExtendField7() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_7));
    targetTask.setExtendField8(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_8)) ? targetTask
        .getExtendField8() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_8));
    targetTask.setExtendField9(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_9)) ? targetTask
        .getExtendField9() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_9));
    targetTask.setExtendField10(StringUtils.isBlank(extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_10)) ? targetTask
        .getExtendField10() : extendFieldsValue
        .get(WorkflowTaskExtendField.FIELD_10));
    this.saveOrUpdate(targetTask);
  }

  /**
   * A fixed form on the node wins. Otherwise a TaskFormHandler named on the node builds the form
   * from the task's context. With neither, null is returned.
   */
  public String getTaskForm(String taskNo) throws TaskExecutionException {
    WorkflowTask currTask = this.getTask(taskNo);
    if (currTask == null) {
      throw new TaskExecutionException("任务不存在");
    }
    WorkflowNode currNode = new WorkflowNode();
    currNode.setNodeNo(currTask.getNodeNo());
    currNode.setState(RecordState.NORMAL.state());
    currNode = this.getWorkflowNodeService().findSingleByCondition(
        getStaticSql("SQL_FIND_WORKFLOWNODE"), currNode);
    if (currNode == null) {
      throw new TaskExecutionException("任务节点不存在");
    }
    if (StringUtils.isNotBlank(currNode.getTaskForm())) {
      return currNode.getTaskForm();
    } else {
      if (StringUtils.isNotBlank(currNode.getTaskFormHandler())) {
        try {
          Class taskFormHandlerClass = Class.forName(currNode
              .getTaskFormHandler());
          TaskFormHandler handler = (TaskFormHandler) taskFormHandlerClass
              .newInstance();
          // 执行自定义任务表单获取处理
          return handler.getTaskForm(getProcessContext(currTask, currNode,
              null));
        } catch (ClassNotFoundException e) {
          throw new TaskExecutionException("没有找到自定义任务表单Handler");
        } catch (InstantiationException e) {
          throw new TaskExecutionException("获取自定义任务表单失败");
        } catch (IllegalAccessException e) {
          throw new TaskExecutionException("获取自定义任务表单失败");
        }
      } else {
        return null;
      }
    }
  }

  /**
   * Both counts use the same probe. The first counts the token's tasks in any state and throws on
   * zero; the second adds RUN and NORMAL, and zero running tasks means the run has ended. There is
   * no process-instance check, so this works before setProcessInstance.
   */
  public boolean isProcessEnd(String taskToken) throws TaskExecutionException {

    WorkflowTask searchTask = new WorkflowTask();
    searchTask.setTaskToken(taskToken);
    long num = this.getCountByCondition(
        getStaticSql("SQL_GET_WORKFLOWTASK_NUM"), searchTask).longValue();
    if (0 == num) {
      throw new TaskExecutionException("没有找到相关任务信息");
    }

    searchTask.setTaskState(WorkflowTaskState.RUN.type());
    searchTask.setState(RecordState.NORMAL.state());
    num = this.getCountByCondition(
        getStaticSql("SQL_GET_WORKFLOWTASK_NUM"), searchTask).longValue();
    if (num == 0) {
      return true;
    }
    return false;
  }

  /**
   * Returns the query result cast to a string list; there is no process-instance check.
   */
  public List<String> getCurrentTaskName(String taskToken) {
    return (List<String>) this.findObjectBySQLQuery(
        getStaticSql("SQL_GET_CURRENT_TASK_NAME"),
        new Object[] { taskToken }, null);
  }

  /**
   * Builds one UPDATE from the map. Example: {approveResult: "1", endTime: t} gives "update
   * CO_WORKFLOW_TASK set approveResult = ?,endTime = ? where taskNo = ?" with params ["1", t,
   * taskNo]. Columns and params come from the same iteration, so they stay aligned. A null or
   * empty map does nothing.
   */
  public void updateTask(String taskNo, Map<String, Object> values)
      throws TaskUpdateException {
    if (values == null || values.size() <= 0) {
      return;
    }
    String sql = "";
    // One slot per value plus a last one for the task number in the WHERE clause.
    Object[] params = new Object[values.size() + 1];
    int i = 0;
    for (String key : values.keySet()) {
      // 字段名直接拼入SQL，只允许合法的标识符
      if (key == null || !key.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
        throw new TaskUpdateException("字段名不合法");
      }
      sql += key;
      sql += " = ?,";
      params[i++] = values.get(key);
    }
    params[i] = taskNo;
    // substring drops the trailing comma left after the last "= ?".
    sql = "update CO_WORKFLOW_TASK set " + sql.substring(0, sql.length() - 1)
        + " where taskNo = ? ";
    this.executeSQLQueryForUpdate(sql, params);

  }

  /**
   * Binds this bean to one process instance; most operations above throw until this has been
   * called.
   */
  public void setProcessInstance(ProcessInstance processInstance) {
    this.processInstance = processInstance;
  }

  public ProcessInstance getProcessInstance() {
    return processInstance;
  }

  public ModelService<Workflow> getWorkflowService() {
    return workflowService;
  }

  public void setWorkflowService(ModelService<Workflow> workflowService) {
    this.workflowService = workflowService;
  }

  public ModelService<WorkflowNode> getWorkflowNodeService() {
    return workflowNodeService;
  }

  public void setWorkflowNodeService(
      ModelService<WorkflowNode> workflowNodeService) {
    this.workflowNodeService = workflowNodeService;
  }

  public ModelService<WorkflowRule> getWorkflowRuleService() {
    return workflowRuleService;
  }

  public void setWorkflowRuleService(
      ModelService<WorkflowRule> workflowRuleService) {
    this.workflowRuleService = workflowRuleService;
  }

  public ModelService<WorkflowVar> getWorkflowVarService() {
    return workflowVarService;
  }

  public void setWorkflowVarService(
      ModelService<WorkflowVar> workflowVarService) {
    this.workflowVarService = workflowVarService;
  }

  public void setUserService(UserService userService) {
    this.userService = userService;
  }

  public UserService getUserService() {
    return userService;
  }

}
