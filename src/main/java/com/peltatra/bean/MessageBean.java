package com.peltatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的消息；is_read 为 0 未读
 */
public class MessageBean extends BaseBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data implements Serializable {

        private String id;
        private String title;
        private String content;
        private String send_time;
        private int is_read;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSend_time() {
            return send_time;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
