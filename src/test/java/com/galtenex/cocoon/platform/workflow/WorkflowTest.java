/*
 * Drives a workflow engine end to end. Most tests deploy a small process XML built by deploy and
 * task under a per-run unique name, then push runs through TaskService: start, find open tasks by
 * run token and assignee, submit or send back, and check current nodes, task states, history and
 * process end. Handler attributes in the XML name the nested Handlers class, which routes by a
 * task variable, assigns by task identity, vetoes on an approve result, names forms and records
 * events into the shared EVENTS buffer. Two tests log in as admin through Browser and post to the
 * designer and trace actions, checking the JSON and HTML returned.
 */
package com.galtenex.cocoon.platform.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.cocoon.AppTestSupport;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.role.model.Role;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.user.service.UserService;
import com.galtenex.cocoon.platform.workflow.engine.deploy.DeployEngine;
import com.galtenex.cocoon.platform.workflow.engine.dict.WorkflowTaskExtendField;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessEngine;
import com.galtenex.cocoon.platform.workflow.engine.process.assignee.handler.AssigneeHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.condition.handler.EffectiveConditionHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.event.handler.ProcessEventHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.flow.handler.FlowDirectionHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.form.handler.TaskFormHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.sendback.handler.SendBackHandler;
import com.galtenex.cocoon.platform.workflow.engine.process.task.service.TaskService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The workflow engine through ProcessEngine/DeployEngine, and its designer and trace screens over HTTP. */
public class WorkflowTest extends AppTestSupport {

	/**
	 * Base-36 nanoTime suffix added to workflow, user and role names so each test run's names
	 * differ from those left by earlier runs in the same database.
	 */
	private static final String U = Long.toString(System.nanoTime(), 36);
	/**
	 * Fully qualified name of the nested Handlers class, written into handler attributes so the
	 * engine can load it by name.
	 */
	private static final String H = Handlers.class.getName();
	/**
	 * Static and shared by all tests: fireEvent appends "node:task " per event, e.g. "b1:b1 " (six
	 * characters), and tests call setLength(0) before the part they check.
	 */
	private static final StringBuffer EVENTS = new StringBuffer();

	/** Deploys start -> first node of the given nodes ... -> end "e" and returns the run-time API. */
	private static TaskService deploy(String name, String nodes) {
		Workflow wf = new Workflow();
		wf.setWfName(name + U);
		// The first name attribute in nodes becomes the start's target, e.g. nodes beginning
		// task("apply", ...) give to='apply'; the end is always "e", so task transitions to 'e'
		// finish the run.
		wf.setWfXML("<process><start name='s'><transition to='" + find("name='([^']+)'", nodes) + "'/></start>" + nodes + "<end name='e'/></process>");
		DeployEngine.getDeployService().saveAndDeployWorkflow(wf);
		// Looked up by the same suffixed name that was deployed, so each test gets its own
		// process.
		return ProcessEngine.getProcessInstance(name + U).getTaskService();
	}

	/**
	 * Attributes are pasted in verbatim, so they must use single quotes; one transition is added
	 * per target in order, e.g. task("a", "assignee='ua'", "b") gives <task name='a'
	 * assignee='ua'><transition to='b'/></task>.
	 */
	private static String task(String name, String attributes, String... to) {
		StringBuilder xml = new StringBuilder("<task name='" + name + "' " + attributes + ">");
		for (String target : to) {
			xml.append("<transition to='").append(target).append("'/>");
		}
		return xml.append("</task>").toString();
	}

	/**
	 * Call sites use this both to fetch a task and to assert that exactly one matching task is
	 * open.
	 */
	private static WorkflowTask only(List<WorkflowTask> tasks) {
		assertEquals(1, tasks.size());
		return tasks.get(0);
	}

