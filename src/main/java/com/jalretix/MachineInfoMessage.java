/*
 * Carries device settings (type MACHINE_INFO) as six '#'-separated fields, from sim through
 * zello_network, in the order encode writes them. decode requires the first four fields and treats
 * car_no and zello_network as optional, filling in defaults when the payload is shorter. As a
 * result, payloads with four, five or six fields all decode. None of the text fields is escaped,
 * so none may contain '#'.
 */
package com.jalretix;

import java.io.Serializable;

public class MachineInfoMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sim;
    private String zello_username;
    private String zello_password;
    private int car_id;
    private String car_no;
    private String zello_network;

    public MachineInfoMessage() {
        this.setT(MACHINE_INFO);
    }

    public MachineInfoMessage(String sim, String zello_username, String zello_password, int car_id, String car_no, String zello_network) {
        this.setT(MACHINE_INFO);
        this.sim = sim;
        this.zello_username = zello_username;
        this.zello_password = zello_password;
        this.car_id = car_id;
        this.car_no = car_no;
        this.zello_network = zello_network;
    }

    @Override
    public String encode() {
        // A null car_no is written as an empty field rather than the text "null", and decode reads
        // that back as "".
        super.setD(this.getSim() + "#" + this.getZello_username() + "#" + this.getZello_password() + "#" + this.getCar_id() + "#" + (this.getCar_no() == null ? "" : this.getCar_no()) + "#" + this.getZello_network());
        return super.encode();
    }

    @Override
    public void decode(String data) {
        super.decode(data);
        String[] contents = this.getD().split("#", -1);
        this.sim = contents[0];
        this.zello_username = contents[1];
        this.zello_password = contents[2];
        this.car_id = str2int(contents[3]);
        // Index 3 must exist or decode throws. A four-field payload like "s#u#p#5" gives car_id 5,
        // car_no "" and the fixed default network name from the else branch below.
        if (contents.length > 4) {
            this.car_no = contents[4];
        } else {
            this.car_no = "";
        }
        if (contents.length > 5) {
            this.zello_network = contents[5];
        } else {
            this.zello_network = "testnetwork.example";
        }
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getZello_username() {
        return zello_username;
    }

    public void setZello_username(String zello_username) {
        this.zello_username = zello_username;
    }

    public String getZello_password() {
        return zello_password;
    }

    public void setZello_password(String zello_password) {
        this.zello_password = zello_password;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getZello_network() {
        return zello_network;
    }

    public void setZello_network(String zello_network) {
        this.zello_network = zello_network;
    }

    @Override
    public String toString() {
        // toString calls encode(), so it also overwrites d with a freshly built payload.
        return "MachineInfoMessage [sim=" + sim + ", zello_username=" + zello_username + ", zello_password=" + zello_password + ", car_id=" + car_id + ", car_no=" + car_no + ", zello_netowrk=" + zello_network + ", t=" + t + ", d=" + d + ", encode()=" + encode() + "]";
    }
}
