/*
 * Spring calls setApplicationContext when it creates this bean and stores the context in a static
 * field, so getBean can be called from code Spring does not manage. Before that call, getBean
 * fails with a NullPointerException.
 */
package com.galtenex.cocoon.core.utils.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring上下文, 以静态方法取Bean(须在Spring配置中最先声明)
 */
public class SpringContextUtils implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	/**
	 * 按名称取Bean, 名称不存在时抛出BeansException
	 */
	public static Object getBean(String name) throws BeansException {
		return applicationContext.getBean(name);
	}

}
