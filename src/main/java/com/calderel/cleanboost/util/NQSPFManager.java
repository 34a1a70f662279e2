/*
 * Keeps one process-wide set of NQSPFStore objects, each built from the application context and
 * its own name string, and exposes them as final public fields. getInstance builds the set on the
 * first call and returns the same instance after that. Nested enums list constant names grouped by
 * area, and their names mirror the store fields, for example EnumAccount beside accountPrefs and
 * EnumPay beside payPrefs. Nested enums are implicitly static, so callers use them as
 * NQSPFManager.EnumAccount without an instance.
 */
package com.calderel.cleanboost.util;

import android.content.Context;

public class NQSPFManager {

    /**
     * Always the application context passed in by getInstance, so the singleton does not keep an
     * Activity alive.
     */
    private Context mContext;

    /**
     * Stays null until the first getInstance call, and is read and written only inside that
     * synchronized method.
     */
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
     * Synchronized on the class, so two threads racing on the first call still build a single
     * instance. The Context argument matters only on that first call and later calls ignore it; a
     * null Context on the first call throws NullPointerException from getApplicationContext.
     */
    public static synchronized NQSPFManager getInstance(Context c) {
        if (sInstance == null)
            sInstance = new NQSPFManager(c.getApplicationContext());

        return sInstance;
    }

