package com.peltatra.bean;

/**
 * 任务当前价格；current_price 为 0 时 msg 说明原因
 */
public class PubPriceBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private double current_price;
        private String msg;

        public double getCurrent_price() {
            return current_price;
        }

        public String getMsg() {
            return msg;
        }
    }
}
