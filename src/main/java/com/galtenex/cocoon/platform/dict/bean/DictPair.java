/*
 * Holds one dictionary entry as a value paired with its display text; the constructor sets both,
 * and each stays changeable through its setter.
 */
package com.galtenex.cocoon.platform.dict.bean;

/**
 * 字典对实体
 * 
 */
public class DictPair {

	private String dictValue;
	
	private String dictText;
	
	public DictPair(String dictValue, String dictText) {
		setDictValue(dictValue);
		setDictText(dictText);
	}
	
	public void setDictValue(String dictValue) {
		this.dictValue = dictValue;
	}

	public String getDictValue() {
		return dictValue;
	}

	public void setDictText(String dictText) {
		this.dictText = dictText;
	}

	public String getDictText() {
		return dictText;
	}
}
