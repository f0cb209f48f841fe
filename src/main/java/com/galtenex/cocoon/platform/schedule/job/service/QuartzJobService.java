package com.galtenex.cocoon.platform.schedule.job.service;

/**
 * 
 * 定义任务调度执行的业务类的接口方法。
 */
public interface QuartzJobService {

    /**
     * 执行业务逻辑
     * @throws Exception 
     */
    public void doService() throws Exception;
}
