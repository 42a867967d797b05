/*
 * Carries an exam result as three int scores inside a Data payload. Nothing compares the scores,
 * so deciding pass or fail from test_score and standard_score is up to the caller. Data is a
 * Serializable non-static inner class, bound to its enclosing bean.
 */
package com.peltatra.bean;

import java.io.Serializable;

public class SafeEducationScoreBean extends BaseBean implements Serializable{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{

        /**
         * All three scores are ints and read 0 when unset, so an unfilled result looks like a
         * score of zero against a pass mark of zero.
         */
        private int full_score;
        private int standard_score;
        private int test_score;

        public int getTest_score() {
            return test_score;
        }

        public void setTest_score(int test_score) {
            this.test_score = test_score;
        }

        public int getFull_score() {
            return full_score;
        }

        public void setFull_score(int full_score) {
            this.full_score = full_score;
        }

        public int getStandard_score() {
            return standard_score;
        }

        public void setStandard_score(int standard_score) {
            this.standard_score = standard_score;
        }
    }
}
