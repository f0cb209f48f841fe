/*
 * Lifecycle hooks for an ordinary task node. Creating the node runs its start event handler, and
 * destroying it runs its end event handler, both through EventExecutor with the process context.
 * Each hook returns the node it was given, unchanged.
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

@Scope("prototype")
@Component("taskNodeProcessor")
@Transactional
public class TaskNodeProcessor implements NodeProcessor
{

    @Override
    public WorkflowNode createNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeCreateException
    {
        // A null or blank start handler name means no event runs, and the node comes straight
        // back.
        EventExecutor.execute(currNode.getStartEventHandler(), processContext);

        return currNode;
    }

    @Override
    public WorkflowNode destroyNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeDestroyException
    {
        // A null or blank end handler name means no event runs before the node is returned.
        EventExecutor.execute(currNode.getEndEventHandler(), processContext);

        return currNode;
    }

}
