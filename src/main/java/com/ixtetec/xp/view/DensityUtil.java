/*
 * Converts dp to pixels using a per-dp factor cached from the first context; results truncate
 * toward zero.
 */
package com.ixtetec.xp.view;

import android.content.Context;

import com.ixtetec.xp.common.util.AppUtils;

public final class DensityUtil {
	private static float density = -1F;

	public static int dpToPx(Context context, float dp) {
		if (density == -1F)
			density = AppUtils.dipToPx(context, 1.0F);
		return (int) (density * dp);
	}
}
