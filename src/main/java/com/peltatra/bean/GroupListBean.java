package com.peltatra.bean;

import java.util.ArrayList;

/**
 * 维修厂（修理、保养、年审）
 */
public class GroupListBean extends BaseBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {

        private String maintenance_shop_id;
        private String maintenance_shop;
        private String contact_person;
        private String contact_phone;
        private String address;
        private String latitude;
        private String longitude;

        public String getMaintenance_shop_id() {
            return maintenance_shop_id;
        }

        public String getMaintenance_shop() {
            return maintenance_shop;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
