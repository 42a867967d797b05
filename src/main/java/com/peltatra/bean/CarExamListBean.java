/*
 * Holds one list response as plain data: the outer bean wraps a Data object, and Data carries an
 * ArrayList of List records together with a count and a total amount string. Callers reach a
 * record by chaining getData(), getList() and get(i), and the first two steps return null until
 * their setters have run. Every method here only stores or returns a field, with no validation,
 * conversion or cross-checking, so a numeric code and its text, or the count and the list length,
 * agree only if whoever fills the bean sets them that way. All three classes declare Serializable.
 */
package com.peltatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data and List below are non-static inner classes, so each of their instances keeps a hidden
 * reference to an enclosing CarExamListBean. Outside this class they are created as outer.new
 * Data() or outer.new List(), and Java serialization of one of them also writes out the bean it
 * points to.
 */
public class CarExamListBean extends BaseBean implements Serializable{

    /**
     * Starts as null, and getData returns null until setData runs, so a caller must check it
     * before asking for the list or count.
     */
    private Data data;

    /**
     * Keeps the reference it is given without copying, so later changes through the caller's Data
     * object show up through getData.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data implements Serializable{

        /**
         * The element type is the inner List class declared below, not java.util.List: within
         * CarExamListBean the simple name List resolves to that member class, so code here that
         * needs the collection interface must spell out java.util.List.
         */
        private ArrayList<List> list;
        /**
         * Defaults to 0 and is stored apart from list, so it need not equal list.size(); a list of
         * 3 records can carry whatever count was set.
         */
        private int count;
        /**
         * A String, not a number, so any arithmetic needs a parse that handles null. No method
         * here sums the records' own total_amount fields into it.
         */
        private String total_amount;

        /**
         * Replaces the whole list reference; null or an empty list is stored as given, and getList
         * then returns exactly that.
         */
        public void setList(ArrayList<List> list) {
            this.list = list;
        }

