/*
 * Declares the operations on workflow definitions: delete by number, look up one or many by an
 * example Workflow, save, and save-then-deploy. Each method that changes data names a checked
 * exception for the stage that can fail.
 */
package com.galtenex.cocoon.platform.workflow.engine.deploy.service;

import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeleteException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowDeployException;
import com.galtenex.cocoon.platform.workflow.engine.exception.WorkflowSaveException;
import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;

import java.util.List;

public interface DeployService {

  void deleteWorkflow(String wfNo) throws WorkflowDeleteException;

  Workflow findSingleWorkflow(Workflow workflow);

  List<Workflow> findWorkflow(Workflow workflow);

  void saveAndDeployWorkflow(Workflow workflow) throws WorkflowSaveException, WorkflowDeployException;

  void saveWorkflow(Workflow workflow) throws WorkflowSaveException;

}
