package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 小票筛选条件：车辆
 */
public class TicketFilterBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private ArrayList<CarList> car_list;

        public ArrayList<CarList> getCar_list() {
            return car_list;
        }
    }

    public class CarList {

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
