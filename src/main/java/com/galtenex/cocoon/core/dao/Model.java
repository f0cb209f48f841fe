/*
 * Abstract mapped superclass that gives each entity audit columns and a state column, plus
 * transient helpers that ModelDaoImpl reads when it builds condition SQL. These helpers are a
 * table alias (modelIdentity), an operator per condition key, extend attributes and sort fields.
 * The three maps are created lazily by their getters as LinkedHashMaps, so insertion order decides
 * the order of appended conditions and ORDER BY terms. The add methods return this so calls can be
 * chained.
 */
package com.galtenex.cocoon.core.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * <p>
 * 实体类基类: 审计字段、记录状态, 以及查询条件、扩展属性和排序字段
 * </p>
 */
@MappedSuperclass
public abstract class Model implements Serializable {

	private static final long serialVersionUID = -2917352870178012416L;

	private Date createTime;

	private Date updateTime;

	private String creator;

	private String updator;

	/**
	 * 记录状态, 见RecordState
	 */
	private String state;

	/**
	 * 模型标识, 即SQL语句中表的别名
	 */
	@Transient
	private String modelIdentity;

	/**
	 * 条件的操作符, 键为"标识.字段"或扩展属性名
	 */
	@Transient
	private transient Map<String, String> customerQueryConditions;

	/**
	 * 扩展属性, 同一键多次加入时值为按顺序排列的Object[]
	 */
	@Transient
	private transient Map<String, Object> extendAttributes;

	/**
	 * 排序字段, 按加入顺序
	 */
	@Transient
	private transient Map<String, String> sortFieldMap;

	protected Model() {
	}

	/**
	 * Subclasses pass the alias used in their SQL. ModelDaoImpl builds condition keys as identity
	 * + "." + field name, so "u" and name give "u.name".
	 */
	protected Model(String modelIdentity) {
		this.modelIdentity = modelIdentity;
	}

	public String getModelIdentity() {
		return modelIdentity;
	}

	public Model addCustomerQueryCondition(String key, String operator) {
		getCustomerQueryConditions().put(key, operator);
		return this;
	}

	/**
	 * A repeated key turns the stored value into an array in add order: add("age", 18) then
	 * add("age", 30) stores [18, 30], and a third add copies into a three-element array.
	 */
	public Model addExtendAttribute(String key, Object value) {
		Map<String, Object> attributes = getExtendAttributes();
		if (attributes.containsKey(key)) {
			Object old = attributes.get(key);
			// A value that is already an Object[] is extended rather than nested, so adding c to
			// [a, b] gives [a, b, c].
			Object[] olds = old instanceof Object[] ? (Object[]) old : new Object[] { old };
			Object[] values = new Object[olds.length + 1];
			System.arraycopy(olds, 0, values, 0, olds.length);
			values[olds.length] = value;
			attributes.put(key, values);
		} else {
			attributes.put(key, value);
		}
		return this;
	}

	public Object getExtendAttribute(String key) {
		return getExtendAttributes().get(key);
	}

	/**
	 * Re-adding a field replaces its direction but keeps its first position, as LinkedHashMap
	 * does.
	 */
	public Model addSortField(String field, String direction) {
		getSortFieldMap().put(field, direction);
		return this;
	}

	public Map<String, String> getCustomerQueryConditions() {
		// The maps are transient, so after deserialization they are null and get recreated here.
		if (customerQueryConditions == null) customerQueryConditions = new LinkedHashMap<String, String>();
		return customerQueryConditions;
	}

	public Map<String, Object> getExtendAttributes() {
		if (extendAttributes == null) extendAttributes = new LinkedHashMap<String, Object>();
		return extendAttributes;
	}

	public Map<String, String> getSortFieldMap() {
		if (sortFieldMap == null) sortFieldMap = new LinkedHashMap<String, String>();
		return sortFieldMap;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUpdator() {
		return updator;
	}

	public void setUpdator(String updator) {
		this.updator = updator;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
