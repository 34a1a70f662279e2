/*
 * Holds process-wide server endpoint strings and five integer codes, all filled once when the
 * class initializes. The static block picks one set of twenty URL values through a switch and then
 * assigns the codes, while model and androidVersion come straight from Build. Every field except
 * those two is non-final, so other code can overwrite it after initialization.
 */
package com.calderel.cleanboost.common;

import android.os.Build;

public class ServerUrls {
	/**
	 * Set to 0 through 4 at the end of the static block, after the URL switch; the order of those
	 * assignments has no effect on the values.
	 */
	public static int codeZero;
	public static int codeOne;
	public static int codeTwo;
	public static int codeThree;
	public static int codeFour;
	
    public static String appUrl;
    public static String backUpInfoUrl;
    /**
     * Read from Build once, at class initialization.
     */
    public static final String model = Build.MODEL;
    /**
     * Prefixes the release string with A, so a device on release 4.4 gives A4.4.
     */
    public static final String androidVersion = "A" + Build.VERSION.RELEASE;
    
    public static String cdsAppUrl;
    public static String nqSecurityAppUrl;
    public static String secureDownloadUrl;
    public static String phoneDisplayUrl;
    public static String phoneMarkUrl;
    public static String usServletUrl;
	public static String virusVersionUrl;
	public static String virusWhiteListUrl;
    
    public static String cloudScanUrl;
    public static String buyUrl;
    public static String checkReasonUrl;
    public static String reportUrl;
    public static String addAccountUrl;
	public static String verifyAccountUrl;
	public static String changeAccountPwdUrl;
	public static String uninstallUrl;
	public static String feedbackUrl;
	public static String resetPassUrl;
	
