/*
 * Turns QR-code payloads into byte values. One method lists the signed bytes of a text's
 * default-charset encoding; another decodes a hex string and strips trailing padding whose length
 * is given by its last byte. The byte-array overload always returns an empty list.
 */
package iie.dcs.utils;

import android.util.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QRCodeParseUtil {

    private QRCodeParseUtil() {
        throw new IllegalAccessError();
    }

    /**
     * Splits the QR code text into its byte values; for a byte 0xef the
     * following byte is skipped and the one after it is taken.
     */
    public static List<String> parseQRCode(String qrCode) {
        List<String> result = new ArrayList<>();
        try {
            byte[] qrCodeBytes = qrCode.getBytes(Charset.defaultCharset());
            for (int parseIndex = 0; parseIndex < qrCodeBytes.length;) {
                if (qrCodeBytes[parseIndex] == (byte) 0xef) {
                    // Bytes 0xef, x, y add only y, written as signed decimal, so 0x80 gives
                    // "-128". A 0xef within the last two bytes makes this read fail, and the catch
                    // returns the list built so far.
                    result.add(qrCodeBytes[parseIndex + 2] + "");
                    parseIndex += 3;
                } else {
                    result.add(qrCodeBytes[parseIndex] + "");
                    parseIndex++;
                }
            }
        }catch (Exception e){
            Log.e("QRCodeParseUtil",""+e.toString());
        }
        return result;
    }

    public static byte[] parseQRCodeForBytes(String str) {

        Log.e("qrdata: str: ",str);

        byte[] bs = StringUtils.hexStringToBytes(str);
        for(byte b :bs){
            Log.e("qrdata cipher",Integer.toHexString(b));
        }
        byte[] data = Arrays.copyOf(bs, bs.length);

        Log.e("qrdata plain",Arrays.toString(data));
        for(byte b :data){
            Log.e("qrdata plain str",Integer.toHexString(b)+" char :"+(char)b);
        }

        // The last byte is the padding count. For 16 bytes ending in 03, the first 13 are
        // returned. A count above the length yields a zero-filled array of the same length. At
        // least one byte is needed.
        final int nb_paddings = data[data.length - 1];
        byte[] plain_data = null;

        if (nb_paddings > data.length) {
            plain_data = new byte[data.length];
        } else {
            plain_data = Arrays.copyOfRange(data, 0, data.length - nb_paddings);
        }
        return plain_data;
    }

    public static List<String> parseQRCode(byte[] qrCodeBytes) {
        return new ArrayList<>();
    }
}
