/*
 * Holds one campaign parsed from the server's JSON, plus local state the SDK sets: the click and
 * its time, whether the app is installed, whether a show was recorded, and a promotion flag.
 * fromJson and toJson carry only the server fields, so a JSON round trip drops the local state.
 * Java serialization keeps all fields.
 */
package com.ixtetec.xp.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** One promoted app, as the server lists it, with what this device did with it. */
public class CampaignItem implements Serializable {
    private String id;
    private String adId;
    private String name;
    private String title;
    private String description;
    private String packageName;
    private String iconUrl;
    private String downloadUrl;
    private String channel;
    private String extra;
    private int weight;
    private int campaignType;
    private long promotionTime;
    private int promotionFlag;
    /**
     * This is an int; toString treats only 1 as clicked.
     */
    private int clicked;
    private long clickTime;
    private boolean installed;
    private boolean showRecorded;

    /** Reads a product of the server's list. */
    public static CampaignItem fromJson(JSONObject json) {
        CampaignItem item = new CampaignItem();
        // optString gives an empty string for a missing key, so a sparse entry still parses.
        item.id = json.optString("id");
        item.adId = json.optString("adId");
        item.name = json.optString("name");
        // A missing title falls back to the name, e.g. {"name":"Chess"} gives the title "Chess".
        item.title = json.optString("title", item.name);
        item.description = json.optString("description");
        item.packageName = json.optString("packageName");
        item.iconUrl = json.optString("iconUrl");
        item.downloadUrl = json.optString("downloadUrl");
        item.channel = json.optString("channel");
        item.extra = json.optString("extra");
        // A missing weight or campaignType becomes 0.
        item.weight = json.optInt("weight");
        item.campaignType = json.optInt("campaignType");
        // A missing promotionTime becomes -1, the value getPromotionTime documents as a promotion
        // without an end.
        item.promotionTime = json.optLong("promotionTime", -1);
        return item;
    }

    /**
     * The keys match fromJson's, so fromJson(toJson()) rebuilds every server field.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("adId", adId).put("name", name).put("title", title)
                .put("description", description).put("packageName", packageName).put("iconUrl", iconUrl)
                .put("downloadUrl", downloadUrl).put("channel", channel).put("extra", extra)
                .put("weight", weight).put("campaignType", campaignType).put("promotionTime", promotionTime);
    }

    public String getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtra() {
        return extra;
    }

    public int getWeight() {
        return weight;
    }

    public int getCampaignType() {
        return campaignType;
    }

    /** Promotion time left in ms; -1 for a promotion without an end. */
    public long getPromotionTime() {
        return promotionTime;
    }

    public void setPromotionFlag(int promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isShowRecorded() {
        return showRecorded;
    }

    public void setShowRecorded(boolean showRecorded) {
        this.showRecorded = showRecorded;
    }

    @Override
    public String toString() {
        // For example, name Chess, package chess.game, installed and clicked gives "Chess
        // (chess.game, installed, clicked)".
        return name + " (" + packageName + (installed ? ", installed" : "") + (clicked == 1 ? ", clicked" : "") + ")";
    }
}
