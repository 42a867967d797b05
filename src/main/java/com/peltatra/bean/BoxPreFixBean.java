package com.peltatra.bean;

import java.util.List;

/**
 * 箱号前缀
 */
public class BoxPreFixBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private List<String> containerno_list;

        public List<String> getContainerno_list() {
            return containerno_list;
        }
    }
}
