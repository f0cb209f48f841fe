/*
 * Checked exception for FTP upload failures; getMessage returns the text given to the one-string
 * constructor when it is not blank, else the superclass message.
 */
package com.galtenex.cocoon.core.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * FTP上传异常
 * </p>
 * 
 */
public class FtpUploadException extends Exception {
    
    private static final long serialVersionUID = 5108537889704074072L;
    
    /**
     * Stays null for the no-argument, message-and-cause and cause-only constructors.
     */
    private String message;
    
    public FtpUploadException() {
        super("FTP上传异常");
    }
    
    public FtpUploadException(String message) {
        super(message);
        this.message = message;
    }
    
    public FtpUploadException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public FtpUploadException(Throwable cause) {
        super(cause);
    }
    
    /**
     * With the no-argument constructor the field is null, so this returns the default text passed
     * to super.
     */
    public String getMessage() {
        return StringUtils.isBlank(message) ? super.getMessage() : message;
    }
    
}
