package com.calderel.cleanboost.util;

// 一些杂设置
public enum NQSPFManager$EnumSettingTag {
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
