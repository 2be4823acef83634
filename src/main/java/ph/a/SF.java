/*
 * Holds signature helpers: SIGNASNTORS splits a hex-encoded DER signature into R and S, each fixed
 * at 64 hex digits. jmqm and jmyq return empty maps. The two static key blob fields are not read
 * by any shown method.
 */
package ph.a;

import android.content.Context;

import iie.dcs.securecore.blob.ECCPrivateKeyBlob;
import iie.dcs.securecore.blob.ECCPublicKeyBlob;

import java.util.HashMap;
import java.util.Map;

public class SF
{
    private static ECCPrivateKeyBlob privateKeyBlob;

    private static ECCPublicKeyBlob publicKeyBlob;

    /**
     * 解析签名结果，获得R和S
     * @param Signature    签名结果的十六进制字符串
     */
    public static Map<String, String> SIGNASNTORS(String Signature) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // The second byte is the DER sequence length; for example "3045..." gives 0x45 = 69 bytes,
        // or 138 hex digits, so the string must be exactly 142 characters long.
        int temp = Integer.parseInt(Signature.substring(2, 4), 16);
        temp = temp*2;
        if(temp != Signature.length() - 4) {
            map.put("errorCode", "9001");
            map.put("errorInfo", "格式校验失败");
            return map;
        }
        int R_len =Integer.parseInt(Signature.substring(6, 8), 16);
        R_len = R_len*2;
        // R is cut or zero-padded to 64 hex digits; a 33-byte R (66 digits with a leading 00 sign
        // byte) keeps only its last 64.
        String R = Signature.substring(8, 8+ R_len);
        if(R_len > 64) {
            R = R.substring(R.length()-64);
        } else if(R_len < 64) {
            for(int t=0; t<64-R_len; t++) {
                R = "0" + R;
            }
        }
        int S_len =Integer.parseInt(Signature.substring(8+R_len+2, 8+R_len+4), 16);
        S_len = S_len*2;
        // S takes everything after its length byte, not just S_len digits; only S_len decides
        // whether it is trimmed or padded.
        String S = Signature.substring(8+R_len+4);
        if(S_len > 64) {
            S = S.substring(S.length()-64);
        } else if(S_len < 64) {
            for(int t=0; t<64-S_len; t++) {
                S = "0" + S;
            }
        }
        map.put("errorCode", "0");
        map.put("R", R);
        map.put("S", S);
        return map;
    }

    // 未实现，始终返回空结果
    public static Map<String,String> jmqm(String data, String cert, Context context) {
        return new HashMap<>();
    }

    // 未实现，始终返回空结果
    public static Map<String,String> jmyq(String data, String cert, String publicKeyBlobStr, Context context) throws Exception {
        return new HashMap<>();
    }

}
