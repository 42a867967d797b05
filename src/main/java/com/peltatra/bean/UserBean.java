package com.peltatra.bean;

/**
 * 司机信息。pass_state：10 未认证，20 审核中，30 认证通过，其他为认证失败；
 * is_work：1 接单中，0 休息；car_kind：1 自有车，2 管理车，3 挂靠车
 */
public class UserBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private String uid;
        private String real_name;
        private String phone;
        private String avatar;
        private String citizen_cardid;
        private String group_id;
        private String group_name;
        private String car_id;
        private String car_number;
        private int car_kind;
        private String trailer_id;
        private String car_number_trailer;
        private int is_work;
        private int pass_state;
        private int is_car_owner;
        private float account_balance;
        private float can_advance_amount;
        private float applying_amount;
        private float apply_amount_min;

        public String getUid() {
            return uid;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCitizen_cardid() {
            return citizen_cardid;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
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

        public int getCar_kind() {
            return car_kind;
        }

        public String getTrailer_id() {
            return trailer_id;
        }

        public String getCar_number_trailer() {
            return car_number_trailer;
        }

        public int getIs_work() {
            return is_work;
        }

        public void setIs_work(int is_work) {
            this.is_work = is_work;
        }

        public int getPass_state() {
            return pass_state;
        }

        public int getIs_car_owner() {
            return is_car_owner;
        }

        public float getAccount_balance() {
            return account_balance;
        }

        public float getCan_advance_amount() {
            return can_advance_amount;
        }

        public float getApplying_amount() {
            return applying_amount;
        }

        public float getApply_amount_min() {
            return apply_amount_min;
        }
    }
}
