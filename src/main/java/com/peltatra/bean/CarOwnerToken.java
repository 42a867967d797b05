package com.peltatra.bean;

/**
 * 车主运费页面的登录凭证
 */
public class CarOwnerToken extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
