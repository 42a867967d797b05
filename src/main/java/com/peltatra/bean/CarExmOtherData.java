/*
 * Holds one response whose Data carries four int codes and two weights kept as Strings, with the
 * same names and types the record class in CarExamListBean uses for these fields. Every method
 * only stores or returns a field.
 */
package com.peltatra.bean;

public class CarExmOtherData extends BaseBean {

    /**
     * data : {"driving_type":1,"transmission":1,"fuel_type":2,"suspension":8,"curb_weight":"500","quasi_traction_weight":"220"}
     */

    private Data data;

    /**
     * Returns null until setData has run.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing CarExmOtherData; unlike the
     * inner classes of CarExamListBean it does not declare Serializable.
     */
    public class Data {
        /**
         * driving_type : 1
         * transmission : 1
         * fuel_type : 2
         * suspension : 8
         * curb_weight : 500
         * quasi_traction_weight : 220
         */

        private int driving_type;
        /**
         * The int codes fall back to 0 when absent while the String weights fall back to null, so
         * the two groups show a missing value differently.
         */
        private int transmission;
        private int fuel_type;
        private int suspension;
        private String curb_weight;
        private String quasi_traction_weight;

        public int getDriving_type() {
            return driving_type;
        }

        public void setDriving_type(int driving_type) {
            this.driving_type = driving_type;
        }

        public int getTransmission() {
            return transmission;
        }

        public void setTransmission(int transmission) {
            this.transmission = transmission;
        }

        public int getFuel_type() {
            return fuel_type;
        }

        public void setFuel_type(int fuel_type) {
            this.fuel_type = fuel_type;
        }

        public int getSuspension() {
            return suspension;
        }

        public void setSuspension(int suspension) {
            this.suspension = suspension;
        }

        public String getCurb_weight() {
            return curb_weight;
        }

        public void setCurb_weight(String curb_weight) {
            this.curb_weight = curb_weight;
        }

        public String getQuasi_traction_weight() {
            return quasi_traction_weight;
        }

        public void setQuasi_traction_weight(String quasi_traction_weight) {
            this.quasi_traction_weight = quasi_traction_weight;
        }
    }
}
