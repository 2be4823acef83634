/*
 * Builds an encoded CRL from a CRLInfoObject, and parses one back into it, keeping each encoded
 * part in its own byte-array field. To build, call makeCRLBody, which encodes the fields into the
 * to-be-signed body. After a signature has been supplied through setSignature, makeCRL wraps body,
 * algorithm and signature into the outer SEQUENCE held in bCRL. To parse, call parseCRL with bCRL
 * already set: it splits out body, algorithm and signature, then parseCRLBody slices the body back
 * into the same fields before each parse step fills crlInfo. Mismatches the parse steps detect
 * surface as PKIException with code 1 and an empty message.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.CRLList;
import com.framework.core.pki.util.KPIUtil;

public class PHCRL {

    /**
     * Source of every value when building, and written back with the derived version; parseCRL
     * replaces it with a fresh instance that the parse steps fill.
     */
    private CRLInfoObject crlInfo;//CRL结构化信息
    private byte[] bVersion;
    private byte[] algoInfo;
    private byte[] bIssueSubject;
    private byte[] bStartTime;
    private byte[] bEndTime;
    private byte[] bCrlList;
    private byte[] bBody;
    /**
     * Raw signature bytes; makeCRL wraps them with tag 3 and parseCRL stores the content of that
     * element here.
     */
    private byte[] signature;
    /**
     * Extensions block, retagged to 0xa0 when built; parseCRLBody recognises it by that tag.
     */
    private byte[] extionsion;
    /**
     * The complete encoded CRL: the output of makeCRL and the input of parseCRL.
     */
    private byte[] bCRL;

    /**
     * The version follows from the extensions of the CRL and of its revoked entries. None gives
     * version 1, encoded as INTEGER 0. Any
     * extension gives version 2, encoded as INTEGER 1. The value is written back into crlInfo. The
     * field is always emitted, so parseCRLBody can take it as the first element.
     */
    private void makeVersion() {
        ASN1Maker maker = new ASN1Maker();
        if ((crlInfo.getExts() == null || crlInfo.getExts().length == 0) && !hasEntryExts()) {
            crlInfo.setVersion(1);
        } else {
            crlInfo.setVersion(2);
        }
        maker.add(new byte[]{(new Integer(crlInfo.getVersion() - 1)).byteValue()});
        // The merge argument is the tag number, here 2 (INTEGER); the same numbering runs through
        // both files: 16 SEQUENCE, 3 BIT STRING, 4 OCTET STRING, 6 OID, 10 ENUMERATED.
        this.bVersion = maker.merge(2);
    }

    /**
     * True when any revoked entry has a cause array, even an empty one, because makeCRLList then
     * still writes an extensions element for that entry.
     */
    private boolean hasEntryExts() {
        if (crlInfo.getCrlList() == null)
            return false;
        for (int i = 0; i < crlInfo.getCrlList().length; i++) {
            if (crlInfo.getCrlList()[i].getCause() != null)
                return true;
        }
        return false;
    }

    /**
     * The same algorithm block is placed inside the body and again after it in makeCRL, and
     * parseAlgo reads it back into key and hash algorithm.
     */
    private void makeAlgo() throws PKIException {
        this.algoInfo = util.makeAlgo(crlInfo.getKeyAlgo(), crlInfo.getHashAlgo());
    }

    private void makeIssueSubject() throws PKIException {
        this.bIssueSubject = util.genSubject(crlInfo.getIssueSubject());
    }

    private void makeStartTime() throws PKIException {
        this.bStartTime = util.makeTime(crlInfo.getStartTime());
    }

    private void makeEndTime() throws PKIException {
        this.bEndTime = util.makeTime(crlInfo.getEndTime());
    }

    /**
     * Encodes the revoked list as SEQUENCE of entries, each being SEQUENCE { INTEGER serial,
     * revocation time, optional extensions }. With no entries it returns early without assigning
     * bCrlList, so on a fresh object the list is left out of the body.
     */
    private void makeCRLList() throws PKIException {
        if (crlInfo.getCrlList() == null || crlInfo.getCrlList().length <= 0) {
            return;
        }
        ASN1Maker maker = new ASN1Maker();
        byte[] ucert;//证书序列号
        byte[] cerrtime;//吊销时间
        byte[] cause;//原因
        for (int i = 0; i < crlInfo.getCrlList().length; i++) {
            // Reset for each entry so an entry without causes does not carry over the previous
            // entry's extensions.
            cause = null;
            ASN1Maker maker1 = new ASN1Maker();
            maker1.add(util.genCertSN(crlInfo.getCrlList()[i].getCertSn()));
            ucert = maker1.merge(2);
            // maker1 is cleared after every merge because the same instance builds every nested
            // level of the entry.
            maker1.clear();
            cerrtime = util.makeTime(crlInfo.getCrlList()[i].getRevokeTime());
            if (crlInfo.getCrlList()[i].getCause() != null) {
                ASN1Maker maker2=new ASN1Maker();
                // Each cause becomes one Extension SEQUENCE { OID reasonCode, OCTET STRING {
                // ENUMERATED value } }; for example a cause of value 1 yields ENUMERATED 01 inside
                // an OCTET STRING, paired with the reasonCode OID. All of one entry's extensions
                // collect in maker2.
                for (int index = 0; index < crlInfo.getCrlList()[i].getCause().length; index++) {
                    maker1.add(new byte[]{new Integer(crlInfo.getCrlList()[i].getCause()[index].getValue()).byteValue()});
                    byte[] ext = maker1.merge(10);
                    maker1.clear();
                    maker1.add(ext);
                    ext = maker1.merge(4);
                    maker1.clear();
                    maker1.add(util.OID2BIN(Extension.ReasonCode));
                    byte seq[] = maker1.merge(6);
                    maker1.clear();
                    maker1.add(seq);
                    maker1.add(ext);
                    ext = maker1.merge(16);
                    maker1.clear();
                    maker2.add(ext);
                }
                // The entry's extensions are wrapped in one SEQUENCE; an empty cause array still
                // produces an empty SEQUENCE here.
                cause=maker2.merge(16);
                maker2.clear();
            }
            maker1.add(ucert);
            maker1.add(cerrtime);
            if (cause != null) {
                maker1.add(cause);
            }
            maker.add(maker1.merge(16));
        }
        this.bCrlList = maker.merge(16);
        maker.clear();
    }


    /**
     * The first byte is overwritten with 0xa0 so the block carries the tag parseCRLBody looks for;
     * a null result leaves extionsion null and the block out of the body.
     */
    private void makeExtension() throws PKIException {
        byte[] ext = util.makeExtension(crlInfo.getExts());
        if (ext != null)
            ext[0] = (byte) 0xa0;
        this.extionsion = ext;
    }


    /**
     * All make steps run first because the assembly below reads the fields they set. Null fields
     * are skipped, so the body holds version, algorithm, issuer and start time, then whichever of
     * end time, list and extensions exist: the order parseCRLBody reads.
     */
    public void makeCRLBody() throws PKIException {
        makeVersion();
        makeAlgo();
        makeIssueSubject();
        makeStartTime();
        makeEndTime();
        makeCRLList();
        makeExtension();
        //组合CRL内容
        ASN1Maker maker = new ASN1Maker();
        //1.增加版本
        if (this.bVersion != null)
            maker.add(this.bVersion);
        //2.增加算法
        if (this.algoInfo != null)
            maker.add(this.algoInfo);
        //3.增加颁发者
        if (this.bIssueSubject != null)
            maker.add(this.bIssueSubject);
        //4.添加起始时间
        if (this.bStartTime != null)
            maker.add(this.bStartTime);
        //5.添加失效时间
        if (this.bEndTime != null)
            maker.add(this.bEndTime);
        //6.用户证书列表
        if (this.bCrlList != null)
            maker.add(this.bCrlList);
        //7.扩展内容
        if (this.extionsion != null)
            maker.add(this.extionsion);
        this.bBody = maker.merge(16);

    }


    /**
     * Needs makeCRLBody and setSignature to have run; lays out SEQUENCE { body, algorithm,
     * signature as tag 3 }, the three-part shape parseCRL expects.
     */
    public void makeCRL() {
        ASN1Maker maker = new ASN1Maker();
        maker.add(signature);
        byte seq[] = maker.merge(3);
        maker.clear();
        maker.add(this.bBody);
        maker.add(algoInfo);
        maker.add(seq);
        this.bCRL = maker.merge(16);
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
        if (name.getType() != 0x02)
            throw new PKIException(1, "");
        try {
            // Content byte plus one reverses makeVersion: content 1 gives version 2. A missing
            // content byte raises an exception that is turned into PKIException.
            int i = name.getSubString(0)[0] + 1;
            crlInfo.setVersion(i);
        } catch (Exception e) {
            throw new PKIException(1, "");
        }
    }

    //解析算法
    private void parseAlgo() throws PKIException {
        AlgoInfoObject obj = new AlgoInfoObject();
        obj = util.parseAlgo(algoInfo);
        crlInfo.setKeyAlgo(obj.getAsymmAlgo());
        crlInfo.setHashAlgo(obj.getHashAlgo());

    }


    //解析颁发者
    private void parseIssueSubject() throws PKIException {
        crlInfo.setIssueSubject(util.parseSubject(getbIssueSubject()));
    }

    //解析起始时间
    private void parseStartTime() throws PKIException {
        crlInfo.setStartTime(util.parseTime(bStartTime));
    }

    //解析终止时间
    private void parseEndTime() throws PKIException {
        // End time is optional, so it is parsed only when parseCRLBody found a time-tagged element
        // after the first four.
        if (bEndTime != null)
            crlInfo.setEndTime(util.parseTime(bEndTime));
    }

    //解析用户证书列表元素
    private CRLList parseCRLListEl(byte[] ucertList) throws PKIException {
        // The input is the content of one entry: serial, then time, then a third element only when
        // extensions were written.
        CRLList list = new CRLList();
        ASN1Name name = new ASN1Name();
        if (name.input(ucertList) == false)
            throw new PKIException(1, "");
        int count = name.getSubStringCount();
        if (count < 0x02)
            throw new PKIException(1, "");
        try {
            //证书序列号
            list.setCertSn(util.bytes2string(name.getSubString(0)));
            //吊销时间
            if (count > 1)
                list.setRevokeTime(util.parseTime(name.getSubObj(1)));
            //原因
            if (count == 3) {
                // Only the entry's first extension is read: the extensions content is opened, its
                // first Extension entered, and that must hold exactly two parts, the first being
                // the reasonCode OID.
                byte[] causeList = name.getSubString(2);

                ASN1Name n = new ASN1Name();
                n.input(causeList);
                n.input(n.getSubString(0));
                if (n.getSubStringCount() != 2)
                    throw new PKIException(1, "");
                if (!util.BIN2OID(n.getSubString(0)).equalsIgnoreCase(Extension.ReasonCode))
                    throw new PKIException(1, "");
                // Step into the OCTET STRING content, which must be a single ENUMERATED (0x0a)
                // element whose first content byte is the cause value.
                n.input(n.getSubString(1));
                if (n.getSubStringCount() != 1)
                    throw new PKIException(1, "");
                if (n.getType() != 0x0a)
                    throw new PKIException(1, "");
                byte b = n.getSubString(0)[0];
                // The cause is set only when some revokeCause has that value; with no match the
                // entry is returned without a cause.
                for (KPIUtil.revokeCause c : KPIUtil.revokeCause.values())
                    if (c.getValue() == b)
                        list.setCause(new KPIUtil.revokeCause[]{c});
                System.out.println(n.getSubStringCount());
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure inside, including the PKIExceptions thrown above, is replaced by a
            // generic PKIException with code 1.
            throw new PKIException(1, "");
        }
    }

    //解析用户证书列表
    private void parseCRLList() throws PKIException {
        ASN1Name name = new ASN1Name();
        // No list element was found in the body, so crlInfo gets no entries.
        if (bCrlList == null)
            return;
        if (name.input(getbCrlList()) == false)
            throw new PKIException(1, "");
        if (name.getSubStringCount() != 1)
            throw new PKIException(1, "");
        try {
            // Step into the list SEQUENCE; the array is sized by its child count, and each child's
            // content goes to parseCRLListEl.
            name.input(name.getSubString(0));
            int iCount = name.getSubStringCount();
            CRLList[] crlList = new CRLList[iCount];
            for (int i = 0; i < iCount; i++) {
                byte[] ucertList = name.getSubString(i);
                crlList[i] = parseCRLListEl(ucertList);
            }
            crlInfo.setCrlList(crlList);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PKIException(1, "");
        }
    }

    //解析CRL内容
    private void parseCRLBody() throws PKIException {
        ASN1Name name = new ASN1Name();
        ASN1Name subName = new ASN1Name();
        if (name.input(getbBody()) == false)
            throw new PKIException(1, "");
        if (name.getSubStringCount() != 1)
            throw new PKIException(1, "");
        try {
            // Step into the body SEQUENCE. The first four children are taken by position (version,
            // algorithm, issuer, start time), which matches the build side because makeVersion
            // always emits a version.
            name.input(name.getSubString(0));
            int subCount = name.getSubStringCount();
            if (subCount < 4)
                throw new PKIException(1, "");
            bVersion = name.getSubObj(0);
            algoInfo = name.getSubObj(1);
            bIssueSubject = name.getSubObj(2);
            bStartTime = name.getSubObj(3);

            // Remaining children are routed by tag: 0x17 or 0x18 to end time, 0x10 to the revoked
            // list, 0xa0 to extensions, anything else throws. For example, a body of six children
            // ending in a UTCTime and an extensions block puts child 4 in bEndTime and child 5 in
            // extionsion.
            for (int i = 4; i < subCount; i++) {
                byte[] bTemp = name.getSubObj(i);
                subName.input(bTemp);
                if (subName.input(bTemp) == false)
                    throw new PKIException(1, "");
                int type = subName.getType();
                switch (type) {
                    case 0x17://时间类型
                    case 0x18://时间通用类型
                        bEndTime = bTemp;
                        break;
                    case 0x10://证书列表
                        bCrlList = bTemp;
                        break;
                    case 0xa0://扩展类型
                        extionsion = bTemp;
                        break;
                    default:
                        throw new PKIException(1, "");
                }
            }
            if (subCount > 7) {
                extionsion = name.getSubObj(7);
            }

        } catch (Exception e) {
            // Errors while slicing, including the tag check, become PKIException code 1 before any
            // field is interpreted.
            throw new PKIException(1, "");
        }

        // Field parsing runs only after every raw field is assigned; each step reads one field and
        // writes crlInfo.
        parseVersion();

        parseAlgo();

        parseIssueSubject();

        parseStartTime();

        parseEndTime();

        parseCRLList();

    }


    //解析CRL
    public void parseCRL() throws PKIException {
        // crlInfo and the optional fields are reset first because parseCRLBody assigns them only
        // when the matching element exists; otherwise values from an earlier build or parse would
        // remain.
        crlInfo = new CRLInfoObject();
        bEndTime = null;
        bCrlList = null;
        extionsion = null;
        ASN1Name name = new ASN1Name();
        // bCRL must be set beforehand; it has to be one top-level element whose content holds
        // body, algorithm and signature.
        if (name.input(bCRL) == false)
            throw new PKIException(1, "");
        if (name.getSubStringCount() != 1)
            throw new PKIException(1, "");
        try {
            name.input(name.getSubString(0));
            int iCount = name.getSubStringCount();
            bBody = name.getSubObj(0);
            algoInfo = name.getSubObj(1);
            if (name.input(name.getSubObj(2)) == false)
                throw new PKIException(1, "");
            // The signature is the content of the third element, mirroring the tag-3 wrapping in
            // makeCRL.
            signature = name.getSubString(0);
        } catch (Exception e) {
            throw new PKIException(1, "");
        }

        parseCRLBody();
    }

    //get set

    public byte[] getbVersion() {
        return bVersion;
    }

    public void setbVersion(byte[] bVersion) {
        this.bVersion = bVersion;
    }

    public byte[] getAlgoInfo() {
        return algoInfo;
    }

    public void setAlgoInfo(byte[] algoInfo) {
        this.algoInfo = algoInfo;
    }

    public byte[] getbIssueSubject() {
        return bIssueSubject;
    }

    public void setbIssueSubject(byte[] bIssueSubject) {
        this.bIssueSubject = bIssueSubject;
    }

    public byte[] getbStartTime() {
        return bStartTime;
    }

    public void setbStartTime(byte[] bStartTime) {
        this.bStartTime = bStartTime;
    }

    public byte[] getbEndTime() {
        return bEndTime;
    }

    public void setbEndTime(byte[] bEndTime) {
        this.bEndTime = bEndTime;
    }

    public byte[] getbCrlList() {
        return bCrlList;
    }

    public void setbCrlList(byte[] bCrlList) {
        this.bCrlList = bCrlList;
    }

    public byte[] getbBody() {
        return bBody;
    }

    public void setbBody(byte[] bBody) {
        this.bBody = bBody;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getExtionsion() {
        return extionsion;
    }

    public void setExtionsion(byte[] extionsion) {
        this.extionsion = extionsion;
    }

    public byte[] getbCRL() {
        return bCRL;
    }

    /**
     * Sets the input that parseCRL reads.
     */
    public void setbCRL(byte[] bCRL) {
        this.bCRL = bCRL;
    }

    public CRLInfoObject getCrlInfo() {
        return crlInfo;
    }

    /**
     * Must be set before makeCRLBody, which reads every value from it and writes the derived
     * version back.
     */
    public void setCrlInfo(CRLInfoObject crlInfo) {
        this.crlInfo = crlInfo;
    }

}
