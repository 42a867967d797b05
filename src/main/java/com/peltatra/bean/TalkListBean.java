package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 对讲语音消息；intercom_time_length 为秒数
 */
public class TalkListBean extends BaseBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {

        private String uid;
        private String real_name;
        private String avatar;
        private String add_time;
        private int intercom_time_length;
        private String intercom_url;

        public String getUid() {
            return uid;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAdd_time() {
            return add_time;
        }

        public int getIntercom_time_length() {
            return intercom_time_length;
        }

        public String getIntercom_url() {
            return intercom_url;
        }
    }
}
