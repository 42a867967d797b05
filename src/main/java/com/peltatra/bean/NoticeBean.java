package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 公告
 */
public class NoticeBean extends BaseBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {

        private String id;
        private String admin_name;
        private String send_time;
        private String content;
        private int is_read;

        public String getId() {
            return id;
        }

        public int getIs_read() {
            return is_read;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getContent() {
            return content;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
