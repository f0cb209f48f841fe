/*
 * Serves the message screens of an ExtJS front end as a Struts action: it opens the management
 * page, narrows list queries to the current user's sent or received messages, returns the newest
 * unread messages, marks a message read, and sends messages to one or several receivers. Each AJAX
 * method starts from a failure JsonMsg, writes JSON through outputMsg and returns NONE. All of
 * them work on the request-bound model plus the receivers, msgDisplayCount and srType fields, and
 * call the injected messageService.
 */
package com.galtenex.cocoon.platform.message.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.message.exception.MessageSendException;
import com.galtenex.cocoon.platform.message.model.Message;
import com.galtenex.cocoon.platform.message.service.MessageService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;

/**
 * 消息处理Action
 * 
 */
public class MessageAction extends ExtJSActionSupport<Message> {
	private static final long serialVersionUID = -2961232712608161277L;

	/**
	 * Set through setMessageService; if it is null, every AJAX method throws, and the catch block
	 * reports that as the failure JSON.
	 */
	private MessageService messageService;
	
	/**
	 * 消息接受人
	 */
	private String receivers;
	
	/**
	 * 消息显示区域显示消息条数
	 */
	private Integer msgDisplayCount;
	
	/**
	 * 查看消息的类型,1-我发送的,2-我接受的
	 */
	private String srType;

	public MessageAction() {
	}

	@Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/message/messageManage.jsp") }) 
	public String messageManage() {
		return SUCCESS;
	}
	
	@Override
	public void beforeQueryModel(Message msg){
		// Only "1" and "2" leave a real user filter; any other srType, null included, sets both
		// sender and receiver to the literal "-none-" rather than leaving them open.
		if("1".equals(this.srType)){
			msg.setSender(super.getLoginUser().getUsername());
			msg.setReceiver(null);
		}else if("2".equals(this.srType)){
			msg.setReceiver(super.getLoginUser().getUsername());
			// Also stores the receiver under "msgrec.receiver", the same extend key
			// queryUnReadMessage uses to filter the receive records.
			msg.addExtendAttribute("msgrec.receiver", msg.getReceiver());
			msg.setSender(null);
		}else{
			msg.setSender("-none-");
			msg.setReceiver("-none-");
		}
		
		// Registers a like match on message content, in addition to the sender and receiver
		// filters set above.
		msg.addCustomerQueryCondition("msg.msgContent", "like");
	}

	public String queryUnReadMessage(){
		// This failure message is sent only if the count or the page query throws.
		JsonMsg msg = new JsonMsg(false, "服务端异常，数据获取失败！");
		try {
			this.model.addExtendAttribute("msgrec.receiver", super.getLoginUser().getUsername());
			// Receive state "01" selects unread records, and readMessage writes "02". The sort
			// puts the newest messages first.
			this.model.addExtendAttribute("msgrec.receiveState", "01").addSortField("msg.createTime", "desc");
			// The total counts every unread match, while the list below holds only the first page.
			Long total = messageService.getCountByCondition(super.getModelService().getStaticSql("SQL_GET_MESSAGE_COUNT_BY_CONDITION"), model);
			// The page starts at offset 0 and its size is msgDisplayCount when positive, else 4:
			// null or 0 gives 4 rows, and 10 gives 10.
			List<Map<String, Object>> modelList = messageService.findByConditionToMapPaging(super.getModelService().getStaticSql("SQL_FIND_MESSAGE_BY_CONDITION"), model, 0, (this.getMsgDisplayCount() != null && this.getMsgDisplayCount() > 0) ? this.getMsgDisplayCount() : 4);
			String modelListJson = JsonUtils.encodeResultListToJson(modelList, total);
			outputMsg(modelListJson);
		} catch (Exception e) {
			// The full stack trace is logged and also returned to the client in the JSON exception
			// field.
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			outputMsg(JsonUtils.object2Json(msg));
		}
		// NONE stops Struts from rendering a view, because outputMsg has already written the
		// response.
		return NONE;
	}
	
