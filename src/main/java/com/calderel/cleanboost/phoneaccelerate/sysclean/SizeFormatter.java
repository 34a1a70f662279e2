/*
 * Formats a byte count as text in binary units, with no decimals when the value is an exact
 * multiple of the unit.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

public class SizeFormatter {

	
	public static final String formatSize(long size) {
        StringBuilder buffer = new StringBuilder();

        // The sign is written first and the magnitude is formatted after it: -2048 gives "-2KB".
        if (size < 0) {
            buffer.append("-");
            size = -size;
        }

        // Examples: 500 gives "500B", 1536 gives "1.5KB", 2048 gives "2KB" and 1572864 gives
        // "1.50MB". The decimal mark follows the default locale.
        if (size < 1024) {
            buffer.append(String.valueOf(size));
            buffer.append('B');
        } else if (size < 1024 * 1024) {
            if(size % 1024 == 0) {
                buffer.append(String.format("%.0f", size / 1024.0));
            } else {
                buffer.append(String.format("%.1f", size / 1024.0));
            }
            buffer.append("KB");
        } else if (size < 1024 * 1024 * 1024) {
            if(size % (1024 * 1024) == 0) {
                buffer.append(String.format("%.0f", size / (1024.0 * 1024)));
            } else {
                buffer.append(String.format("%.2f", size / (1024.0 * 1024)));
            }
            buffer.append("MB");
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            if(size % (1024L * 1024 * 1024) == 0) {
                buffer.append(String.format("%.0f", size / (1024.0 * 1024 * 1024)));
            } else {
                buffer.append(String.format("%.2f", size / (1024.0 * 1024 * 1024)));
            }
            buffer.append("GB");
        } else {
            if(size % (1024L * 1024 * 1024 * 1024) == 0) {
                buffer.append(String.format("%.0f", size / (1024.0 * 1024 * 1024 * 1024)));
            } else {
                buffer.append(String.format("%.2f", size / (1024.0 * 1024 * 1024 * 1024)));
            }
            buffer.append("TB");
        }

        return buffer.toString();
    }
}
