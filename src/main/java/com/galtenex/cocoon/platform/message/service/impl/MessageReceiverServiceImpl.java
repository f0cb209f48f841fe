package com.galtenex.cocoon.platform.message.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.platform.message.model.MessageReceiver;
import com.galtenex.cocoon.platform.message.service.MessageReceiverService;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 消息接受人
 * 
 */
@Service("messageReceiverService")
@Scope("singleton")
public class MessageReceiverServiceImpl extends AbstractModelService<MessageReceiver> implements MessageReceiverService{
}
