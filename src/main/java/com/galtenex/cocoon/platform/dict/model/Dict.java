/*
 * Maps one dictionary entry, a type, value and text with an optional sort order, to table CO_DICT.
 * It is both a JPA entity and a prototype-scoped Spring component, so each bean lookup yields a
 * fresh instance. The string id is generated on save, and blank ids from forms become null, so the
 * record counts as new.
 */
package com.galtenex.cocoon.platform.dict.model;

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
 * 数据字典
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_DICT")
public class Dict extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -634972004225848656L;

	/**
	 * Hibernate's uuid.hex generator fills this with a 32-character hex string when a record
	 * without an id is saved.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 字典类型
	 */
	@FieldName("字典类型")
	@FieldConfig(allowBlank=false,blankText="请填写字典类型！",maxLength=50,maxLengthText="字典类型最多50个字！")
	private String dictType;
	
	/**
	 * 字典值
	 */
	@FieldName("字典值")
	@FieldConfig(allowBlank=false,blankText="请填写字典值！",maxLength=50,maxLengthText="字典值最多50个字！")
	private String dictValue;
	
	/**
	 * 字典文本
	 */
	@FieldName("字典文本")
	@FieldConfig(allowBlank=false,blankText="请填写字典文本！",maxLength=100,maxLengthText="字典文本最多100个字！")
	private String dictText;
	
	/**
	 * 排序
	 */
	@FieldName("排序")
	@FieldConfig(allowBlank=true)
	private Integer dictOrder;
	
	public Dict(){
		super("dict");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * The null also makes BaseAction.getIsModifyText report 新增 for this record.
	 */
	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getDictType() {
		return dictType;
	}
	 
	public void setDictType(String dictType) {
		this.dictType = dictType;
	}
	
	public String getDictValue() {
		return dictValue;
	}
	 
	public void setDictValue(String dictValue) {
		this.dictValue = dictValue;
	}
	
	public String getDictText() {
		return dictText;
	}
	 
	public void setDictText(String dictText) {
		this.dictText = dictText;
	}
	
	public Integer getDictOrder() {
		return dictOrder;
	}
	 
	/**
	 * Because the field is an Integer, the order can stay null when left blank, as allowBlank=true
	 * permits.
	 */
	public void setDictOrder(Integer dictOrder) {
		this.dictOrder = dictOrder;
	}
}
