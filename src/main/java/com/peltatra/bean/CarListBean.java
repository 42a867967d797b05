package com.peltatra.bean;

import java.util.List;

/**
 * 可绑定车辆：bind_list 为近期绑定车辆，car_list 为所有车辆
 */
public class CarListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private List<CarItem> bind_list;
        private List<CarItem> car_list;

        public List<CarItem> getBind_list() {
            return bind_list;
        }

        public List<CarItem> getCar_list() {
            return car_list;
        }
    }

    public class CarItem {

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
