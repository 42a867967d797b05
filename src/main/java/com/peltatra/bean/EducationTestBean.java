package com.peltatra.bean;

import java.util.List;

/**
 * 安全培训考试题目；question_type 1 单选，2 多选；选项 is_right 为 1 是正确答案
 */
public class EducationTestBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private List<ListItem> list;

        public List<ListItem> getList() {
            return list;
        }
    }

    public class ListItem {

        private String question_id;
        private String question_title;
        private int question_type;
        private String question_score;
        private List<Option> option;

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuestion_title() {
            return question_title;
        }

        public int getQuestion_type() {
            return question_type;
        }

        public String getQuestion_score() {
            return question_score;
        }

        public List<Option> getOption() {
            return option;
        }
    }

    public class Option {

        private String id;
        private String option;
        private int is_right;
        /**
         * 本地记录是否选中
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getOption() {
            return option;
        }

        public int getIs_right() {
            return is_right;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
