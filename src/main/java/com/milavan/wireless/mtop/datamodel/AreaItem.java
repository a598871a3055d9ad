/*
 * Serializable code and name pair for a division or street, also the item type of the streets
 * reply.
 */
package com.milavan.wireless.mtop.datamodel;

import java.io.Serializable;

/**
 * A division or street: its code and name.
 */
public class AreaItem implements Serializable {

    public String code;

    public String name;

    public AreaItem() {
    }

    public AreaItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
