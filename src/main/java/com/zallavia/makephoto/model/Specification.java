package com.zallavia.makephoto.model;

/**
 * A photo size: the index ones come from res/raw/specifications.xml without id, the server's with
 * one.
 */
public class Specification {
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
