package com.http;

/**
 * Addresses of the passenger API. HOST is the one setting they are built on: the system property
 * "macautaxi.server", by default the stand-in server on this machine (see README).
 */
public class AllHttp {
    public static final String HOST = System.getProperty("macautaxi.server", "http://127.0.0.1:8080/");

    //获取验证码 (type 1 login, 4 new number)
    public static final String GETMOBILECODE = HOST + "passenger/getMobileCode";
    //登陆
    public static final String LOGIN = HOST + "passenger/login";
    //订单列表
    public static final String GETORDER = HOST + "passenger/getOrder";
    //订单详情
    public static final String ORDERDETAIL = HOST + "passenger/orderDetail";
    //评价标签
    public static final String GETLABLE = HOST + "passenger/getLable";
    //评价
    public static final String PINGJIA = HOST + "passenger/pingjia";
    //退出登录
    public static final String USEREXIT = HOST + "passenger/userExit";
    //更换手机号
    public static final String UPDATEPHONE = HOST + "passenger/updatePhone";
    //服务协议
    public static final String GETXIEYI = HOST + "passenger/getXieyi";
    //礼物值
    public static final String GIFTVALUE = HOST + "passenger/giftValue";
}
