/*
 * Pairs an integer state with a string value; they stay 0 and null until the setters run.
 */
package com.bean;

/**
 * 返利的数据结构
 */
public class GiftBean {
    int g_state;
    String g_value;

    public String getG_value() {
        return g_value;
    }

    public void setG_value(String g_value) {
        this.g_value = g_value;
    }

    public int getG_state() {

        return g_state;
    }

    public void setG_state(int g_state) {
        this.g_state = g_state;
    }
}
