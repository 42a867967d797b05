/*
 * Holds a duty-freight result as nested plain objects. The outer bean carries one Data, and Data
 * pairs a single Total of summary figures with an ArrayList of List rows. No method computes
 * anything: each getter returns its field and each setter stores its argument, so whatever fills
 * the object decides every value. Data, Total and List are inner (non-static) classes, so each
 * instance is tied to an enclosing DutyFreightBean and is created through one, as in bean.new
 * Data(). Unset String fields stay null and unset numeric fields stay 0.
 */
package com.peltatra.bean;

import java.util.ArrayList;

public class DutyFreightBean extends BaseBean {

    /**
     * data is public and also has accessors, so code may read or replace it directly. It is null
     * until assigned, so calling getData().getTotal() on an unfilled bean throws
     * NullPointerException.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data only groups the summary and the rows. Either field can be null on its own, so callers
     * check each one before use.
     */
    public class Data {
        public Total total;

        public Total getTotal() {
            return total;
        }

        public void setTotal(Total total) {
            this.total = total;
        }

        /**
         * Inside this class the name List means the inner row class below, not java.util.List.
         * That is why the collection type is the concrete ArrayList, and a java.util.List import
         * would be shadowed by the inner class here.
         */
        public ArrayList<List> list;

        public ArrayList<List> getList() {
            return list;
        }

        public void setList(ArrayList<List> list) {
            this.list = list;
        }

    }

    /**
     * Total keeps its amounts as float, which is binary floating point. A value such as 0.1 is
     * stored only approximately and may print with extra digits unless it is formatted.
     * train_number is the one String field here.
     */
    public class Total {
        private String train_number;
        private float freight;
        private float total_wait_time_duration;

        public float getDriver_wait_time_price_total() {
            return driver_wait_time_price_total;
        }

        public void setDriver_wait_time_price_total(float driver_wait_time_price_total) {
            this.driver_wait_time_price_total = driver_wait_time_price_total;
        }

        public float getCar_owner_wait_time_price_total() {
            return car_owner_wait_time_price_total;
        }

        public void setCar_owner_wait_time_price_total(float car_owner_wait_time_price_total) {
            this.car_owner_wait_time_price_total = car_owner_wait_time_price_total;
        }

        /**
         * These two totals are declared after the accessors that use them. Java resolves fields by
         * name wherever they appear in the class, so this order has no effect.
         */
        private float car_owner_wait_time_price_total;
        private float driver_wait_time_price_total;

        public float getTotal_wait_time_duration() {
            return total_wait_time_duration;
        }

        public void setTotal_wait_time_duration(float total_wait_time_duration) {
            this.total_wait_time_duration = total_wait_time_duration;
        }

        public float getDriver_task_price_total() {
            return driver_task_price_total;
        }

        public void setDriver_task_price_total(float driver_task_price_total) {
            this.driver_task_price_total = driver_task_price_total;
        }

        /**
         * driver_task_price_total is a float, but each row's driver_task_price is a String.
         * Checking a total against its rows therefore means parsing each row first: rows "120.5"
         * and "79.5" parse and sum to 200.0.
         */
        private float driver_task_price_total;

        public String getTrain_number() {
            return train_number;
        }

        public void setTrain_number(String train_number) {
            this.train_number = train_number;
        }

        public float getFreight() {
            return freight;
        }

        public void setFreight(float freight) {
            this.freight = freight;
        }
    }

    /**
     * List describes one row. Most values, including every price and the is_double flag, are kept
     * as text. is_double_back, empty_weight and wait_time_duration are numeric, and a numeric
     * field the source never set reads as 0, which looks the same as a real 0.
     */
    public class List {
        public String getOperational_nature_txt() {
            return operational_nature_txt;
        }

        public void setOperational_nature_txt(String operational_nature_txt) {
            this.operational_nature_txt = operational_nature_txt;
        }

        /**
         * Fields ending in _1 and _2 are separate slots with no link in code, so one may be set
         * while its partner stays null.
         */
        private String bill_photo_time_1;
        private String bill_photo_time_2;
        private String customer_number_1;
        private String customer_number_2;
        private String size;
        private String container_type;
        private String operational_nature;
        private String start_station_name;
        private String end_station_name;
        private String car_owner_task_price;
        private String car_number;
        private String from;
        private String is_double;
        private String train_number;
        private String operational_nature_txt;
        /**
         * is_double_back is an int while is_double above is a String, so the two cannot be
         * compared directly: "1" and 1 match only after the string is parsed.
         */
        private int is_double_back;


        public int getIs_double_back() {
            return is_double_back;
        }

        public void setIs_double_back(int is_double_back) {
            this.is_double_back = is_double_back;
        }

        /**
         * wait_time_duration is a per-row float. Nothing in this class adds the rows into Total's
         * total_wait_time_duration; that total holds whatever was stored in it.
         */
        private float wait_time_duration;

