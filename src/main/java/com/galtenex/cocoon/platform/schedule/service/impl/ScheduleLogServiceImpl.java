/*
 * Writes one ScheduleLog row per task run. QuartzJobFactory calls it when job logging is enabled.
 */
package com.galtenex.cocoon.platform.schedule.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.platform.schedule.model.ScheduleLog;
import com.galtenex.cocoon.platform.schedule.service.ScheduleLogService;

import java.util.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("scheduleLogService")
@Scope(value = "singleton")
public class ScheduleLogServiceImpl extends AbstractModelService<ScheduleLog> implements ScheduleLogService {
    
    @Override
    public void log(String scheduleId,
		    Date startTime,
		    Date endTime,
		    String status,
		    String statusDesc) {
	ScheduleLog log = new ScheduleLog();
	log.setScheduleId(scheduleId);
	log.setStartTime(startTime);
	log.setEndTime(endTime);
	log.setStatus(status);
	log.setStatusDesc(statusDesc);
	// timeUse is the TimeUtils.differentTime result for end and start, divided by 1000 with
	// integer division, so 2500 becomes 2.
	log.setTimeUse(TimeUtils.differentTime(endTime, startTime) / 1000L);
	// Creator and updater are always "admin", update time equals create time, and state is "0" for
	// every new entry.
	log.setCreator("admin");
	log.setUpdator("admin");
	log.setCreateTime(TimeUtils.now());
	log.setUpdateTime(log.getCreateTime());
	log.setState("0");
	
	this.getModelDao().saveOrUpdate(log);
    }
}
