/*
 * Lifecycle hooks for a start node. Creation fires the node's configured start event handler, and
 * destruction fires its end event handler, each through EventExecutor with the shared context.
 * Both hooks hand back the node they received without changing it.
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

@Component("startNodeProcessor")
@Scope("prototype")
@Transactional
public class StartNodeProcessor implements NodeProcessor
{
    @Override
    public WorkflowNode createNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeCreateException
    {

        // If the start handler name is null or blank, nothing runs and the node is simply
        // returned.
        EventExecutor.execute(currNode.getStartEventHandler(), processContext);

        return currNode;

    }

    @Override
    public WorkflowNode destroyNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeDestroyException
    {
        // If the end handler name is null or blank, no event fires before the node is returned.
        EventExecutor.execute(currNode.getEndEventHandler(), processContext);

        return currNode;
    }

}