	@Test
	public void twoStepApprovalByNameThenByRole() throws Exception {
		// The role must exist before the user and the process, because the approve node resolves
		// its assignee from the role name.
		ModelService<Role> roles = bean("modelService");
		Role role = new Role();
		role.setRoleName("审批" + U);
		roles.saveOrUpdate(role);
		User approver = new User();
		approver.setUsername("wfb" + U);
		approver.setPassword("x");
		// Giving the user the role is what makes wfb the executor of the approve node.
		approver.setRoleIds(new String[] { role.getId() });
		((UserService) bean("userService")).saveUser(approver);

		TaskService ts = deploy("approval", task("apply", "assignee='wfa" + U + "' taskForm='apply.jsp'", "approve")
				+ task("approve", "assigneeRole='审批" + U + "'", "e"));
		WorkflowTask apply = ts.startProcess();
		String run = apply.getTaskToken();
		assertEquals(apply.getTaskNo(), only(ts.findTask(run, "wfa" + U)).getTaskNo());
		// Only the apply task is open right after start, with no extra task for the role yet.
		assertEquals(1, ts.findTask(run).size());
		assertEquals("apply.jsp", ts.getTaskForm(apply.getTaskNo()));
		ts.updateTaskApproveInfo(apply.getTaskNo(), "同意", "ok");
		ts.setTaskVariable(apply.getTaskNo(), "amount", "1");
		// The variable is set twice so the read below checks that the last write wins.
		ts.setTaskVariable(apply.getTaskNo(), "amount", "2");
		assertEquals("2", ts.getTaskVariable(apply.getTaskNo(), "amount"));
		ts.submitTask(apply.getTaskNo());

		// After apply is submitted, the role-based node yields one task for the role's member.
		WorkflowTask approve = only(ts.findTask(run, "wfb" + U));
		assertEquals(Arrays.asList("approve"), ts.getCurrentTaskName(run));
		assertFalse(ts.isProcessEnd(run));
		ts.submitTask(approve.getTaskNo());
		assertTrue(ts.isProcessEnd(run));
		// The approve result written on the open task is still there on its history row.
		assertEquals("同意", ts.findTaskHistory(run, "wfa" + U).get(0).getApproveResult());
	}

	@Test
	public void forkRunsBranchesThatJoinAndSendBackOfOneBranchLeavesTheOther() throws Exception {
		// Both branch nodes register the same Handlers class for start and end events.
		String events = "startEventHandler='" + H + "' endEventHandler='" + H + "'";
		// f forks into b1 and b2, which both lead to the join j.
		TaskService ts = deploy("fork", task("f", "assignee='fa' nodeProperty='fork'", "b1", "b2")
				+ task("b1", "assignee='x1' " + events, "j") + task("b2", "assignee='x2' " + events, "j")
				+ task("j", "assignee='ja' nodeProperty='join'", "e"));
		String run = ts.startProcess().getTaskToken();
		// Cleared after startProcess so only events from submitting fa onward are counted.
		EVENTS.setLength(0);
		ts.submitTask(only(ts.findTask(run, "fa")).getTaskNo());
		// each branch's start event sees its own task
		assertTrue(EVENTS.toString(), EVENTS.indexOf("b1:b1") >= 0 && EVENTS.indexOf("b2:b2") >= 0 && EVENTS.length() == 12);
		ts.submitTask(only(ts.findTask(run, "x1")).getTaskNo());
		// Finishing b1 leaves the join waiting, so only b2 is still current.
		assertEquals(Arrays.asList("b2"), ts.getCurrentTaskName(run));
		ts.submitTask(only(ts.findTask(run, "x2")).getTaskNo());
		ts.submitTask(only(ts.findTask(run, "ja")).getTaskNo());
		assertTrue(ts.isProcessEnd(run));

		// A second run checks send-back inside a fork on a fresh set of tasks.
		String other = ts.startProcess().getTaskToken();
		ts.submitTask(only(ts.findTask(other, "fa")).getTaskNo());
		EVENTS.setLength(0);
		ts.sendBackTask(only(ts.findTask(other, "x1")).getTaskNo());
		// Sending back x1's task fires exactly one event, from node b1.
		assertEquals("b1:b1 ", EVENTS.toString());
		// The other branch keeps running while b1 is sent back.
		assertEquals("run", only(ts.findTask(other, "x2")).getTaskState());
		assertEquals("back", only(ts.findTask(other, "fa")).getTaskIdentity());
		// submitted again, the fork gives the branch still running no second task
		ts.submitTask(only(ts.findTask(other, "fa")).getTaskNo());
		// x2 is submitted before x1 here, so the join must wait for both branches whatever their
		// order.
		ts.submitTask(only(ts.findTask(other, "x2")).getTaskNo());
		ts.submitTask(only(ts.findTask(other, "x1")).getTaskNo());
		ts.submitTask(only(ts.findTask(other, "ja")).getTaskNo());
		assertTrue(ts.isProcessEnd(other));
	}

