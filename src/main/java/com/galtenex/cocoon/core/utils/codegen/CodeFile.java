/*
 * Plain mutable holder for five independent string properties, each read and written only through
 * its own getter and setter, with no checks, conversion or link between them.
 */
package com.galtenex.cocoon.core.utils.codegen;

public class CodeFile {
	/**
	 * Every field starts null and stays so until its setter runs; setters accept null or any
	 * string unchanged.
	 */
	private String actionFile;
	private String jspFile;
	private String jsFile;
	private String sqlFile;
	private String dictFile;

	public String getActionFile() {
		return actionFile;
	}

	public void setActionFile(String actionFile) {
		this.actionFile = actionFile;
	}

	public String getJspFile() {
		return jspFile;
	}

	public void setJspFile(String jspFile) {
		this.jspFile = jspFile;
	}

	public String getJsFile() {
		return jsFile;
	}

	public void setJsFile(String jsFile) {
		this.jsFile = jsFile;
	}

	public String getSqlFile() {
		return sqlFile;
	}

	public void setSqlFile(String sqlFile) {
		this.sqlFile = sqlFile;
	}

	public void setDictFile(String dictFile) {
		this.dictFile = dictFile;
	}

	public String getDictFile() {
		return dictFile;
	}
}