    /**
     * Builds all sixteen stores at once, so every field is non-null when getInstance returns. A
     * new store needs a final field and its assignment here, because Java requires final fields to
     * be set in the constructor.
     */
    private NQSPFManager(Context c) {
        mContext = c;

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

/**
 * Enum.valueOf and name() use each constant exactly as spelled, including case, so a renamed
 * constant no longer matches strings written under the old name. The same holds for every enum in
 * this class.
 */
public enum EnumAccount {
        account_type,
        account_name,
        username,
        password
    }

/**
 * ordinal() follows declaration order, so inserting a constant shifts the ordinal of every
 * constant after it.
 */
public enum EnumAntiHarass {
        antiharass_echo_dialog_switch,
        antiharass_delele_tag_type,
        antiharass_enable_blocker,
        antiharass_block_model,
        antiharass_reject_way,
        antiharass_block_spam_sms,
        antiharass_block_prank_call,
        antiharass_updata_engine,
        trash_sms_version,
        public_blackWhiteList_version,
        member_spam_db_update_next_time,
        member_spam_db_update_last_time,
        phone_tag_switch,
        // 静音设置
        antiharass_mute_switch,
        antiharass_mute_start_time,
        antiharass_mute_end_time,
        phone_tag_count,
        help_nq_user_count_time,
        help_nq_user_count,

        antiharass_mute_is_mute_all,

        transfer_date_flag,
        transfer_prompt_times,
        /**
         * The comma after the last constant is legal Java and adds no constant.
         */
        transfer_prompt_flag,
    }

/**
 * Two constants, one an underscore name and one camel case, and each is used exactly as written.
 */
public enum EnumAntiLost {
        running
        ,isShowEFRemind
    }

public enum EnumAntiRadiation {
        remote_answer_vibrate
        ,isFirstUseCallOutVibrate
    }

/**
 * Several names end in _time or _date, and the rest name settings, texts and flags by their names;
 * constants of different enums never clash even when their names look alike.
 */
public enum EnumCainsSoftware {
        list_last_refresh_time,
        pointsmall_list_last_refresh_time,
        templete_name,
        theme_name,
        is_nqpointsmall_enable,
        pointsmall_description,
        pointsmall_entrance_message,
        list_last_safeapp_refresh_time,
        install_soft_time,
        tracking_id,
        air_push_packname,
        pointsmall_vx_description,
        points_entrance,
        expiration_notice,
        points_expired_date,
        expired_point
    }

/**
 * The names follow one scan in order: its id and apn, its start time, per-stage durations ending
 * in _usetime, a status code, the scan type, a cancel marker and the end time.
 */
public enum EnumCloudPassage {
        scan_id,
        apn,
        cloud_start_time,
        local_scanning_usetime,
        chain_establish_conn_usetime,
        convey_post_usetime,
        wait_reply_usetime,
        cloud_status_code,
        scan_type,
        cloud_cancel_tag,    //标致 如何 取消   或者 完成
        cloud_end_time
    }

/**
 * password also exists in EnumAccount. The two are distinct constants of different
 * enum types.
 */
public enum EnumContact {
        /**
         * Counts, times and flags named for contact backup and restore, followed by the user and
         * password names.
         */
        bpfile_card,
        contacts_network_num,   //网络联系人数
        contacts_restore_num,
        contacts_backup_time,
        contacts_restore_time,
        is_first_backup,
        need_auto_backup,
        contactChanged,
        next_remind_time,
        contact_num,
        user_bak,
        user,
        password
    }

//Default
    public enum EnumDefault {
        /**
         * Mostly switch names; the two meter_traffic_alert entries differ only by the trailing 2.
         */
        status_bar,
        meter_traffic_alert,
        meter_traffic_alert2,
        auto_start_protect,
        meter_traffic_adjust_auto,
        regular_scans,
        isSyncDoneInFirst3Days,
        airpush_swich_on,
        isInstallAntispamFromAV
    }

//Guide Register
    public enum EnumGuideRegister {
        /**
         * Every constant carries the sms_register_ prefix, and name() returns that prefix as part
         * of the string.
         */
        sms_register_is_need_to_register,
        sms_register_sms_send_time,
        sms_register_is_sim_changed,
        sms_register_prompt,
        sms_register_reconfirm_prompt,
        sms_register_is_send_visible,
        sms_register_number,
        sms_register_content,
        sms_register_count,
        sms_register_is_need_reconfirm,
        sms_register_is_receive_reconfirm_visible,
        sms_register_is_send_reconfirm_visible,
        sms_register_reconfirm_wait_time,
        sms_register_reconfirm_content,
        sms_register_reconfirm_match,
        sms_register_next_cmd_yes,
        sms_register_times,
        sms_register_is_write_to_system_db,
        sms_register_is_send
    }

//IMConfig
    public enum EnumIMConfig {
        /**
         * Camel-case names that start with a capital, such as ShowFirstPage, sit beside underscore
         * names, and name() keeps each case unchanged.
         */
        ShowFirstPage,
        IsRunMonitor,
        IsRunWebBlock,
        virusDBVer,
        newVirusDBVer,
        newVirusDBPath,
        chanelid,
        installReferrrer,
        notRemind,
        IsDetectionWifiSecurity,
        IsStrictSafeLevel,
        virusDBUpdateTime,
        direct_update,
        manual_free_update,
        update_config_save_time,
        leak_check_done,
        exit_mainhome_times,
        atf_show_updatedialog_time
    }

//NetQin Store
    public enum EnumNetQin {
        /**
         * The largest list here. It has next_ and last_ pairs for several scheduled checks, groups
         * prefixed virusforecast and securitynews, shortcut names, feedback fields and names for
         * rating dialogs. Some lines have stray spaces or tabs before the comma, which Java
         * ignores.
         */
        last_cloud_passage_time,
        next_cloud_passage_time,
        upload_suspect_2_server_url,
        isFirstRun,
        isMainAlert,
        isRunScrollAnimation,
        isFirstNotificationforInstall,
        oldversionCode,
        currentversioncode,
        uid,
        usertype,
        levelname,
        isregistered,
        balance,
        score,
        increasespeed,
        expiredtime,
        purchasedvirusversion,
        latestvirusversion,
        virusforecastname,
        virusforecastlevel,
        virusforecastalias ,
        virusforecastdesc,
        virusforecastdate,
        virusforecastwapurl,
        virusforecast_nextupdate_index,
        virusforecast_update_time,
        virusforecast_update_num,
        securitynewstitle,
        securitynewsdesc,
        securitynewsimgurl,
        securitynewsposturl,
        securitynews_update_num,
        securitynews_nextupdate_index,
        securitynews_update_time,
        securitynewsdate,
        ismember,
        isTempmember,
        next_dialycheck_time,
        last_dialycheck_time,
        last_freeuserinfocheck_time,
        next_freeuserinfocheck_time,
        last_freedatacheck_time,
        next_freedatacheck_time,
        next_softupdate_dialycheck_time,
        last_softupdate_dialycheck_time,
        next_period_scan_time,
        last_period_scan_time,
        first_cloud_scan_time,
        notificationTitle,
        softUpdateMassage,
        softForceUpdateMassage,
        softUpdateMainTitle,
        softUpdateSubTitle,
        softExitState,
        cloudscanstate,
        isShowFloat,
        softwareupdatetype,
        edtionid,
        appsize,
        softwaredisplaytype,
        updatenextConnectTime,
        newinstallapk,
        phonenum,
        active_time ,
        last_over_limit_tip_time,
        last_left_limit_tip_time,
        last_month_over_tip_time,
        first_active_time,
        schedule_scan_need_retry,
        cloud_report_apk_need_retry,
        connect_when_uninstall,
        sms_center_code,
        incoming_phonenumber_version,
        launcher_shortcut_name,
        optimize_shortcut_name,
        qr_shortcut_name,
        qr_used,
        qr_need_create_shortcut,
        qr_first_in,
        imei_value,
        installedNQProduct ,
        pointsBalance,
        notificationBalance,
        pointsExpridTime,
        cardchargenumber,
        cardactivate,
        cardchargesuccess,
        serviceExpiredTime,
        appupdateisupdatecoopid,
        next_airpush_time,
        last_airpush_time,
        install_nq_time,
        software_danger_dialog_switch,
        last_examination_fraction,
        last_examination_time,
        ServerDomain,
        soft_uninstall_sort_type,
        isCheckKillApp,
        memberUpdateStatus ,
        cardcharge_zxingcode,
        nq_first_run,
        scanWifiData,
        Pref_error_report_id,
        feedback_content	,
        feedback_email		,
        feedback_phone ,
        new_version_url,
        scan_scan_count,

        local_white_list_version,		//本地白名单版本号
        next_update_avwhitelist_time,
        last_update_avwhitelist_time,
        havepush_secret,
        havepush_coolermaster,
        launch_count,					//启动次数
        qr_point_display,				//积分显示数
        is_exit_reward,
        is_reward_notify_showed,
        is_show_member_overdue_dialog,
        is_new_user,
        old_first_time,
        updateUserStatuFailWithLostConnect,
        free_yellow_show ,
        last_menu_more_time,
        updatatopro_activity_isinter,
        ServerDomainGP,
        baike_facebook_ad_time,
        score_counts,                   //统计总共评分数
        havepush_scoredialog ,           //发送评分提示
        isratebtn_click                ,//评分按钮是否被点击过
        isratentm_virus_click        ,
        havepush_scoredialog_safe ,
        havepush_scoredialog_danger,
        havepush_choose_dialog, 
        booster_isfindvirus,
        isDispatcherRegistered,
        isHaventShowChangeBubble
    }

//pay
    public enum EnumPay {
        /**
         * Names for payment state, and the trailing comma after NQOrderId declares nothing
         * further.
         */
        androidMarketJson,
        isSupportInAppPaymentVersion,
        isSupportInAppPayment,
        isNotSupportSubsBilling,
        transactionRef,
        transactionList,
        signature,
        sendReconfirmSmsContent,
        lastreconfirmtime,
        isrequestpurchase,
        selectedChargeId,
        isMandatory,
        isFromMultiCharge,
        MMOrderId,
        isSendMMPaymentInfo,
        isSupportMMInAppPayment,
        MMPaySuccess,
        MMFailedReason,
        NQOrderId,
    }

// 一些杂设置
public enum EnumSettingTag {
        /**
         * A blank line separates the protection and virus-database update names from the names for
         * region window position and library versions.
         */
        finance_account_protection,
        finance_account_protection_tip,
        prevent_eavesdropping_protection,
        auto_update_virusdb_status,
        auto_update_virusdb_only_wifi,
        auto_update_virusdb_success_notify,
        
        region_show_state,
        region_float_window_x,
        region_float_window_y,
        p_lib_version,
        f_lib_version,
        furls_version,
    }

/**
 * Names for the traffic bar's position and alpha, limits and notifications, and a traffic_adjust_
 * group; several lines carry their own notes.
 */
public enum EnumTrafficStats {
        hasEnter,
        switch_on,
        show_bar,
        traffic_limit,
        bar_pos_x,
        bar_pos_y,
        bar_alpha,
        over_notify,
        over_notify_this_month,
        balance_day,
        over_protection,
        traffic_adjust_interval,
        traffic_notify_threshold,
        traffic_mgr_enter_time,
        traffic_adjust_firstrun,
        traffic_adjust_number_set_by_user, //  用户设置的手机号
        traffic_adjust_content_set_by_user, //用户设置的短信内容
        traffic_adjust_succeed_notify_user, //是否已经通知过用户校准成功
        auto_blocked_all_3g_connections,
        traffic_adjust_limit_notify_user,
        traffic_adjust_limit_been_set,
        traffic_need_adjust_manual,
        traffic_notification_first_run,
        traffic_notify_threshold_percent,
        traffic_notify_last_position
    }
}
