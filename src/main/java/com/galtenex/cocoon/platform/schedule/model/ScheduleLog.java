/*
 * Records one run of a scheduled task in CO_SCHEDULE_LOG: the task id, start and end as Date
 * values, a success or failure code with a description, and the elapsed time. timeUse is in
 * seconds while Log.operTimes is in milliseconds. Nothing here computes timeUse from the two
 * dates.
 */
package com.galtenex.cocoon.platform.schedule.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 任务调度日志
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_SCHEDULE_LOG")
public class ScheduleLog extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -2469564308568691778L;

	/**
	 * uuid.hex primary key, a 32-character hexadecimal string, generated on persist when id is
	 * null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 任务ID
	 */
	@FieldName("任务ID")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="任务ID最多40个字！")
	private String scheduleId;
	
	/**
	 * 开始时间
	 */
	@FieldName("开始时间")
	@FieldConfig(allowBlank=true)
	private Date startTime;
	
	/**
	 * 结束时间
	 */
	@FieldName("结束时间")
	@FieldConfig(allowBlank=true)
	private Date endTime;
	
	/**
	 * 执行状态, "01"成功, "02"失败
	 */
	@FieldName("执行状态")
	@FieldConfig(allowBlank=true,maxLength=2,maxLengthText="执行状态最多2个字！")
	private String status;
	
	/**
	 * 状态描述
	 */
	@FieldName("状态描述")
	@FieldConfig(allowBlank=true,maxLength=200,maxLengthText="状态描述最多200个字！")
	private String statusDesc;
	
	/**
	 * 耗时(秒)
	 */
	@FieldName("耗时(秒)")
	@FieldConfig(allowBlank=true)
	private Long timeUse;
	
	/**
	 * Passes the string "schedulelog" to the Model constructor.
	 */
	public ScheduleLog(){
		super("schedulelog");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getScheduleId() {
		return scheduleId;
	}
	 
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	
	public Date getStartTime() {
		return startTime;
	}
	 
	/**
	 * Both dates may be null; the setters do not check that endTime follows startTime.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	public Date getEndTime() {
		return endTime;
	}
	 
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	public String getStatus() {
		return status;
	}
	 
	/**
	 * Two characters by annotation, fitting the documented codes "01" and "02"; other strings are
	 * stored as well.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatusDesc() {
		return statusDesc;
	}
	 
	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
	
	public Long getTimeUse() {
		return timeUse;
	}
	 
	/**
	 * Seconds: from two Dates this is (end.getTime() - start.getTime()) / 1000, so 90000 ms gives
	 * 90, and integer division drops the remainder, so a 999 ms run gives 0.
	 */
	public void setTimeUse(Long timeUse) {
		this.timeUse = timeUse;
	}
}
