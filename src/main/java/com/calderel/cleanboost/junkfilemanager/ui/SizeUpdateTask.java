package com.calderel.cleanboost.junkfilemanager.ui;

import java.math.BigDecimal;

class SizeUpdateTask implements Runnable
{
    final JunkCleanActivity activity;

    SizeUpdateTask(JunkCleanActivity junkCleanActivity)
    {
        activity = junkCleanActivity;
    }

    // Shows the junk size in KB (0), MB (1) or GB (2)
    public void run()
    {
        // Value in KB, rounded half-up to two decimals; only this KB figure is rounded, and MB and
        // GB come from dividing it afterwards.
        BigDecimal bigDecimal = new BigDecimal((double)activity.totalSize / 1024D);
        // Below 1000 KB the size stays in KB. From 1000 up to 1024000 KB it shows in MB, so 1010
        // KB shows as about 0.99.
        if ((double)activity.totalSize / 1024D < 1000D)
        {
            activity.memoryLayout.setDisplay(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 0, "");
        } else
        if ((double)activity.totalSize / 1024D > 1024000D)
        {
            activity.memoryLayout.setDisplay(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / 1048576D, 2, "");
        } else
        {
            activity.memoryLayout.setDisplay(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / 1024D, 1, "");
        }
    }
}
