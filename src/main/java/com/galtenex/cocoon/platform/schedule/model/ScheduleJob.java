/*
 * Stored definition of one scheduled task, mapped to table CO_SCHEDULE and registered as a
 * prototype-scoped Spring component. The job name and group form the Quartz job and trigger keys,
 * and cronExpression drives the trigger. jobStatus holds the code that the scheduling service
 * checks and updates, and jobExecuteService names what QuartzJobFactory runs. The @FieldConfig
 * annotations carry blank and length limits together with the messages for breaking them.
 */
package com.galtenex.cocoon.platform.schedule.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.CodeGen;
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

@Component
@Entity
@Table(name = "CO_SCHEDULE")
@Scope("prototype")
public class ScheduleJob extends Model implements Serializable {

    private static final long serialVersionUID = -1202129902256357944L;

    /**
     * The key is a hex UUID generated on insert, so new instances leave it null.
     */
    @Id
    @GenericGenerator(name = "generator", strategy = "uuid.hex")
    @GeneratedValue(generator = "generator")
    @Hidden
    private String id;

    @FieldName(value = "任务名称")
    @FieldConfig(allowBlank = false, blankText = "请填写任务名称！", maxLength = 100, maxLengthText = "任务名称最多100个字！")
    private String jobName;

    @FieldName(value = "任务分组")
    @FieldConfig(allowBlank = true, maxLength = 50, maxLengthText = "任务分组最多50个字！")
    private String jobGroup;

    /**
     * Codes used by ScheduleJobServiceImpl: "01" after first save, "02" after start or resume, and
     * "03" after pause. "04" and "05" block starting.
     */
    @FieldName(value = "任务状态")
    @FieldConfig(allowBlank = false, blankText = "请填写任务状态！", maxLength = 1, maxLengthText = "任务状态最多1个字！")
    private String jobStatus;

    @FieldName(value = "时间表达式")
    @FieldConfig(allowBlank = false, blankText = "请填写时间表达式！", maxLength = 25, maxLengthText = "时间表达式最多25个字！")
    private String cronExpression;

    @FieldName(value = "任务描述")
    @FieldConfig(allowBlank = true, maxLength = 100, maxLengthText = "任务描述最多100个字！")
    private String jobDesc;

    /**
     * A value with a dot is loaded as a class name, and any other value is looked up as a Spring
     * bean ID.
     */
    @FieldName(value = "运行实现类")
    @FieldConfig(allowBlank = false, blankText = "请填写运行实现类！", maxLength = 100, maxLengthText = "运行实现类最多100个字！")
    private String jobExecuteService;

    /**
     * Passes the fixed name "schedulejob" to the Model base constructor.
     */
    public ScheduleJob() {
	super("schedulejob");
    }

    public String getId() {
	return id;
    }

    /**
     * A blank ID, such as an empty form value, becomes null. The generator then assigns a fresh
     * key, and saveJob treats the record as new.
     */
    public void setId(String id) {
	if (StringUtils.isBlank(id)) {
	    id = null;
	}
	this.id = id;
    }

    public String getJobName() {
	return jobName;
    }

    public void setJobName(String jobName) {
	this.jobName = jobName;
    }

    public String getJobGroup() {
	return jobGroup;
    }

    public void setJobGroup(String jobGroup) {
	this.jobGroup = jobGroup;
    }

    public String getJobStatus() {
	return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
	this.jobStatus = jobStatus;
    }

    public String getCronExpression() {
	return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
	this.cronExpression = cronExpression;
    }

    public String getJobDesc() {
	return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
	this.jobDesc = jobDesc;
    }

    public void setJobExecuteService(String jobExecuteService) {
	this.jobExecuteService = jobExecuteService;
    }

    public String getJobExecuteService() {
	return jobExecuteService;
    }

    /**
     * Entry point that hands this class, an output directory and the database type "oracle" to
     * CodeGen and runs process(). It plays no part in scheduling.
     */
    public static void main(String[] args) {

	CodeGen gen = new CodeGen(ScheduleJob.class, "D:\\codegen\\cocoon\\schedule\\", "oracle");

	gen.process();

    }
}
