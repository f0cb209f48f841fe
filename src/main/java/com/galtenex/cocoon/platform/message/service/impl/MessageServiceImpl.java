package com.galtenex.cocoon.platform.message.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.platform.message.exception.MessageSendException;
import com.galtenex.cocoon.platform.message.model.Message;
import com.galtenex.cocoon.platform.message.model.MessageReceiver;
import com.galtenex.cocoon.platform.message.service.MessageReceiverService;
import com.galtenex.cocoon.platform.message.service.MessageService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 消息
 * 
 */
@Service("messageService")
@Scope("singleton")
public class MessageServiceImpl extends AbstractModelService<Message> implements MessageService {
	
	@Resource(name = "messageReceiverService")
	private MessageReceiverService messageReceiverService;
	
	public MessageServiceImpl() {}

	public List<Message> findMessage(Message msg, String receiver){
		msg.addExtendAttribute("msgrec.receiver", receiver);
		return super.findByCondition(super.getStaticSql("SQL_FIND_MESSAGE_BY_RECEIVER"), msg);
	}
	
	public Message findSingleMessage(String msgId){
		Message msg = new Message();
		msg.setId(msgId);
		return super.findSingleByCondition(super.getStaticSql("SQL_FIND_MESSAGE_BY_RECEIVER"), msg);
	}

	public void sendSystemMessage(String sender, String receiver, String msgContent, String viewType, String viewUrl) throws MessageSendException {
		sendMessage("01", sender, receiver, msgContent, viewType, viewUrl);
	}
	
	public void sendSystemMessage(String sender, String[] receivers, String msgContent, String viewType, String viewUrl) throws MessageSendException {
		if(receivers != null && receivers.length != 0){
			for(String receiver : receivers){
				sendSystemMessage(sender, receiver, msgContent, viewType, viewUrl);
			}
		}else{
			throw new MessageSendException("消息接收人不能为空");
		}
	}

	public void sendUserMessage(String sender, String receiver, String msgContent, String viewType, String viewUrl) throws MessageSendException {
		sendMessage("02", sender, receiver, msgContent, viewType, viewUrl);
	}
	
	public void sendUserMessage(String sender, String[] receivers, String msgContent, String viewType, String viewUrl) throws MessageSendException {
		if(receivers != null && receivers.length != 0){
			for(String receiver : receivers){
				sendUserMessage(sender, receiver, msgContent, viewType, viewUrl);
			}
		}else{
			throw new MessageSendException("消息接收人不能为空");
		}
	}

	private void sendMessage(String msgType, String sender, String receiver, String msgContent, String viewType, String viewUrl) throws MessageSendException {
		if(StringUtils.isBlank(sender)){
			throw new MessageSendException("消息发送人不能为空");
		}
		if(StringUtils.isBlank(receiver)){
			throw new MessageSendException("消息接收人不能为空");
		}
		if(StringUtils.isBlank(msgContent)){
			throw new MessageSendException("消息内容不能为空");
		}
		if(StringUtils.isBlank(viewType)){
			viewType = "01";
		}
		// 保存消息至数据库
		Message msg = new Message();
		msg.setMsgType(msgType);
		msg.setMsgContent(msgContent);
		msg.setSender(sender);
		msg.setSendTime(TimeUtils.now());
		msg.setViewType(viewType);
		msg.setViewUrl(viewUrl);

		super.saveOrUpdate(msg);
		// 保存接收人
		MessageReceiver msgrec = new MessageReceiver();
		msgrec.setMsgId(msg.getId());
		msgrec.setReceiver(receiver);
		msgrec.setReceiveState("01");
		messageReceiverService.saveOrUpdate(msgrec);
	}
	
	public void updateMessageReceiveState(String msgId, String receiver, String receiveState) {
		super.executeSQLQueryForUpdate(super.getStaticSql("SQL_UPDATE_MESSAGE_RECEIVE_STATE"), new Object[] {receiveState, msgId, receiver});
	}

	/**
	 * @param messageReceiverService the messageReceiverService to set
	 */
	public void setMessageReceiverService(MessageReceiverService messageReceiverService) {
		this.messageReceiverService = messageReceiverService;
	}

	/**
	 * @return the messageReceiverService
	 */
	public MessageReceiverService getMessageReceiverService() {
		return messageReceiverService;
	}
}
