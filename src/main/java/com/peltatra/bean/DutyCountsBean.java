package com.peltatra.bean;

/**
 * 收入合计与各状态订单数量
 */
public class DutyCountsBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private String today_income;
        private String month_income;
        private String total_income;
        private int to_be_claimed;
        private int under_way;
        private int un_reviewed;

        public String getToday_income() {
            return today_income;
        }

        public String getMonth_income() {
            return month_income;
        }

        public String getTotal_income() {
            return total_income;
        }

        public int getTo_be_claimed() {
            return to_be_claimed;
        }

        public int getUnder_way() {
            return under_way;
        }

        public int getUn_reviewed() {
            return un_reviewed;
        }
    }
}
