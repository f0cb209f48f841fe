/*
 * Final checked exception for XML parse failures; a message given alone is also stored locally and
 * preferred by getMessage, and otherwise the Throwable message is used.
 */
package com.galtenex.cocoon.core.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * XML解析异常类
 * </p>
 * 
 */
public final class XmlDataParseException extends Exception {

    private static final long serialVersionUID = 1258820061882555801L;
    
    /**
     * Only the one-string constructor fills this field, so it shadows nothing in the other cases.
     */
    private String message;
    
    public XmlDataParseException(){
        super("XML解析异常");
    }
    
    public XmlDataParseException(String message){
        super(message);
        this.message = message;
    }

    public XmlDataParseException(String message, Throwable cause) {
        super(message, cause);
    }
    public XmlDataParseException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Blank includes whitespace-only text, which also falls through to the superclass message.
     */
    public String getMessage() {
        return StringUtils.isBlank(message) ? super.getMessage(): message;
    }

}
