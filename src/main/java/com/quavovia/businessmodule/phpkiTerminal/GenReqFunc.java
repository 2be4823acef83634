/*
 * Turns a base64 public key and an externally produced signature into a complete base64 PKCS#10
 * request. GetRequest supplies the SM2/SM3 subject, and a PKCS10Object carries it into
 * PKCS10Request. The body must be made after the object and public key are set and before the
 * signature is attached, and makeRequest then assembles the final bytes.
 */
package com.quavovia.businessmodule.phpkiTerminal;

import com.melvinix.phpkijni.PKCS10Object;
import com.melvinix.phpkijni.PKCS10Request;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.RequestData;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.OpException;
import com.quavovia.businessmodule.utils.Supplement;
import com.quavovia.businessmodule.utils.hexStringtoByte;

import com.framework.core.util.Base64Codec.BASE64Encoder;

public class GenReqFunc {
    /**
     * Builds a single-line base64 PKCS#10 request over an SM2/SM3 subject. The public key comes
     * from the base64 content and the signature from cert. If decoding or signature extraction
     * throws, the error is printed and rethrown, and no request is returned.
     */
    public String genCertRequest(String content,String cert,String commonName,String state,String locality,String organization,String orgUnit,String email) throws OpException,PKIException{
        GetRequest getRequest = new GetRequest();
        RequestData requestData = getRequest.GetRequestData(commonName,state, locality, organization, orgUnit, email);
        PKCS10Request pk = new PKCS10Request();
        PKCS10Object retP10Object = new PKCS10Object();
        retP10Object.setVersion(1);
        retP10Object.setSubject(requestData.getSubject());
        retP10Object.setKeyAlgo(requestData.getKeyAlgo());
        retP10Object.setHashAlgo(requestData.getHashAlgo());
        try {
            byte[] publicKey = Base64Code.Decoder(content);
            pk.setPkcs10Object(retP10Object);
            pk.setPublicKey(publicKey);
            pk.makePKCS10Body();
            // Newlines are stripped from cert before Supplement extracts the signature as hex,
            // which is then turned into bytes.
            byte[] sigR = hexStringtoByte.hexStringtoBytes(Supplement.getSignRS(cert.replace("\n","")));
            // The copy is one byte longer with a leading zero: a 64-byte signature becomes 65
            // bytes, byte 0 being 0.
            byte[] sigRA = new byte[sigR.length + 1];
            sigRA[0] = 0;
            System.arraycopy(sigR, 0, sigRA, 1, sigR.length);
            pk.setSignature(sigRA);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("PKCS#10 request could not be built", e);
        }
        pk.makeRequest();
        byte[] bPkcs10Req = pk.getbRequest();
        // The encoder's output is made a single line by removing every carriage return and line
        // feed.
        return new BASE64Encoder().encode(bPkcs10Req).replaceAll("\\\r", "").replaceAll("\\\n", "");
    }
}
