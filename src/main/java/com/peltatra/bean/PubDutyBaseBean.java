package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 发布任务的基础数据：客户、站点、作业类型、箱型
 */
public class PubDutyBaseBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private ArrayList<Customer_list> customer_list;
        private ArrayList<Station_list> station_list;
        private ArrayList<Operational_nature_list> operational_nature_list;
        private ArrayList<Container_type_list> container_type_list;

        public ArrayList<Customer_list> getCustomer_list() {
            return customer_list;
        }

        public ArrayList<Station_list> getStation_list() {
            return station_list;
        }

        public ArrayList<Operational_nature_list> getOperational_nature_list() {
            return operational_nature_list;
        }

        public ArrayList<Container_type_list> getContainer_type_list() {
            return container_type_list;
        }
    }

    public class Customer_list {

        private String id;
        private String customer;

        public String getId() {
            return id;
        }

        public String getCustomer() {
            return customer;
        }
    }

    public class Station_list {

        private String id;
        private String station;

        public String getId() {
            return id;
        }

        public String getStation() {
            return station;
        }
    }

    public class Operational_nature_list {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 箱型，如 name "40"、type "HC"
     */
    public class Container_type_list {

        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
