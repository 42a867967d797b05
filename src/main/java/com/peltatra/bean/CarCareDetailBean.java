/*
 * Models a car-maintenance detail record as a tree of beans. CarCareDetailBean holds one Data,
 * Data holds one Info, and Info holds the flat record fields plus a list of Upkeep_program line
 * items. Every class only stores values through getters and setters, with no validation and no
 * constructor that fills them. A caller reading a value walks getData().getInfo() and then the
 * needed getter, checking each level for null first. Unset String and List fields stay null, and
 * unset int fields stay 0.
 */
package com.peltatra.bean;

import java.util.List;

/**
 * Data, Info and Upkeep_program are non-static inner classes. Each instance is tied to an
 * enclosing CarCareDetailBean, so code outside this class must create one with outer.new Info()
 * style syntax rather than plain new Info().
 */
public class CarCareDetailBean extends BaseBean {
    /**
     * Null until setData is called. getData hands back this same object, so changes made through
     * it show up in this bean.
     */
    private Data data;

    public Data getData() {
        return data;
    }
    /**
     * Replaces the whole Data reference, including its Info, rather than merging fields into the
     * old one.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wrapper level that adds no fields of its own beyond the single Info, so every record value
     * sits behind getData().getInfo().
     */
    public class Data {
        /**
         * Null until setInfo is called, so getInfo() can return null even when Data exists.
         */
        private Info info;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * One maintenance job as flat fields: the applicant, the tractor and trailer, the shop, three
     * photo stages, the timings and totals, and the line items in upkeep_program.
     */
    public class Info {
        /**
         * Items are linked to this record only by value, through each Upkeep_program's upkeep_id;
         * no object reference points back from an item to its Info.
         */
        private String id;                      //养护ID
        /**
         * Driver, owner, applicant and dispatcher are each stored as separate ID, name and
         * sometimes phone fields. Setting one does not update the others, so a change of assignee
         * must set all of them together.
         */
        private String driver_id;               //司机ID
        private String driver_name;             //司机名称
        private String driver_phone;            //司机电话
        /**
         * A plain int, so an unset vehicle type reads as 0 and cannot be told apart from a type
         * coded 0.
         */
        private int car_type;                   //车型
        private String car_id;                  //主车ID
        private String car_number;              //主车牌号
        private String trailer_id;              //挂车ID
        private String car_number_trailer;      //挂车牌号
        private String car_owner_id;            //车主ID
        private String car_owner_name;          //车主名称
        private String car_owner_bind_id;       //车辆绑定ID
        private String car_driver_id;           //车辆货单司机ID
        private String appointment_time;        //养护预定时间
        private String maintenance_shop_id;     //维修厂ID
        private String maintenance_shop;        //维修厂名
        private String application_remark;      //申请备注
        /**
         * The total is a String, and nothing here adds up the items' amount values or checks that
         * they match it. A caller doing arithmetic must parse it and handle null or non-numeric
         * text.
         */
        private String total_amount;            //养护合计
        private String maintenance_shop_remark; //维修厂备注
        /**
         * Photos come in three fixed slots per stage: during upkeep, after upkeep and bill. A
         * fourth image has no field, and empty slots stay null.
         */
        private String under_upkeep_photo1;//养护中图片1
        private String under_upkeep_photo2;//养护中图片2
        private String under_upkeep_photo3;//养护中图片3
        private String after_upkeep_photo1;//养护后图片1
        private String after_upkeep_photo2;//养护后图片2
        private String after_upkeep_photo3;//养护后图片3
        private String upkeep_bill_photo1;//养护单据图片1
        private String upkeep_bill_photo2;//养护单据图片2
        private String upkeep_bill_photo3;//养护单据图片3
        /**
         * Kept as text like the other numeric values. Parse both this and an item's
         * effective_kilometer before comparing them.
         */
        private String kilometers;              //记录公里数
        /**
         * Every time value in this class is a String with no format enforced. Ordering them, for
         * example appointment before finish, needs parsing by the caller.
         */
        private String bill_time;               //养护单据时间
        private String finish_time;             //完成时间
        /**
         * Defaults to 0 when never set, so 0 means either the status coded 0 or no status
         * supplied.
         */
        private int status;                     //状态
        private String group_id;                //团队ID
        /**
         * Only stores the flag; nothing here hides or filters a record whose is_del is 1.
         */
        private int is_del;                     //操作 0非删除 1删除
        private String del_time;                //操作时间
        private String dispatch_audit_admin_id;     //调度ID
        private String dispatch_audit_admin_name;   //调度名字
        private String settlement_time;             //结算时间
        private String apply_user_id;           //申请人ID
        private String apply_user_name;         //申请人名字
        private String apply_user_phone;        //申请人电话
        private String operation_settlement_time;   //运营结算时间
        private String apply_time;              //申请时间
        /**
         * Another int that reads 0 when the value was never supplied.
         */
        private int apply_user_type;            //申请用户类型
        private String upkeep_program_type;     //养护项目类型
        /**
         * The same name is reused inside Upkeep_program as a String holding one item's project. So
         * info.getUpkeep_program() returns this list, while item.getUpkeep_program() returns text.
         */
        private List<Upkeep_program> upkeep_program;        //养护项目对象

