/*
 * Maps one row of CO_ICON to a prototype-scoped Spring bean, so each lookup from the container
 * yields a new instance. The row holds a generated string key and a required icon class name. The
 * key comes only from the uuid.hex generator when the row is persisted.
 */
package com.galtenex.cocoon.platform.icon.model;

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
 * 图标
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_ICON")
public class Icon extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -2846695337977893255L;

	/**
	 * uuid.hex yields a 32-character hexadecimal string, which Hibernate assigns when an entity
	 * with a null id is persisted.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 图标样式
	 */
	@FieldName("图标样式")
	@FieldConfig(allowBlank=false,blankText="请填写图标样式！",maxLength=50,maxLengthText="图标样式最多50个字！")
	private String iconClass;
	
	/**
	 * Passes the string "icon" to the Model constructor.
	 */
	public Icon(){
		super("icon");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Example: setId("  ") and setId("") both leave id null, and setId(null) stays null, so the
	 * generator supplies a key on save.
	 */
	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getIconClass() {
		return iconClass;
	}
	 
	public void setIconClass(String iconClass) {
		this.iconClass = iconClass;
	}
}
