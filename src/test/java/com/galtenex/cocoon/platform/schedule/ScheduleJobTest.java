/*
 * Checks scheduled jobs two ways, through the schedule-job screen and directly in the Quartz
 * scheduler, with each run read back from the schedule-log screen. The tests cover the start,
 * pause, resume, run-once, edit and delete steps, and jobs given as class names or bean ids, both
 * working and failing. They also run the built-in login-session check job and fire the server stop
 * event. Every test starts from an admin login. The logs helper polls, because Quartz runs jobs on
 * its own threads after the request has returned.
 */
package com.galtenex.cocoon.platform.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.AppTestSupport;
import com.galtenex.cocoon.platform.base.event.ServerStartStopEventRegister;
import com.galtenex.cocoon.platform.schedule.job.service.QuartzJobService;
import com.galtenex.cocoon.platform.security.model.LoginSession;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger.TriggerState;
import org.quartz.TriggerKey;
import org.springframework.stereotype.Component;

public class ScheduleJobTest extends AppTestSupport {

	/** Run by its class name, and as the Spring bean "scheduleTestJob". */
	@Component("scheduleTestJob")
	public static class OkJob implements QuartzJobService {
		public void doService() {
		}
	}

	/**
	 * Always throws, so each of its runs is logged with status 02 and no end time.
	 */
	public static class FailJob implements QuartzJobService {
		public void doService() throws Exception {
			throw new Exception("fail");
		}
	}

	private final Browser admin = new Browser();

	/**
	 * The Quartz scheduler, used to inspect triggers and jobs directly.
	 */
	private final Scheduler quartz = bean("schedulerFactoryBean");

	/**
	 * Writes CO_LOGIN_SESSION rows straight to the table and counts them.
	 */
	private final LoginSessionService sessions = bean("loginSessionService");

	@Before
	public void login() throws Exception {
		admin.login("admin", "admin");
	}

	@Test
	public void screenStartsPausesResumesRunsReschedulesAndDeletesJobs() throws Exception {
		assertTrue(admin.page("schedule-job.action").contains("schedule-job"));
		// The cron fires only at midnight on 1 January 2099, so runScheduleJobOnce is the only run
		// here. After the save the status reads 02; pause gives 03 and resume gives 02 again.
		String id = save("schScreen", "0 0 0 1 1 ? 2099", OkJob.class.getName());
		assertEquals("02", status(id));
		admin.post("schedule-job!pauseScheduleJob.action", "model.id", id);
		assertEquals("03", status(id));
		// Quartz keys the trigger by job name in group ExecuteClassGroup.
		assertEquals(TriggerState.PAUSED, quartz.getTriggerState(TriggerKey.triggerKey("schScreen", "ExecuteClassGroup")));
		admin.post("schedule-job!resumeScheduleJob.action", "model.id", id);
		assertEquals("02", status(id));
		admin.post("schedule-job!runScheduleJobOnce.action", "model.id", id);
		// Waits for one log row; status 01 marks a successful run.
		assertTrue(logs(id, 1).contains("\"status\":\"01\""));
		// an edit with another name and cron replaces the old schedule
		admin.post("schedule-job!save.action", "model.id", id, "model.jobName", "schEdited", "model.jobGroup", "ExecuteClassGroup",
				"model.jobStatus", "02", "model.cronExpression", "0 0 0 1 1 ? 2098", "model.jobExecuteService", OkJob.class.getName());
		// The old job key is gone from Quartz, and the trigger under the new name carries the new
		// cron.
		assertFalse(quartz.checkExists(JobKey.jobKey("schScreen", "ExecuteClassGroup")));
		assertEquals("0 0 0 1 1 ? 2098", ((CronTrigger) quartz.getTrigger(TriggerKey.triggerKey("schEdited", "ExecuteClassGroup"))).getCronExpression());
		String reply = admin.post("schedule-job!delete.action", "deleteIds", id);
		assertTrue(reply, reply.contains("\"success\":true"));
		assertFalse(quartz.checkExists(JobKey.jobKey("schEdited", "ExecuteClassGroup")));
	}

