/*
 * Holds the application's ID and secret as public static strings.
 */
package com.peltatra.utils;

/**
 * 常量类
 */
public class Constants {
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

}
