package com.peltatra.bean;

import java.util.List;

/**
 * 预支申请记录
 */
public class ApplyRecordBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private String total;
        private Page list;

        public String getTotal() {
            return total;
        }

        public Page getList() {
            return list;
        }
    }

    public class Page {

        private List<Item> list;

        public List<Item> getList() {
            return list;
        }
    }

    public class Item {

        private String id;
        private int status;
        private String advance_amount;
        private String refused_reason;
        private String add_time_txt;
        private String change_time_txt;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getAdvance_amount() {
            return advance_amount;
        }

        public String getRefused_reason() {
            return refused_reason;
        }

        public String getAdd_time_txt() {
            return add_time_txt;
        }

        public String getChange_time_txt() {
            return change_time_txt;
        }
    }
}
