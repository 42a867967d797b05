/*
 * Holds a wage summary in a Data object: balance, advance limit, totals, freight, expenses,
 * advance, last and current wage, a full-work amount and an is_this_month flag. Each value is a
 * float or int passed through a getter and setter with no arithmetic, so no total here is derived
 * from the others. Any sum a caller shows must be computed by the caller or taken as given.
 */
package com.peltatra.bean;

public class WageBean extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * A float keeps about seven significant digits, so 123456.78 set here reads back as
         * 123456.78125. Display code needs to round to two decimals, and sums of many amounts can
         * drift by small fractions.
         */
        private float account_balance;
        private float can_advance_amount;
        private float total_amount;
        /**
         * An int that reads 0 until set; nothing here checks it against the other fields.
         */
        private int is_this_month;
        private float total_freight;
        private float other_expenses;
        private float advance_wage;
        private float last_month_wage;
        private float pay_wage;
        private float full_work_money;

        public float getFull_work_money() {
            return full_work_money;
        }

        public void setFull_work_money(float full_work_money) {
            this.full_work_money = full_work_money;
        }


        public float getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(float total_amount) {
            this.total_amount = total_amount;
        }

        public int getIs_this_month() {
            return is_this_month;
        }

        public void setIs_this_month(int is_this_month) {
            this.is_this_month = is_this_month;
        }

        public float getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(float account_balance) {
            this.account_balance = account_balance;
        }

        public float getCan_advance_amount() {
            return can_advance_amount;
        }

        public void setCan_advance_amount(float can_advance_amount) {
            this.can_advance_amount = can_advance_amount;
        }

        public float getTotal_freight() {
            return total_freight;
        }

        public void setTotal_freight(float total_freight) {
            this.total_freight = total_freight;
        }

        public float getOther_expenses() {
            return other_expenses;
        }

        public void setOther_expenses(float other_expenses) {
            this.other_expenses = other_expenses;
        }

        public float getAdvance_wage() {
            return advance_wage;
        }

        public void setAdvance_wage(float advance_wage) {
            this.advance_wage = advance_wage;
        }

        public float getPay_wage() {
            return pay_wage;
        }

        public void setPay_wage(float pay_wage) {
            this.pay_wage = pay_wage;
        }

        public float getLast_month_wage() {
            return last_month_wage;
        }

        public void setLast_month_wage(float last_month_wage) {
            this.last_month_wage = last_month_wage;
        }
    }
}
