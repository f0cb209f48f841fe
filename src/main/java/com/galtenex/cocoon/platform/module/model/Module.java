/*
 * Maps one node of the module tree in CO_MODULE; moduleType marks each node as a module or an
 * operation, and the node carries a name, URL, icon, property, description and sort order. The
 * tree is encoded twice: moduleNo holds the path as a code that grows by 4 characters per level,
 * and parentModuleNo repeats the parent's code. Nothing here keeps the two in step. The three old*
 * fields are transient and hold values from before an edit; they are never stored and come back
 * null on any instance loaded from the database.
 */
package com.galtenex.cocoon.platform.module.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;
import com.galtenex.cocoon.core.utils.codegen.annotation.Ignore;

import java.io.Serializable;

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
 * 模块
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_MODULE")
public class Module extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -3818906283888128147L;

	/**
	 * uuid.hex primary key, a 32-character hexadecimal string assigned on persist when id is null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 模块编号, 根模块为"0000", 每下一级加4位
	 */
	@FieldName("模块编号")
	@FieldConfig(allowBlank=false,blankText="请填写模块编号！",maxLength=100,maxLengthText="模块编号最多100个字！")
	private String moduleNo;
	
	/**
	 * 上级模块编号
	 */
	@FieldName("上级模块编号")
	@FieldConfig(allowBlank=true,maxLength=100,maxLengthText="上级模块编号最多100个字！")
	private String parentModuleNo;
	
	/**
	 * 模块名称
	 */
	@FieldName("模块名称")
	@FieldConfig(allowBlank=false,blankText="请填写模块名称！",maxLength=50,maxLengthText="模块名称最多50个字！")
	private String moduleName;
	
	/**
	 * 模块类型, "01"模块, "02"操作
	 */
	@FieldName("模块类型")
	@FieldConfig(allowBlank=false,blankText="请填写模块类型！",maxLength=2,maxLengthText="模块类型最多2个字！")
	private String moduleType;
	
	/**
	 * 是否显示, "01"显示, "02"隐藏
	 */
	@FieldName("是否显示")
	@FieldConfig(allowBlank=true,maxLength=2,maxLengthText="是否显示最多2个字！")
	private String moduleShow;
	
	/**
	 * 模块地址, 如org!save.action, 不以/开头
	 */
	@FieldName("模块地址")
	@FieldConfig(allowBlank=true,maxLength=200,maxLengthText="模块地址最多200个字！")
	private String moduleUrl;
	
	/**
	 * 模块图标
	 */
	@FieldName("模块图标")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="模块图标最多50个字！")
	private String moduleIcon;
	
	/**
	 * 模块属性
	 */
	@FieldName("模块属性")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="模块属性最多50个字！")
	private String moduleProperty;
	
	/**
	 * 模块描述
	 */
	@FieldName("模块描述")
	@FieldConfig(allowBlank=true,maxLength=200,maxLengthText="模块描述最多200个字！")
	private String moduleDesc;
	
	/**
	 * 排序
	 */
	@FieldName("排序")
	@FieldConfig(allowBlank=true)
	private Integer moduleOrder;
	
	/**
	 * 修改前的上级模块编号, 不入库
	 */
	@Transient
	@Ignore
	private String oldParentModuleNo;
	
	/**
	 * 修改前的模块编号, 不入库
	 */
	@Transient
	@Ignore
	private String oldModuleNo;
	
	/**
	 * 修改前的模块属性, 不入库
	 */
	@Transient
	@Ignore
	private String oldModuleProperty;
	
	/**
	 * Passes the string "module" to the Model constructor.
	 */
	public Module(){
		super("module");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Example: setId("") stores null, so saving the object inserts a new row with a generated key
	 * rather than using an empty key.
	 */
	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getModuleNo() {
		return moduleNo;
	}
	 
	/**
	 * Example: the root is "0000" at 4 characters, its children have 8 and its grandchildren 12,
	 * so the 100-character limit allows at most 25 levels. The setter checks neither the length
	 * nor the pattern.
	 */
	public void setModuleNo(String moduleNo) {
		this.moduleNo = moduleNo;
	}
	
	public String getParentModuleNo() {
		return parentModuleNo;
	}
	 
	/**
	 * Under the 4-characters-per-level rule, a 12-character moduleNo goes with an 8-character
	 * parent code; the value is stored without being compared to moduleNo.
	 */
	public void setParentModuleNo(String parentModuleNo) {
		this.parentModuleNo = parentModuleNo;
	}
	
	public String getModuleName() {
		return moduleName;
	}
	 
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public String getModuleType() {
		return moduleType;
	}
	 
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}
	
	public String getModuleShow() {
		return moduleShow;
	}
	 
	public void setModuleShow(String moduleShow) {
		this.moduleShow = moduleShow;
	}
	
	public String getModuleUrl() {
		return moduleUrl;
	}
	 
	/**
	 * A leading slash is neither stripped nor rejected here, so the relative form has to be passed
	 * in.
	 */
	public void setModuleUrl(String moduleUrl) {
		this.moduleUrl = moduleUrl;
	}
	
	public String getModuleIcon() {
		return moduleIcon;
	}
	 
	public void setModuleIcon(String moduleIcon) {
		this.moduleIcon = moduleIcon;
	}
	
	public String getModuleProperty() {
		return moduleProperty;
	}
	 
	public void setModuleProperty(String moduleProperty) {
		this.moduleProperty = moduleProperty;
	}
	
	public String getModuleDesc() {
		return moduleDesc;
	}
	 
	public void setModuleDesc(String moduleDesc) {
		this.moduleDesc = moduleDesc;
	}
	
	public Integer getModuleOrder() {
		return moduleOrder;
	}
	 
	/**
	 * Nullable Integer; a null order is stored as null, not as 0.
	 */
	public void setModuleOrder(Integer moduleOrder) {
		this.moduleOrder = moduleOrder;
	}
	
	/**
	 * Transient like the other two old* fields, so a value set here is lost once the object is
	 * persisted and reloaded.
	 */
	public String getOldParentModuleNo() {
		return oldParentModuleNo;
	}
	 
	public void setOldParentModuleNo(String oldParentModuleNo) {
		this.oldParentModuleNo = oldParentModuleNo;
	}
	
	public String getOldModuleNo() {
		return oldModuleNo;
	}
	 
	/**
	 * Holds the code from before an edit; comparing it with moduleNo shows whether the node's code
	 * changed in this edit.
	 */
	public void setOldModuleNo(String oldModuleNo) {
		this.oldModuleNo = oldModuleNo;
	}
	
	public String getOldModuleProperty() {
		return oldModuleProperty;
	}
	 
	public void setOldModuleProperty(String oldModuleProperty) {
		this.oldModuleProperty = oldModuleProperty;
	}
}
