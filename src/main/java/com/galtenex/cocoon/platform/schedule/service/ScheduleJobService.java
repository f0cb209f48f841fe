/*
 * Operations on stored ScheduleJob records that also drive the Quartz scheduler. Each lifecycle
 * method takes the record ID, looks the record up through getJob, and throws when it is missing
 * or, for start, pause and resume, when its status does not allow the step.
 */
package com.galtenex.cocoon.platform.schedule.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.schedule.model.ScheduleJob;

public interface ScheduleJobService extends ModelService<ScheduleJob> {
	
	public ScheduleJob getJob(String id);
	
	public void startJob(String recordObjectId) throws Exception;
	
	public void deleteJob(String recordObjectId) throws Exception;
	
	public void pauseJob(String recordObjectId) throws Exception;
	
	public void resumeJob(String recordObjectId) throws Exception;
	
	public void runJobOnce(String recordObjectId) throws Exception;
	
	public void saveJob(ScheduleJob job) throws Exception;
}
