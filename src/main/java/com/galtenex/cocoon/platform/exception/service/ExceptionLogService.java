/*
 * Declares a model service for ExceptionLog records that can also turn a thrown exception into
 * such a record.
 */
package com.galtenex.cocoon.platform.exception.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.exception.model.ExceptionLog;

public interface ExceptionLogService extends ModelService<ExceptionLog> {

	/** 记录异常信息 */
	public void logException(java.lang.Exception e);
}
