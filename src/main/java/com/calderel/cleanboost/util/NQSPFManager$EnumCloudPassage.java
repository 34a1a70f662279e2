package com.calderel.cleanboost.util;

/**
 * Adding constants only at the end keeps the ordinal() of existing ones unchanged.
 */
public enum NQSPFManager$EnumCloudPassage {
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
