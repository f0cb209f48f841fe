/*
 * Record states whose persisted string code is the enum's ordinal.
 */
package com.galtenex.cocoon.core.dict;

/**
 * <p>
 * 记录数据的状态,状态码为枚举的序号
 * </p>
 */
public enum RecordState {
    /**
     * 记录正常的状态码
     */
    NORMAL,
    /**
     * 标识为记录数据已经被删除的状态码
     */
    DELETED;
    
    /**
     * Yields "0" for NORMAL and "1" for DELETED, so reordering the constants changes the stored
     * codes.
     */
    public String state(){
        return String.valueOf(ordinal());
    }
}
