package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 工资中已扣除的预支记录
 */
public class HadApplyRecordBean extends BaseBean {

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

        private String advance_time;
        private String driver_advance_task_price;

        public String getAdvance_time() {
            return advance_time;
        }

        public String getDriver_advance_task_price() {
            return driver_advance_task_price;
        }
    }
}
