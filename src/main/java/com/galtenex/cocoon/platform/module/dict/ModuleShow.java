/*
 * Maps module visibility to stored codes: 01 shown, 02 hidden.
 */
package com.galtenex.cocoon.platform.module.dict;

public enum ModuleShow {
    SHOW("01"), UNSHOW("02");
    String code;

    private ModuleShow(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
