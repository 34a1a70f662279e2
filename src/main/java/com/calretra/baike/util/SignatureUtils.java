/*
 * Computes a SHA digest of an installed package's first signing certificate and returns it as
 * uppercase hex. It returns "" when the package is unknown, has no signatures, or hashing fails.
 */
package com.calretra.baike.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.calretra.baike.common.BaiKeLogger;

import java.security.MessageDigest;

/**
 * 
 * describe: 签名相关工具类
 *
 */
public final class SignatureUtils {

    /**
     * Indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * 获取对应包名的签名的摘要
     *
     * @param context 上下文对象
     * @param packageName App的包名
     * @return App签名的摘要
     */
    public static String getSignatureHash(Context context, String packageName) {

        String sign = "";

        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName,
                            PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;

            // Only the first signature is hashed; any other certificates are ignored.
            if (signatures.length > 0) {
                Signature signature = signatures[0];

                // "SHA" selects SHA-1, so the digest is 20 bytes and the result 40 hex characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                byte[] digestBytes = md.digest();

                StringBuilder signBuilder = new StringBuilder(digestBytes.length * 2);
                for (byte b : digestBytes) {
                    // Masking with 0xFF removes sign extension: byte -1 becomes 255, giving "FF";
                    // byte 0x0A gives "0A".
                    int v = b & 0xFF;
                    signBuilder.append(HEX_DIGITS[v >>> 4]);
                    signBuilder.append(HEX_DIGITS[v & 0x0F]);
                }

                sign = signBuilder.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            BaiKeLogger.logWarn("packageName not found: " + packageName);
        } catch (Exception e) {
            BaiKeLogger.logThrowable(e);
        }

        return sign;
    }
}
