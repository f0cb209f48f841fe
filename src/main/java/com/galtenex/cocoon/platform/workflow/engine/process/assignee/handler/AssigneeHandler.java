/*
 * Strategy that works out a task's assignee as a string from the process context; failures surface
 * as GetTaskAssigneeException.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.assignee.handler;

import com.galtenex.cocoon.platform.workflow.engine.exception.GetTaskAssigneeException;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;

public interface AssigneeHandler {
	public String getAssignee(ProcessContext context) throws GetTaskAssigneeException;
}
