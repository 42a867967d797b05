/*
 * Carries three values: two strings and a long named upsj. The long starts at 0 rather than null
 * when never set.
 */
package com.peltatra.bean;

public class JybNewsBean {
    private String beizhu;
    private String stype;
    /**
     * Being a primitive long, upsj cannot signal "absent": an unset value and an explicit 0 read
     * back the same.
     */
    private long upsj;
    public long getUpsj() {
        return upsj;
    }
    public void setUpsj(long upsj) {
        this.upsj = upsj;
    }
    public String getStype() {
        return stype;
    }
    public void setStype(String stype) {
        this.stype = stype;
    }
    public String getBeizhu() {
        return beizhu;
    }
    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

}
