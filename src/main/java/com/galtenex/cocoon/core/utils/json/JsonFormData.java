/*
 * Holds a success flag and a payload for loading a form; both are set only through setters.
 */
package com.galtenex.cocoon.core.utils.json;

/**
 * 表单加载数据, 序列化为 {"success":true,"data":{...}}
 */
public class JsonFormData<D> {

	private boolean success;

	private D data;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setData(D data) {
		this.data = data;
	}

}
