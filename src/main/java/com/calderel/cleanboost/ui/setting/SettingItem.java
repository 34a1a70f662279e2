package com.calderel.cleanboost.ui.setting;

/**
 * 设置列表项的显示用实体
 */
public class SettingItem {

    // 用途类型
    private int itemId;
    // 标题
    private String title;
    // 概要
    private String summary;
    // 关闭时的概要
    private String summaryOff;
    // 0：只有标题，标题和概要，1：带箭头的类型(可以带概要),2,checkbox类型
    // 3: 单选
    private int type;
    // 可点击，会给标题加亮或变暗
    private boolean enabled;
    // 选中, 对于checkbox类型，说明勾中了；对于单选类型，说明选中了
    private boolean checked;

    /**
     * An enabled row of the given type with a title only.
     */
    public SettingItem(int itemId, String title, int type) {
        this.itemId = itemId;
        this.title = title;
        this.type = type;
        this.enabled = true;
    }

    /**
     * Only getters are declared here; itemId is the value passed to onSettingClicked when the row
     * is clicked.
     */
    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Shown in place of summary when checked is false.
     */
    public String getSummaryOff() {
        return summaryOff;
    }
}
