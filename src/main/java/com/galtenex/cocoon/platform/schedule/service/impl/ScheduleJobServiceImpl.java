/*
 * Stores ScheduleJob records and mirrors their state into a Quartz Scheduler taken from the Spring
 * context. Each control method loads the record through getJob and checks its stored jobStatus. It
 * then acts on the Quartz job keyed by jobName and jobGroup, and writes the new code through the
 * UPDATE_SCHEDULE_JOB_STATUS statement. Start and resume set "02", and pause sets "03". Start
 * refuses "04" and "05". Scheduled jobs run QuartzJobFactory, which reads the record placed in
 * their job data.
 */
package com.galtenex.cocoon.platform.schedule.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.schedule.job.QuartzJobFactory;
import com.galtenex.cocoon.platform.schedule.model.ScheduleJob;
import com.galtenex.cocoon.platform.schedule.service.ScheduleJobService;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("scheduleJobService")
@Scope(value = "singleton")
public class ScheduleJobServiceImpl extends AbstractModelService<ScheduleJob> implements ScheduleJobService {

    /**
     * This runs when the service is constructed, so the schedulerFactoryBean must already be
     * obtainable through SpringContextUtils at that point.
     */
    private Scheduler scheduler = (Scheduler) SpringContextUtils.getBean("schedulerFactoryBean");

    @Override
    public void saveJob(ScheduleJob job) throws Exception {
	// Only records without an id get these defaults, so updates keep their status and group.
	if (StringUtils.isBlank(job.getId())) {
	    job.setJobStatus("01");
	    job.setJobGroup("ExecuteClassGroup");
	}
	super.saveOrUpdate(job);
    }

    /**
     * 启动执行job
     */
    @Override
    public void startJob(String jobId) throws Exception {

	ScheduleJob job = getJob(jobId);

	if (job == null) {
	    throw new Exception("任务不存在，启动失败！");
	} else if ("04".equals(job.getJobStatus()) || "05".equals(job.getJobStatus())) {
	    throw new Exception("任务不符合启动条件，无法启动！");
	} else {
	    TriggerKey triggerKey = TriggerKey.triggerKey(job.getJobName(),
		    job.getJobGroup());
	    // The trigger shares name and group with its job. Whether a trigger already exists decides
	    // between first scheduling and rescheduling.
	    CronTrigger trigger = (CronTrigger) scheduler.getTrigger(triggerKey);
	    // 不存在，创建一个
	    if (null == trigger) {

		JobDetail jobDetail = JobBuilder.newJob(QuartzJobFactory.class).withIdentity(job.getJobName(),
			job.getJobGroup()).build();

		// QuartzJobFactory reads this record on each run. The rescheduling branch replaces only
		// the trigger and leaves this data as first stored.
		jobDetail.getJobDataMap().put("scheduleJob", job);

		// 表达式调度构建器
		CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(job.getCronExpression());

		// 按新的cronExpression表达式构建一个新的trigger
		trigger = TriggerBuilder.newTrigger().withIdentity(job.getJobName(), job.getJobGroup())
			.withSchedule(scheduleBuilder).build();

		scheduler.scheduleJob(jobDetail, trigger);
	    } else {
		// Trigger已存在，那么更新相应的定时设置
		// 表达式调度构建器
		CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(job.getCronExpression());

		// 按新的cronExpression表达式重新构建trigger
		trigger = trigger.getTriggerBuilder().withIdentity(triggerKey).withSchedule(scheduleBuilder)
			.build();

		// 按新的trigger重新设置job执行
		scheduler.rescheduleJob(triggerKey, trigger);
	    }
	    // The status is written only after the Quartz call succeeds, so a scheduling failure
	    // leaves the stored status unchanged.
	    executeSQLQueryForUpdate(this.getStaticSql("UPDATE_SCHEDULE_JOB_STATUS"), new Object[] { "02", jobId });
	}
    }

    /**
     * 删除任务
     */
    @Override
    public void deleteJob(String jobId) throws Exception {
	ScheduleJob job = getJob(jobId);
	if (job == null) {
	    throw new Exception("任务不存在，删除失败！");
	}
	JobKey jobKey = JobKey.jobKey(job.getJobName(), job.getJobGroup());
	// This removes the job from Quartz only. The stored record and its status are left as they
	// are.
	scheduler.deleteJob(jobKey);
    }

    /**
     * 暂停任务
     */
    @Override
    public void pauseJob(String jobId) throws Exception {
	ScheduleJob job = getJob(jobId);

	if (job == null) {
	    throw new Exception("任务不存在，暂停失败！");
	} else if (!"02".equals(job.getJobStatus())) {
	    throw new Exception("任务不符合暂停条件，无法暂停！");
	} else {
	    JobKey jobKey = JobKey.jobKey(job.getJobName(), job.getJobGroup());
	    scheduler.pauseJob(jobKey);

	    executeSQLQueryForUpdate(this.getStaticSql("UPDATE_SCHEDULE_JOB_STATUS"), new Object[] { "03", jobId });
	}
    }

    /**
     * 恢复任务
     */
    @Override
    public void resumeJob(String jobId) throws Exception {
	ScheduleJob job = getJob(jobId);

	if (job == null) {
	    throw new Exception("任务不存在，恢复失败！");
	} else if (!"03".equals(job.getJobStatus())) {
	    throw new Exception("任务不符合恢复条件，无法恢复！");
	} else {
	    JobKey jobKey = JobKey.jobKey(job.getJobName(), job.getJobGroup());
	    scheduler.resumeJob(jobKey);

	    executeSQLQueryForUpdate(this.getStaticSql("UPDATE_SCHEDULE_JOB_STATUS"), new Object[] { "02", jobId });
	}

    }

    /**
     * 立即运行任务
     */
    @Override
    public void runJobOnce(String jobId) throws Exception {
	ScheduleJob job = getJob(jobId);

	if (job == null) {
	    throw new Exception("任务不存在，无法运行！");
	} else {
	    JobKey jobKey = JobKey.jobKey(job.getJobName(), job.getJobGroup());
	    // This fires the job once, now, with no status check, and does not change the stored
	    // status.
	    scheduler.triggerJob(jobKey);
	}
    }

    @Override
    public ScheduleJob getJob(String jobId) {

	// A blank id returns null without a query, and the callers turn that into their "task does not
	// exist" exceptions.
	if (StringUtils.isNotBlank(jobId)) {
	    return this.findSingleObject(ScheduleJob.class, jobId);
	}

	return null;
    }
}
