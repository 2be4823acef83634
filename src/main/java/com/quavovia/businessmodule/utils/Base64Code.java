/*
 * Wraps the framework Base64 codec. Encoding strips each carriage return and line feed so the text
 * comes out as one line, and decoding passes the string straight to decodeBuffer.
 */
package com.quavovia.businessmodule.utils;

import java.io.IOException;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

/**
 * 美化base64编码
 */

public class Base64Code {

    public static String Encode(byte[] pbData) throws Exception {
        BASE64Encoder encoder = new BASE64Encoder();
        String encode = encoder.encode(pbData);
        encode = encode.replaceAll("\\\r","");
        encode = encode.replaceAll("\\\n","");
        return encode;
    }

    public static byte[] Decoder(String str) throws IOException {
        BASE64Decoder decoder = new BASE64Decoder();
        return decoder.decodeBuffer(str);
    }

}
