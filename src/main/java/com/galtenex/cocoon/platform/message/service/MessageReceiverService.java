package com.galtenex.cocoon.platform.message.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.message.model.MessageReceiver;

public interface MessageReceiverService extends ModelService<MessageReceiver> {
}