        /**
         * Accessors keep the underscore of each field in the method name, as in getCar_number.
         * JavaBeans introspection therefore sees property names matching the fields, such as
         * car_number, and renaming a field without its accessors breaks that match.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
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

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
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

        public String getTrailer_id() {
            return trailer_id;
        }

        public void setTrailer_id(String trailer_id) {
            this.trailer_id = trailer_id;
        }

        public String getCar_number_trailer() {
            return car_number_trailer;
        }

        public void setCar_number_trailer(String car_number_trailer) {
            this.car_number_trailer = car_number_trailer;
        }

        public String getCar_owner_id() {
            return car_owner_id;
        }

        public void setCar_owner_id(String car_owner_id) {
            this.car_owner_id = car_owner_id;
        }

        public String getCar_owner_name() {
            return car_owner_name;
        }

        public void setCar_owner_name(String car_owner_name) {
            this.car_owner_name = car_owner_name;
        }

        public String getCar_owner_bind_id() {
            return car_owner_bind_id;
        }

        public void setCar_owner_bind_id(String car_owner_bind_id) {
            this.car_owner_bind_id = car_owner_bind_id;
        }

        public String getCar_driver_id() {
            return car_driver_id;
        }

        public void setCar_driver_id(String car_driver_id) {
            this.car_driver_id = car_driver_id;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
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

        public String getApplication_remark() {
            return application_remark;
        }

        public void setApplication_remark(String application_remark) {
            this.application_remark = application_remark;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getMaintenance_shop_remark() {
            return maintenance_shop_remark;
        }

        public void setMaintenance_shop_remark(String maintenance_shop_remark) {
            this.maintenance_shop_remark = maintenance_shop_remark;
        }

        public String getUnder_upkeep_photo1() {
            return under_upkeep_photo1;
        }

        public void setUnder_upkeep_photo1(String under_upkeep_photo1) {
            this.under_upkeep_photo1 = under_upkeep_photo1;
        }

        public String getUnder_upkeep_photo2() {
            return under_upkeep_photo2;
        }

        public void setUnder_upkeep_photo2(String under_upkeep_photo2) {
            this.under_upkeep_photo2 = under_upkeep_photo2;
        }

        public String getUnder_upkeep_photo3() {
            return under_upkeep_photo3;
        }

        public void setUnder_upkeep_photo3(String under_upkeep_photo3) {
            this.under_upkeep_photo3 = under_upkeep_photo3;
        }

        public String getAfter_upkeep_photo1() {
            return after_upkeep_photo1;
        }

        public void setAfter_upkeep_photo1(String after_upkeep_photo1) {
            this.after_upkeep_photo1 = after_upkeep_photo1;
        }

        public String getAfter_upkeep_photo2() {
            return after_upkeep_photo2;
        }

        public void setAfter_upkeep_photo2(String after_upkeep_photo2) {
            this.after_upkeep_photo2 = after_upkeep_photo2;
        }

        public String getAfter_upkeep_photo3() {
            return after_upkeep_photo3;
        }

        public void setAfter_upkeep_photo3(String after_upkeep_photo3) {
            this.after_upkeep_photo3 = after_upkeep_photo3;
        }

        public String getUpkeep_bill_photo1() {
            return upkeep_bill_photo1;
        }

        public void setUpkeep_bill_photo1(String upkeep_bill_photo1) {
            this.upkeep_bill_photo1 = upkeep_bill_photo1;
        }

        public String getUpkeep_bill_photo2() {
            return upkeep_bill_photo2;
        }

        public void setUpkeep_bill_photo2(String upkeep_bill_photo2) {
            this.upkeep_bill_photo2 = upkeep_bill_photo2;
        }

        public String getUpkeep_bill_photo3() {
            return upkeep_bill_photo3;
        }

        public void setUpkeep_bill_photo3(String upkeep_bill_photo3) {
            this.upkeep_bill_photo3 = upkeep_bill_photo3;
        }

        public String getKilometers() {
            return kilometers;
        }

        public void setKilometers(String kilometers) {
            this.kilometers = kilometers;
        }

        public String getBill_time() {
            return bill_time;
        }

        public void setBill_time(String bill_time) {
            this.bill_time = bill_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public String getDel_time() {
            return del_time;
        }

        public void setDel_time(String del_time) {
            this.del_time = del_time;
        }

        public String getDispatch_audit_admin_id() {
            return dispatch_audit_admin_id;
        }

        public void setDispatch_audit_admin_id(String dispatch_audit_admin_id) {
            this.dispatch_audit_admin_id = dispatch_audit_admin_id;
        }

        public String getDispatch_audit_admin_name() {
            return dispatch_audit_admin_name;
        }

        public void setDispatch_audit_admin_name(String dispatch_audit_admin_name) {
            this.dispatch_audit_admin_name = dispatch_audit_admin_name;
        }

        public String getSettlement_time() {
            return settlement_time;
        }

        public void setSettlement_time(String settlement_time) {
            this.settlement_time = settlement_time;
        }

        public String getApply_user_id() {
            return apply_user_id;
        }

        public void setApply_user_id(String apply_user_id) {
            this.apply_user_id = apply_user_id;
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

        public String getOperation_settlement_time() {
            return operation_settlement_time;
        }

        public void setOperation_settlement_time(String operation_settlement_time) {
            this.operation_settlement_time = operation_settlement_time;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public int getApply_user_type() {
            return apply_user_type;
        }

        public void setApply_user_type(int apply_user_type) {
            this.apply_user_type = apply_user_type;
        }

        public String getUpkeep_program_type() {
            return upkeep_program_type;
        }

        public void setUpkeep_program_type(String upkeep_program_type) {
            this.upkeep_program_type = upkeep_program_type;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this Info. It is null if never set, so guard before looping.
         */
        public List<Upkeep_program> getUpkeep_program() {
            return upkeep_program;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show through
         * getUpkeep_program().
         */
        public void setUpkeep_program(List<Upkeep_program> upkeep_program) {
            this.upkeep_program = upkeep_program;
        }
    }

