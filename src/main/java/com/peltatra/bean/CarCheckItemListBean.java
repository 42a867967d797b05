package com.peltatra.bean;

import java.util.List;

/**
 * 车辆检查项目
 */
public class CarCheckItemListBean extends BaseBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {

        private String id;
        private String subject;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }
    }
}
