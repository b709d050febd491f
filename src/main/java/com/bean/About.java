/*
 * Plain holder for one system configuration entry: a name, an id, a value and a type, all strings.
 * Fields are public and also reachable through getters and setters, and since the setters only
 * assign, either route leaves the same state.
 */
package com.bean;

/**
 * 关于和平台热线的数据结构
 */
public class About {
    /**
     * SYS_CONFIG_NAME : 平台热线
     * SYS_CONFIG_ID : phone_num
     * SYS_CONFIG_TYPE : config
     */

    public String SYS_CONFIG_NAME;
    public String SYS_CONFIG_ID;
    public String SYS_CONFIG_VALUE;
    public String SYS_CONFIG_TYPE;

    /**
     * Stores the four arguments as given; a null is kept, and toString prints it as null.
     */
    public About(String SYS_CONFIG_NAME, String SYS_CONFIG_ID, String SYS_CONFIG_VALUE, String SYS_CONFIG_TYPE) {
        this.SYS_CONFIG_NAME = SYS_CONFIG_NAME;
        this.SYS_CONFIG_ID = SYS_CONFIG_ID;
        this.SYS_CONFIG_VALUE = SYS_CONFIG_VALUE;
        this.SYS_CONFIG_TYPE = SYS_CONFIG_TYPE;
    }

    /**
     * Leaves every field null, for code that fills the object through the setters or by direct
     * field writes.
     */
    public About() {
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, each wrapped in single quotes.
        return "About{" +
                "SYS_CONFIG_NAME='" + SYS_CONFIG_NAME + '\'' +
                ", SYS_CONFIG_ID='" + SYS_CONFIG_ID + '\'' +
                ", SYS_CONFIG_VALUE='" + SYS_CONFIG_VALUE + '\'' +
                ", SYS_CONFIG_TYPE='" + SYS_CONFIG_TYPE + '\'' +
                '}';
    }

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
