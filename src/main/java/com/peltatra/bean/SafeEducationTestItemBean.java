/*
 * Models an exam paper with its answers. The chain runs from the bean to Data to Info, where Info
 * holds score totals and a java.util.List of Test_question, and each question holds a
 * java.util.List of Option. Callers navigate getData().getInfo().getTest_question() and then each
 * question's getOption(); any level may be null, because nothing here fills it. The classes
 * compute nothing, and every nested class is a non-static inner class needing an enclosing bean.
 */
package com.peltatra.bean;

import java.util.List;

public class SafeEducationTestItemBean extends BaseBean {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data {

        private Info info;

        public void setInfo(Info info) {
            this.info = info;
        }

        public Info getInfo() {
            return info;
        }
    }

    public class Info {

        private int full_score;
        private int standard_score;
        private int test_score;
        /**
         * test_number is stored apart from test_question. Nothing keeps it equal to
         * test_question.size(), so loops should use the list itself.
         */
        private int test_number;

        private List<Test_question> test_question;

        public void setFull_score(int full_score) {
            this.full_score = full_score;
        }

        public int getFull_score() {
            return full_score;
        }

        public void setStandard_score(int standard_score) {
            this.standard_score = standard_score;
        }

        public int getStandard_score() {
            return standard_score;
        }

        public void setTest_score(int test_score) {
            this.test_score = test_score;
        }

        public int getTest_score() {
            return test_score;
        }

        public void setTest_number(int test_number) {
            this.test_number = test_number;
        }

        public int getTest_number() {
            return test_number;
        }

        public void setTest_question(List<Test_question> test_question) {
            this.test_question = test_question;
        }

        public List<Test_question> getTest_question() {
            return test_question;
        }
    }

    public class Test_question {

        /**
         * question_id and question are two separate int fields, and neither is set from the other.
         */
        private int question_id;
        private int question;
        /**
         * Both answer ids are Strings, while Option.id is an int. Marking an option needs a
         * conversion, for example String.valueOf(option.getId()).equals(getRight_answer_id()).
         */
        private String driver_answer_id;
        private String right_answer_id;
        private String question_title;
        /**
         * question_score and driver_score are set independently. Summing driver_score over the
         * questions is not tied to Info.test_score by this code.
         */
        private int question_score;
        /**
         * question_type is an int code, and its values are not defined here.
         */
        private int question_type;
        private int driver_score;
        private List<Option> option;

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public void setQuestion(int question) {
            this.question = question;
        }

        public int getQuestion() {
            return question;
        }

        public String getDriver_answer_id() {
            return driver_answer_id;
        }

        public void setDriver_answer_id(String driver_answer_id) {
            this.driver_answer_id = driver_answer_id;
        }

        public String getRight_answer_id() {
            return right_answer_id;
        }

        public void setRight_answer_id(String right_answer_id) {
            this.right_answer_id = right_answer_id;
        }

        public void setQuestion_title(String question_title) {
            this.question_title = question_title;
        }

        public String getQuestion_title() {
            return question_title;
        }

        public void setQuestion_score(int question_score) {
            this.question_score = question_score;
        }

        public int getQuestion_score() {
            return question_score;
        }

        public void setQuestion_type(int question_type) {
            this.question_type = question_type;
        }

        public int getQuestion_type() {
            return question_type;
        }

        public void setDriver_score(int driver_score) {
            this.driver_score = driver_score;
        }

        public int getDriver_score() {
            return driver_score;
        }

        public void setOption(List<Option> option) {
            this.option = option;
        }

        public List<Option> getOption() {
            return option;
        }
    }

    public class Option {

        private int id;
        private int question_id;
        /**
         * This field shares its name with the class, and with the option list field in
         * Test_question. Here it holds the option's text.
         */
        private String option;
        /**
         * is_right is an int flag that reads 0 when unset. It is stored independently of
         * Test_question.right_answer_id.
         */
        private int is_right;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getOption() {
            return option;
        }

        public void setIs_right(int is_right) {
            this.is_right = is_right;
        }

        public int getIs_right() {
            return is_right;
        }
    }
}
