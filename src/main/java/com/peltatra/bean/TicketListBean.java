/*
 * Holds a ticket list result: a Data object with confirmed and unconfirmed totals and an ArrayList
 * of List rows, where each row carries one record's station, times, driver, car and counts. Every
 * member is a plain field with a getter and setter that pass values through, so nothing is
 * computed or checked. A caller fills the outer bean, then its data, then each row, and reads them
 * back in the same shape. Data and List are inner classes, so each instance is bound to one
 * TicketListBean and is created from it, as in bean.new Data().
 */
package com.peltatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketListBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called. getData returns this same reference rather than a copy, so
     * changes made through it are seen by every holder of the bean.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Serializing a Data also writes the TicketListBean it is bound to, because a non-static inner
     * class keeps a reference to its enclosing instance.
     */
    public class Data implements Serializable{
        /**
         * Inside this file List means the inner row class, not java.util.List. getList and setList
         * pass this ArrayList through without copying, and it stays null until set.
         */
        public ArrayList<List> list;
        /**
         * The totals are kept as strings, so a caller that needs numbers must parse them and
         * handle null or non-numeric text.
         */
        public String unconfirmed_count_total;

        public String getUnconfirmed_count_total() {
            return unconfirmed_count_total;
        }

        public void setUnconfirmed_count_total(String unconfirmed_count_total) {
            this.unconfirmed_count_total = unconfirmed_count_total;
        }

        public String confirmed_count_total;

        public String getConfirmed_count_total() {
            return confirmed_count_total;
        }

        public void setConfirmed_count_total(String confirmed_count_total) {
            this.confirmed_count_total = confirmed_count_total;
        }

        public ArrayList<List> getList() {
            return list;
        }

        public void setList(ArrayList<List> list) {
            this.list = list;
        }
    }

    public class List implements Serializable{

        private String id;
        private String settlement_station;
        /**
         * An int that reads 0 until set; nothing here limits it to particular values.
         */
        private int operational_nature;
        private String start_time;
        private String end_time;
        private String driver_name;
        private String car_number;
        private String add_time;
        /**
         * Unlike the string counts below, this count is an int and reads 0 when never set.
         */
        private int ticket_count;

        public String getError_count() {
            return error_count;
        }

        public void setError_count(String error_count) {
            this.error_count = error_count;
        }

        private String error_count;

        public String getUnconfirmed_count() {
            return unconfirmed_count;
        }

        public void setUnconfirmed_count(String unconfirmed_count) {
            this.unconfirmed_count = unconfirmed_count;
        }

        public String getConfirmed_count() {
            return confirmed_count;
        }

        public void setConfirmed_count(String confirmed_count) {
            this.confirmed_count = confirmed_count;
        }

        private String unconfirmed_count;
        private String confirmed_count;

        public String getConfirm_time() {
            return confirm_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        private String confirm_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSettlement_station() {
            return settlement_station;
        }

        public void setSettlement_station(String settlement_station) {
            this.settlement_station = settlement_station;
        }

        public int getOperational_nature() {
            return operational_nature;
        }

        public void setOperational_nature(int operational_nature) {
            this.operational_nature = operational_nature;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public int getTicket_count() {
            return ticket_count;
        }

        public void setTicket_count(int ticket_count) {
            this.ticket_count = ticket_count;
        }
    }
}
