/*
 * Holds a list of income records. Each record is a Data entry with a task id, an income type given
 * both as a number and as text, a finish time, a child count and a driver price. Accessors only
 * store and return fields, and the list is null until setData is called.
 */
package com.peltatra.bean;

import java.util.ArrayList;

public class IncomeBean extends BaseBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {
        /**
         * income_type and income_type_txt are set separately, so nothing keeps the text matching
         * the number.
         */
        private int income_type;

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        private String task_id;
        private String income_type_txt;
        private String finish_time;
        private int child_number;
        /**
         * driver_task_price is a double here, but the field of the same name in HomeDutyBean.Data
         * and DutyFreightBean.List is a String. Copying between them needs parsing or formatting.
         */
        private double driver_task_price;

        public int getChild_number() {
            return child_number;
        }

        public void setChild_number(int child_number) {
            this.child_number = child_number;
        }

        public double getDriver_task_price() {
            return driver_task_price;
        }

        public void setDriver_task_price(double driver_task_price) {
            this.driver_task_price = driver_task_price;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }


        public int getIncome_type() {
            return income_type;
        }

        public void setIncome_type(int income_type) {
            this.income_type = income_type;
        }


        public String getIncome_type_txt() {
            return income_type_txt;
        }

        public void setIncome_type_txt(String income_type_txt) {
            this.income_type_txt = income_type_txt;
        }


    }
}
