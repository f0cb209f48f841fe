package com.galtenex.cocoon.platform.workflow.engine.process.sendback.handler;

import com.galtenex.cocoon.platform.workflow.engine.exception.GetSendBackTaskException;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;

/**
 * 任务退回处理器
 * <p>
 *
 */
public interface SendBackHandler {
	
	/**
	 * 获取退回任务
	 * <p>
	 * @param context 流程执行上下文
	 * @return 退回任务编号
	 */
	String getSendBackTask(ProcessContext context) throws GetSendBackTaskException;
}
