/*
 * Holds one page of repair records as a response object. The bean wraps a Data payload, and Data
 * pairs an ArrayList of per-record List objects with a total amount string. Every level is a
 * mutable holder with getters and setters and no logic, so nothing is computed, validated or kept
 * consistent between fields; whatever fills the object decides all values. Data and List are
 * non-static inner classes, so each instance is tied to an enclosing RepairListBean and must be
 * created through one.
 */
package com.peltatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets the whole object tree be written with Java serialization, which succeeds only
 * if every object reachable from it, inherited BaseBean state included, is serializable as well.
 */
public class RepairListBean extends BaseBean implements Serializable {

    /**
     * The field is public and also has accessors, so callers may read or replace it either way. It
     * stays null until something sets it, and getData then returns null.
     */
    public Data data;

    public Data getData(){
        return data;
    }
    public void setData(Data data){
        this.data=data;
    }

    /**
     * Data is a non-static inner class, so creating one needs an enclosing bean, as in bean.new
     * Data(). Each Data keeps a hidden reference to that bean, and Java serialization writes that
     * bean along with it.
     */
    public class Data implements Serializable{
        /**
         * Inside RepairListBean the simple name List resolves to the nested record class below,
         * not java.util.List. The setter stores the passed ArrayList itself, so later changes to
         * that list show through the bean. The field is also public.
         */
        public ArrayList<List> list;
        /**
         * The total is kept as text, so summing or comparing needs parsing first. Nothing here
         * ties it to the bill_amount values of the records in list; the two are set separately and
         * can disagree.
         */
        public String total_amount;
        public ArrayList<List> getList(){
            return list;
        }
        public void setList(ArrayList<List> list){
            this.list=list;
        }
        public String getTotal_amount(){
            return total_amount;
        }
        public void setTotal_amount(String total_amount){
            this.total_amount=total_amount;
        }
    }

    /**
     * One repair record as a flat set of private fields, each with a plain getter and setter. Most
     * time values come as a raw field plus a _txt field. Because the class is named List, it hides
     * java.util.List everywhere inside RepairListBean, so that interface would need its full name
     * here.
     */
    public class List implements Serializable {
        /**
         * Time fields are Strings here, except driver_confirm_time, which is an int. Callers must
         * handle both types and must parse the String ones before doing any date arithmetic.
         */
        private String bill_time;
        private String car_id;
        private String car_number;
        private String appointment_time;
        private String appointment_time_txt;
        private String apply_time;
        private String apply_time_txt;
        private String dispatch_audit_time;
        private String dispatch_audit_time_txt;
        /**
         * This is the only int time field. If it is never set it reads 0 rather than null, so a
         * returned 0 cannot be told apart from a missing value.
         */
        private int driver_confirm_time;
        private String driver_confirm_time_txt;
        private String dispatch_reject_time;
        private String dispatch_reject_time_txt;
        /**
         * Each _txt field is stored independently. The bean never derives it from its raw
         * counterpart, so bill_time_txt can be null while bill_time is set, or the two can
         * disagree.
         */
        private String bill_time_txt;
        private String finish_time;
        private String del_time;
        private String finish_time_txt;
        private String id;
        private String maintenance_shop_id;
        private String maintenance_shop;
        private String driver_name;
        private String driver_phone;
        /**
         * The amount is text. Arithmetic needs parsing, and new BigDecimal or Double.parseDouble
         * throw on a null or non-numeric value.
         */
        private String bill_amount;
        private String dispatch_refuse_reason;
        private String dispatch_reject_reason;
        private String dispatch_maintenance_requirement;
        private String maintenance_reason;
        private String maintenance_shop_contact_phone;
        private String maintenance_shop_contact_person;
        private String maintenance_shop_address;
        /**
         * The coordinates are Strings. Using them as numbers needs Double.parseDouble, which
         * throws NullPointerException on null and NumberFormatException on an empty or malformed
         * string.
         */
        private String maintenance_shop_longitude;
        private String maintenance_shop_latitude;
        /**
         * car_kind and status are ints, so an unset value reads 0. The meaning of each code is not
         * defined in this class.
         */
        private int car_kind;
        private String status_txt;
        /**
         * The photos sit in three fixed slots rather than a collection. Each slot may be null on
         * its own, so callers should check each slot rather than assume they are filled in order.
         */
        private String apply_photo1;
        private String apply_photo2;
        private String apply_photo3;
        private String group_name;
        /**
         * status_txt is a separate field. The bean never looks the text up from this code, so the
         * two can disagree.
         */
        private int status;

        public String getMaintenance_shop_address() {
            return maintenance_shop_address;
        }

        public void setMaintenance_shop_address(String maintenance_shop_address) {
            this.maintenance_shop_address = maintenance_shop_address;
        }

        public String getMaintenance_shop_contact_person() {
            return maintenance_shop_contact_person;
        }

        public void setMaintenance_shop_contact_person(String maintenance_shop_contact_person) {
            this.maintenance_shop_contact_person = maintenance_shop_contact_person;
        }

        public String getMaintenance_shop_contact_phone() {
            return maintenance_shop_contact_phone;
        }

        public void setMaintenance_shop_contact_phone(String maintenance_shop_contact_phone) {
            this.maintenance_shop_contact_phone = maintenance_shop_contact_phone;
        }

        public String getMaintenance_shop_longitude() {
            return maintenance_shop_longitude;
        }