	@Test
	public void quartzRunsClassNamesAndBeanIdsAndLogsEachRun() throws Exception {
		// An every-second cron, so all four jobs run soon after the save, and logs waits up to 10
		// s for each to log a row.
		String byClass = save("schByClass", "* * * * * ?", OkJob.class.getName());
		String byBean = save("schByBean", "* * * * * ?", "scheduleTestJob");
		String failing = save("schFailing", "* * * * * ?", FailJob.class.getName());
		// Neither a bean id nor a class name here, so its runs are logged as failures.
		String noBean = save("schNoBean", "* * * * * ?", "noSuchBean");
		String[] logs = {logs(byClass, 1), logs(byBean, 1), logs(failing, 1), logs(noBean, 1)};
		// The jobs are removed before the checks, so they stop firing even if an assertion fails.
		admin.post("schedule-job!delete.action", "deleteIds", byClass + "," + byBean + "," + failing + "," + noBean);
		// Entries 0 and 1 are the working jobs and 2 and 3 the failing ones, and each assertEquals
		// checks both directions of its condition.
		for (int i = 0; i < 4; i++) {
			// ok runs have an end time, failed runs none
			assertEquals(logs[i], i < 2, logs[i].contains("\"status\":\"01\"") && logs[i].contains("endTime"));
			assertEquals(logs[i], i >= 2, logs[i].contains("\"status\":\"02\"") && !logs[i].contains("endTime"));
		}
	}

	@Test
	public void loginSessionCheckJobDeletesOnlyTimedOutSessions() throws Exception {
		// Two sessions, logged in 31 and 29 minutes ago. The job must delete the first and keep
		// the second.
		for (int minutes : new int[] {31, 29}) {
			LoginSession session = new LoginSession();
			session.setUsername("schSession" + minutes);
			session.setLoginTime(new Date(System.currentTimeMillis() - minutes * 60000L));
			sessions.saveOrUpdate(session);
		}
		// Starts the built-in session check job by its fixed id, then runs it once at once rather
		// than waiting for its cron.
		admin.post("schedule-job!startScheduleJob.action", "model.id", "schedulejobloginsession");
		admin.post("schedule-job!runScheduleJobOnce.action", "model.id", "schedulejobloginsession");
		// Waits for the first run's log row before counting sessions.
		logs("schedulejobloginsession", 1);
		assertEquals(0L, sessionCount("schSession31"));
		assertEquals(1L, sessionCount("schSession29"));
		// nothing is left to delete, and that run is a success too
		admin.post("schedule-job!runScheduleJobOnce.action", "model.id", "schedulejobloginsession");
		String logs = logs("schedulejobloginsession", 2);
		// With 2 logged runs and no 02 status, the run that found nothing to delete also logged as
		// a success.
		assertFalse(logs, logs.contains("\"status\":\"02\""));
	}

	@Test
	public void serverStopClearsLoginSessions() throws Exception {
		((ServerStartStopEventRegister) bean("serverStartStopEventRegister")).fireServerStopEvent();
		assertEquals(0L, (long) sessions.getCountBySQLQuery("select count(1) from CO_LOGIN_SESSION", null));
		admin.get("schedule-job!query.action?page=1&limit=1");
		assertEquals(902, admin.status);
	}

	/** Saves a new job through the screen; returns its id. */
	private String save(String name, String cron, String service) throws Exception {
		// No status is posted, so the job gets whatever status the save assigns. The id is read
		// back by querying the job name.
		admin.post("schedule-job!save.action", "model.jobName", name, "model.cronExpression", cron, "model.jobExecuteService", service);
		return find("\"id\":\"(\\w+)\"", admin.get("schedule-job!query.action?page=1&limit=10&model.jobName=" + name));
	}

	private String status(String id) throws Exception {
		// The jobStatus digits of the job as retrieve returns it.
		return find("\"jobStatus\":\"(\\d+)\"", admin.get("schedule-job!retrieve.action?model.id=" + id));
	}

	/** The schedule-log list of a job, once it has the given number of rows (at most 10 s). */
	private String logs(String jobId, int rows) throws Exception {
		String list = null;
		// Polls every 200 ms for at most 10 s. On timeout it returns the last list read, so the
		// caller's assertions fail on its content.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			list = admin.get("schedule-log!query.action?page=1&limit=100&model.scheduleId=" + jobId);
			if (Integer.parseInt(find("\"total\":(\\d+)", list)) >= rows) {
				break;
			}
		}
		return list;
	}

	private long sessionCount(String username) {
		// Counts this user's rows in CO_LOGIN_SESSION through the session service.
		return sessions.getCountBySQLQuery("select count(1) from CO_LOGIN_SESSION where username = ?", new Object[] {username});
	}
}
