package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 运费筛选条件：付费客户、作业类型、车辆
 */
public class FreightBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private ArrayList<CustomerList> customer_list;
        private ArrayList<Operational> operational_nature_list;
        private ArrayList<CarList> car_list;

        public ArrayList<CustomerList> getCustomer_list() {
            return customer_list;
        }

        public ArrayList<Operational> getOperational_nature_list() {
            return operational_nature_list;
        }

        public ArrayList<CarList> getCar_list() {
            return car_list;
        }
    }

    public class CustomerList {

        private String id;
        private String customer;

        public String getId() {
            return id;
        }

        public String getCustomer() {
            return customer;
        }
    }

    public class Operational {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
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
