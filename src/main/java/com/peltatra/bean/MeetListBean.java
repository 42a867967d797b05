package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 已确认的安全会议
 */
public class MeetListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private ArrayList<List> list;

        public ArrayList<List> getList() {
            return list;
        }
    }

    public class List {

        private String meeting_content;
        private String meeting_time;
        private String confirm_time;
        private String url;

        public String getMeeting_content() {
            return meeting_content;
        }

        public String getMeeting_time() {
            return meeting_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
