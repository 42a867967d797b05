package com.peltatra.bean;

/**
 * A contact in the A-Z list: sortLetters is the first letter it is filed under, check whether it
 * is picked, hadGroup whether it is already in the group.
 */
public class ContactSortModel {

    private String id;
    private String name;
    private String head;
    private String sortLetters;
    private boolean check;
    private boolean hadGroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isHadGroup() {
        return hadGroup;
    }

    public void setHadGroup(boolean hadGroup) {
        this.hadGroup = hadGroup;
    }
}