    /**
     * One priced line item of a maintenance job. Its fields mirror one entry of the parent's
     * upkeep_program list, and each parent holds any number of them, including none.
     */
    public class Upkeep_program {
        private String id;
        private String upkeep_id;                       //养护ID
        /**
         * Both Info and each item carry an upkeep_program_type, and nothing here keeps the two in
         * step.
         */
        private String upkeep_program_type;             //养护项目类型
        private String upkeep_program;                  //养护项目
        /**
         * Also a String. To total the items, parse each one, so "120.50" and "80" give 200.50,
         * then compare the sum with Info's total_amount.
         */
        private String amount;                          //金额
        private String effective_kilometer;             //有效公里数

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUpkeep_id() {
            return upkeep_id;
        }

        public void setUpkeep_id(String upkeep_id) {
            this.upkeep_id = upkeep_id;
        }

        public String getUpkeep_program_type() {
            return upkeep_program_type;
        }

        public void setUpkeep_program_type(String upkeep_program_type) {
            this.upkeep_program_type = upkeep_program_type;
        }

        public String getUpkeep_program() {
            return upkeep_program;
        }

        public void setUpkeep_program(String upkeep_program) {
            this.upkeep_program = upkeep_program;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getEffective_kilometer() {
            return effective_kilometer;
        }

        /**
         * Like every setter here, it accepts any string, including null or empty, without a check.
         */
        public void setEffective_kilometer(String effective_kilometer) {
            this.effective_kilometer = effective_kilometer;
        }
    }
}
