/*
 * Holds the shared message envelope, an integer type code t and a string payload d, along with the
 * type-code constants and the parsing helpers the message subclasses use. Subclasses first build d
 * as '#'-separated text and then call encode here. encode wraps t and the Des3Util-encoded d in a
 * JSON object. decode reverses this and accepts either that JSON form or a bare encoded string.
 * zysharp and rezysharp escape '#' inside free-text fields so the field split is not broken, and
 * the str2* helpers turn blank or unparsable fields into zero.
 */
package com.jalretix;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.util.Des3Util;

import java.io.Serializable;

public class BaseMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    // gps数据
    public static final int GPS = 2;
    // 设备登录信息
    public static final int REG_MACHINE = 1;
    // 设备登录信息
    public static final int MACHINE_INFO = 4;
    // 播放语音音频数据命令
    public static final int TTS = 5;
    // 设备到达目的地数据
    public static final int TTS_ARRIVED = 3;
    // 更新设备信息命令
    public static final int UPDATE_INFO = 6;
    // 更新下发司机端指令
    public static final int GPSCMD = 7;
    // 抢单推送异常
    public static final int PUSH_ERROR = 110;

    public static final int NEW_ORDER = 10;

    public static final int NEW_ORDER_RESULT = 11;

    public static final int CANCEL_ORDER = 12;

    public static final int CANCEL_ORDER_RESULT = 13;

    // 系统向司机端推送新订单，司机端想提示司机是否接单
    public static final int PUSH_ORDER_TO_DRIVER = 14;

    public static final int GRAB_ORDER = 15;

    public static final int GRAB_ORDER_RESULT = 16;

    // 手动分配订单
    public static final int ASSIGN_ORDER_DRIVER_NUM = 17;

    // 订单接收结果
    public static final int ORDER_RECEIVE_RESULT = 18;

    // 乘客订单状态更新
    public static final int UPDATE_ORDER_STATUS = 19;

    // 乘客下线
    public static final int PASSENGER_OFFLINE = 4001;

    /**
     * Message type code, taken from the constants above and written into the JSON as "t".
     */
    protected int t;
    /**
     * Plain '#'-separated payload, held in decoded form; only encode and decode pass it through
     * Des3Util.
     */
    protected String d;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String encode() {
        JSONObject json = new JSONObject();
        json.put("t", this.getT());
        json.put("d", Des3Util.encode(this.getD()));
        return json.toJSONString();
    }

    public void decode(String msg) {
        msg = msg.trim();
        // A payload wrapped in braces is read as the JSON envelope, so t comes from it. Otherwise
        // the whole text is taken as the encoded payload and t keeps its current value, such as
        // the one a subclass constructor set.
        if (msg.startsWith("{") && msg.endsWith("}")) {// JSON
            BaseMessage bm = JSON.parseObject(msg, BaseMessage.class);
            if (bm != null) {
                this.t = bm.getT();
                this.d = Des3Util.decode(bm.getD());
            }
        } else {// 字符串
            this.d = Des3Util.decode(msg);
        }
    }

    public String formatNull(String s) {
        if (s == null) {
            return "";
        } else {
            return s.trim();
        }

    }

    /**
     * Tries an integer parse first, then falls back to a double parse that is truncated, so "12.9"
     * gives 12. Null, blank or unparsable text gives 0.
     */
    public int str2int(String str) {
        int num = 0;
        if (str == null || "".equals(str.trim())) {
            return num;
        }
        try {
            num = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                num = (int) Double.parseDouble(str);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return num;
    }

    public long str2long(String str) {
        long num = 0;
        if (str == null || "".equals(str.trim())) {
            return num;
        }
        try {
            num = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    public double str2double(String str) {
        double num = 0;
        if (str == null || "".equals(str.trim())) {
            return num;
        }
        try {
            num = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    public String zysharp(String str) {
        if (str == null) {
            return "";
        } else {
            // '#' has no special meaning in a regex, so each '#' becomes "&cp;" and "A#B" is sent
            // as "A&cp;B"; rezysharp maps it back.
            return str.replaceAll("#", "&cp;");
        }
    }

    public String rezysharp(String str) {
        if (str == null) {
            return "";
        } else {
            return str.replaceAll("&cp;", "#");
        }
    }
}
