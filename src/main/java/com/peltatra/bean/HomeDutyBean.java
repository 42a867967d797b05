/*
 * Holds a list of duty entries. Each entry is a Data record with identifiers, status flags,
 * prices, container details, station names, times and station coordinates. The outer bean and each
 * Data implement Serializable, so a whole list can pass through Java serialization. Because Data
 * is an inner class, each record also keeps a hidden reference to the HomeDutyBean that created
 * it, and serializing a record writes that bean as well. Accessors only store and return fields,
 * so every rule about the values lives in whatever fills them.
 */
package com.peltatra.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDutyBean extends BaseBean implements Serializable {

    /**
     * data is null until setData runs. setData keeps the list it is given, not a copy, so later
     * changes to that list show through getData.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data is not static, so it must be created through an enclosing bean, as in bean.new Data().
     * Neither class declares a serialVersionUID, so the runtime derives one from each class's
     * shape. Adding, removing or retyping a field changes that value and makes records serialized
     * earlier unreadable.
     */
    public class Data implements Serializable {
        /**
         * car_id and car_number are separate Strings, and nothing keeps them consistent with each
         * other.
         */
        private String car_id;

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        private String car_number;

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public int getQuotation_sort() {
            return quotation_sort;
        }

        public void setQuotation_sort(int quotation_sort) {
            this.quotation_sort = quotation_sort;
        }

        /**
         * quotation_sort is a plain int that reads 0 when never set. This class does no sorting
         * with it.
         */
        private int quotation_sort;

        public String getTask_price() {
            return task_price;
        }

        public void setTask_price(String task_price) {
            this.task_price = task_price;
        }

        public String getPlus_and_minus_price() {
            return plus_and_minus_price;
        }

        public void setPlus_and_minus_price(String plus_and_minus_price) {
            this.plus_and_minus_price = plus_and_minus_price;
        }

        public String getDriver_plus_and_minus_price() {
            return driver_plus_and_minus_price;
        }

        public void setDriver_plus_and_minus_price(String driver_plus_and_minus_price) {
            this.driver_plus_and_minus_price = driver_plus_and_minus_price;
        }

        public String getCar_owner_plus_and_minus_price() {
            return car_owner_plus_and_minus_price;
        }

        public void setCar_owner_plus_and_minus_price(String car_owner_plus_and_minus_price) {
            this.car_owner_plus_and_minus_price = car_owner_plus_and_minus_price;
        }


        public String getOriginal_task_price() {
            return original_task_price;
        }

        public void setOriginal_task_price(String original_task_price) {
            this.original_task_price = original_task_price;
        }

        public String getOriginal_driver_task_price() {
            return original_driver_task_price;
        }

        public void setOriginal_driver_task_price(String original_driver_task_price) {
            this.original_driver_task_price = original_driver_task_price;
        }

        public String getOriginal_car_owner_task_price() {
            return original_car_owner_task_price;
        }

        public void setOriginal_car_owner_task_price(String original_car_owner_task_price) {
            this.original_car_owner_task_price = original_car_owner_task_price;
        }

        /**
         * Prices are held as Strings in three families: task, driver and car owner. Each family
         * has a current value, an original_ value and a plus_and_minus adjustment. No code here
         * derives one from another, so setting an adjustment does not change the current price.
         */
        private String task_price;
        private String plus_and_minus_price;
        private String driver_plus_and_minus_price;
        private String car_owner_plus_and_minus_price;
        private String original_task_price;
        private String original_driver_task_price;

        public int getEmpty_weight() {
            return empty_weight;
        }

        public void setEmpty_weight(int empty_weight) {
            this.empty_weight = empty_weight;
        }

        private String original_car_owner_task_price;
        /**
         * empty_weight is an int, so a fractional weight cannot be stored here. An unset weight
         * reads as 0.
         */
        private int empty_weight;

        public int getIs_modify() {
            return is_modify;
        }

        public void setIs_modify(int is_modify) {
            this.is_modify = is_modify;
        }

        /**
         * is_modify, is_reject_bill_photo and is_repeat are ints rather than booleans. What each
         * number means depends on the producer, and 0 is also what an unset flag reads.
         */
        private int is_modify;

        public int getIs_reject_bill_photo() {
            return is_reject_bill_photo;
        }

        public void setIs_reject_bill_photo(int is_reject_bill_photo) {
            this.is_reject_bill_photo = is_reject_bill_photo;
        }

        private int is_reject_bill_photo;

        public String getReject_bill_photo_reason() {
            return reject_bill_photo_reason;
        }

        public void setReject_bill_photo_reason(String reject_bill_photo_reason) {
            this.reject_bill_photo_reason = reject_bill_photo_reason;
        }

        /**
         * reject_bill_photo_reason is set independently of is_reject_bill_photo, so the reason may
         * be null even when the flag is set.
         */
        private String reject_bill_photo_reason;

        public int getIs_repeat() {
            return is_repeat;
        }

        public void setIs_repeat(int is_repeat) {
            this.is_repeat = is_repeat;
        }

        private int is_repeat;

        public String getCar_owner_task_price() {
            return car_owner_task_price;
        }

        public void setCar_owner_task_price(String car_owner_task_price) {
            this.car_owner_task_price = car_owner_task_price;
        }

        private String car_owner_task_price;

        public int getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(int audit_status) {
            this.audit_status = audit_status;
        }

        /**
         * audit_status and status are two separate ints with no link in code, and both read 0 when
         * unset.
         */
        private int audit_status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private int status;

        private String child_id;

        public void setChild_id(String child_id) {
            this.child_id = child_id;
        }

        public String getChild_id() {
            return child_id;
        }

        private String id;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        private String finish_time;

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        private int is_urgent;

        public void setIs_urgent(int is_urgent) {
            this.is_urgent = is_urgent;
        }

        public int getIs_urgent() {
            return is_urgent;
        }

        /**
         * operational_nature is an int here but a String in DutyFreightBean.List, so values moved
         * between the two need converting. Its text form is stored separately in
         * operational_nature_txt, and nothing ties the two together.
         */
        private int operational_nature;

        public void setOperational_nature(int operational_nature) {
            this.operational_nature = operational_nature;
        }

        public int getOperational_nature() {
            return operational_nature;
        }

        private String operational_nature_txt;

        private String container_type;

        public void setContainer_type(String container_type) {
            this.container_type = container_type;
        }

        public String getContainer_type() {
            return container_type;
        }

        /**
         * container_num is a count kept apart from container_type. A type with a count of 0 is
         * possible.
         */
        private int container_num;

        public void setContainer_num(int container_num) {
            this.container_num = container_num;
        }

        public int getContainer_num() {
            return container_num;
        }

        private String start_station_name;

        public void setStart_station_name(String start_station_name) {
            this.start_station_name = start_station_name;
        }

        public String getStart_station_name() {
            return start_station_name;
        }

        private String end_station_name;

        public void setEnd_station_name(String end_station_name) {
            this.end_station_name = end_station_name;
        }

        public String getEnd_station_name() {
            return end_station_name;
        }

        /**
         * start_time and end_time are kept as text. Nothing parses them or checks that the end
         * comes after the start.
         */
        private String start_time;

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStart_time() {
            return start_time;
        }

        private String end_time;

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getDriver_task_price() {
            return driver_task_price;
        }

        public void setDriver_task_price(String driver_task_price) {
            this.driver_task_price = driver_task_price;
        }

        private String driver_task_price;

        public void setOperational_nature_txt(String operational_nature_txt) {
            this.operational_nature_txt = operational_nature_txt;
        }

        public String getOperational_nature_txt() {
            return operational_nature_txt;
        }

        /**
         * Coordinates are doubles that read 0.0 when unset. 0.0, 0.0 is a real position where the
         * equator meets the prime meridian, so a zero value cannot mark a missing station.
         * Longitude and latitude have separate setters, so passing them in the wrong order swaps
         * them silently.
         */
        private double start_station_longitude;
        private double start_station_latitude;
        private double end_station_longitude;
        private double end_station_latitude;

        public double getStart_station_longitude() {
            return start_station_longitude;
        }

        public void setStart_station_longitude(double start_station_longitude) {
            this.start_station_longitude = start_station_longitude;
        }

        public double getStart_station_latitude() {
            return start_station_latitude;
        }

        public void setStart_station_latitude(double start_station_latitude) {
            this.start_station_latitude = start_station_latitude;
        }

        public double getEnd_station_longitude() {
            return end_station_longitude;
        }

        public void setEnd_station_longitude(double end_station_longitude) {
            this.end_station_longitude = end_station_longitude;
        }

        public double getEnd_station_latitude() {
            return end_station_latitude;
        }

        public void setEnd_station_latitude(double end_station_latitude) {
            this.end_station_latitude = end_station_latitude;
        }
    }
}
