/*
 * Keeps one eagerly made holder whose Settings are shared by every caller; each URL stays null
 * until assigned.
 */
package com.ixtetec.common.test;

/**
 * Server URLs that replace the SDK's own while CommonDefine.ENABLE_EXTRA_TEST_FILE is set.
 */
public final class TestSettings {
    private static final TestSettings instance = new TestSettings();
    private final Settings settings = new Settings();

    public static TestSettings getInstance() {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Six independent public URL fields with no validation or defaults.
     */
    public static final class Settings {
        public String campaignListUrl;
        public String alternateCampaignListUrl;
        public String defaultCampaignListUrl;
        public String customCampaignListUrl;
        public String fallbackCampaignListUrl;
        public String eventUploadUrl;
    }
}
