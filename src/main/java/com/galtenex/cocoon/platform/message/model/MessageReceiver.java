/*
 * Maps one row of CO_MESSAGE_RECEIVER, linking a message ID to a single receiver and that
 * receiver's read state. It is a JPA entity and also a prototype-scoped Spring component, so each
 * lookup of the bean yields a new instance rather than a shared one. The field annotations declare
 * which fields may be blank and their length limits with the matching messages: message ID and
 * receiver are required and capped at 40 and 50 characters, while the state may be blank and holds
 * at most 2.
 */
package com.galtenex.cocoon.platform.message.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 消息接收人
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_MESSAGE_RECEIVER")
public class MessageReceiver extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -626910198894478078L;

	/**
	 * The key is a hex UUID string that Hibernate's uuid.hex generator assigns on save, so a new
	 * instance starts with a null id.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 消息ID
	 */
	@FieldName("消息ID")
	@FieldConfig(allowBlank=false,blankText="请填写消息ID！",maxLength=40,maxLengthText="消息ID最多40个字！")
	private String msgId;
	
	/**
	 * 接收人
	 */
	@FieldName("接收人")
	@FieldConfig(allowBlank=false,blankText="请填写接收人！",maxLength=50,maxLengthText="接收人最多50个字！")
	private String receiver;
	
	/**
	 * 接收状态, "01"未读, "02"已读
	 */
	@FieldName("接收状态")
	@FieldConfig(allowBlank=true,maxLength=2,maxLengthText="接收状态最多2个字！")
	private String receiveState;
	
	public MessageReceiver(){
		super("msgrec");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getMsgId() {
		return msgId;
	}
	 
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public String getReceiver() {
		return receiver;
	}
	 
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	
	public String getReceiveState() {
		return receiveState;
	}
	 
	/**
	 * Any string, null included, is stored as given; nothing here checks it against the two
	 * documented state codes.
	 */
	public void setReceiveState(String receiveState) {
		this.receiveState = receiveState;
	}
}
