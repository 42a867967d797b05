/*
 * Holds a version record: a Data object with an int version code, a description and a download
 * address, reached through getData and setData. The fields are copied in and out unchanged;
 * version_code reads 0 and the strings read null until set.
 */
package com.peltatra.bean;

public class VersionBean extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        private int version_code;
        private String version_des;
        private String download_url;

        public int getVersion_code() {
            return version_code;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public void setVersion_des(String version_des) {
            this.version_des = version_des;
        }

        public String getVersion_des() {
            return version_des;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
