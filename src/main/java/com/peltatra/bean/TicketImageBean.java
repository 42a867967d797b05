/*
 * Holds a list of ticket photo entries. Each entry has its confirmation status as a numeric code
 * and as text, a confirmation time text and an error reason. data is a public ArrayList with
 * accessors, and Data is a non-static inner class with plain getters and setters and no logic.
 */
package com.peltatra.bean;

import java.util.ArrayList;

public class TicketImageBean extends BaseBean {
    /**
     * The list is public and null until set. The setter stores the given list itself, so later
     * changes to that list show through the bean.
     */
    public ArrayList<Data> data;

    public ArrayList<Data> getData(){
        return data;
    }
    public void setData(ArrayList<Data> data){
        this.data=data;
    }

    public class Data{
        private String confirm_time_txt;
        /**
         * confirm_status and confirm_status_txt are set independently and never derived from each
         * other. The int reads 0 when unset.
         */
        private int confirm_status;
        private String confirm_status_txt;
        private String ticket_photo;
        /**
         * error_reason stays null unless set. Nothing here links its presence to a particular
         * confirm_status value.
         */
        private String error_reason;

        public String getError_reason() {
            return error_reason;
        }

        public void setError_reason(String error_reason) {
            this.error_reason = error_reason;
        }

        public String getConfirm_status_txt() {
            return confirm_status_txt;
        }

        public void setConfirm_status_txt(String confirm_status_txt) {
            this.confirm_status_txt = confirm_status_txt;
        }

        public int getConfirm_status() {
            return confirm_status;
        }

        public void setConfirm_status(int confirm_status) {
            this.confirm_status = confirm_status;
        }

        public String getConfirm_time_txt() {
            return confirm_time_txt;
        }

        public void setConfirm_time_txt(String confirm_time_txt) {
            this.confirm_time_txt = confirm_time_txt;
        }

        public String getTicket_photo() {
            return ticket_photo;
        }

        public void setTicket_photo(String ticket_photo) {
            this.ticket_photo = ticket_photo;
        }
    }
}
