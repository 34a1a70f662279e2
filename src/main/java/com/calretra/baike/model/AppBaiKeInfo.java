/*
 * Mutable server result filled through setters and offering no getters; toString is its only way
 * out, printing every field.
 */
package com.calretra.baike.model;

import java.util.List;

/**
 * What the server knows of an app: whether the installed build is the latest (1 yes, 0 no) and
 * the official one (1 yes, 0 no), its rate and its labels.
 */
public class AppBaiKeInfo {
    private String packageName;
    private int latest;
    private int official;
    private double rate;
    private List<Label> labels;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    @Override
    public String toString() {
        // A null labels list prints as null; otherwise each Label shows as name(count), for
        // example [fast(3), safe(1)].
        return "AppBaiKeInfo{packageName=" + packageName + ", latest=" + latest + ", official=" + official
                + ", rate=" + rate + ", labels=" + labels + "}";
    }
}
