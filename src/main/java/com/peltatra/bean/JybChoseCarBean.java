/*
 * Holds one car-choice entry as six String fields, each with a getter and setter, no other logic,
 * and null until set. The class is Serializable but declares no serialVersionUID, so the runtime
 * derives one from its fields. Changing those fields breaks the reading of copies serialized
 * earlier.
 */
package com.peltatra.bean;

import java.io.Serializable;

public class JybChoseCarBean implements Serializable {

    private String sjh;
    private String zyzt;
    private String qs;
    private String cheh;
    private String sjxm;
    private String idh;

    public String getSjh() {
        return sjh;
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }

    public String getZyzt() {
        return zyzt;
    }

    public void setZyzt(String zyzt) {
        this.zyzt = zyzt;
    }

    public String getQs() {
        return qs;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public String getCheh() {
        return cheh;
    }

    public void setCheh(String cheh) {
        this.cheh = cheh;
    }

    public String getSjxm() {
        return sjxm;
    }

    public void setSjxm(String sjxm) {
        this.sjxm = sjxm;
    }

    public String getIdh() {
        return idh;
    }

    public void setIdh(String idh) {
        this.idh = idh;
    }
}