	@Test
	public void countersignBranchOfAForkKeepsToItsOwnNode() throws Exception {
		// In "preemption" mode the test moves on after c1 alone; in "all" mode c2 must submit as
		// well.
		for (String mode : new String[] { "preemption", "all" }) {
			TaskService ts = deploy("sign" + mode, task("apply", "assignee='fa' nodeProperty='fork'", "fin", "hr")
					+ task("fin", "assignee='c1,c2' assignMode='together' executeMode='" + mode + "'", "fin2")
					+ task("fin2", "assignee='f2'", "merge") + task("hr", "assignee='h1'", "merge")
					+ task("merge", "assignee='m1' nodeProperty='join'", "e"));
			String run = ts.startProcess().getTaskToken();
			ts.submitTask(only(ts.findTask(run, "fa")).getTaskNo());
			ts.submitTask(only(ts.findTask(run, "c1")).getTaskNo());
			if ("all".equals(mode)) {
				// After c1 submits in "all" mode, c2's sign task and hr's h1 task are both still
				// open, so two.
				assertEquals(2, ts.findTask(run).size());
				ts.submitTask(only(ts.findTask(run, "c2")).getTaskNo());
			}
			ts.submitTask(only(ts.findTask(run, "h1")).getTaskNo());
			// With hr done, only fin2 is current: the join waits, and the countersign branch
			// advanced to its own next node.
			assertEquals(Arrays.asList("fin2"), ts.getCurrentTaskName(run));
			ts.submitTask(only(ts.findTask(run, "f2")).getTaskNo());
			ts.submitTask(only(ts.findTask(run, "m1")).getTaskNo());
			assertTrue(ts.isProcessEnd(run));
		}
	}

	@Test
	public void togetherTasksOfTwoRunsStayApart() throws Exception {
		for (String mode : new String[] { "preemption", "all" }) {
			TaskService ts = deploy(mode, task("g", "assignee='g1,g2' assignMode='together' executeMode='" + mode + "'", "h")
					+ task("h", "assignee='h1'", "e"));
			String run = ts.startProcess().getTaskToken();
			// This second run is started but never touched, to see whether the first run's submits
			// reach it.
			String other = ts.startProcess().getTaskToken();
			ts.submitTask(only(ts.findTask(run, "g1")).getTaskNo());
			if ("all".equals(mode)) {
				assertEquals(Arrays.asList("g"), ts.getCurrentTaskName(run));
				ts.submitTask(only(ts.findTask(run, "g2")).getTaskNo());
			}
			assertEquals(Arrays.asList("h"), ts.getCurrentTaskName(run));
			// The other run still holds both g1's and g2's tasks, so nothing in the first run
			// closed or counted them.
			assertEquals(2, ts.findTask(other).size());
		}
	}

	@Test
	public void sendBackReturnsToTheEarlierNodeAndExecutor() throws Exception {
		TaskService ts = deploy("back", task("a", "assignee='ua'", "b") + task("b", "assignee='ub'", "c")
				+ task("c", "assignee='uc' sendBackMode='custom' sendBackTaskHandler='" + H + "' sendBackTaskAssigneeHandler='no.Such'", "e"));
		WorkflowTask a = ts.startProcess();
		String run = a.getTaskToken();
		// Sending back the first task fails, since it sits right after the start node.
		expectFailure(ts, a.getTaskNo(), "不能退回到开始节点");
		// The failed send-back leaves the task in state "run".
		assertEquals("run", ts.getTask(a.getTaskNo()).getTaskState());
		ts.submitTask(a.getTaskNo());
		// Without a custom mode, b's send-back returns to a and to a's executor ua.
		ts.sendBackTask(only(ts.findTask(run, "ub")).getTaskNo());
		WorkflowTask back = only(ts.findTask(run, "ua"));
		assertEquals("back", back.getTaskIdentity());
		// The sent-back task's history row is also marked "back".
		assertEquals("back", only(ts.findTaskHistory(run, "ub")).getTaskIdentity());
		ts.submitTask(back.getTaskNo());
		ts.submitTask(only(ts.findTask(run, "ub")).getTaskNo());
		// c's send-back fails with a message naming its assignee handler class in brackets.
		expectFailure(ts, only(ts.findTask(run, "uc")).getTaskNo(), "【no.Such】");
	}

