/*
 * Wraps WorkflowService so that every change to a workflow definition is followed by a rebuild of
 * the workflow cache through CacheInitializer. Reads pass straight through to the delegate. Delete
 * and save forward to the delegate and then refresh the cache. Save-and-deploy also fires a
 * process publish event between those two steps. Because the delegate call always comes first, an
 * exception from it skips both the event and the cache refresh.
 */
package com.galtenex.cocoon.platform.workflow.engine.deploy.service.impl;

import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.workflow.engine.deploy.service.DeployService;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeleteException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeployException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowSaveException;
import com.galtenex.cocoon.platform.workflow.engine.listener.ProcessListenerManager;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.service.WorkflowService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("deployService")
@Scope(value = "singleton")
@Transactional
public class DeployServiceImpl implements DeployService {

  @Autowired
  private WorkflowService workflowService;

  @Override
  public void deleteWorkflow(String wfNo) throws WorkflowDeleteException {
    // This has to succeed before the cache is rebuilt; a WorkflowDeleteException leaves the cache
    // untouched.
    workflowService.deleteWorkflow(wfNo);

    CacheInitializer.initWorkflowCache();
  }

  @Override
  public Workflow findSingleWorkflow(Workflow workflow) {
    return workflowService.findSingleWorkflow(workflow);
  }

  @Override
  public List<Workflow> findWorkflow(Workflow workflow) {
    return workflowService.findWorkflow(workflow);
  }

  @Override
  public void saveAndDeployWorkflow(Workflow workflow) throws WorkflowSaveException, WorkflowDeployException {
    workflowService.saveAndDeployWorkflow(workflow);
    
    // This fires only after the save and deploy returned normally, and it identifies the workflow
    // by its name.
    ProcessListenerManager.fireProcessPublishEvent(workflow.getWfName());

    CacheInitializer.initWorkflowCache();
  }

  @Override
  public void saveWorkflow(Workflow workflow) throws WorkflowSaveException {
    workflowService.saveWorkflow(workflow);

    CacheInitializer.initWorkflowCache();
  }

  public void setWorkflowService(WorkflowService workflowService) {
    this.workflowService = workflowService;
  }

  public WorkflowService getWorkflowService() {
    return workflowService;
  }

}
