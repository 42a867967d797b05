package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 证件状态，依次为车头行驶证、车头道路运输证、挂车行驶证、挂车道路运输证、驾驶证、从业资格证。
 * status: 1 未到期，-1 待审核，0 和 -2 需要更新
 */
public class ApprovalTypeBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private ArrayList<List> list;

        public ArrayList<List> getList() {
            return list;
        }
    }

    public class List {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
