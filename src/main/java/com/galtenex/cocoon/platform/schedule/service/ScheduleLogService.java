package com.galtenex.cocoon.platform.schedule.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.schedule.model.ScheduleLog;

import java.util.Date;

/**
 * 提供任务日志记录相关服务
 */
public interface ScheduleLogService extends ModelService<ScheduleLog> { 
    /**
     * 记录任务运行日志
     * @param scheduleId 任务ID
     * @param startTime 任务开始执行时间
     * @param endTime 任务结束时间
     * @param status 任务运行状态码（01：成功；02：失败）
     * @param statusDesc 任务运行状态描述（具体展开描述）
     */
    void log(String scheduleId,  
             Date startTime, 
             Date endTime, 
             String status, 
             String statusDesc);
}
