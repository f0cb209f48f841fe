package com.galtenex.cocoon.platform.message.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.message.exception.MessageSendException;
import com.galtenex.cocoon.platform.message.model.Message;

import java.util.List;

public interface MessageService extends ModelService<Message>{
	//发送系统消息给用户,单个用户
	/**
	 * 
	 * @param sender 消息发送人
	 * @param receiver 消息接受人
	 * @param msgContent 消息内容
	 * @param viewType 消息显示类型
	 * @param viewUrl 消息链接
	 * @throws MessageSendException
	 */
	public void sendSystemMessage(String sender, String receiver, String msgContent, String viewType, String viewUrl) throws MessageSendException;

	//发送系统消息给用户,多个用户
	/**
	 * 
	 * @param sender
	 * @param receivers
	 * @param msgContent
	 * @param viewType
	 * @param viewUrl
	 * @throws MessageSendException
	 */
	public void sendSystemMessage(String sender, String[] receivers, String msgContent, String viewType, String viewUrl) throws MessageSendException;
	
	//发送用户消息给用户,单个用户
	/**
	 * 
	 * @param sender
	 * @param receiver
	 * @param msgContent
	 * @param viewType
	 * @param viewUrl
	 * @throws MessageSendException
	 */
	public void sendUserMessage(String sender, String receiver, String msgContent, String viewType, String viewUrl) throws MessageSendException;
	
	//发送用户消息给用户,多个用户
	/**
	 * 
	 * @param sender
	 * @param receivers
	 * @param msgContent
	 * @param viewType
	 * @param viewUrl
	 * @throws MessageSendException
	 */
	public void sendUserMessage(String sender, String[] receivers, String msgContent, String viewType, String viewUrl) throws MessageSendException;
	
	/**
	 * 查询某个用户在特定条件下所有的消息
	 * @param msg
	 * @param receiver
	 * @return
	 */
	public List<Message> findMessage(Message msg, String receiver);
	
	public Message findSingleMessage(String msgId);
	
	public void updateMessageReceiveState(String msgId, String receiver, String receiveState);
}
