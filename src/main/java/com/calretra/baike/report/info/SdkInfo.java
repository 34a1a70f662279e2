/*
 * Fixed SDK version and build labels copied into every report.
 */
package com.calretra.baike.report.info;

public final class SdkInfo {
	public String version = "1.0";
	public String buildVersion = "273";
}
