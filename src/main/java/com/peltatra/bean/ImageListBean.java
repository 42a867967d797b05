/*
 * Holds one set of maintenance photo values inside a single Data object. There are three slots
 * each for before, during and after the work, plus three for the bill. Each slot is an independent
 * String with a plain setter and getter, and it is null until set. Nothing checks that slots fill
 * in order, so slot 3 may be set while slot 1 is null. Data is an inner class, created through an
 * enclosing bean as bean.new Data().
 */
package com.peltatra.bean;

public class ImageListBean extends BaseBean {
    /**
     * data is private and reachable only through the accessors. It is null on a new bean, so
     * getData() must be checked before any slot is read.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The twelve slots follow one pattern: a stage name plus an index from 1 to 3. There is no
     * array to loop over, so code that walks them calls each getter by name. For example, counting
     * the filled before-photos means testing getBefore_maintenance_photo1, 2 and 3 for null one by
     * one.
     */
    public class Data {
        private String before_maintenance_photo1;
        private String before_maintenance_photo2;
        private String before_maintenance_photo3;
        private String under_maintenance_photo1;
        private String under_maintenance_photo2;
        private String under_maintenance_photo3;
        private String after_maintenance_photo1;
        private String after_maintenance_photo2;
        private String after_maintenance_photo3;
        /**
         * The bill photos are a fourth group of three, kept apart from the before, under and after
         * stages.
         */
        private String maintenance_bill_photo1;
        private String maintenance_bill_photo2;
        private String maintenance_bill_photo3;


        public void setBefore_maintenance_photo1(String before_maintenance_photo1) {
            this.before_maintenance_photo1 = before_maintenance_photo1;
        }

        public String getBefore_maintenance_photo1() {
            return before_maintenance_photo1;
        }

        public void setBefore_maintenance_photo2(String before_maintenance_photo2) {
            this.before_maintenance_photo2 = before_maintenance_photo2;
        }

        public String getBefore_maintenance_photo2() {
            return before_maintenance_photo2;
        }

        public void setBefore_maintenance_photo3(String before_maintenance_photo3) {
            this.before_maintenance_photo3 = before_maintenance_photo3;
        }

        public String getBefore_maintenance_photo3() {
            return before_maintenance_photo3;
        }

        public void setUnder_maintenance_photo1(String under_maintenance_photo1) {
            this.under_maintenance_photo1 = under_maintenance_photo1;
        }

        public String getUnder_maintenance_photo1() {
            return under_maintenance_photo1;
        }

        public void setUnder_maintenance_photo2(String under_maintenance_photo2) {
            this.under_maintenance_photo2 = under_maintenance_photo2;
        }

        public String getUnder_maintenance_photo2() {
            return under_maintenance_photo2;
        }

        public void setUnder_maintenance_photo3(String under_maintenance_photo3) {
            this.under_maintenance_photo3 = under_maintenance_photo3;
        }

        public String getUnder_maintenance_photo3() {
            return under_maintenance_photo3;
        }

        public void setAfter_maintenance_photo1(String after_maintenance_photo1) {
            this.after_maintenance_photo1 = after_maintenance_photo1;
        }

        public String getAfter_maintenance_photo1() {
            return after_maintenance_photo1;
        }

        public void setAfter_maintenance_photo2(String after_maintenance_photo2) {
            this.after_maintenance_photo2 = after_maintenance_photo2;
        }

        public String getAfter_maintenance_photo2() {
            return after_maintenance_photo2;
        }

        public void setAfter_maintenance_photo3(String after_maintenance_photo3) {
            this.after_maintenance_photo3 = after_maintenance_photo3;
        }

        public String getAfter_maintenance_photo3() {
            return after_maintenance_photo3;
        }

        public void setMaintenance_bill_photo1(String maintenance_bill_photo1) {
            this.maintenance_bill_photo1 = maintenance_bill_photo1;
        }

        public String getMaintenance_bill_photo1() {
            return maintenance_bill_photo1;
        }

        public void setMaintenance_bill_photo2(String maintenance_bill_photo2) {
            this.maintenance_bill_photo2 = maintenance_bill_photo2;
        }

        public String getMaintenance_bill_photo2() {
            return maintenance_bill_photo2;
        }

        public void setMaintenance_bill_photo3(String maintenance_bill_photo3) {
            this.maintenance_bill_photo3 = maintenance_bill_photo3;
        }

        public String getMaintenance_bill_photo3() {
            return maintenance_bill_photo3;
        }
    }
}
