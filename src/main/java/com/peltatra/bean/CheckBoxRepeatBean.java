package com.peltatra.bean;

import java.util.List;

/**
 * 箱号重复检查：code 为 0 时不重复
 */
public class CheckBoxRepeatBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private int code;
        private List<String> repeat_child_id;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<String> getRepeat_child_id() {
            return repeat_child_id;
        }
    }
}
