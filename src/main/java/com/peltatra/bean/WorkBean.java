/*
 * Holds a Data object with an is_work int, clock_time and clock_locationtime strings and a long
 * time, each copied in and out unchanged by its getter and setter.
 */
package com.peltatra.bean;

public class WorkBean extends BaseBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        private int is_work;
        private String clock_time;
        private String clock_locationtime;
        /**
         * A long, so it can hold values wider than an int. It reads 0 until set, and this code
         * fixes no unit for it.
         */
        private long time;

        public int getIs_work() {
            return is_work;
        }

        public void setIs_work(int is_work) {
            this.is_work = is_work;
        }

        public String getClock_time() {
            return clock_time;
        }

        public void setClock_time(String clock_time) {
            this.clock_time = clock_time;
        }

        public String getClock_locationtime() {
            return clock_locationtime;
        }

        public void setClock_locationtime(String clock_locationtime) {
            this.clock_locationtime = clock_locationtime;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
