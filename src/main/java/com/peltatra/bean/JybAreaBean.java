/*
 * Holds one selectable area entry: three String fields plus a selection flag, each with a getter
 * and setter and no other logic.
 */
package com.peltatra.bean;

import java.io.Serializable;

public class JybAreaBean implements Serializable {
    private String ssa;
    private String ssmc;
    private String id;
    /**
     * 是否被选中
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getSsa() {
        return ssa;
    }

    public void setSsa(String ssa) {
        this.ssa = ssa;
    }

    public String getSsmc() {
        return ssmc;
    }

    public void setSsmc(String ssmc) {
        this.ssmc = ssmc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
