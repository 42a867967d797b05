package com.peltatra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 安全会议答题；type 1 单选，2 多选；选项 is_right 为 1 是正确答案
 */
public class TestPagerBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private List<Lists> list;

        public List<Lists> getList() {
            return list;
        }
    }

    public class Lists implements Serializable {

        private String title;
        private int type;
        private List<Option> option;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public List<Option> getOption() {
            return option;
        }
    }

    public class Option implements Serializable {

        private String option;
        private int is_right;
        /**
         * 本地记录是否选中
         */
        private boolean check;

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
