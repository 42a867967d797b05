/*
 * Holds one record as eight String fields, each with a getter and setter and null until set. The
 * class implements Serializable, so it can be passed through Java serialization, and with no
 * declared serialVersionUID, changing its fields breaks the reading of older copies.
 */
package com.peltatra.bean;

import java.io.Serializable;

public class JybHomeBean implements Serializable {

    /**
     * Every field is a String, including area_flag, car_num and car_q_num. Code that treats any of
     * them as a number or flag must parse it and handle null first.
     */
    private String area_flag;
    private String cldtid;
    private String car_num;
    private String card_num;
    private String fleet;
    private String car_q_num;
    private String area;
    private String violation;

    public String getArea_flag() {
        return area_flag;
    }

    public void setArea_flag(String area_flag) {
        this.area_flag = area_flag;
    }

    public String getCldtid() {
        return cldtid;
    }

    public void setCldtid(String cldtid) {
        this.cldtid = cldtid;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getFleet() {
        return fleet;
    }

    public void setFleet(String fleet) {
        this.fleet = fleet;
    }

    public String getCar_q_num() {
        return car_q_num;
    }

    public void setCar_q_num(String car_q_num) {
        this.car_q_num = car_q_num;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getViolation() {
        return violation;
    }

    public void setViolation(String violation) {
        this.violation = violation;
    }
}
