/*
 * Holds one user's details as plain fields with a getter and setter each. Six are strings and two
 * are ints. Nothing is validated or derived, and fields left unset read back as null for strings
 * or 0 for ints.
 */
package com.peltatra.bean;

public class JybUserBean {

    /**
     * The underscored field names carry over into the accessor names, such as getCard_num. Bean
     * tooling therefore sees properties like "card_num" with the underscore kept.
     */
    private String card_num;
    /**
     * The password is stored and returned exactly as given. This class applies no hashing or
     * encoding.
     */
    private String password;
    private String user_name;
    private String cdmc;
    /**
     * user_status and ifplatlock are ints, so unset and 0 cannot be told apart.
     */
    private int user_status;
    private String telephone;
    private String sscd;
    private int ifplatlock;

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCdmc() {
        return cdmc;
    }

    public void setCdmc(String cdmc) {
        this.cdmc = cdmc;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSscd() {
        return sscd;
    }

    public void setSscd(String sscd) {
        this.sscd = sscd;
    }

    public int getIfplatlock() {
        return ifplatlock;
    }

    public void setIfplatlock(int ifplatlock) {
        this.ifplatlock = ifplatlock;
    }
}
