package com.peltatra.bean;

import java.util.List;

/**
 * 驾驶过的车辆
 */
public class CarHistoryListBean extends BaseBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {

        private String car_id;
        private String car_number;

        public String getCar_id() {
            return car_id;
        }

        public String getCar_number() {
            return car_number;
        }
    }
}