        public void setMaintenance_shop_longitude(String maintenance_shop_longitude) {
            this.maintenance_shop_longitude = maintenance_shop_longitude;
        }

        public String getMaintenance_shop_latitude() {
            return maintenance_shop_latitude;
        }

        public void setMaintenance_shop_latitude(String maintenance_shop_latitude) {
            this.maintenance_shop_latitude = maintenance_shop_latitude;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public int getCar_kind() {
            return car_kind;
        }

        public void setCar_kind(int car_kind) {
            this.car_kind = car_kind;
        }

        public String getMaintenance_reason() {
            return maintenance_reason;
        }

        public void setMaintenance_reason(String maintenance_reason) {
            this.maintenance_reason = maintenance_reason;
        }

        public String getMaintenance_shop_id() {
            return maintenance_shop_id;
        }

        public void setMaintenance_shop_id(String maintenance_shop_id) {
            this.maintenance_shop_id = maintenance_shop_id;
        }

        public String getMaintenance_shop() {
            return maintenance_shop;
        }

        public void setMaintenance_shop(String maintenance_shop) {
            this.maintenance_shop = maintenance_shop;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
        }

        public String getApply_photo1() {
            return apply_photo1;
        }

        public void setApply_photo1(String apply_photo1) {
            this.apply_photo1 = apply_photo1;
        }

        public String getApply_photo2() {
            return apply_photo2;
        }

        public void setApply_photo2(String apply_photo2) {
            this.apply_photo2 = apply_photo2;
        }

        public String getApply_photo3() {
            return apply_photo3;
        }

        public void setApply_photo3(String apply_photo3) {
            this.apply_photo3 = apply_photo3;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getDispatch_audit_time() {
            return dispatch_audit_time;
        }

        public void setDispatch_audit_time(String dispatch_audit_time) {
            this.dispatch_audit_time = dispatch_audit_time;
        }

        public String getDispatch_maintenance_requirement() {
            return dispatch_maintenance_requirement;
        }

        public void setDispatch_maintenance_requirement(String dispatch_maintenance_requirement) {
            this.dispatch_maintenance_requirement = dispatch_maintenance_requirement;
        }

        public String getDispatch_refuse_reason() {
            return dispatch_refuse_reason;
        }

        public void setDispatch_refuse_reason(String dispatch_refuse_reason) {
            this.dispatch_refuse_reason = dispatch_refuse_reason;
        }

        public String getBill_amount() {
            return bill_amount;
        }

        public void setBill_amount(String bill_amount) {
            this.bill_amount = bill_amount;
        }

        /**
         * Returns 0 when the value was never set, unlike the String time getters, which return
         * null.
         */
        public int getDriver_confirm_time() {
            return driver_confirm_time;
        }

        public void setDriver_confirm_time(int driver_confirm_time) {
            this.driver_confirm_time = driver_confirm_time;
        }

        public String getDispatch_reject_reason() {
            return dispatch_reject_reason;
        }

        public void setDispatch_reject_reason(String dispatch_reject_reason) {
            this.dispatch_reject_reason = dispatch_reject_reason;
        }

        public String getDispatch_reject_time() {
            return dispatch_reject_time;
        }

        public void setDispatch_reject_time(String dispatch_reject_time) {
            this.dispatch_reject_time = dispatch_reject_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        /**
         * Returns the raw code only. Any readable form comes from getStatus_txt, which is set
         * independently.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDel_time() {
            return del_time;
        }

        public void setDel_time(String del_time) {
            this.del_time = del_time;
        }

        public String getBill_time() {
            return bill_time;
        }

        public void setBill_time(String bill_time) {
            this.bill_time = bill_time;
        }

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }


        public String getAppointment_time_txt() {
            return appointment_time_txt;
        }

        public void setAppointment_time_txt(String appointment_time_txt) {
            this.appointment_time_txt = appointment_time_txt;
        }

        public String getApply_time_txt() {
            return apply_time_txt;
        }

        public void setApply_time_txt(String apply_time_txt) {
            this.apply_time_txt = apply_time_txt;
        }

        public String getDispatch_audit_time_txt() {
            return dispatch_audit_time_txt;
        }

        public void setDispatch_audit_time_txt(String dispatch_audit_time_txt) {
            this.dispatch_audit_time_txt = dispatch_audit_time_txt;
        }

        public String getDriver_confirm_time_txt() {
            return driver_confirm_time_txt;
        }

        public void setDriver_confirm_time_txt(String driver_confirm_time_txt) {
            this.driver_confirm_time_txt = driver_confirm_time_txt;
        }

        public String getDispatch_reject_time_txt() {
            return dispatch_reject_time_txt;
        }

        public void setDispatch_reject_time_txt(String dispatch_reject_time_txt) {
            this.dispatch_reject_time_txt = dispatch_reject_time_txt;
        }

        public String getBill_time_txt() {
            return bill_time_txt;
        }

        public void setBill_time_txt(String bill_time_txt) {
            this.bill_time_txt = bill_time_txt;
        }

        public String getFinish_time_txt() {
            return finish_time_txt;
        }

        public void setFinish_time_txt(String finish_time_txt) {
            this.finish_time_txt = finish_time_txt;
        }

        public String getStatus_txt() {
            return status_txt;
        }

        public void setStatus_txt(String status_txt) {
            this.status_txt = status_txt;
        }
    }

}
