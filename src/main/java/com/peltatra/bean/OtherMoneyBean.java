package com.peltatra.bean;

import java.util.List;

/**
 * 其他费用：other_expenses_list 为分组的费用列表（列表的列表）；type 1 应收，其他应付
 */
public class OtherMoneyBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        private String total_other_expenses;
        private List<List<Other_expenses_list>> other_expenses_list;

        public String getTotal_other_expenses() {
            return total_other_expenses;
        }

        public List<List<Other_expenses_list>> getOther_expenses_list() {
            return other_expenses_list;
        }
    }

    public class Other_expenses_list {

        private String car_number;
        private String expenses_name;
        private int type;
        private String amount;
        private String remark;

        public String getCar_number() {
            return car_number;
        }

        public String getExpenses_name() {
            return expenses_name;
        }

        public int getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }
    }
}
