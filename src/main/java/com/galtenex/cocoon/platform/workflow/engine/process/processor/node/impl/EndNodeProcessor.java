/*
 * Lifecycle hooks for an end node. Entering the node runs its start event handler, and completing
 * it runs its end event handler, each through EventExecutor with the process context. Both hooks
 * return the same node unchanged.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.processor.node.impl;

import com.galtenex.cocoon.platform.workflow.engine.exception.NodeCreateException;
import com.galtenex.cocoon.platform.workflow.engine.exception.NodeDestroyException;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowNode;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;
import com.galtenex.cocoon.platform.workflow.engine.process.event.EventExecutor;
import com.galtenex.cocoon.platform.workflow.engine.process.processor.node.NodeProcessor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("endNodeProcessor")
@Scope("prototype")
@Transactional
public class EndNodeProcessor implements NodeProcessor
{

    @Override
    public WorkflowNode createNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeCreateException
    {
        // A blank start handler name makes this call a no-op that only returns the node.
        EventExecutor.execute(currNode.getStartEventHandler(), processContext);
        return currNode;
    }

    @Override
    public WorkflowNode destroyNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeDestroyException
    {
        // A blank end handler name skips the event, and the node comes back as passed.
        EventExecutor.execute(currNode.getEndEventHandler(), processContext);
        return currNode;
    }
}
