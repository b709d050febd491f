/*
 * Wraps a command for the driver side (type GPSCMD) as a numeric command type followed by
 * free-form command data, joined by '#'. Both constructors set the type code.
 */
package com.jalretix;

public class GpsCmdMessage extends BaseMessage {
    private int cmdtype;
    private String cmddata;

    @Override
    public String encode() {
        super.setD(this.getCmdtype() + "#" + this.getCmddata());
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        // The limit of 2 splits only at the first '#', so the command data may itself contain '#'
        // without escaping. For example, "3#a#b" gives cmdtype 3 and cmddata "a#b".
        String[] contents = this.getD().split("#", 2);
        this.cmdtype = str2int(contents[0]);
        this.cmddata = contents[1];
    }

    public int getCmdtype() {
        return cmdtype;
    }

    public void setCmdtype(int cmdtype) {
        this.cmdtype = cmdtype;
    }

    public String getCmddata() {
        return cmddata;
    }

    public void setCmddata(String cmddata) {
        this.cmddata = cmddata;
    }

    public GpsCmdMessage(int cmdtype, String cmddata) {
        this.cmdtype = cmdtype;
        this.cmddata = cmddata;
        this.setT(BaseMessage.GPSCMD);


    }

    public GpsCmdMessage() {
        this.setT(BaseMessage.GPSCMD);
    }

    @Override
    public String toString() {
        return "GpsCmdMessage [cmdtype=" + cmdtype + ", cmddata=" + cmddata + ", t=" + t + ", d=" + d + "]";
    }
}