        public ArrayList<List> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

    }

    /**
     * One record of the list. Several int codes have a text field of the same base name
     * (driving_type, transmission, fuel_type, suspension and car_type, each with a _txt partner),
     * and every field has its own setter, so changing a code leaves its text untouched.
     */
    public class List implements Serializable{

        /**
         * The _txt fields are stored as finished strings; no date formatting or code lookup
         * happens in this class.
         */
        private String bill_time_txt;
        private String appointment_time_txt;
        private String driving_type_txt;
        private String transmission_txt;
        private String fuel_type_txt;
        private String suspension_txt;
        private String finish_time_txt;
        private String office_staff_audit_time_txt;
        private String total_amount;
        /**
         * Int fields such as this one default to 0 when never set, so a getter cannot tell an
         * unset value from a real 0.
         */
        private int status;
        private String car_id;
        /**
         * Nothing here requires trailer_id, car_number_trailer or the _trailer photos to be set
         * when is_carry_trailer is nonzero, nor cleared when it is 0.
         */
        private String trailer_id;
        private int driving_type;
        private int transmission;
        private int fuel_type;
        private int suspension;
        /**
         * The two weights are Strings, so comparing or adding them needs a parse first;
         * CarExmOtherData stores the same two fields with the same types.
         */
        private String curb_weight;
        private String quasi_traction_weight;
        private String maintenance_shop_id;
        private String maintenance_shop_contact_person;
        private String maintenance_shop_contact;
        /**
         * Coordinates are Strings here, unlike the doubles in DutyDetailBean, so code that maps or
         * measures with them must convert them and handle null.
         */
        private String maintenance_shop_longitude;
        private String maintenance_shop_latitude;
        private String maintenance_shop_address;
        private String application_remark;
        private String id;
        private String car_number;
        private String car_number_trailer;
        private int car_type;
        /**
         * An int rather than a boolean; the class gives its values no meaning and leaves it 0 when
         * unset.
         */
        private int is_carry_trailer;
        private String maintenance_shop;
        private String maintenance_shop_contact_phone;
        private String apply_time_txt;
        private String car_type_txt;

        /**
         * The vehicle and the trailer each have their own pair of photo fields, the trailer pair
         * being the _trailer fields below; all four are set separately.
         */
        private String license_review_photo;
        private String road_review_photo;
        private String apply_user_name;
        private String apply_user_phone;

        private String license_review_photo_trailer;
        private String road_review_photo_trailer;
        private String group_name;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getApply_user_name() {
            return apply_user_name;
        }

        public void setApply_user_name(String apply_user_name) {
            this.apply_user_name = apply_user_name;
        }

        public String getApply_user_phone() {
            return apply_user_phone;
        }

        public void setApply_user_phone(String apply_user_phone) {
            this.apply_user_phone = apply_user_phone;
        }

        public String getLicense_review_photo_trailer() {
            return license_review_photo_trailer;
        }

        public void setLicense_review_photo_trailer(String license_review_photo_trailer) {
            this.license_review_photo_trailer = license_review_photo_trailer;
        }

        public String getRoad_review_photo_trailer() {
            return road_review_photo_trailer;
        }

        public void setRoad_review_photo_trailer(String road_review_photo_trailer) {
            this.road_review_photo_trailer = road_review_photo_trailer;
        }

        public String getLicense_review_photo() {
            return license_review_photo;
        }

        public void setLicense_review_photo(String license_review_photo) {
            this.license_review_photo = license_review_photo;
        }

        public String getRoad_review_photo() {
            return road_review_photo;
        }

        public void setRoad_review_photo(String road_review_photo) {
            this.road_review_photo = road_review_photo;
        }

        public String getBill_time_txt() {
            return bill_time_txt;
        }

        public void setBill_time_txt(String bill_time_txt) {
            this.bill_time_txt = bill_time_txt;
        }

        public String getAppointment_time_txt() {
            return appointment_time_txt;
        }

        public void setAppointment_time_txt(String appointment_time_txt) {
            this.appointment_time_txt = appointment_time_txt;
        }

        public String getDriving_type_txt() {
            return driving_type_txt;
        }

        public void setDriving_type_txt(String driving_type_txt) {
            this.driving_type_txt = driving_type_txt;
        }

        public String getTransmission_txt() {
            return transmission_txt;
        }

        public void setTransmission_txt(String transmission_txt) {
            this.transmission_txt = transmission_txt;
        }

        public String getFuel_type_txt() {
            return fuel_type_txt;
        }

        public void setFuel_type_txt(String fuel_type_txt) {
            this.fuel_type_txt = fuel_type_txt;
        }

        public String getSuspension_txt() {
            return suspension_txt;
        }

        public void setSuspension_txt(String suspension_txt) {
            this.suspension_txt = suspension_txt;
        }

        public String getFinish_time_txt() {
            return finish_time_txt;
        }

        public void setFinish_time_txt(String finish_time_txt) {
            this.finish_time_txt = finish_time_txt;
        }

        public String getOffice_staff_audit_time_txt() {
            return office_staff_audit_time_txt;
        }

        public void setOffice_staff_audit_time_txt(String office_staff_audit_time_txt) {
            this.office_staff_audit_time_txt = office_staff_audit_time_txt;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        /**
         * Returns the int as set, or 0 when never set; no range of status values is checked here.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getTrailer_id() {
            return trailer_id;
        }

        public void setTrailer_id(String trailer_id) {
            this.trailer_id = trailer_id;
        }

        public int getDriving_type() {
            return driving_type;
        }

        public void setDriving_type(int driving_type) {
            this.driving_type = driving_type;
        }

        public int getTransmission() {
            return transmission;
        }

        public void setTransmission(int transmission) {
            this.transmission = transmission;
        }

        public int getFuel_type() {
            return fuel_type;
        }

        public void setFuel_type(int fuel_type) {
            this.fuel_type = fuel_type;
        }

        public int getSuspension() {
            return suspension;
        }

        public void setSuspension(int suspension) {
            this.suspension = suspension;
        }

        /**
         * Returns the raw String, which is null when no weight was set.
         */
        public String getCurb_weight() {
            return curb_weight;
        }

        public void setCurb_weight(String curb_weight) {
            this.curb_weight = curb_weight;
        }

        public String getQuasi_traction_weight() {
            return quasi_traction_weight;
        }

        public void setQuasi_traction_weight(String quasi_traction_weight) {
            this.quasi_traction_weight = quasi_traction_weight;
        }

        public String getMaintenance_shop_id() {
            return maintenance_shop_id;
        }

        public void setMaintenance_shop_id(String maintenance_shop_id) {
            this.maintenance_shop_id = maintenance_shop_id;
        }

        public String getMaintenance_shop_contact_person() {
            return maintenance_shop_contact_person;
        }

        public void setMaintenance_shop_contact_person(String maintenance_shop_contact_person) {
            this.maintenance_shop_contact_person = maintenance_shop_contact_person;
        }

        public String getMaintenance_shop_contact() {
            return maintenance_shop_contact;
        }

        public void setMaintenance_shop_contact(String maintenance_shop_contact) {
            this.maintenance_shop_contact = maintenance_shop_contact;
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

        public String getMaintenance_shop_address() {
            return maintenance_shop_address;
        }

        public void setMaintenance_shop_address(String maintenance_shop_address) {
            this.maintenance_shop_address = maintenance_shop_address;
        }

        public String getApplication_remark() {
            return application_remark;
        }

        public void setApplication_remark(String application_remark) {
            this.application_remark = application_remark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getCar_number_trailer() {
            return car_number_trailer;
        }

        public void setCar_number_trailer(String car_number_trailer) {
            this.car_number_trailer = car_number_trailer;
        }

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
        }

        /**
         * Returns the stored int unchanged; callers that treat it as a flag decide for themselves
         * which values mean yes.
         */
        public int getIs_carry_trailer() {
            return is_carry_trailer;
        }

        public void setIs_carry_trailer(int is_carry_trailer) {
            this.is_carry_trailer = is_carry_trailer;
        }

        public String getMaintenance_shop() {
            return maintenance_shop;
        }

        public void setMaintenance_shop(String maintenance_shop) {
            this.maintenance_shop = maintenance_shop;
        }

        public String getMaintenance_shop_contact_phone() {
            return maintenance_shop_contact_phone;
        }

        public void setMaintenance_shop_contact_phone(String maintenance_shop_contact_phone) {
            this.maintenance_shop_contact_phone = maintenance_shop_contact_phone;
        }

        public String getApply_time_txt() {
            return apply_time_txt;
        }

        public void setApply_time_txt(String apply_time_txt) {
            this.apply_time_txt = apply_time_txt;
        }

        /**
         * Returns only the stored text, which is not derived from getCar_type(), so the two can
         * disagree if only one setter ran.
         */
        public String getCar_type_txt() {
            return car_type_txt;
        }

        public void setCar_type_txt(String car_type_txt) {
            this.car_type_txt = car_type_txt;
        }
    }
}
