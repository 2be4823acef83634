/*
 * Builds and parses OCSP requests in ASN.1 by hand, making each element from its content and a tag
 * number with ASN1Maker and reading elements back with ASN1String and ASN1Name. The caller sets
 * serial numbers, issuer hashes, version, requestor name and key algorithm, then calls
 * getOCSPTBSRequest, which stores the to-be-signed bytes. After those bytes are signed elsewhere
 * and the signature, certificate and algorithm are set, getOCSPRequest wraps everything into the
 * final request. parseOCSPRequest reverses this and refills the same fields from an encoded
 * request, so one instance holds one request at a time.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.util.ServerCertKey;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

public class OCSPRequest {

    /**
     * Raw signature bytes over tbsRequest; when null or empty, getOCSPRequest emits an unsigned
     * request.
     */
    private byte[] signedData;
    private byte[] signedCert;
    /**
     * Serial numbers as hexadecimal strings, one Request entry per element, in order.
     */
    private String[] certSn;
    /**
     * Complete encoded CertID elements, one per request entry; only parsing fills this.
     */
    private byte[][] certId;
    private String requestName;
    /**
     * Version as a hexadecimal string; null or empty leaves out the [0] version element.
     */
    private String version;
    /**
     * Issuer name and key hashes are shared by every CertID built, so one request covers
     * certificates of a single issuer.
     */
    private byte[] issuerDNHash;
    private byte[] issuerKeyHash;
    /**
     * Encoded TBSRequest, produced by getOCSPTBSRequest or parseOCSPRequest and read by
     * getOCSPRequest.
     */
    private byte[] tbsRequest;
    /**
     * SM2 selects SM3 and SM2-with-SM3; any other value selects SHA-1 and SHA-1 with RSA.
     */
    private AsymmAlgo.asymmAlgo asymmAlgo;

    /**
     * * 清理数据
     */
    private void clear() {
        // Resets every request field except asymmAlgo, so parsing an unsigned request keeps the
        // algorithm from earlier use.
        version = null;
        requestName = null;
        tbsRequest = null;
        signedCert = null;
        signedData = null;
        certId = null;
        certSn = null;
        issuerDNHash = null;
        issuerKeyHash = null;
    }

    /**
     * 生成TBSOCSPRequest
     *
     * @return 编码后的TBSRequest
     * @throws Exception
     */
    public byte[] getOCSPTBSRequest() throws Exception {
        // Builds the TBSRequest from the inside out: each serial becomes a CertID wrapped in a
        // Request, all Requests go into one SEQUENCE, then the optional version and requestor name
        // are put before it and the whole is wrapped again. A certSn that was never set fails with
        // NullPointerException.
        ASN1Maker RequestList = new ASN1Maker();
        for (int i = 0; i < getCertSn().length; i++) {
            ASN1Maker tmp = new ASN1Maker();
            // A null asymmAlgo does not equal SM2, so it falls through to SHA-1.
            if (AsymmAlgo.asymmAlgo.SM2.equals(getAsymmAlgo())) {
                tmp.add(util.OID2BIN(GMUtil.sm3));
            } else {//RSA
                tmp.add(util.OID2BIN(X509ObjectIdentifiers.id_SHA1.getId()));
            }

            // Tag numbers given to merge are the ASN.1 universal tags: 6 OBJECT IDENTIFIER, 5
            // NULL, 16 SEQUENCE, 4 OCTET STRING, 2 INTEGER.
            byte[] hashAlgOID = tmp.merge(6);
            tmp.clear();
            // Merging with nothing added gives the empty NULL parameter of the
            // AlgorithmIdentifier.
            byte[] hashAlgNULL = tmp.merge(5);
            tmp.clear();
            tmp.add(hashAlgOID);
            tmp.add(hashAlgNULL);
            byte[] hashAlgorithm = tmp.merge(16);
            tmp.clear();
            byte[] hashVal;
            // A missing hash still yields an OCTET STRING with empty content, so the CertID keeps
            // the four elements that parseTBSRequest checks for.
            if (issuerDNHash != null && issuerDNHash.length > 0) {
                tmp.add(issuerDNHash);
            }
            hashVal = tmp.merge(4);
            tmp.clear();
            byte[] keyVal;
            if (issuerKeyHash != null && issuerKeyHash.length > 0) {
                tmp.add(issuerKeyHash);
            }
            keyVal = tmp.merge(4);
            tmp.clear();
            System.out.println("certSn[i]==" + certSn[i]);
            // toByteArray gives two's-complement bytes: "12345678" becomes 12 34 56 78, while
            // "87654321" becomes 00 87 65 43 21 because its top bit is set, which keeps the
            // INTEGER positive.
            tmp.add(new BigInteger(certSn[i], 16).toByteArray());

            byte[] cert = tmp.merge(2);
            tmp.clear();
            tmp.add(hashAlgorithm);
            tmp.add(hashVal);
            tmp.add(keyVal);
            tmp.add(cert);
            // CertID order is hash algorithm, issuer name hash, issuer key hash, serial; parsing
            // reads the serial from index 3.
            byte[] certStatus = tmp.merge(16);
            tmp.clear();
            tmp.add(certStatus);
            // Each Request holds only its CertID, with no per-request extensions.
            byte[] required = tmp.merge(16);
            tmp.clear();
            RequestList.add(required);
        }
        // RequestList is reused: once the list is merged and cleared, it collects the TBSRequest
        // fields instead.
        byte[] singleReq = RequestList.merge(16);
        RequestList.clear();
        byte[] version = null;
        // Version goes inside explicit context tag [0] (160 = 0xA0) around an INTEGER; "0" encodes
        // as the single byte 00.
        if (this.version != null && this.version.length() > 0) {
            ASN1Maker tmp = new ASN1Maker();
            tmp.clear();
            tmp.add(new BigInteger(this.version, 16).toByteArray());
            byte[] ver = tmp.merge(2);
            tmp.clear();
            tmp.add(ver);
            version = tmp.merge(160);
            tmp.clear();
            // Fields are added as version, then name, then list, and parseTBSRequest tells them
            // apart by these tags.
            RequestList.add(version);
        }
        if (requestName != null && requestName.length() > 0) {
            ASN1Maker tmp = new ASN1Maker();
            // The requestor name is a one-attribute Name: the commonName OID and a value tagged 30
            // form a SEQUENCE, which goes inside a SET (17), inside a SEQUENCE, under explicit tag
            // [1] (161).
            tmp.add(util.OID2BIN("2.5.4.3"));
            byte[] cn_oid = tmp.merge(6);
            tmp.clear();
            // Value bytes are GBK, and parseTBSRequest decodes them as GBK as well, so both ends
            // must agree on this charset.
            tmp.add(requestName.getBytes("GBK"));
            byte[] cn_val = tmp.merge(30);
            tmp.clear();
            tmp.add(cn_oid);
            tmp.add(cn_val);
            byte[] atv = tmp.merge(16);
            tmp.clear();
            tmp.add(atv);
            byte[] rdn = tmp.merge(17);
            tmp.clear();
            tmp.add(rdn);
            byte[] dns = tmp.merge(16);
            tmp.clear();
            tmp.add(dns);
            byte[] requestorname = tmp.merge(161);
            tmp.clear();

            RequestList.add(requestorname);
        }
        RequestList.add(singleReq);

        byte[] tbsreq = RequestList.merge(16);
        // Stored so getOCSPRequest can be called next without passing the bytes again.
        setTbsRequest(tbsreq);
        RequestList.clear();
        return tbsreq;
    }

    /**
     * 将TBSRequest与已有的签名值及签名证书编码成OCSPRequest
     *
     * @return 编码后的OCSPRequest
     */
    public byte[] getOCSPRequest() {
        // Needs tbsRequest set first. When signedData is present, asymmAlgo must be non-null
        // because it is dereferenced directly, and the block is built as [0] { SEQUENCE {
        // algorithm, BIT STRING signature, [0] { SEQUENCE { signer cert } } } }.
        byte[] signature = null;
        if (getSignedData() != null && getSignedData().length > 0) {
            ASN1Maker tmp = new ASN1Maker();
            tmp.clear();
            if (getAsymmAlgo().equals(AsymmAlgo.asymmAlgo.SM2)) {
                tmp.add(util.OID2BIN(GMUtil.sm2Withsm3));
            } else {
                tmp.add(util.OID2BIN(ASN1Constants.sha1WithRSA));
            }

            byte[] signAlgOID = tmp.merge(6);
            tmp.clear();
            byte[] signAlgParam = tmp.merge(5);
            tmp.clear();
            tmp.add(signAlgOID);
            tmp.add(signAlgParam);
            byte[] signAlgorithm = tmp.merge(16);
            tmp.clear();
            tmp.add(signedData);
            // Tag 3 is BIT STRING and holds signedData.
            byte[] signatureVal = tmp.merge(3);
            tmp.clear();
            tmp.add(getSignedCert());
            // A single certificate is carried, and parseOCSPRequest reads it back as the body of
            // this SEQUENCE.
            byte[] CertSeq = tmp.merge(16);
            tmp.clear();
            tmp.add(CertSeq);
            byte[] Certs = tmp.merge(160);//0xA0
            tmp.clear();
            tmp.add(signAlgorithm);
            tmp.add(signatureVal);
            tmp.add(Certs);
            byte[] optionalSignature = tmp.merge(16);
            tmp.clear();
            tmp.add(optionalSignature);
            signature = tmp.merge(160);//0xA0
            tmp.clear();
        }

        ASN1Maker tmp = new ASN1Maker();
        tmp.clear();
        tmp.add(getTbsRequest());
        // Without a signature the request is just SEQUENCE { tbsRequest }, which parseOCSPRequest
        // recognizes because it has one element.
        if (signature != null) {
            tmp.add(signature);
        }
        byte[] ret = tmp.merge(16);
        tmp.clear();
        return ret;
    }

    /**
     * 解析ASN.1编码的TBSRequest
     */
    private void parseTBSRequest() throws Exception {
        // One ASN1String is reused as a cursor: input reloads it with each element, so getType and
        // getBody refer to the current one. Elements with tags other than 160, 161 and 16 are
        // skipped.
        ASN1String p = new ASN1String(getTbsRequest());
        ASN1Name tbsreq = new ASN1Name(p.getBody());
        for (int i = 0; i < tbsreq.getSubStringCount(); i++) {
            p.input(tbsreq.getSubObj(i));
            if (p.getType() == 160) {
                p.input(p.getBody());
                if (p.getType() != 2) {
                    throw new Exception("OCSP请求版本信息错误");
                }
                // Converted to hex through BigInteger, so a byte 00 gives "0" and leading zero
                // digits are dropped.
                this.setVersion(new BigInteger(p.getBody()).toString(16));
            } else if (p.getType() == 161) {
                p.input(p.getBody());
                if (p.getType() != 16) {
                    throw new Exception("OCSP请求名称信息错误");
                }
                ASN1Name namesseq = new ASN1Name(p.getBody());
                // Each RDN must be a SET holding a SEQUENCE. Only commonName values are kept, and
                // a later one replaces an earlier one.
                for (int j = 0; j < namesseq.getSubStringCount(); j++) {
                    p.input(namesseq.getSubObj(j));
                    if (p.getType() != 17) {
                        throw new Exception("OCSP请求名称信息错误");
                    }
                    p.input(p.getBody());
                    if (p.getType() != 16) {
                        throw new Exception("OCSP请求名称信息错误");
                    }
                    ASN1Name atv = new ASN1Name(p.getBody());
                    // An attribute must be exactly a type and a value.
                    if (atv.getSubStringCount() != 2) {
                        throw new Exception("OCSP请求名称信息序列数错误");
                    }
                    if (util.BIN2OID(atv.getSubString(0)).equalsIgnoreCase(X509Name.CN.getId())) {
                        this.setRequestName(new String(atv.getSubString(1), "GBK"));
                    }
                }
            } else if (p.getType() == 16) {
                ASN1Name reqList = new ASN1Name(p.getBody());
                String[] sn = new String[reqList.getSubStringCount()];
                byte[][] tmpcertId = new byte[reqList.getSubStringCount()][];
                for (int j = 0; j < reqList.getSubStringCount(); j++) {
                    ASN1Name req = new ASN1Name(reqList.getSubString(j));
                    // getSubObj output is elsewhere passed to ASN1String and its type read, so it
                    // carries the tag; here it keeps the whole CertID element for use in a
                    // response.
                    tmpcertId[j] = req.getSubObj(0);
                    ASN1Name certId = new ASN1Name(req.getSubString(0));
                    if (certId.getSubStringCount() != 4) {
                        throw new Exception("OCSP请求列表信息错误");
                    }
                    // The serial comes from the fourth CertID element, so 00 87 65 43 21 turns
                    // back into "87654321", the inverse of the build step.
                    sn[j] = new BigInteger(certId.getSubString(3)).toString(16);
                }
                // These arrays are replaced only when a request list is found.
                setCertId(tmpcertId);
                setCertSn(sn);
            }
        }

    }

    /**
     * 解析编码后的OCSPRequest
     *
     * @param request 要解析的数据
     * @throws Exception 
     */
    public void parseOCSPRequest(byte[] request) throws Exception {
        // Clears first so fields from a previous request do not carry over. tbsRequest is set
        // before parseTBSRequest because that method reads it from the field. Any failure is
        // printed and rethrown.
        this.clear();
        try {
            ASN1String asnStr = new ASN1String(request);
            if (asnStr.getType() != 16) {
               throw new Exception ("OCSP请求的第一个字节错误");
            }
            ASN1Name reqname = new ASN1Name(asnStr.getBody());
            setTbsRequest(reqname.getSubObj(0));
            // A second element means the optional signature is present, with exactly three parts:
            // algorithm, signature and certificates.
            if (reqname.getSubStringCount() > 1) {
                //解析OCSP签名
                byte[] oscpsign = reqname.getSubObj(1);
                ASN1String oscpSignStr = new ASN1String(oscpsign);
                if (oscpSignStr.getType() != 160) {
                	throw new Exception("OCSP请求的签名部分第一个字节错误");
                }
                oscpSignStr.input(oscpSignStr.getBody());
                if (oscpSignStr.getType() != 16) {
                	throw new Exception("OCSP请求的签名部分错误");
                }
                ASN1Name optionalSign = new ASN1Name(oscpSignStr.getBody());
                if (optionalSign.getSubStringCount() != 3) {
                	throw new Exception("OCSP请求的格式错误");
                }
                // Keeps the contents of the signature element. The algorithm element is not
                // checked; asymmAlgo is taken from the signer certificate instead.
                this.setSignedData(optionalSign.getSubString(1));
                // getSubString(2) is the inside of the [0] certificates element, the SEQUENCE that
                // getOCSPRequest builds, and its body is the certificate itself.
                ASN1String cert = new ASN1String(optionalSign.getSubString(2));
                if (cert.getType() != 16) {
                	throw new Exception("OCSP请求中的签名证书错误");
                }
                byte[] signCert = cert.getBody();
                this.setSignedCert(signCert);
                if (signCert != null) {
                    PHCertificate certificate = new PHCertificate();
                    certificate.setbCert(signCert);
                    certificate.parseCert();
                    this.setAsymmAlgo(certificate.getCertInfo().getKeyAlgo());
                }
            }
            parseTBSRequest();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * A failed write is printed and thrown.
     */
    public static void writeFile(byte[] cert, String fileName) throws IOException {
        // Writes the whole array. Close failures are ignored so they cannot hide the exception
        // from the write.
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(fileName);
            output.write(cert, 0, cert.length);
        } catch (Exception ex) {
            System.out.println("writeFile ex:" + ex.toString());
            throw ex;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sizes the buffer from available() and reads once. Returns null when the file cannot be
     * opened, and the error is only printed.
     */
    public static byte[] readFile(String fileName) {
        FileInputStream input = null;
        byte[] cert = null;
        try {
            System.out.println("filename== " + fileName);
            input = new FileInputStream(fileName);
            cert = new byte[input.available()];
            input.read(cert);
        } catch (IOException ex) {
            System.out.println("readFIle ex:" + ex.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }
        return cert;
    }

    /**
     * Round trip: builds and signs a request with a certificate read from disk, writes it and
     * parses it back, then builds a response from the parsed CertIDs and serials and parses that
     * too.
     */
    public static void main(String args[]) {
        BASE64Encoder b64encode = new BASE64Encoder();
        new BASE64Decoder();
        OCSPRequest oCSPRequest = new OCSPRequest();
        OCSPResponse oCSPResponse = new OCSPResponse();

        try {
            oCSPRequest.setCertSn(new String[]{"12345678", "87654321"});
            oCSPRequest.setVersion("0");
            oCSPRequest.setRequestName("上海");
            byte[] req = oCSPRequest.getOCSPTBSRequest();

            //OCSP请求签名
            PHPkiComm comm = new PHPkiComm();
            ServerCertKey serverKey = new ServerCertKey();
            CertInfoObject obj = comm.parseCert(b64encode.encode(readFile("c:/se.cer")));
            serverKey.setKeyLable("1");
            serverKey.setB64ServerCert(b64encode.encode(readFile("c:/se.cer")));
            serverKey.setKeyPasswd("<key-password>");
            serverKey.setKeyAlgo(obj.getKeyAlgo());
            comm.init("ph_sdf.dll");
            // The signature covers the TBSRequest bytes, which is why getOCSPTBSRequest must run
            // before getOCSPRequest.
            byte[] oreqsigndata = comm.getSignature(serverKey, req);
            oCSPRequest.setSignedData(oreqsigndata);
            oCSPRequest.setSignedCert(readFile("c:/se.cer"));
            oCSPRequest.setAsymmAlgo(obj.getKeyAlgo());
            byte[] oReq = oCSPRequest.getOCSPRequest();

            //解析OCSP请求
            writeFile(oReq, "c:/ocspReq.der");

            System.out.println(readFile("c:/ocspReq.der").length);
            oCSPRequest.parseOCSPRequest(oReq);

            oCSPResponse.setVersion("0");
            // The CertIds come from the parsed request, since only parseTBSRequest fills that
            // field.
            oCSPResponse.setCertId(oCSPRequest.getCertId());
            // States pair with the serials of the parsed request by index.
            oCSPResponse.setCertState(new String[]{"1", "0"});
            oCSPResponse.setCertSn(oCSPRequest.getCertSn());
            oCSPResponse.setProduceTime("20090727141011");
            oCSPResponse.setUpdateTime("20090727141012");
            ArrayList temp = new ArrayList();
            temp.add("20090727141011");
            temp.add("4");
            Map revokeMap = new HashMap();
            revokeMap.put("12345678", temp);
            oCSPResponse.setRevokeMap(revokeMap);
            oCSPResponse.setResponseStatus("0");
            oCSPResponse.setResponseName("上海");
            byte[] tmpcert = readFile("c:/se.cer");
            byte[][] certList = {tmpcert};
            // The TBSResponse is built and stored before getOCSPResponse, following the same
            // two-step order as the request.
            oCSPResponse.setTbsResponse(oCSPResponse.getOCSPTBSResponse());
            oCSPResponse.setSignedData("12312312312".getBytes());
            oCSPResponse.setCerts(certList);
            oCSPResponse.setAsymmAlgo(obj.getKeyAlgo());
            byte[] oResp = oCSPResponse.getOCSPResponse();

            writeFile(oResp, "c:/ocspResp.der");

            // Serials and CertIds were filled together by one parse, so the loop below can index
            // both with the same i.
            String[] sn = oCSPRequest.getCertSn();
            oCSPResponse.parseOCSPResponse(oResp);
            for (int i = 0; i < sn.length; i++) {
                System.out.println(sn[i]);
                System.out.println(oCSPRequest.getCertId()[i].length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accessors store and return the array references themselves, so changes a caller makes to an
     * array also show up in this object.
     */
    public byte[] getSignedData() {
        return signedData;
    }

    public void setSignedData(byte[] signedData) {
        this.signedData = signedData;
    }

    public byte[] getSignedCert() {
        return signedCert;
    }

    public void setSignedCert(byte[] signedCert) {
        this.signedCert = signedCert;
    }

    public String[] getCertSn() {
        return certSn;
    }

    public void setCertSn(String[] certSn) {
        this.certSn = certSn;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getIssuerDNHash() {
        return issuerDNHash;
    }

    public void setIssuerDNHash(byte[] issuerDNHash) {
        this.issuerDNHash = issuerDNHash;
    }

    public byte[] getIssuerKeyHash() {
        return issuerKeyHash;
    }

    public void setIssuerKeyHash(byte[] issuerKeyHash) {
        this.issuerKeyHash = issuerKeyHash;
    }

    public byte[][] getCertId() {
        return certId;
    }

    public void setCertId(byte[][] certId) {
        this.certId = certId;
    }

    public byte[] getTbsRequest() {
        return tbsRequest;
    }

    public void setTbsRequest(byte[] tbsRequest) {
        this.tbsRequest = tbsRequest;
    }

    public AsymmAlgo.asymmAlgo getAsymmAlgo() {
        return asymmAlgo;
    }

    public void setAsymmAlgo(AsymmAlgo.asymmAlgo asymmAlgo) {
        this.asymmAlgo = asymmAlgo;
    }

}
