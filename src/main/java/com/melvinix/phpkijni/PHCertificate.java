/*
 * Builds an encoded certificate from a CertInfoObject and parses one back, keeping each encoded
 * part in its own field. makeCertBody encodes the fields into the to-be-signed body; the public
 * key is not derived from certInfo and must be placed with setbPublicKey beforehand. makeCert then
 * needs a signature from setSignature and produces SEQUENCE { body, algorithm, signature } in
 * bCert. parseCert takes bCert apart, parseCertBody assigns the body's children by position and
 * fills certInfo, and the key extracted from the key element ends up in realPublic.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;

public class PHCertificate {

    /**
     * Source of values when building; parseCert replaces it with a fresh instance each time.
     */
    private CertInfoObject certInfo;//证书结构化信息
    private byte[] bVersion;
    private byte[] bCertSn;
    private byte[] algoInfo;
    private byte[] bIssueSubject;
    private byte[] bValid;
    private byte[] bSubject;
    /**
     * Encoded public-key element, assigned only through setbPublicKey or by parsing, never by the
     * make steps.
     */
    private byte[] bPublicKey;
    private byte[] bBody;
    private byte[] signature;
    private byte[] extionsion;
    private byte[] bCert;
    /**
     * Result of util.parsePublicKey on bPublicKey, assigned as the last parse step.
     */
    private byte[] realPublic;//真实公钥

    /**
     * A version is written only when extensions exist: version 3, encoded as INTEGER 2 inside a
     * 0xA0 wrapper. Without extensions nothing is assigned, so on a fresh object the body starts
     * with the serial and parseCertBody later sees six children.
     */
    private void makeVersion() {
        ASN1Maker maker = new ASN1Maker();
        if (certInfo.getExts() != null && certInfo.getExts().length != 0) {
            certInfo.setVersion(3);
            maker.add(new byte[]{(new Integer(certInfo.getVersion() - 1)).byteValue()});
            byte[] version = maker.merge(2);
            maker.clear();
            maker.add(version);
            version = maker.merge(0xA0);
            this.bVersion = version;
        }
    }

    /**
     * Serial bytes from util.genCertSN are given the INTEGER tag (2), which parseCertSn checks
     * for.
     */
    private void makeCertSn() {
        ASN1Maker maker = new ASN1Maker();
        maker.add(util.genCertSN(certInfo.getCertSn()));
        this.bCertSn = maker.merge(2);
        maker.clear();
    }

    private void makeAlgo() throws PKIException {
        this.algoInfo = util.makeAlgo(certInfo.getKeyAlgo(), certInfo.getHashAlgo());
    }

    private void makeIssueSubject() throws PKIException {
        this.bIssueSubject = util.genSubject(certInfo.getIssueSubject());
    }

    /**
     * Validity is SEQUENCE { start, end }; parseValid requires exactly these two children.
     */
    private void makeCertValid() throws PKIException {
        byte[] bStart = util.makeTime(certInfo.getStartTime());
        byte[] bEnd = util.makeTime(certInfo.getEndTime());
        ASN1Maker maker = new ASN1Maker();
        maker.add(bStart);
        maker.add(bEnd);
        this.bValid = maker.merge(16);
        maker.clear();
    }

    private void makeSubject() throws PKIException {
        this.bSubject = util.genSubject(certInfo.getSubject());
    }

    /**
     * A null result leaves the extensions out of the body.
     */
    private void makeExtension() throws PKIException {
        this.extionsion = util.makeExtension(certInfo.getExts());
    }

    /**
     * Null fields are skipped, so without extensions the body is serial, algorithm, issuer,
     * validity, subject, key: the six-child layout parseCertBody reads by position.
     */
    public void makeCertBody() throws PKIException {
        makeVersion();
        makeCertSn();
        makeAlgo();
        makeIssueSubject();
        makeCertValid();
        makeSubject();
        makeExtension();
        //组合证书内容
        ASN1Maker maker = new ASN1Maker();
        //1.增加版本
        if (this.bVersion != null)
            maker.add(this.bVersion);
        //2.增加证书SN
        if (this.bCertSn != null)
            maker.add(this.bCertSn);
        //3.增加算法
        if (this.algoInfo != null)
            maker.add(this.algoInfo);
        //4.增加颁发者
        if (this.bIssueSubject != null)
            maker.add(this.bIssueSubject);
        //5.添加有效期
        if (this.bValid != null)
            maker.add(this.bValid);
        //6.添加Subject
        if (this.bSubject != null)
            maker.add(this.bSubject);
        //7.添加公钥
        if (this.bPublicKey != null)
            maker.add(this.bPublicKey);
        //8.扩展
        if (this.extionsion != null)
            maker.add(this.extionsion);
        this.bBody = maker.merge(16);
    }

    /**
     * Needs makeCertBody and setSignature; the signature gets tag 3, and the algorithm block used
     * inside the body is repeated after it.
     */
    public void makeCert() {
        ASN1Maker maker = new ASN1Maker();
        maker.add(signature);
        byte[] sec = maker.merge(3);
        maker.clear();
        maker.add(bBody);
        maker.add(algoInfo);
        maker.add(sec);
        this.bCert = maker.merge(16);
        maker.clear();
    }

    //==================================parse=====================================//
    //解析版本
    private void parseVersion() throws PKIException {
        ASN1Name name = new ASN1Name();
        if (name.input(getbVersion()) == false)
            throw new PKIException(1, "");
        if (name.getSubStringCount() != 1)
            throw new PKIException(1, "");
        if (name.getType() != 0xa0)
            throw new PKIException(1, "");
        try {
            if (name.input(name.getSubString(0)) == false)
                throw new PKIException(1, "");
            if (name.getSubStringCount() != 1)
                throw new PKIException(1, "");
            if (name.getType() != 0x02)
                throw new PKIException(1, "");
            // Inner INTEGER content byte plus one: content 2 gives version 3. Both wrapper levels
            // are checked first, and any failure becomes PKIException code 1.
            int i = name.getSubString(0)[0] + 1;
            certInfo.setVersion(i);
        } catch (Exception e) {
            throw new PKIException(1, "");
        }
    }

    //解析序列号
    private void parseCertSn() throws PKIException {
        ASN1Name name = new ASN1Name();
        if (name.input(getbCertSn()) == false)
            throw new PKIException(1, "");
        if (name.getSubStringCount() != 1)
            throw new PKIException(1, "");
        if (name.getType() != 0x02)
            throw new PKIException(1, "");
        try {
            // Serial content bytes are turned into certInfo's string form by util.bytes2string.
            byte[] bCertSn = name.getSubString(0);
            certInfo.setCertSn(util.bytes2string(bCertSn));
        } catch (Exception e) {
            throw new PKIException(1, "");
        }
    }

    //解析算法
    private void parseAlgo() throws PKIException {
        AlgoInfoObject obj = new AlgoInfoObject();
        obj = util.parseAlgo(algoInfo);
        certInfo.setKeyAlgo(obj.getAsymmAlgo());
        certInfo.setHashAlgo(obj.getHashAlgo());
    }


    //解析颁发者
    private void parseIssueSubject() throws PKIException {
        certInfo.setIssueSubject(util.parseSubject(getbIssueSubject()));
    }

    //解析有效期
    private void parseValid() throws PKIException {
        ASN1Name name = new ASN1Name();
        if (name.input(getbValid()) == false)
            throw new PKIException(1, "");
        if (name.getSubStringCount() != 1)
            throw new PKIException(1, "");
        try {
            // Step into the validity SEQUENCE; it must hold exactly two times, each passed whole
            // to parseTime.
            byte[] bTime = name.getSubString(0);
            System.out.println(bTime.length);
            System.out.println(getbValid().length);
            if (name.input(bTime) == false)
                throw new PKIException(1, "");
            if (name.getSubStringCount() != 2)
                throw new PKIException(1, "");
            certInfo.setStartTime(util.parseTime(name.getSubObj(0)));
            certInfo.setEndTime(util.parseTime(name.getSubObj(1)));
        } catch (Exception e) {
            e.printStackTrace();
            throw new PKIException(1, "");
        }
    }

    //解析Subject
    private void parseSubject() throws PKIException {
        certInfo.setSubject(util.parseSubject(getbSubject()));
    }

    //解析证书内容
    private void parseCertBody() throws PKIException {
        ASN1Name name = new ASN1Name();
        if (name.input(getbBody()) == false)
            throw new PKIException(1, "");
        if (name.getSubStringCount() != 1)
            throw new PKIException(1, "");
        int subCount = 0;
        try {
            name.input(name.getSubString(0));
            subCount = name.getSubStringCount();
            // Reset because both are optional; otherwise values from an earlier certificate would
            // remain.
            bVersion = null;
            extionsion = null;
            // Six children mean no version field. Otherwise at least seven are required, version
            // first, and an eighth is the extensions block; for example eight children map to
            // version, serial, algorithm, issuer, validity, subject, key, extensions.
            if (subCount == 6) {
                bCertSn = name.getSubObj(0);
                algoInfo = name.getSubObj(1);
                bIssueSubject = name.getSubObj(2);
                bValid = name.getSubObj(3);
                bSubject = name.getSubObj(4);
                bPublicKey = name.getSubObj(5);
            } else {
                if (subCount < 7) {
                    throw new PKIException(1, "");
                }
                bVersion = name.getSubObj(0);
                bCertSn = name.getSubObj(1);
                algoInfo = name.getSubObj(2);
                bIssueSubject = name.getSubObj(3);
                bValid = name.getSubObj(4);
                bSubject = name.getSubObj(5);
                bPublicKey = name.getSubObj(6);
                if (subCount > 7) {
                    extionsion = name.getSubObj(7);
                }
            }
        } catch (Exception e) {
            throw new PKIException(1, "");
        }

        // Version is parsed only when it was present; with six children certInfo's version is not
        // set here.
        if (subCount != 6) {
            parseVersion();
        }

        parseCertSn();

        parseAlgo();

        parseIssueSubject();

        parseValid();

        parseSubject();

        // Extensions stay as raw bytes in extionsion and are not parsed into certInfo.
        byte[] temp = util.parsePublicKey(bPublicKey);


        this.realPublic = temp;

    }


    //解析证书
    public void parseCert() throws PKIException {
        // bCert must be set beforehand; certInfo is replaced so parsing starts from empty values.
        certInfo = new CertInfoObject();
        ASN1Name name = new ASN1Name();
        if (name.input(bCert) == false)
            throw new PKIException(1, "");
        int iTemp = name.getSubStringCount();
        if (iTemp != 1)
            throw new PKIException(1, "count =" + iTemp);
        try {
            name.input(name.getSubString(0));
            int iCount = name.getSubStringCount();
            bBody = name.getSubObj(0);
            algoInfo = name.getSubObj(1);
            if (name.input(name.getSubObj(2)) == false)
                throw new PKIException(1, "");
            // The signature is the content of the third element, the part makeCert wraps with tag
            // 3.
            signature = name.getSubString(0);
        } catch (Exception e) {
            throw new PKIException(1, "");
        }

        parseCertBody();
    }

    //get set

    public byte[] getbVersion() {
        return bVersion;
    }

    public void setbVersion(byte[] bVersion) {
        this.bVersion = bVersion;
    }

    public byte[] getbBody() {
        return bBody;
    }

    public void setbBody(byte[] bBody) {
        this.bBody = bBody;
    }

    public byte[] getbIssueSubject() {
        return bIssueSubject;
    }

    public void setbIssueSubject(byte[] bIssueSubject) {
        this.bIssueSubject = bIssueSubject;
    }

    public byte[] getbSubject() {
        return bSubject;
    }

    public void setbSubject(byte[] bSubject) {
        this.bSubject = bSubject;
    }

    public byte[] getbValid() {
        return bValid;
    }

    public void setbValid(byte[] bValid) {
        this.bValid = bValid;
    }

    public byte[] getbCertSn() {
        return bCertSn;
    }

    public void setbCertSn(byte[] bCertSn) {
        this.bCertSn = bCertSn;
    }

    public byte[] getbPublicKey() {
        return bPublicKey;
    }

    public void setbPublicKey(byte[] bPublicKey) {
        this.bPublicKey = bPublicKey;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getAlgoInfo() {
        return algoInfo;
    }

    public void setAlgoInfo(byte[] algoInfo) {
        this.algoInfo = algoInfo;
    }

    public byte[] getExtionsion() {
        return extionsion;
    }

    public void setExtionsion(byte[] extionsion) {
        this.extionsion = extionsion;
    }

    public CertInfoObject getCertInfo() {
        return certInfo;
    }

    /**
     * Must be set before makeCertBody, which reads from it and writes version 3 back when
     * extensions exist.
     */
    public void setCertInfo(CertInfoObject certInfo) {
        this.certInfo = certInfo;
    }

    public byte[] getbCert() {
        return bCert;
    }

    /**
     * Sets the input that parseCert reads.
     */
    public void setbCert(byte[] bCert) {
        this.bCert = bCert;
    }

    public byte[] getRealPublic() {
        return realPublic;
    }

    public void setRealPublic(byte[] realPublic) {
        this.realPublic = realPublic;
    }
}
