/*
 * Holds a container type and a count. The count is an int, so it reads 0 until set. Being
 * Serializable, both fields travel with the object.
 */
package com.peltatra.bean;

import java.io.Serializable;

public class BoxInfoBean implements Serializable {
    private String container_type;
    private int container_num;

    public String getContainer_type() {
        return container_type;
    }

    public void setContainer_type(String container_type) {
        this.container_type = container_type;
    }

    public int getContainer_num() {
        return container_num;
    }

    public void setContainer_num(int container_num) {
        this.container_num = container_num;
    }
}