	/**
	 * "a" is reached only by c's custom send-back, so the second send-back finds on it only tasks the first made: from a join
	 * (p forks only because a join needs a fork), to a countersign node, and to the users of a send-back assignee handler.
	 */
	@Test
	public void sendBackTwiceToANodeOnlySendBacksReach() throws Exception {
		for (String mode : new String[] { "join", "together", "handler" }) {
			// p forks only in join mode; c is a join in that mode and has a send-back assignee
			// handler in handler mode; a's only transition leads to c and no node leads into a.
			TaskService ts = deploy("again" + mode, task("p", "assignee='up'" + ("join".equals(mode) ? " nodeProperty='fork'" : ""), "c")
					+ task("c", "assignee='uc' sendBackMode='custom' sendBackTaskHandler='" + H + "'" + ("join".equals(mode) ? " nodeProperty='join'"
							: "handler".equals(mode) ? " sendBackTaskAssigneeHandler='" + H + "'" : ""), "e")
					+ task("a", "assignee='g1,g2'" + ("together".equals(mode) ? " assignMode='together'" : ""), "c"));
			String run = ts.startProcess().getTaskToken();
			ts.submitTask(only(ts.findTask(run, "up")).getTaskNo());
			// The second pass checks that a, reached only by the first send-back, yields only the
			// tasks that send-back made.
			for (int i = 0; i < 2; i++) {
				ts.sendBackTask(only(ts.findTask(run, "uc")).getTaskNo());
				Set<String> executors = new TreeSet<String>();
				// Every open task is one of the send-back's tasks on a; each executor is recorded
				// and each task submitted so the run returns to c.
				for (WorkflowTask back : ts.findTask(run)) {
					executors.add(back.getExecutor());
					ts.submitTask(back.getTaskNo());
				}
				// the previous executor, or the send-back assignee handler's users
				assertEquals(mode, "handler".equals(mode) ? "[b1, b2]" : "[up]", executors.toString());
			}
		}
	}

