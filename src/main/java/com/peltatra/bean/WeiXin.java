package com.peltatra.bean;

/**
 * 微信授权（sns/oauth2/access_token）的返回
 */
public class WeiXin {

    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
}
