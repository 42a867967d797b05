/*
 * Holds one finished-duty entry as nine String fields, each with a getter and setter. Nothing is
 * computed or checked, and every field is null until set.
 */
package com.peltatra.bean;

/**
 * Unlike JybAreaBean, JybChoseCarBean and JybHomeBean, this class does not implement Serializable.
 * Writing it with Java serialization throws NotSerializableException.
 */
public class JybFinishDutyBean {

    private String mdddmmc;
    private String xh;
    private String qyddmmc;
    private String rwwcsj;
    private String jfid;
    /**
     * cheh also appears in JybChoseCarBean. The two classes share no code, so a value carried from
     * one to the other is copied by hand through the setters.
     */
    private String cheh;
    private String tdh;
    private String sjhdflag;
    private String zylb;

    public String getMdddmmc() {
        return mdddmmc;
    }

    public void setMdddmmc(String mdddmmc) {
        this.mdddmmc = mdddmmc;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getQyddmmc() {
        return qyddmmc;
    }

    public void setQyddmmc(String qyddmmc) {
        this.qyddmmc = qyddmmc;
    }

    public String getRwwcsj() {
        return rwwcsj;
    }

    public void setRwwcsj(String rwwcsj) {
        this.rwwcsj = rwwcsj;
    }

    public String getJfid() {
        return jfid;
    }

    public void setJfid(String jfid) {
        this.jfid = jfid;
    }

    public String getCheh() {
        return cheh;
    }

    public void setCheh(String cheh) {
        this.cheh = cheh;
    }

    public String getTdh() {
        return tdh;
    }

    public void setTdh(String tdh) {
        this.tdh = tdh;
    }

    public String getSjhdflag() {
        return sjhdflag;
    }

    public void setSjhdflag(String sjhdflag) {
        this.sjhdflag = sjhdflag;
    }

    public String getZylb() {
        return zylb;
    }

    public void setZylb(String zylb) {
        this.zylb = zylb;
    }
}
