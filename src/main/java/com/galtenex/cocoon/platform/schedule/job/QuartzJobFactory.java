/*
 * Runs one scheduled business task for Quartz and optionally logs the outcome. It reads the
 * ScheduleJob stored under "scheduleJob" in the merged job data. If the service name contains a
 * dot, it is loaded as a class by reflection; otherwise it is looked up as a Spring bean. Either
 * way the object's doService is called, and start time, end time, status code and description are
 * recorded. When the system config ENABLE_QUARTZ_JOB_LOG is "true", those values go to the
 * scheduleLogService bean.
 */
package com.galtenex.cocoon.platform.schedule.job;

import com.galtenex.cocoon.core.cache.SystemConfigSupport;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.platform.schedule.job.service.QuartzJobService;
import com.galtenex.cocoon.platform.schedule.model.ScheduleJob;
import com.galtenex.cocoon.platform.schedule.service.ScheduleLogService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.BeansException;

/**
 * 
 * Quartz执行器；
 * <p>
 * 从任务数据中获取执行业务逻辑的类名称或Spring服务ID，
 * 并通过反射或Spring容器进行执行。
 */
public class QuartzJobFactory implements Job {

	private static final Logger LOGGER = Logger.getLogger(QuartzJobFactory.class);

	/**
	 * Runs the service named in the "scheduleJob" entry of the merged job data. Errors from the
	 * service are caught, logged and recorded as status "02", not rethrown to Quartz.
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {

		// 获取JobDetail中的任务数据
		ScheduleJob scheduleJob = (ScheduleJob) context.getMergedJobDataMap().get("scheduleJob");

		// Start time is taken before the service runs. End time stays null unless doService
		// returns normally, so failed runs are logged with no end time.
		Date startTime = TimeUtils.now();
		Date endTime = null;
		String status = "";
		String statusDesc = "";
		String serviceName = scheduleJob.getJobExecuteService();
		if (StringUtils.isNotBlank(serviceName)) {
			// A dot selects the path: a value like "com.x.MyJob" is loaded as a class, while
			// "myJobBean" is looked up as a Spring bean id.
			if (serviceName.contains(".")) {
				try {
					// 反射执行业务逻辑
					Class<?> targetClass = Class.forName(serviceName);
					// This needs an accessible no-arg constructor. A new instance is built on
					// every run, so no instance state carries over between runs.
					Object targetObject = targetClass.newInstance();
					// A class that loads but does not implement QuartzJobService is never run.
					if (targetObject instanceof QuartzJobService) {
						((QuartzJobService) targetObject).doService();
						endTime = TimeUtils.now();
						status = "01";
						statusDesc = "任务执行成功";
					} else {
						status = "02";
						statusDesc = "【" + serviceName + "】不是有效的业务服务方法，任务调度失败！";
					}
				} catch (ClassNotFoundException e) {
					status = "02";
					statusDesc = "业务服务类【" + serviceName + "】未找到，任务调度失败！";
				} catch (InstantiationException e) {
					status = "02";
					statusDesc = "业务服务类【" + serviceName + "】实例化错误，任务调度失败！";
				} catch (IllegalAccessException e) {
					status = "02";
					statusDesc = "业务服务类【" + serviceName + "】无法访问，任务调度失败！";
				} catch (Exception e) {
					status = "02";
					statusDesc = "业务服务执行出现异常，任务调度失败！";
					LOGGER.error(statusDesc, e);
				}
			} else {
				try {
					// 通过Spring容器执行业务逻辑
					QuartzJobService service = (QuartzJobService) SpringContextUtils.getBean(serviceName);
					if (service != null) {
						service.doService();
						endTime = TimeUtils.now();
						status = "01";
						statusDesc = "任务执行成功";
					} else {
						statusDesc = "【" + serviceName + "】不是有效的服务ID，任务调度失败！";
					}
				} catch (BeansException e) {
					status = "02";
					statusDesc = "【" + serviceName + "】不是有效的服务ID，任务调度失败！";
				} catch (ClassCastException e) {
					status = "02";
					statusDesc = "【" + serviceName + "】不是有效的业务服务方法，任务调度失败！";
				} catch (Exception e) {
					status = "02";
					statusDesc = "业务服务执行出现异常，任务调度失败！";
					LOGGER.error(statusDesc, e);
				}
			}
		} else {
			status = "02";
			statusDesc = "业务服务未找到，任务调度失败！";
		}

		// 判断是否开启了定时任务日志
		if ("true".equalsIgnoreCase((String) SystemConfigSupport.getSystemConfig("ENABLE_QUARTZ_JOB_LOG"))) {
			// 利用Spring管理日志记录服务
			ScheduleLogService scheduleLogService = (ScheduleLogService) SpringContextUtils
					.getBean("scheduleLogService");

			scheduleLogService.log(scheduleJob.getId(), startTime, endTime, status, statusDesc);
		}
	}
}
