package com.calderel.cleanboost.util;

import android.content.Context;

/**
 * Holds one NQSPFStore per fixed store name. Each public field is bound to the name given in the
 * constructor.
 */
public class NQSPFManager {

    private Context mContext;

    private static NQSPFManager sInstance = null;

    public final NQSPFStore netQinPrefs;
    public final NQSPFStore antiLostPrefs;
    public final NQSPFStore contactPrefs;
    public final NQSPFStore imConfigPrefs;
    public final NQSPFStore trafficStatsPrefs;
    public final NQSPFStore settingTagPrefs;
    public final NQSPFStore cloudPassagePrefs;
    public final NQSPFStore defaultPrefs;
    public final NQSPFStore payPrefs;
    public final NQSPFStore antiRadiationPrefs;
    public final NQSPFStore guideRegisterPrefs;
    public final NQSPFStore antiHarassPrefs;
    public final NQSPFStore cainsSoftwarePrefs;
    public final NQSPFStore selectedAppsPrefs;
    public final NQSPFStore removedAppsPrefs;
    public final NQSPFStore accountPrefs;

    /**
     * On the first call c must be non-null; its application context is kept, so no Activity is
     * held. The method is synchronized so concurrent first calls build one instance. Later calls
     * ignore their Context.
     */
    public static synchronized NQSPFManager getInstance(Context c) {
        if (sInstance == null)
            sInstance = new NQSPFManager(c.getApplicationContext());

        return sInstance;
    }

    private NQSPFManager(Context c) {
        mContext = c;

        // Changing a name here binds the field to a different store name, so values written under
        // the old name are not reached through that field.
        netQinPrefs = new NQSPFStore(mContext, "netqin");
        antiLostPrefs = new NQSPFStore(mContext, "nq_antilost");
        contactPrefs = new NQSPFStore(mContext, "nq_contact");
        imConfigPrefs = new NQSPFStore (mContext, "imconfig");
        trafficStatsPrefs = new NQSPFStore (mContext, "trafficstats");
        settingTagPrefs = new NQSPFStore (mContext, "setting_tag");
        cloudPassagePrefs = new NQSPFStore (mContext, "CloudPassageLog");
        defaultPrefs = new NQSPFStore (mContext, "default");
        payPrefs = new NQSPFStore (mContext, "pay");
        antiRadiationPrefs = new NQSPFStore (mContext, "antiradiation");
        guideRegisterPrefs = new NQSPFStore (mContext, "guide_register");
        antiHarassPrefs = new NQSPFStore (mContext, "nq_antiharass");
        cainsSoftwarePrefs = new NQSPFStore (mContext, "cainssoftwarelist");
        selectedAppsPrefs = new NQSPFStore (mContext, "selected_apps");
        removedAppsPrefs = new NQSPFStore (mContext, "removed_apps");
        accountPrefs = new NQSPFStore (mContext, "account");
    }
}
