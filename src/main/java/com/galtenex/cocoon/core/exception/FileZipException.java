/*
 * Checked exception for file compression failures that keeps its own copy of a message passed
 * alone, and falls back to the Throwable message otherwise.
 */
package com.galtenex.cocoon.core.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 文件压缩异常
 * </p>
 * 
 */
public class FileZipException extends Exception {

    private static final long serialVersionUID = -3859675788243496291L;
    
    /**
     * Set only by the one-string constructor and held apart from the Throwable detail message.
     */
    private String message;
    
    public FileZipException(){
        super("文件压缩异常");
    }
    
    public FileZipException(String message){
        super(message);
        this.message = message;
    }

    public FileZipException(String message, Throwable cause) {
        super(message, cause);
    }
    public FileZipException(Throwable cause) {
        super(cause);
    }
    
    /**
     * For the cause-only constructor the superclass message comes from the cause's toString, or is
     * null when the cause is null.
     */
    public String getMessage() {
        return StringUtils.isBlank(message) ? super.getMessage(): message;
    }

}
