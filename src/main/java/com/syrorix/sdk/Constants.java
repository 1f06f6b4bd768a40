package com.syrorix.sdk;

/**
 * 访问常量配置
 */
public class Constants {

    /** 应用在平台上申请的唯一标识 */
    public static String USER_ACTION_SET_ID = "YOUR_USER_ACTION_SET_ID";

    /** 应用在平台上申请的密匙 */
    public static String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";
    
}
