/*
 * Name and count filled through setters and shown only by toString as name(count).
 */
package com.calretra.baike.model;

/** A label that users gave an app, and how many gave it. */
public class Label {
    private String name;
    private int count;

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return name + "(" + count + ")";
    }
}
