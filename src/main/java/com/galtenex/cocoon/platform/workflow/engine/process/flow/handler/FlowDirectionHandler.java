/*
 * Strategy that picks the flow direction from the process context as a string; errors raise
 * GetFlowConditionException.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.flow.handler;

import com.galtenex.cocoon.platform.workflow.engine.exception.GetFlowConditionException;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;

public interface FlowDirectionHandler {
	public String getFlowDirection(ProcessContext context) throws GetFlowConditionException;
}
