package com.bean;

/**
 * 手机区号: code as sent ("853"), codeName as shown ("+853"), name of the area.
 */
public class AreaCode {
    private String code;
    private String codeName;
    private String name;

    public AreaCode(String code, String codeName, String name) {
        this.code = code;
        this.codeName = codeName;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }
}
