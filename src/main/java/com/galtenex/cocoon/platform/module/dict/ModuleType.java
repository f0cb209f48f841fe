/*
 * Maps module kinds to stored codes: 01 module, 02 operation.
 */
package com.galtenex.cocoon.platform.module.dict;

public enum ModuleType {
    MODULE("01"), OPERATE("02");
    String code;

    private ModuleType(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
