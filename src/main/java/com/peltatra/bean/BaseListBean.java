package com.peltatra.bean;

import java.io.Serializable;

/**
 * One choice of a picker: an id and the name shown.
 */
public class BaseListBean implements Serializable {

    private String id;
    private String name;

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
}
