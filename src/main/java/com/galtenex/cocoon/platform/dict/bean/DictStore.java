package com.galtenex.cocoon.platform.dict.bean;

/**
 * 字典数据, 供dict.ftl按字典类型输出
 * 
 */
public class DictStore {

	/**
	 * 字典类型
	 */
	private String type;
	
	/**
	 * 该类型的字典对, 已拼成脚本文本, 如{dictValue : "v", dictText : "t"},...
	 */
	private String data;
	
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
