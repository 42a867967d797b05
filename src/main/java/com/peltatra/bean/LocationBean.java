package com.peltatra.bean;

/**
 * 位置上报结果：flag 为下次上报的间隔秒数，0 停止上报
 */
public class LocationBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private int flag;

        public int getFlag() {
            return flag;
        }
    }
}