    // Build variant: 1 = beta, 2 = verification, anything else = release
    static {
        // The selector is the literal 0, which matches neither case label, so the default branch
        // supplies the values. Each branch assigns all twenty URL fields, so none is left null
        // whichever branch runs.
        switch (0) {
	   	 default:
		    appUrl = "https://pbsvc.vendor.example/BOSS_ComCon/app.htm";
		    // This and several other endpoints end in an open query parameter or a bare question
		    // mark. Callers append the value, such as a user name or a language code, directly to
		    // the string.
		    backUpInfoUrl = "https://pbsvc.vendor.example/BOSS_ComCon/getBackUpInfo.htm?username=";
		    cdsAppUrl = "https://cds-en-cns.vendor.example/BOSS_COM_CDS/av/app.htm";
		    nqSecurityAppUrl = "https://security.vendor.example/BOSS_CS_AV_V4/app.htm";
		    virusVersionUrl = "https://security.vendor.example/BOSS_CS_AV_V4/VirusVersion";
		    virusWhiteListUrl = "https://security.vendor.example/BOSS_CS_AV_V4/virusWhiteList.htm";
		    
		    secureDownloadUrl = "https://security.vendor.example/BOSS_CS_AV_V4/secureDownload.htm";
		    phoneDisplayUrl = "https://security.vendor.example/PHONE_YELLOW/display_phone/display";
		    phoneMarkUrl = "https://security.vendor.example/PHONE_YELLOW/mark_phone/mark";
		    usServletUrl = "https://moduleupgrade.vendor.example/BOSS_US/UPSServlet";
		    cloudScanUrl = "https://scan.vendor.example/CloudScan/";
                    buyUrl = "https://mpay.vendor.example/vip/buy/buy_av5.jsp?";
            checkReasonUrl = "https://203.0.113.33:8000/url/checkReascon?lang=";
            reportUrl = "https://urlreport.vendor.example/url/report?lang=";
            addAccountUrl = "https://security.vendor.example/BOSS_CS_AV_V4/addAccount.htm";
			verifyAccountUrl = "https://security.vendor.example/BOSS_CS_AV_V4/verifyAccount.htm";
			changeAccountPwdUrl = "https://security.vendor.example/BOSS_CS_AV_V4/changeAccountPWD.htm";
			// Holds three positional String.format specifiers, filled in order with uid, language
			// and signature.
			uninstallUrl = "https://security.vendor.example/BOSS_CS_AV_V4/jsp/client_uninstall.jsp?uid=%1$s&language=%2$s&signature=%3$s";
			feedbackUrl = "https://m.vendor.example/feedback/report.jsp?";
			resetPassUrl = "https://www.vendor.example/uc/goResetPassAndroid.html?l=";
		    break;
		case 1:
		    // In this branch appUrl and cdsAppUrl are empty strings rather than null, so a caller
		    // sees an empty value, not a missing one.
		    appUrl = "";
		    backUpInfoUrl = "http://release.vendor.example:8297/CommonContacts/getBackUpInfo.htm?userName=";
		    cdsAppUrl = "";
		    virusVersionUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/VirusVersion";
		    nqSecurityAppUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/app.htm";
		    secureDownloadUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/secureDownload.htm";
		    phoneDisplayUrl = "http://192.168.33.186:8115/PHONE_YELLOW/display_phone/display";
		    phoneMarkUrl = "http://192.168.33.186:8115/PHONE_YELLOW/mark_phone/mark";
		    usServletUrl = "http://release.vendor.example:8297/BOSS_USServlet";
		    virusWhiteListUrl = "https://ms-security-cn-rel.vendor.example/BOSS_CS_AV_V4_01/virusWhiteList.htm";
		    cloudScanUrl = "http://192.168.33.215:8082/CloudScan/";
		    buyUrl = "http://mpay-rel.vendor.example:8088/vip/buy/buy_av5.jsp?";

		    checkReasonUrl = "http://urlcheck.vendor.example/url/checkReascon?lang=";
		    reportUrl = "http://urlcheck.vendor.example/url/report?lang=";
		    addAccountUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/addAccount.htm";
			verifyAccountUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/verifyAccount.htm";
			changeAccountPwdUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/changeAccountPWD.htm";
			uninstallUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/jsp/client_uninstall.jsp?uid=%1$s&language=%2$s&signature=%3$s";
			feedbackUrl = "http://m.vendor.example/feedback/report.jsp?";
			resetPassUrl = "http://vm.vendor.example:4080/uc/goResetPassAndroid.html?l=";
		    break;
		case 2:
		    // Unlike the branch above, this one gives appUrl and cdsAppUrl real values, and it
		    // also sets every other URL field.
		    appUrl = "https://vrf-pbsvc.vendor.example/BOSS_ComCon/app.htm";
		    backUpInfoUrl = "http://203.0.113.10:8297/BOSS_ComCon/getBackUpInfo.htm?username=";
		    virusWhiteListUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_04/virusWhiteList.htm";
		    
		    virusVersionUrl = "http://release.vendor.example:8297/BOSS_CS_AV_V4_01/VirusVersion";
		    
		    
		    cdsAppUrl = "https://cds-en-vrf.vendor.example/BOSS_COM_CDS/av/app.htm";
		    nqSecurityAppUrl = "http://verify2.vendor.example/BOSS_CS_AV_V4/app.htm";
		    secureDownloadUrl = "http://verify-av-v4.vendor.example/BOSS_CS_AV_V4/secureDownload.htm";
		    phoneDisplayUrl = "http://192.168.36.20:8115/PHONE_YELLOW/display_phone/display";
		    phoneMarkUrl = "http://192.168.36.20:8115/PHONE_YELLOW/mark_phone/mark";
		    usServletUrl = "http://verify.vendor.example:8297/BOSS_USServlet";
		    
		    
		    
		    cloudScanUrl = "http://192.168.30.5:8082/CloudScan/";
                    buyUrl = "http://mpay-ver.vendor.example/vip/buy/buy_av5.jsp?";

		    checkReasonUrl = "http://urlcheck.vendor.example/url/checkReascon?lang=";

		    reportUrl = "http://urlcheck.vendor.example/url/report?lang=";
		    addAccountUrl = "http://verify-av-v4.vendor.example/BOSS_CS_AV_V4/addAccount.htm";
			verifyAccountUrl = "http://verify-av-v4.vendor.example/BOSS_CS_AV_V4/verifyAccount.htm";
			changeAccountPwdUrl = "http://verify-av-v4.vendor.example/BOSS_CS_AV_V4/changeAccountPWD.htm";
			uninstallUrl = "http://verify-av-v4.vendor.example/BOSS_CS_AV_V4/jsp/client_uninstall.jsp?uid=%1$s&language=%2$s&signature=%3$s";
			feedbackUrl = "http://m.vendor.example/feedback/report.jsp?";
			resetPassUrl = "http://vf.vendor.example:7080/uc/goResetPassAndroid.html?l=";
		    break;
        }
        // The codes are assigned after the switch, so their values do not depend on which branch
        // ran.
        codeZero = 0;
        codeFour = 4;
        codeThree = 3;
        codeOne = 1;
        codeTwo = 2;
    }
}
