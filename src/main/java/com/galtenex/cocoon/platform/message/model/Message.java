/*
 * Holds one message row in CO_MESSAGE: a type code, content up to 1000 characters, the sender, the
 * send time, and how and where the message is viewed. The receiver is not a column here. Because
 * the field is @Transient, it exists only in memory and is null on any instance loaded from the
 * database, while per-receiver rows live in MessageReceiver under a msgId.
 */
package com.galtenex.cocoon.platform.message.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;
import com.galtenex.cocoon.core.utils.codegen.annotation.Ignore;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 消息
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_MESSAGE")
public class Message extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 181731577451066350L;

	/**
	 * uuid.hex key of 32 hexadecimal characters; it fits within the 40-character msgId limit of
	 * MessageReceiver.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 消息类型, "01"系统消息, "02"用户消息
	 */
	@FieldName("消息类型")
	@FieldConfig(allowBlank=false,blankText="请填写消息类型！",maxLength=2,maxLengthText="消息类型最多2个字！")
	private String msgType;
	
	/**
	 * 消息内容
	 */
	@FieldName("消息内容")
	@FieldConfig(allowBlank=false,blankText="请填写消息内容！",maxLength=1000,maxLengthText="消息内容最多1000个字！")
	private String msgContent;
	
	/**
	 * 发送人
	 */
	@FieldName("发送人")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="发送人最多50个字！")
	private String sender;
	
	/**
	 * 发送时间
	 */
	@FieldName("发送时间")
	@FieldConfig(allowBlank=true)
	private Date sendTime;
	
	/**
	 * 查看方式
	 */
	@FieldName("查看方式")
	@FieldConfig(allowBlank=true,maxLength=2,maxLengthText="查看方式最多2个字！")
	private String viewType;
	
	/**
	 * 查看地址
	 */
	@FieldName("查看地址")
	@FieldConfig(allowBlank=true,maxLength=200,maxLengthText="查看地址最多200个字！")
	private String viewUrl;
	
	/**
	 * 接收人, 保存在MessageReceiver中, 不入库
	 */
	@Transient
	@Ignore
	private String receiver;
	
	/**
	 * Passes the string "msg" to the Model constructor.
	 */
	public Message(){
		super("msg");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Example: an empty or whitespace-only id becomes null, so a message built from a blank form
	 * field is inserted with a newly generated key.
	 */
	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getMsgType() {
		return msgType;
	}
	 
	/**
	 * The two-character limit fits the documented codes "01" and "02"; other values are not
	 * rejected here.
	 */
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	
	public String getMsgContent() {
		return msgContent;
	}
	 
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	
	public String getSender() {
		return sender;
	}
	 
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public Date getSendTime() {
		return sendTime;
	}
	 
	/**
	 * java.util.Date carries date and time together; null is allowed by the annotation and stored
	 * as is.
	 */
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	
	public String getViewType() {
		return viewType;
	}
	 
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	public String getViewUrl() {
		return viewUrl;
	}
	 
	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}
	
	public String getReceiver() {
		return receiver;
	}
	 
	/**
	 * The string is kept verbatim and not parsed here; being transient, it is dropped when the
	 * message is persisted.
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
}
