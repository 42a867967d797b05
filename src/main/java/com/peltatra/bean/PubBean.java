package com.peltatra.bean;

/**
 * 发布任务结果
 */
public class PubBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private String id;
        private String child_id;

        public String getId() {
            return id;
        }

        public String getChild_id() {
            return child_id;
        }
    }
}
