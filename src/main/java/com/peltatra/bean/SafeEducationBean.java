/*
 * Holds a list of training-record items. The bean wraps a java.util.List of Item, and each Item is
 * a flat set of fields with one getter and one setter apiece. No method computes, checks or links
 * values, so relations such as test_score against standard_score, or status against is_confirm,
 * are left to the code that reads the bean. Item is a non-static inner class, so every Item needs
 * an enclosing SafeEducationBean instance.
 */
package com.peltatra.bean;

import java.util.List;

public class SafeEducationBean extends BaseBean {

    /**
     * The list stays null until setData runs. setData stores the given list object itself, so
     * callers share it with the bean.
     */
    private List<Item> data;

    public void setData(List<Item> data) {
        this.data = data;
    }

    public List<Item> getData() {
        return data;
    }

    /**
     * Item is a non-static inner class, so it is created from a bean instance, as in bean.new
     * Item(), and it keeps a hidden reference to that bean.
     */
    public class Item{

        /**
         * id, uid and enterprise_id are ints, while group_id, train_id and admin_id further down
         * are Strings. Matching an id of one kind against the other needs an explicit conversion.
         */
        private int id;
        private int uid;
        private int enterprise_id;
        private String enterprise;
        private String group_id;
        private String train_id;
        private String admin_id;
        /**
         * Both test_score and standard_score are Strings, so a pass check must parse them before
         * comparing. As text, "85".compareTo("100") is positive because '8' sorts after '1', which
         * would wrongly rank 85 above 100.
         */
        private String test_score;
        private String end_time;
        private String head_img;
        private String sign_img;
        private String reject_reason;
        private String admin_name;
        /**
         * train_progress, status and is_confirm are ints and read 0 when unset, so 0 also stands
         * for a missing value.
         */
        private int train_progress;
        private int status;
        /**
         * The confirmation time and is_confirm are stored separately. Nothing here keeps them
         * consistent with each other.
         */
        private String confirm_time;
        private String course_title;
        private String real_name;
        private int is_confirm;
        private String standard_score;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setIs_confirm(int is_confirm) {
            this.is_confirm = is_confirm;
        }

        public int getIs_confirm() {
            return is_confirm;
        }

        public void setEnterprise_id(int enterprise_id) {
            this.enterprise_id = enterprise_id;
        }

        public int getEnterprise_id() {
            return enterprise_id;
        }

        public void setEnterprise(String enterprise) {
            this.enterprise = enterprise;
        }

        public String getEnterprise() {
            return enterprise;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setSign_img(String sign_img) {
            this.sign_img = sign_img;
        }

        public String getSign_img() {
            return sign_img;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        public void setTrain_progress(int train_progress) {
            this.train_progress = train_progress;
        }

        public int getTrain_progress() {
            return train_progress;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public String getTrain_id() {
            return train_id;
        }

        public void setTrain_id(String train_id) {
            this.train_id = train_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getAdmin_id() {
            return admin_id;
        }

        public void setAdmin_id(String admin_id) {
            this.admin_id = admin_id;
        }

        public String getTest_score() {
            return test_score;
        }

        public void setTest_score(String test_score) {
            this.test_score = test_score;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStandard_score() {
            return standard_score;
        }

        public void setStandard_score(String standard_score) {
            this.standard_score = standard_score;
        }
    }
}
