package com.peltatra.bean;

/**
 * 登录结果
 */
public class LoginBean extends BaseBean {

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
