/*
 * A response bean that extends BaseBean with one nested Data object. Data holds a meeting's
 * examination flag, id, plain content, HTML text and url. Every accessor only reads or assigns its
 * field, with no checks or conversion.
 */
package com.peltatra.fragment;

import com.peltatra.bean.BaseBean;

public class MeetNewBean extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }
    /**
     * Data is a non-static inner class, so constructing one in code needs an enclosing MeetNewBean
     * instance.
     */
    public class Data{
        /**
         * As an int, it is 0 until it is set.
         */
        private int is_examination;
        private String meeting_id;
        private String  meeting_content;
        private String  meeting_htmltext;
        private String url;

        public String getMeeting_htmltext() {
            return meeting_htmltext;
        }

        public void setMeeting_htmltext(String meeting_htmltext) {
            this.meeting_htmltext = meeting_htmltext;
        }

        public String getMeeting_content() {
            return meeting_content;
        }

        public void setMeeting_content(String meeting_content) {
            this.meeting_content = meeting_content;
        }

        public int getIs_examination() {
            return is_examination;
        }

        public void setIs_examination(int is_examination) {
            this.is_examination = is_examination;
        }

        public String getMeeting_id() {
            return meeting_id;
        }

        public void setMeeting_id(String meeting_id) {
            this.meeting_id = meeting_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
