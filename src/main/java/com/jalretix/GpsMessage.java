/*
 * Packs a batch of GpsBean points for one device into a single GPS message. Each point becomes a
 * '#'-separated record of ten fields, and the records are joined with ';'. sn and charging belong
 * to the message, yet encode repeats them in every record. decode takes sn from the first record
 * and charging from the ten-field records. Records with another field count are read in a shorter
 * layout that has no charging, no gcj coordinates and no car id, and those values are set to 0.
 */
package com.jalretix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@description: gps推送格式的实体类
 */
public class GpsMessage extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sn;
    private int charging;
    private List<GpsBean> list = new ArrayList<>();

    public GpsMessage() {
        this.setT(BaseMessage.GPS);
    }

    public GpsMessage(String sn, int charging, List<GpsBean> list) {
        this.setT(BaseMessage.GPS);
        this.sn = sn;
        this.charging = charging;
        this.list = list;
    }

    public String encode() {
        StringBuffer gd = new StringBuffer();
        for (GpsBean g : this.list) {
            gd.append(this.getSn()).append("#").append(g.getTime()).append("#").append(g.getDirect()).append("#").append(g.getLng()).append("#").append(g.getLat()).append("#").append(g.getSpeed()).append("#").append(g.getGcjlng()).append("#").append(g.getGcjlat()).append("#").append(this.getCharging())
                    .append("#").append(g.getCarId());
            gd.append(";");
        }
        // Removes the ';' left after the last record. With an empty list the buffer stays empty
        // and d becomes "".
        if (gd.length() > 1) {
            gd.deleteCharAt(gd.length() - 1);
        }
        super.setD(gd.toString());
        return super.encode();
    }

    public void decode(String data) {
        super.decode(data);
        // decode appends to list rather than replacing it, so an object that already holds points
        // keeps them alongside the newly parsed ones.
        String[] datas = this.getD().split(";");

        try {
            for (int i = 0; i < datas.length; i++) {
                String[] temp = datas[i].split("#", -1);
                if (i == 0) {
                    this.sn = temp[0];
                }
                GpsBean gps;
                // A ten-field record is read in the same positions encode writes. Fields 1 to 7
                // hold time through gcjlat, field 8 holds charging and field 9 the car id.
                // charging is overwritten on each record, so the last record's value remains.
                if (temp.length == 10) {
                    gps = new GpsBean(str2long(temp[1]), str2int(temp[2]), str2double(temp[3]), str2double(temp[4]), str2double(temp[5]), str2double(temp[6]), str2double(temp[7]), str2int(temp[9]));
                    this.charging = str2int(temp[8]);
                } else {//兼容老gps上报数据，老gps发过来的数据没有charging字段和gcjlng与gcjlat
                    gps = new GpsBean(str2long(temp[1]), str2int(temp[2]), str2double(temp[3]), str2double(temp[4]), str2double(temp[5]), 0, 0, 0);
                }
                this.list.add(gps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getSn() {
        return formatNull(sn);
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCharging() {
        return charging;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public List<GpsBean> getList() {
        return list;
    }

    public void setList(List<GpsBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Calling toString runs encode(), which replaces d with a payload rebuilt from the current
        // fields.
        return "GpsMessage [sn=" + sn + ",charging=" + charging + ", list=" + list + ", t=" + t + ", d=" + d + ", encode()=" + encode() + "]";
    }
}
