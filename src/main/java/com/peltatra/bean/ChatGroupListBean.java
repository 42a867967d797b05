package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 我的群组；group_leader 为群主的聊天 id（"driver_" + uid）
 */
public class ChatGroupListBean extends BaseBean {

    private ArrayList<Group> data;

    public ArrayList<Group> getData() {
        return data;
    }

    public class Group {

        private String group_id;
        private String group_name;
        private String group_leader;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_leader() {
            return group_leader;
        }
    }
}
