/*
 * Checked exception raised when a configuration property file fails to load; the no-argument form
 * supplies a fixed default message.
 */
package com.galtenex.cocoon.core.exception;

/**
 * <p>
 * 配置使用的属性文件加载异常
 * </p>
 */
public class ConfigFileNotLoadException extends Exception {

	private static final long serialVersionUID = 3679613447340383541L;

    public ConfigFileNotLoadException() {
        super("配置文件加载异常");
    }
    
    public ConfigFileNotLoadException(String msg) {
        super(msg);
    }   
}
