/*
 * Compares the app's own signing certificate with an expected fingerprint.
 * getCertificateSHA1Fingerprint hashes the first signature the package manager returns and formats
 * it as text, and check compares that text with the value given to the constructor; any failure
 * along the way ends in false.
 */
package cn.gov.zenvimex.portal.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名校验: 本应用签名证书的 SHA-1 (大写十六进制, 冒号分隔) 须与给定值相同
 */
public class SignCheck {
    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * 本应用签名证书的 SHA-1, 取不到时为 null
     */
    public String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) sb.append(':');
                // Masking gives a value from 0 to 255, so byte -1 prints as FF; the 20 digest
                // bytes make 20 pairs joined by 19 colons.
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 签名与给定值相同时为 true
     */
    public boolean check() {
        String cer = getCertificateSHA1Fingerprint();
        // Only realCer is trimmed, and letter case is ignored.
        return realCer != null && cer != null && realCer.trim().equalsIgnoreCase(cer);
    }
}
