/*
 * Holds a list of items, each pairing String amount and program fields with an int car type and a
 * boolean check flag; the methods only store and return fields.
 */
package com.peltatra.bean;

import java.util.ArrayList;

public class CareItem extends BaseBean {
    /**
     * Public as well as behind accessors, so code can assign it directly without setData; either
     * way it is null until assigned.
     */
    public ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {
        /**
         * A String, so a total over several items needs each amount parsed first, with null
         * handled.
         */
        private String amount;
        private String upkeep_program;
        /**
         * Defaults to false. The accessors are named isCheck and setCheck, so JavaBeans-style
         * tools see a property called check rather than isCheck.
         */
        private boolean isCheck;
        private int car_type;
        private String upkeep_program_type;

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
        }

        public String getUpkeep_program_type() {
            return upkeep_program_type;
        }

        public void setUpkeep_program_type(String upkeep_program_type) {
            this.upkeep_program_type = upkeep_program_type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getUpkeep_program() {
            return upkeep_program;
        }

        public void setUpkeep_program(String upkeep_program) {
            this.upkeep_program = upkeep_program;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
