package com.peltatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 司机（聊天联系人、群成员）列表
 */
public class DriverBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private ArrayList<Item> list;

        public ArrayList<Item> getList() {
            return list;
        }
    }

    public class Item implements Serializable {

        private String uid;
        private String real_name;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