        public int getEmpty_weight() {
            return empty_weight;
        }

        public void setEmpty_weight(int empty_weight) {
            this.empty_weight = empty_weight;
        }

        private int empty_weight;

        public String getCar_owner_plus_and_minus_price() {
            return car_owner_plus_and_minus_price;
        }

        public void setCar_owner_plus_and_minus_price(String car_owner_plus_and_minus_price) {
            this.car_owner_plus_and_minus_price = car_owner_plus_and_minus_price;
        }

        public String getDriver_plus_and_minus_price() {
            return driver_plus_and_minus_price;
        }

        public void setDriver_plus_and_minus_price(String driver_plus_and_minus_price) {
            this.driver_plus_and_minus_price = driver_plus_and_minus_price;
        }

        /**
         * The plus_and_minus adjustments, the original_ prices and the current task prices are all
         * independent Strings. No code derives one from another, so changing one leaves the rest
         * as they were.
         */
        private String car_owner_plus_and_minus_price;
        private String driver_plus_and_minus_price;

        public String getOriginal_car_owner_task_price() {
            return original_car_owner_task_price;
        }

        public void setOriginal_car_owner_task_price(String original_car_owner_task_price) {
            this.original_car_owner_task_price = original_car_owner_task_price;
        }

        public String getOriginal_driver_task_price() {
            return original_driver_task_price;
        }

        public void setOriginal_driver_task_price(String original_driver_task_price) {
            this.original_driver_task_price = original_driver_task_price;
        }

        private String original_car_owner_task_price;
        private String original_driver_task_price;

        public String getDriver_wait_time_price() {
            return driver_wait_time_price;
        }

        public void setDriver_wait_time_price(String driver_wait_time_price) {
            this.driver_wait_time_price = driver_wait_time_price;
        }

        public String getCar_owner_wait_time_price() {
            return car_owner_wait_time_price;
        }

        public void setCar_owner_wait_time_price(String car_owner_wait_time_price) {
            this.car_owner_wait_time_price = car_owner_wait_time_price;
        }

        /**
         * The row wait-time prices are Strings, but their totals in Total are floats, so any
         * cross-check parses each row value first.
         */
        private String driver_wait_time_price;
        private String car_owner_wait_time_price;

        public float getWait_time_duration() {
            return wait_time_duration;
        }

        public void setWait_time_duration(float wait_time_duration) {
            this.wait_time_duration = wait_time_duration;
        }

        public String getDriver_task_price() {
            return driver_task_price;
        }

        public void setDriver_task_price(String driver_task_price) {
            this.driver_task_price = driver_task_price;
        }

        private String driver_task_price;

        public String getFinish_txt() {
            return finish_txt;
        }

        public void setFinish_txt(String finish_txt) {
            this.finish_txt = finish_txt;
        }

        /**
         * finish_txt is free text and nothing here parses it.
         */
        private String finish_txt;

        public String getBill_photo_time_1() {
            return bill_photo_time_1;
        }

        public void setBill_photo_time_1(String bill_photo_time_1) {
            this.bill_photo_time_1 = bill_photo_time_1;
        }


        public String getBill_photo_time_2() {
            return bill_photo_time_2;
        }

        public void setBill_photo_time_2(String bill_photo_time_2) {
            this.bill_photo_time_2 = bill_photo_time_2;
        }


        public String getCustomer_number_1() {
            return customer_number_1;
        }

        public void setCustomer_number_1(String customer_number_1) {
            this.customer_number_1 = customer_number_1;
        }

        public String getCustomer_number_2() {
            return customer_number_2;
        }

        public void setCustomer_number_2(String customer_number_2) {
            this.customer_number_2 = customer_number_2;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getContainer_type() {
            return container_type;
        }

        public void setContainer_type(String container_type) {
            this.container_type = container_type;
        }

        public String getOperational_nature() {
            return operational_nature;
        }

        public void setOperational_nature(String operational_nature) {
            this.operational_nature = operational_nature;
        }

        public String getStart_station_name() {
            return start_station_name;
        }

        public void setStart_station_name(String start_station_name) {
            this.start_station_name = start_station_name;
        }

        public String getEnd_station_name() {
            return end_station_name;
        }

        public void setEnd_station_name(String end_station_name) {
            this.end_station_name = end_station_name;
        }

        public String getCar_owner_task_price() {
            return car_owner_task_price;
        }

        public void setCar_owner_task_price(String car_owner_task_price) {
            this.car_owner_task_price = car_owner_task_price;
        }


        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getIs_double() {
            return is_double;
        }

        public void setIs_double(String is_double) {
            this.is_double = is_double;
        }

        public String getTrain_number() {
            return train_number;
        }

        public void setTrain_number(String train_number) {
            this.train_number = train_number;
        }

    }
}
