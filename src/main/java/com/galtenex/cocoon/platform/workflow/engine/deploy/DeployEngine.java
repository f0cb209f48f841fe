/*
 * Holds the DeployService bean, looked up by name in the Spring context once when the class is
 * initialized.
 */
package com.galtenex.cocoon.platform.workflow.engine.deploy;

import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.workflow.engine.deploy.service.DeployService;

/**
 * 工作流部署引擎
 */
public class DeployEngine {
	/**
	 * 创建私有构造函数，避免外部构造实例
	 */
	private DeployEngine() {

	}

	/**
	 * 工作流服务类实例
	 */
	private static DeployService deployService = (DeployService) SpringContextUtils
			.getBean("deployService");

	/**
	 * 获取工作流部署服务类
	 * 
	 * @return 工作流部署服务类
	 */
	public static DeployService getDeployService() {
		// No lookup happens here; every call returns the instance fetched at class initialization.
		return deployService;
	}
}