	/**
	 * fail() throws an AssertionError, which is not a RuntimeException, so the catch cannot
	 * swallow it when no exception occurs.
	 */
	private static void expectFailure(TaskService ts, String taskNo, String message) {
		try {
			ts.sendBackTask(taskNo);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void handlersRouteAssignVetoAndGiveTheForm() throws Exception {
		// apply picks one of two named transitions through the flow handler and can be vetoed by
		// the effective-condition handler; boss gets its assignee and form from handlers.
		TaskService ts = deploy("route", "<task name='apply' assignee='r1' flowMode='custom' flowDirectionHander='" + H + "'"
				+ " effectiveCondition='custom' effectiveConditionHandler='" + H + "'>"
				+ "<transition name='big' to='boss'/><transition name='small' to='e'/></task>"
				+ task("boss", "assigneeHandler='" + H + "' taskFormHandler='" + H + "'", "e"));
		// Run 0 has amount 9, so "small" ends the run; run 1 has 5000, so "big" goes to boss; run
		// 2 also has 5000 but its "wait" approve result is vetoed.
		String[] amounts = { "9", "5000", "5000" };
		String[] runs = new String[3];
		for (int i = 0; i < 3; i++) {
			WorkflowTask apply = ts.startProcess();
			runs[i] = apply.getTaskToken();
			ts.setTaskVariable(apply.getTaskNo(), "amount", amounts[i]);
			ts.updateTaskApproveInfo(apply.getTaskNo(), i == 2 ? "wait" : "ok", null);
			ts.submitTask(apply.getTaskNo());
		}
		assertTrue(ts.isProcessEnd(runs[0]));
		WorkflowTask boss = only(ts.findTask(runs[1]));
		// The boss task's identity is not "back", so getAssignee returns "boss1".
		assertEquals("boss1", boss.getExecutor());
		// The form handler builds the form from the node name: "form:" plus "boss".
		assertEquals("form:boss", ts.getTaskForm(boss.getTaskNo()));
		// The vetoed run has no open task.
		assertTrue(ts.findTask(runs[2]).isEmpty());
	}

	@Test
	public void designerDeploysListsDrawsAndDeletes() throws Exception {
		Browser admin = new Browser();
		admin.login("admin", "admin");
		String name = "web" + U;
		String xml = "<process><start name='s'><transition name='go' to='t'/></start>" + task("t", "assignee='admin'", "e") + "<end name='e'/></process>";
		// A well-formed process deploys and the action answers with this literal JSON.
		assertEquals("{success:true}", admin.post("workflow-designer!saveAndDeployWorkflow.action", "workflow.wfName", name, "workflow.wfXML", xml));
		// A process without a start node is rejected, and the reply carries the engine's message.
		assertTrue(admin.post("workflow-designer!saveAndDeployWorkflow.action", "workflow.wfName", name + "x", "workflow.wfXML",
				"<process><end name='e'/></process>").contains("必须要有开始节点"));
		String list = admin.post("workflow-designer!query.action", "model.wfName", name, "page", "1", "limit", "10");
		String wfNo = find("\"wfNo\":\"(\\w+)\"", list);
		// A first deploy is listed with publish state "02" and version 1.
		assertTrue(list, list.contains("\"wfPublishState\":\"02\"") && list.contains("\"wfVersion\":1"));
		String designer = admin.page("workflowDesigner.action?workflow.wfNo=" + wfNo);
		// The designer page holds the process XML HTML-escaped, so the start's named transition
		// appears with &lt;.
		assertTrue(designer.contains("&lt;transition name='go'"));
		// a plain save sends back what the designer holds, publish time included
		List<String> form = new ArrayList<String>(Arrays.asList("workflow.wfName", name, "workflow.wfXML", xml));
		// Every hidden input's name and value pair is resent, so the save carries the same fields
		// the designer page holds.
		Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([\\w.]+)\" value=\"([^\"]*)\"").matcher(designer);
		while (hidden.find()) {
			form.addAll(Arrays.asList(hidden.group(1), hidden.group(2)));
		}
		// The publish time from the first listing must be unchanged after the plain save below.
		String published = find("\"wfPublishTime\":\"([^\"]+)\"", list);
		assertEquals("{success:true}", admin.post("workflow-designer!saveWorkflow.action", form.toArray(new String[0])));
		list = admin.post("workflow-designer!query.action", "model.wfName", name, "page", "1", "limit", "10");
		assertTrue(list, published != null && list.contains("\"wfPublishTime\":\"" + published + "\""));
		// The graph page shows the start's transition as a row of from node, to node and
		// transition name.
		assertTrue(admin.page("workflowGraph.action?workflow.wfNo=" + wfNo).contains("<td>s</td><td>t</td><td>go</td>"));
		assertTrue(admin.page("workflowManage.action").contains("workflow-designer"));
		assertTrue(admin.page("workflow-trace.action").contains("queryWorkflowTaskTrace"));
		assertTrue(admin.post("workflow-trace!getWorkflowTree.action").contains(wfNo));
		admin.post("workflow-designer!delete.action", "deleteIds", wfNo);
		// After delete, the trace tree no longer lists the workflow.
		assertFalse(admin.post("workflow-trace!getWorkflowTree.action").contains(wfNo));
	}

	@Test
	public void traceTerminatesAndRestoresARun() throws Exception {
		TaskService ts = deploy("trace", task("t", "assignee='admin'", "e"));
		WorkflowTask t = ts.startProcess();
		String wfNo = t.getWfNo();
		// Extend field 1 is set so the trace query below can filter on it; the filter value is a
		// trailing part of the stored one, and total 1 shows the match is by substring.
		ts.updateTaskExtendFields(t.getTaskNo(), Collections.singletonMap(WorkflowTaskExtendField.FIELD_1, "请假单" + U));
		Browser admin = new Browser();
		admin.login("admin", "admin");
		// The last key has no value here; append supplies "1" or "0" for each query.
		String[] query = { "model.wfNo", wfNo, "model.executor", "系统管理", "model.extendField1", "假单" + U, "page", "1", "limit", "10", "isWfTaskFinish" };
		assertTrue(admin.post("workflow-trace!terminateWorkflowProcess.action", "wfNo", wfNo, "taskTokens", t.getTaskToken()).contains("\"success\":true"));
		// With "1", the terminated run's task is returned in state "terminate".
		String finished = admin.post("workflow-trace!queryWorkflowTaskTrace.action", append(query, "1"));
		assertTrue(finished, finished.contains("\"total\":1") && finished.contains("\"taskState\":\"terminate\""));
		admin.post("workflow-trace!resumeWorkflowProcess.action", "wfNo", wfNo, "taskTokens", t.getTaskToken());
		// With "0" after resuming, the same task is returned in state "run".
		String running = admin.post("workflow-trace!queryWorkflowTaskTrace.action", append(query, "0"));
		assertTrue(running, running.contains("\"total\":1") && running.contains("\"taskState\":\"run\""));

		admin.post("workflow-trace!terminateWorkflowTask.action", "wfNo", wfNo, "taskNos", t.getTaskNo());
		assertEquals("terminate", ts.getTask(t.getTaskNo()).getTaskState());
		admin.post("workflow-trace!resumeWorkflowTask.action", "wfNo", wfNo, "taskNos", t.getTaskNo());
		// Copying the task by ID gives admin a second open task in the same run.
		admin.post("workflow-trace!copyWorkflowTask.action", "taskIDs", t.getTaskID());
		assertEquals(2, ts.findTask(t.getTaskToken(), "admin").size());
		// Posting copy with no task IDs reports failure in the reply.
		assertTrue(admin.post("workflow-trace!copyWorkflowTask.action").contains("复制失败"));
	}

	private static String[] append(String[] values, String value) {
		// The copy has one more slot, which receives value.
		String[] all = Arrays.copyOf(values, values.length + 1);
		all[values.length] = value;
		return all;
	}

	/** Every handler the engine loads by the class name in the XML, in one class. */
	public static class Handlers implements AssigneeHandler, FlowDirectionHandler, EffectiveConditionHandler, TaskFormHandler,
			SendBackHandler, ProcessEventHandler {

		public String getAssignee(ProcessContext context) {
			// Send-back tasks have identity "back" and get b1 and b2, as handler mode expects;
			// other tasks, such as boss, get boss1.
			return "back".equals(context.getTask().getTaskIdentity()) ? "b1,b2" : "boss1";
		}

		public String getFlowDirection(ProcessContext context) {
			// Reads the current task's "amount" variable as an int: 5000 > 1000 picks "big", 9
			// picks "small"; a non-numeric value throws NumberFormatException.
			return Integer.parseInt(context.getTaskService().getTaskVariable(context.getTask().getTaskNo(), "amount")) > 1000 ? "big" : "small";
		}

		public boolean isEffective(ProcessContext context) {
			// Vetoes only a task whose approve result is exactly "wait"; a null or any other
			// result passes.
			return !"wait".equals(context.getTask().getApproveResult());
		}

		public String getTaskForm(ProcessContext context) {
			return "form:" + context.getNode().getNodeName();
		}

		public String getSendBackTask(ProcessContext context) {
			// Always names node "a", whichever task is sent back.
			return "a";
		}

		public void fireEvent(ProcessContext context) {
			// Appends "node:task " for each fired event, e.g. "b1:b1 ".
			EVENTS.append(context.getNode().getNodeName()).append(':').append(context.getTask().getTaskName()).append(' ');
		}
	}
}
