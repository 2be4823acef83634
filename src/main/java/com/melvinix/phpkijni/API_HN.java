package com.melvinix.phpkijni;

import com.quavovia.businessmodule.utils.OpException;

import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.RequestData;

import psic.PKI_DATA;

import com.framework.core.util.Base64Codec.BASE64Encoder;

/**
 * @dec: PKI HN device API
 * Key generation, public key export, signing and PKCS#10 request creation
 *
 */

public class API_HN {

    /**
     * @dec: generating hn_key
     * @return: generating key result
     */
    public static String GenerateKey(String label, int keyLength) throws  OpException{
        return PKI_HN.pkiGenerateKey(label,  keyLength);
    }

    /**
     * @dec: get  hn_key pubKey
     */
    public static String GetpubKey(String label) throws OpException {
        return PKI_HN.pkiGetpubKey(label);
    }

    /*
     *@dec: hn_key signature
     * @param: key label, original data
     * @return: signature result
     */

    public static String Sign(String label, String OriginalData) throws OpException {
        return PKI_HN.pkiSign(label, OriginalData);
    }


    /**
     * @param: key label, request data, data to be signed
     * @return: pkcs10
     */

    public static String genCertRequest(String label,  RequestData rd, PKI_DATA data) throws OpException {
        // Builds a PKCS#10 request whose public key and signature both come from the device key
        // under label. The subject and algorithms come from rd, and the signed input is data's
        // value (its bytes carried in an ISO-8859-1 string).
        PKCS10Request pkcs10Request = new PKCS10Request();
        PKCS10Object pkcs10object = new PKCS10Object();
        pkcs10object.setVersion(1);
        pkcs10object.setSubject(rd.getSubject());
        pkcs10object.setKeyAlgo(rd.getKeyAlgo());
        pkcs10object.setHashAlgo(rd.getHashAlgo());
        try{
            /* set public key */
            byte[] pubkeyBlob =hexStringtoByte.hexStringtoBytes(GetpubKey(label));
            pkcs10Request.setPkcs10Object(pkcs10object);
            pkcs10Request.setPublicKey(pubkeyBlob);
            pkcs10Request.makePKCS10Body();

            /* set signature */
            byte[] _signData = hexStringtoByte.hexStringtoBytes(Sign(label, new String(data.getValue(), "ISO-8859-1")));
            // One 0x00 byte goes in front of the device signature, so a 64-byte signature becomes
            // 65 bytes. A DER BIT STRING begins with such an unused-bits count.
            byte[] signData = new byte[_signData.length + 1];
            signData[0] = 0x00;
            System.arraycopy(_signData, 0, signData, 1, _signData.length);
            pkcs10Request.setSignature(signData);
        }catch(OpException e) {
            throw e;
        }catch(Exception e) {
            throw new OpException(-1, e);
        }
        BASE64Encoder encoder = new BASE64Encoder();

        try{
            pkcs10Request.makeRequest();
        }catch(PKIException e){
            throw new OpException(-1, e);
        }
        // BASE64Encoder breaks its output into lines, and stripping CR and LF leaves one
        // single-line Base64 string.
        return encoder.encode(pkcs10Request.getbRequest()).replaceAll("\\\r", "").replaceAll("\\\n", "");
    }

}
