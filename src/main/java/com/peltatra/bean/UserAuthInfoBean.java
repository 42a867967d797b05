/*
 * Holds one user's profile and verification record inside a Data object: identity and contact
 * details, identity and licence card images, bank details, employment and review records, and
 * several int flags. Every member is a private field with a getter and setter that copy the value
 * in or out unchanged, with no validation, trimming or format conversion, so callers must check
 * values themselves. Unset String members read null and unset int members read 0, and callers
 * cannot tell an unset int from an explicit 0. Data is an inner class, so an instance is made from
 * an outer bean, as in bean.new Data(), and stays bound to it.
 */
package com.peltatra.bean;

import java.io.Serializable;

public class UserAuthInfoBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called. getData returns this same Data reference rather than a copy.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data declares no serialVersionUID, so Java serialization computes one from the class
     * members. Adding, removing or renaming a field makes data serialized before the change fail
     * to read back. Serializing a Data also writes the enclosing UserAuthInfoBean.
     */
    public class Data implements Serializable {

        private int uid;
        private String phone;
        private String real_name;
        private int sex;
        private int group_id;
        private String avatar;
        private String user_type;
        private int add_admin_id;
        private int update_admin_id;
        /**
         * is_del, is_bind, pass_state and is_work are int flags that are only stored and returned;
         * nothing here restricts them to 0 or 1 or any other range.
         */
        private int is_del;
        private int is_bind;
        private int pass_state;
        private int is_work;
        private String update_time;
        private String refuse_reason;
        private String insurance_name;
        private String address_for_now;
        private String urgent_phone;
        /**
         * Identity, card and bank values are plain Strings kept exactly as set, with no masking or
         * format check, so any length or format rules must be enforced by callers.
         */
        private String citizen_cardid;
        private String citizen_card_front;
        private String citizen_card_back;
        private String bank_card;
        private String bank;
        private String bank_address;
        private String bank_card_photo;
        private String license_id;
        private String license_type;
        private String license_no;
        private String license_card_front;
        private String license_card_back;
        private String employment_no;
        private String employment_photo;
        private String remark;
        private String submit_time;
        /**
         * passstate is a String separate from the int pass_state above. Setting one never changes
         * the other, so code that reads the approval status must choose which field it uses.
         */
        private String passstate;
        /**
         * Read as an int like the other flags. license_review_date beside it is a String, so no
         * date is parsed or compared here.
         */
        private int is_license_long_term;
        private String license_review_date;
        private String reputation_assessment_photo;

        public String getHalf_body_photo() {
            return half_body_photo;
        }

        public void setHalf_body_photo(String half_body_photo) {
            this.half_body_photo = half_body_photo;
        }

        /**
         * half_body_photo, continuing_education_photo and annual_review_date are declared among
         * the methods rather than with the other fields. Java allows a field anywhere in the class
         * body, and the placement has no effect on behaviour.
         */
        private String half_body_photo;

        public int getIs_license_long_term() {
            return is_license_long_term;
        }

        /**
         * The parameter isLicenseLongTerm is stored into is_license_long_term. This setter and the
         * following three use camel-case parameter names, unlike the rest, with no difference in
         * behaviour.
         */
        public void setIs_license_long_term(int isLicenseLongTerm) {
            this.is_license_long_term = isLicenseLongTerm;
        }

        public String getLicense_review_date() {
            return license_review_date;
        }

        public void setLicense_review_date(String licenseReviewDate) {
            this.license_review_date = licenseReviewDate;
        }

        public String getReputation_assessment_photo() {
            return reputation_assessment_photo;
        }

        public void setReputation_assessment_photo(String reputationAssessmentPhoto) {
            this.reputation_assessment_photo = reputationAssessmentPhoto;
        }

        public String getContinuing_education_photo() {
            return continuing_education_photo;
        }

        public void setContinuing_education_photo(String continuingEducationPhoto) {
            this.continuing_education_photo = continuingEducationPhoto;
        }

        private String continuing_education_photo;

        /**
         * From here each setter comes before its getter. Each pair reads and writes the same field
         * with no side effects, so the calls may come in any order.
         */
        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getSex() {
            return sex;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setAdd_admin_id(int add_admin_id) {
            this.add_admin_id = add_admin_id;
        }

        public int getAdd_admin_id() {
            return add_admin_id;
        }

        public void setUpdate_admin_id(int update_admin_id) {
            this.update_admin_id = update_admin_id;
        }

        public int getUpdate_admin_id() {
            return update_admin_id;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_bind(int is_bind) {
            this.is_bind = is_bind;
        }

        public int getIs_bind() {
            return is_bind;
        }

        /**
         * Only the int status changes here. If a caller relies on both forms, setPassstate must be
         * called separately to keep the String form in step.
         */
        public void setPass_state(int pass_state) {
            this.pass_state = pass_state;
        }

        public int getPass_state() {
            return pass_state;
        }

        public void setIs_work(int is_work) {
            this.is_work = is_work;
        }

        public int getIs_work() {
            return is_work;
        }

        /**
         * update_time and submit_time are Strings, so callers must parse them before ordering or
         * comparing these times.
         */
        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public void setInsurance_name(String insurance_name) {
            this.insurance_name = insurance_name;
        }

        public String getInsurance_name() {
            return insurance_name;
        }

        public void setAddress_for_now(String address_for_now) {
            this.address_for_now = address_for_now;
        }

        public String getAddress_for_now() {
            return address_for_now;
        }

        public void setUrgent_phone(String urgent_phone) {
            this.urgent_phone = urgent_phone;
        }

        public String getUrgent_phone() {
            return urgent_phone;
        }

        public void setCitizen_cardid(String citizen_cardid) {
            this.citizen_cardid = citizen_cardid;
        }

        public String getCitizen_cardid() {
            return citizen_cardid;
        }

        public void setCitizen_card_front(String citizen_card_front) {
            this.citizen_card_front = citizen_card_front;
        }

        public String getCitizen_card_front() {
            return citizen_card_front;
        }

        public void setCitizen_card_back(String citizen_card_back) {
            this.citizen_card_back = citizen_card_back;
        }

        public String getCitizen_card_back() {
            return citizen_card_back;
        }

        public void setBank_card(String bank_card) {
            this.bank_card = bank_card;
        }

        public String getBank_card() {
            return bank_card;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBank() {
            return bank;
        }

        public void setBank_address(String bank_address) {
            this.bank_address = bank_address;
        }

        public String getBank_address() {
            return bank_address;
        }

        public void setBank_card_photo(String bank_card_photo) {
            this.bank_card_photo = bank_card_photo;
        }

        public String getBank_card_photo() {
            return bank_card_photo;
        }

        public void setLicense_id(String license_id) {
            this.license_id = license_id;
        }

        public String getLicense_id() {
            return license_id;
        }

        public void setLicense_type(String license_type) {
            this.license_type = license_type;
        }

        public String getLicense_type() {
            return license_type;
        }

        public void setLicense_no(String license_no) {
            this.license_no = license_no;
        }

        public String getLicense_no() {
            return license_no;
        }

        public void setLicense_card_front(String license_card_front) {
            this.license_card_front = license_card_front;
        }

        public String getLicense_card_front() {
            return license_card_front;
        }

        public void setLicense_card_back(String license_card_back) {
            this.license_card_back = license_card_back;
        }

        public String getLicense_card_back() {
            return license_card_back;
        }

        public void setEmployment_no(String employment_no) {
            this.employment_no = employment_no;
        }

        public String getEmployment_no() {
            return employment_no;
        }

        public String getAnnual_review_date() {
            return annual_review_date;
        }

        public void setAnnual_review_date(String annual_review_date) {
            this.annual_review_date = annual_review_date;
        }

        /**
         * Declared between methods. It is a separate String from license_review_date, and nothing
         * links the two.
         */
        private String annual_review_date;
        public void setEmployment_photo(String employment_photo) {
            this.employment_photo = employment_photo;
        }

        public String getEmployment_photo() {
            return employment_photo;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        public void setSubmit_time(String submit_time) {
            this.submit_time = submit_time;
        }

        public String getSubmit_time() {
            return submit_time;
        }

        /**
         * Accepts any String, including null. No conversion connects this value to the int
         * pass_state.
         */
        public void setPassstate(String passstate) {
            this.passstate = passstate;
        }

        public String getPassstate() {
            return passstate;
        }
    }

}
