/*
 * Carries one system configuration entry as four strings, the same shape as About, but its fields
 * have package access and it has no toString, so printing it gives Object's default text.
 */
package com.bean;

public class Config {
    /**
     * SYS_CONFIG_NAME : 平台热线
     * SYS_CONFIG_ID : phone_num
     * SYS_CONFIG_TYPE : config
     */

    String SYS_CONFIG_NAME;
    String SYS_CONFIG_ID;
    String SYS_CONFIG_VALUE;
    String SYS_CONFIG_TYPE;

    /**
     * Assigns the four values in parameter order; the empty constructor below leaves every field
     * null.
     */
    public Config(String SYS_CONFIG_NAME, String SYS_CONFIG_ID, String SYS_CONFIG_VALUE, String SYS_CONFIG_TYPE) {
        this.SYS_CONFIG_NAME = SYS_CONFIG_NAME;
        this.SYS_CONFIG_ID = SYS_CONFIG_ID;
        this.SYS_CONFIG_VALUE = SYS_CONFIG_VALUE;
        this.SYS_CONFIG_TYPE = SYS_CONFIG_TYPE;
    }

    public Config() {

    }

    /**
     * Because the fields have package access, other packages read and write the entry only through
     * these accessors.
     */
    public String getSYS_CONFIG_NAME() {
        return SYS_CONFIG_NAME;
    }

    public void setSYS_CONFIG_NAME(String SYS_CONFIG_NAME) {
        this.SYS_CONFIG_NAME = SYS_CONFIG_NAME;
    }

    public String getSYS_CONFIG_ID() {
        return SYS_CONFIG_ID;
    }

    public void setSYS_CONFIG_ID(String SYS_CONFIG_ID) {
        this.SYS_CONFIG_ID = SYS_CONFIG_ID;
    }

    public String getSYS_CONFIG_VALUE() {
        return SYS_CONFIG_VALUE;
    }

    public void setSYS_CONFIG_VALUE(String SYS_CONFIG_VALUE) {
        this.SYS_CONFIG_VALUE = SYS_CONFIG_VALUE;
    }

    public String getSYS_CONFIG_TYPE() {
        return SYS_CONFIG_TYPE;
    }

    public void setSYS_CONFIG_TYPE(String SYS_CONFIG_TYPE) {
        this.SYS_CONFIG_TYPE = SYS_CONFIG_TYPE;
    }
}
