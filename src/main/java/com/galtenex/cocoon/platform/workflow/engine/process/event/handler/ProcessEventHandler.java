/*
 * Callback that EventExecutor runs when a node starts or ends; it receives the process context and
 * may throw ProcessEventExecutionException.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.event.handler;

import com.galtenex.cocoon.platform.workflow.engine.exception.ProcessEventExecutionException;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;

public interface ProcessEventHandler {
	public void fireEvent(ProcessContext context) throws ProcessEventExecutionException;
}
