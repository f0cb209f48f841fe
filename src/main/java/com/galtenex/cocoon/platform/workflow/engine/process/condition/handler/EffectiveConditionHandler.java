/*
 * Strategy that decides from the process context whether a condition holds, returning true when it
 * is effective; errors raise EffectiveConditionExecutionException.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.condition.handler;

import com.galtenex.cocoon.platform.workflow.engine.exception.EffectiveConditionExecutionException;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;

public interface EffectiveConditionHandler {
	public boolean isEffective(ProcessContext context) throws EffectiveConditionExecutionException;
}
