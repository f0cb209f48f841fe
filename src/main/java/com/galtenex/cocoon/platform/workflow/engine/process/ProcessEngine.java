/*
 * Static entry point that builds a new ProcessInstance on each call, loading the workflow with the
 * given name.
 */
package com.galtenex.cocoon.platform.workflow.engine.process;

public class ProcessEngine {
	
	public static ProcessInstance getProcessInstance(String processName) {
		return new ProcessInstance(processName);
	}
}