	public String readMessage(){
		JsonMsg msg = new JsonMsg(false, "服务端异常，读取状态设置失败！");
		try {
			// The receiver comes from the logged-in user, not the request, so the update is keyed
			// by that user and the message id.
			model.setReceiver(super.getLoginUser().getUsername());
			messageService.updateMessageReceiveState(model.getId(), model.getReceiver(), "02");
			
			msg.setSuccess(Boolean.TRUE);
			msg.setMsg("设置成功！");
			outputMsg(JsonUtils.object2Json(msg));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			outputMsg(JsonUtils.object2Json(msg));
		}
		return NONE;
	}
	
	/**
	 * 发送消息
	 * @return
	 */
	public String sendMessage(){
		JsonMsg msg = new JsonMsg(false, "服务端异常，消息发送失败！");
		try {
			model.setSender(super.getLoginUser().getUsername());
			// Message type "01" sends a system message and "02" a user message; any other type
			// throws, and the catch block reports it.
			if("01".equals(model.getMsgType())){
				messageService.sendSystemMessage(model.getSender(), model.getReceiver(), model.getMsgContent(), model.getViewType(), model.getViewUrl());
			}else if("02".equals(model.getMsgType())){
				messageService.sendUserMessage(model.getSender(), model.getReceiver(), model.getMsgContent(), model.getViewType(), model.getViewUrl());
			}else{
				throw new MessageSendException("消息类型设置有误，消息发送失败！");
			}
			
			msg.setSuccess(Boolean.TRUE);
			msg.setMsg("消息发送成功！");
			outputMsg(JsonUtils.object2Json(msg));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			outputMsg(JsonUtils.object2Json(msg));
		}
		return NONE;
	}
	
	/**
	 * 批量发送消息
	 * @return
	 */
	public String sendMessageBatch(){
		JsonMsg msg = new JsonMsg(false, "服务端异常，消息发送失败！");
		try {
			model.setSender(super.getLoginUser().getUsername());
			// Receivers are split on commas without trimming, so "a,b" gives ["a","b"], and "a, b"
			// gives "a" and " b". A blank value throws before any send.
			if(StringUtils.isNotBlank(receivers)){
				if("01".equals(model.getMsgType())){
					messageService.sendSystemMessage(model.getSender(), receivers.split(","), model.getMsgContent(), model.getViewType(), model.getViewUrl());
				}else if("02".equals(model.getMsgType())){
					messageService.sendUserMessage(model.getSender(), receivers.split(","), model.getMsgContent(), model.getViewType(), model.getViewUrl());
				}else{
					throw new MessageSendException("消息类型设置有误，消息发送失败！");
				}				
			}else{
				throw new MessageSendException("消息接收人为空，消息发送失败！");
			}
			
			msg.setSuccess(Boolean.TRUE);
			msg.setMsg("消息发送成功！");
			outputMsg(JsonUtils.object2Json(msg));
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
			outputMsg(JsonUtils.object2Json(msg));
		}
		return NONE;
	}
	
	/**
	 * @param messageService
	 *            the messageService to set
	 */
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * @return the messageService
	 */
	public MessageService getMessageService() {
		return messageService;
	}

	/**
	 * @param receivers
	 *            the receivers to set
	 */
	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	/**
	 * @return the receivers
	 */
	public String getReceivers() {
		return receivers;
	}

	/**
	 * @param msgDisplayCount
	 *            the msgDisplayCount to set
	 */
	public void setMsgDisplayCount(Integer msgDisplayCount) {
		this.msgDisplayCount = msgDisplayCount;
	}

	/**
	 * @return the msgDisplayCount
	 */
	public Integer getMsgDisplayCount() {
		return msgDisplayCount;
	}

	/**
	 * @param srType the srType to set
	 */
	public void setSrType(String srType) {
		this.srType = srType;
	}

	/**
	 * @return the srType
	 */
	public String getSrType() {
		return srType;
	}
}
