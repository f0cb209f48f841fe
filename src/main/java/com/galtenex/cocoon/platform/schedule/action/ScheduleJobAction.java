/*
 * Struts action behind the scheduled-job screen. It customizes the generic CRUD flow of
 * ExtJSActionSupport through hook methods and adds start, pause, resume and run-once actions.
 * Saving and deleting keep the scheduler in step with stored rows. An edited job leaves the
 * scheduler before it is saved, and every saved job is removed and started again afterwards.
 * Deleted jobs are unscheduled before their rows go. Each control action writes a JsonMsg to the
 * response and returns NONE, and the save, delete, retrieve and control paths write an operation
 * log entry on success and on failure.
 */
package com.galtenex.cocoon.platform.schedule.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.schedule.model.ScheduleJob;
import com.galtenex.cocoon.platform.schedule.service.ScheduleJobService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ScheduleJobAction extends ExtJSActionSupport<ScheduleJob> {

	private static final long serialVersionUID = 2861454092563913795L;

	@Resource(name = "scheduleJobService")
	private ScheduleJobService scheduleJobService;

	@Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/schedule/scheduleJobManage.jsp") })
	public String scheduleJobManage() {
		return SUCCESS;
	}
	
	@Override
	public void beforeQueryModel(ScheduleJob scheduleJob) {
		// List queries match the job name filter with a like condition on schedulejob.jobName.
		scheduleJob.addCustomerQueryCondition("schedulejob.jobName", "like");
	}

	@Override
	public boolean saveModel(ScheduleJob scheduleJob) throws Exception {
		// Returns true whenever saveJob does not throw; failures propagate as exceptions.
		// An edited job leaves the scheduler under its stored name and group before they change.
		if (StringUtils.isNotBlank(scheduleJob.getId())) this.scheduleJobService.deleteJob(scheduleJob.getId());
		this.scheduleJobService.saveJob(scheduleJob);
		return true;
	}

	@Override
	public void afterSaveModel(ScheduleJob scheduleJob) throws Exception {
		// deleteJob runs before startJob for new and edited jobs alike, so startJob never finds an
		// entry already there, and the job runs with the settings just saved.
		this.scheduleJobService.deleteJob(scheduleJob.getId());
		this.scheduleJobService.startJob(scheduleJob.getId());
		// getIsModifyText supplies the add-or-modify wording, so a single message covers both
		// cases.
		super.logOperateDetail("执行了【" + super.getIsModifyText() + "任务调度】操作。任务名称：" + scheduleJob.getJobName());
	}
	
	@Override
	public boolean deleteModel(String deleteIds) throws Exception {
		// deleteIds is comma-separated, and each job is removed from the scheduler one at a time,
		// before its row is deleted, since deleteJob looks the job up by its row.
		String[] ids = deleteIds.split(",");
		for (String jobId : ids) {
			this.scheduleJobService.deleteJob(jobId);
		}
		// The rows are deleted only after every listed job has left the scheduler, and the
		// inherited result is returned unchanged.
		return super.deleteModel(deleteIds);
	}

	@Override
	public void afterDeleteModel(String deleteIds) throws Exception {
		// The whole comma-separated id string is logged as received.
		super.logOperateDetail("执行了【删除任务调度】操作。任务ID：" + deleteIds);
	}

	public String startScheduleJob() {
		// The message starts as a failure and turns to success only after startJob returns without
		// throwing.
		JsonMsg msg = new JsonMsg(false, "任务启动失败！");
		try {
			this.scheduleJobService.startJob(super.getModel().getId());
			msg.setSuccess(true);
			msg.setMsg("任务启动成功！");
			super.logOperateDetail("执行了【启动任务】操作。任务ID：" + super.getModel().getId());
		} catch (Exception e) {
			e.printStackTrace();
			// A non-blank exception message is shown to the user, and otherwise the default
			// failure text is used.
			msg.setMsg(StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : "任务启动失败！");
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.logOperateDetail("【启动任务】操作失败。任务ID：" + super.getModel().getId());
		}
		// Output happens outside the try, so the client gets a JSON reply on success and on
		// failure alike.
		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	public String pauseScheduleJob() {
		// Same pattern as startScheduleJob, with pauseJob and pause wording.
		JsonMsg msg = new JsonMsg(false, "任务暂停失败！");
		try {
			this.scheduleJobService.pauseJob(super.getModel().getId());
			msg.setSuccess(true);
			msg.setMsg("任务暂停成功！");
			super.logOperateDetail("执行了【暂停任务】操作。任务ID：" + super.getModel().getId());
		} catch (Exception e) {
			e.printStackTrace();
			msg.setMsg(StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : "任务暂停失败！");
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.logOperateDetail("【暂停任务】操作失败。任务ID：" + super.getModel().getId());
		}
		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	public String resumeScheduleJob() {
		// Same pattern as startScheduleJob, with resumeJob and resume wording.
		JsonMsg msg = new JsonMsg(false, "任务恢复失败！");
		try {
			this.scheduleJobService.resumeJob(super.getModel().getId());
			msg.setSuccess(true);
			msg.setMsg("任务恢复成功！");
			super.logOperateDetail("执行了【恢复任务】操作。任务ID：" + super.getModel().getId());
		} catch (Exception e) {
			e.printStackTrace();
			msg.setMsg(StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : "任务恢复失败！");
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.logOperateDetail("【恢复任务】操作失败。任务ID：" + super.getModel().getId());
		}
		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}
	
	public String runScheduleJobOnce() {
		// Same pattern as startScheduleJob, with runJobOnce, and it reuses the start success and
		// failure texts.
		JsonMsg msg = new JsonMsg(false, "任务启动失败！");
		try {
			this.scheduleJobService.runJobOnce(super.getModel().getId());
			msg.setSuccess(true);
			msg.setMsg("任务启动成功！");
			super.logOperateDetail("执行了【运行任务一次】操作。任务ID：" + super.getModel().getId());
		} catch (Exception e) {
			e.printStackTrace();
			msg.setMsg(StringUtils.isNotBlank(e.getMessage()) ? e.getMessage() : "任务启动失败！");
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			super.logOperateDetail("【运行任务一次】操作失败。任务ID：" + super.getModel().getId());
		}
		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	@Override
	public void afterRetrieveModel(ScheduleJob scheduleJob, Map<String, Object> result) {
		// The job name comes from the retrieved result map under "jobName", not from the model.
		super.logOperateDetail("执行了【获取任务】操作。任务名称：" + result.get("jobName"));
	}

	@Override
	public void logSaveException(ScheduleJob scheduleJob, Exception e, JsonMsg msg) {
		super.logOperateDetail("【" + super.getIsModifyText() + "任务】失败。任务名称：" + scheduleJob.getJobName());
	}

	@Override
	public void logDeleteException(String deleteIds, Exception e, JsonMsg msg) {
		super.logOperateDetail("【删除任务】失败。任务ID：" + deleteIds);
	}

	@Override
	public void logRetrieveException(ScheduleJob scheduleJob, Map<String, Object> result, Exception e, JsonMsg msg) {
		// Only the model's id is logged, because on failure the retrieved name may be missing.
		super.logOperateDetail("【获取任务信息】失败。任务ID：" + scheduleJob.getId());
	}
	
	public void setScheduleJobService(ScheduleJobService scheduleJobService) {
		this.scheduleJobService = scheduleJobService;
	}

	public ScheduleJobService getScheduleJobService() {
		return scheduleJobService;
	}

}
