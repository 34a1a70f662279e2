package com.calderel.cleanboost.util;

/**
 * password also exists in NQSPFManager$EnumAccount. The two are distinct constants of different
 * enum types.
 */
public enum NQSPFManager$EnumContact {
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
