/*
 * Strategy that returns the form for the current task as a string, raising GetTaskFormException on
 * failure.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.form.handler;

import com.galtenex.cocoon.platform.workflow.engine.exception.GetTaskFormException;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;

public interface TaskFormHandler {
	public String getTaskForm(ProcessContext context) throws GetTaskFormException;
}
