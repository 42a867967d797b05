/*
 * Describes one training course in detail. The bean holds a Data, Data holds a Train_Info, and
 * Train_Info holds the course fields plus a Test_Info for its exam and a java.util.List of
 * Courseware_List entries. Callers reach them through getData().getTrain_info() and then
 * getTest_info() or getCourseware_list(). Any link in that chain may be null, because no
 * constructor here fills it. All nested classes are non-static inner classes, so each must be
 * built from an enclosing bean instance.
 */
package com.peltatra.bean;

import java.io.Serializable;
import java.util.List;

public class SafeEducationDetailBean extends BaseBean {

    /**
     * The field stays null until setData runs, so getData().getTrain_info() throws
     * NullPointerException on a bean that was never filled.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * train_info is public as well as having accessors, so it can be replaced directly.
         */
        public Train_Info train_info;

        public Train_Info getTrain_info() {
            return train_info;
        }

        public void setTrain_info(Train_Info train_info) {
            this.train_info = train_info;
        }
    }

    /**
     * Holds the course fields together with its exam and its courseware. Nothing relates
     * train_progress or status to the progress values of the courseware entries.
     */
    public class Train_Info {

        private String course_title;
        private String course_introduce;
        /**
         * train_duration is text while train_progress is an int. The class does not convert
         * between them.
         */
        private String train_duration;
        private String end_time;
        private int train_progress;
        private int status;
        /**
         * test_info and courseware_list are null until set. The list setter keeps the caller's
         * list object rather than a copy.
         */
        private Test_Info test_info;
        private List<Courseware_List> courseware_list;

        public List<Courseware_List> getCourseware_list() {
            return courseware_list;
        }

        public void setCourseware_list(List<Courseware_List> courseware_list) {
            this.courseware_list = courseware_list;
        }

        public Test_Info getTest_info() {
            return test_info;
        }

        public void setTest_info(Test_Info test_info) {
            this.test_info = test_info;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public String getCourse_introduce() {
            return course_introduce;
        }

        public void setCourse_introduce(String course_introduce) {
            this.course_introduce = course_introduce;
        }

        public String getTrain_duration() {
            return train_duration;
        }

        public void setTrain_duration(String train_duration) {
            this.train_duration = train_duration;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getTrain_progress() {
            return train_progress;
        }

        public void setTrain_progress(int train_progress) {
            this.train_progress = train_progress;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    /**
     * Some of this class's fields are declared after its methods. Java does not depend on that
     * order, so the accessors still work on them.
     */
    public class Test_Info {
        /**
         * test_duration and test_duration_txt are set independently, so the text form is never
         * derived from the raw value.
         */
        private String test_duration;
        private String test_title;

        public String getTest_title() {
            return test_title;
        }

        public void setTest_title(String test_title) {
            this.test_title = test_title;
        }

        public String getTest_duration() {
            return test_duration;
        }

        public void setTest_duration(String test_duration) {
            this.test_duration = test_duration;
        }

        public String getTest_duration_txt() {
            return test_duration_txt;
        }

        public void setTest_duration_txt(String test_duration_txt) {
            this.test_duration_txt = test_duration_txt;
        }

        /**
         * The scores here are Strings. SafeEducationScoreBean and SafeEducationTestItemBean hold
         * the same scores as ints, so moving values between them needs parsing.
         */
        private String full_score;
        private String standard_score;
        private String test_duration_txt;

        public String getFull_score() {
            return full_score;
        }

        public void setFull_score(String full_score) {
            this.full_score = full_score;
        }

        public String getStandard_score() {
            return standard_score;
        }

        public void setStandard_score(String standard_score) {
            this.standard_score = standard_score;
        }

    }

    /**
     * Serializable, but as an inner class each instance carries a hidden reference to its
     * enclosing SafeEducationDetailBean. Java serialization writes that bean too, and fails with
     * NotSerializableException if the bean is not serializable.
     */
    public class Courseware_List implements Serializable {

        private String id;
        private String uid;
        private String real_name;
        private String train_id;
        private String courseware_id;
        /**
         * progress is an int stored alongside the two double durations and is not computed from
         * them. A caller wanting the watched share must divide them itself, for example 30.0 /
         * 120.0 = 0.25. Such a caller must guard a courseware_duration of 0.0, where double
         * division gives Infinity or NaN instead of throwing.
         */
        private int progress;
        private String courseware_name;
        private double current_duration;
        private double courseware_duration;
        /**
         * courseware_type is an int code, and its values are not defined in this class.
         * courseware_content is stored as plain text either way.
         */
        private int courseware_type;
        private String courseware_content;
        /**
         * The _txt durations are set independently of the double values and can disagree with
         * them.
         */
        private String current_duration_txt;
        private String courseware_duration_txt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getTrain_id() {
            return train_id;
        }

        public void setTrain_id(String train_id) {
            this.train_id = train_id;
        }

        public String getCourseware_id() {
            return courseware_id;
        }

        public void setCourseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getCourseware_name() {
            return courseware_name;
        }

        public void setCourseware_name(String courseware_name) {
            this.courseware_name = courseware_name;
        }

        public double getCurrent_duration() {
            return current_duration;
        }

        public void setCurrent_duration(double current_duration) {
            this.current_duration = current_duration;
        }

        public double getCourseware_duration() {
            return courseware_duration;
        }

        public void setCourseware_duration(double courseware_duration) {
            this.courseware_duration = courseware_duration;
        }

        public int getCourseware_type() {
            return courseware_type;
        }

        public void setCourseware_type(int courseware_type) {
            this.courseware_type = courseware_type;
        }

        public String getCourseware_content() {
            return courseware_content;
        }

        public void setCourseware_content(String courseware_content) {
            this.courseware_content = courseware_content;
        }

        public String getCurrent_duration_txt() {
            return current_duration_txt;
        }

        public void setCurrent_duration_txt(String current_duration_txt) {
            this.current_duration_txt = current_duration_txt;
        }

        public String getCourseware_duration_txt() {
            return courseware_duration_txt;
        }

        public void setCourseware_duration_txt(String courseware_duration_txt) {
            this.courseware_duration_txt = courseware_duration_txt;
        }
    }

}
