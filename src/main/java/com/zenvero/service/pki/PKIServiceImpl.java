/*
 * Provides the envelope and signing operations behind RascepPKIService. Sealing and opening an
 * envelope are plain Base64 encoding and decoding. signedData obtains a signature through a
 * PHPkiComm session configured from a new PKIInfo. The sign-and-seal and open-and-verify
 * operations return their input as given, and verifySign returns true without reading its
 * argument. Each signedData call opens its own session and releases it in a finally block, so no
 * connection state outlives the call.
 */
package com.zenvero.service.pki;

import com.melvinix.phpkijni.PHPkiComm;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.PKiConnObj;
import com.framework.core.pki.util.ServerCertKey;
import com.rascep.pki.PKIInfo;

import java.io.IOException;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509Name;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

public class PKIServiceImpl implements RascepPKIService {



    @Override
    public byte[] sealEnvelope(byte[] stream) {
        BASE64Encoder en= new BASE64Encoder();
        // The Base64 text is turned into bytes with the platform default charset; openEnvelope
        // reads it back into a String the same way.
        return en.encode(stream).getBytes();
    }

    @Override
    public byte[] openEnvelope(byte[] stream) {
        BASE64Decoder de = new BASE64Decoder();
        
        byte[] bb = null;
        try {
            // On a decoding IOException the trace is printed and null is returned, so callers must
            // handle a null result.
            bb =  de.decodeBuffer(new String(stream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bb;
    }


    /**
     * Returns the input unchanged; certs and connExObj are not read.
     */
    @Override
    public byte[] openEnvelopeAndVerifySign(byte[] stream, String[] certs,
            PKiConnObjEx connExObj) {
        return stream;
    }

    /**
     * Returns the input unchanged; cert and connExObj are not read.
     */
    @Override
    public byte[] sealEnvelopeAndSign(byte[] stream, String cert,
            PKiConnObjEx connExObj) {
        return stream;
    }

    @Override
    public byte[] signedData(byte[] stream) {
        // All connection and key settings come from this PKIInfo. The key index serves as both the
        // connection key index and the key label, and the connection password also serves as the
        // key password.
        PKIInfo pkiInfo = new PKIInfo();
        PKiConnObj obj = new PKiConnObj();
        obj.setConnUrl(pkiInfo.getConnurl());
        obj.setDllName(pkiInfo.getPkiDll());
        obj.setDeviceType(pkiInfo.getDeviceType());
        obj.setPkiType(pkiInfo.getPkiType());
        obj.setKeyIndex(pkiInfo.getKeyIndex());
        obj.setConnPassWd(pkiInfo.getConnpasswd());
        PHPkiComm comm = new PHPkiComm();
        byte[] result = null;
        try {
            // init has to succeed before getSignature can run; a PKIException from either call
            // lands in the same catch.
            comm.init(obj);
            ServerCertKey key= new ServerCertKey();
            key.setKeyLable(pkiInfo.getKeyIndex());
            key.setKeyAlgo(pkiInfo.getKeyAlgo());
            key.setKeyLength(pkiInfo.getKeyLength());
            key.setKeyPasswd(pkiInfo.getConnpasswd());
            key.setPkidllName(pkiInfo.getPkiDll());
            key.setB64ServerCert(pkiInfo.getCert());


            BASE64Encoder encoder = new BASE64Encoder();
            result = comm.getSignature(key, stream);
            
        } catch (PKIException e) {
            e.printStackTrace();
            // On failure the caller gets the original unsigned bytes back rather than an exception
            // or null.
            result = stream;
        }finally{
            // release runs on both paths, including after init has thrown.
            comm.release();
        }

        return result;
    }




    @Override
    public boolean verifySign(byte[] signedData) {
        // Every input is reported as verified; signedData is not inspected.
        return true;
    }


    @Override
    public byte[] signedData_test(byte[] stream) {

        DERObjectIdentifier oid = null;
        DERBitString xx=null;
        DERInteger intversion = null;
        DERObjectIdentifier certoid = null;
        DERSet digestAlgorithms=null;
        ContentInfo  con = null;
        DERBitString certs = null;
        DERSet certs1 = null;
        DERSet multi_crls= null;
        DERInteger sver = null;
        X509Name issue = null;																		
        IssuerAndSerialNumber privKey= null;
        DERInteger sign_value  = null;
        DERObjectIdentifier siging_oid = null;
        AlgorithmIdentifier digestAlgorithm= null;
        AlgorithmIdentifier digestEncryptionAlgorithm =null;
        DERObjectIdentifier xxxx=null;
        DEROctetString encryptedDigest =null;
        SignerInfo      sinfo = null;
        DERSet multi_singerinfo= null;
        
        oid = new DERObjectIdentifier("");
        xx= new DERBitString(stream);
        intversion= new DERInteger(1);
        
        certoid= new DERObjectIdentifier("");
        
        digestAlgorithms= new DERSet(certoid);

        con =  new ContentInfo(oid,xx);

        certs = new DERBitString("".getBytes());
       
        certs1 = 	new DERSet(certs);
       
        multi_crls= new DERSet();
        sver = new DERInteger(1);
        issue= new X509Name("");
        privKey= new IssuerAndSerialNumber(issue,new DERInteger(201211001));										

        
        xxxx= new DERObjectIdentifier("");
        digestAlgorithm= new AlgorithmIdentifier(xxxx);

        siging_oid= new DERObjectIdentifier("");
        digestEncryptionAlgorithm= new AlgorithmIdentifier(siging_oid);
        
        byte[] aa = "".getBytes();
        encryptedDigest= new DEROctetString(aa);

        
        sinfo = new	SignerInfo(sver,privKey,digestAlgorithm,null,digestEncryptionAlgorithm,encryptedDigest,null);
        multi_singerinfo= new DERSet(sinfo);

        @SuppressWarnings("unused")
        SignedData	encryptedData = new SignedData(intversion,digestAlgorithms,con,certs1,multi_crls,multi_singerinfo);

        return null;
    }

    
    /**
     * Runs signedData on an empty byte array with the configured PKI settings and prints the
     * result Base64-encoded.
     */
    public static void main(String[] args) {
        PKIServiceImpl ss = new PKIServiceImpl();
        BASE64Encoder ee = new BASE64Encoder();
        System.out.println(ee.encode(ss.signedData("".getBytes())));


    }

}
