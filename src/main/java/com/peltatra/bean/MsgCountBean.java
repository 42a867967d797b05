package com.peltatra.bean;

/**
 * 待确认安全会议、未读消息、需更新证件的数量
 */
public class MsgCountBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private int meeting_count;
        private int msg_count;
        private int apply_count;

        public int getMeeting_count() {
            return meeting_count;
        }

        public int getMsg_count() {
            return msg_count;
        }

        public int getApply_count() {
            return apply_count;
        }
    }
}
