/*
 * Decodes a base64 DER structure and copies its OID-tagged text entries into public static fields,
 * one per constant in eblConstant. TemplateHelper takes element 0 of the outer sequence, then the
 * tagged object at that element's last index, whose inner sequence holds (OID, value) pairs. Each
 * pair whose value is an octet string is decoded as UTF-8 and stored in every field whose constant
 * equals its OID. All results live in shared static state that is never cleared, so a field absent
 * from the input keeps its value from an earlier call, and concurrent calls overwrite each other.
 */
package com.quavovia.businessmodule.phEbl;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class eblPara {
    public static String QRcode = "";
    public static String address = "";
    public static String deputy = "";
    public static String eblNum = "";
    public static String eblVersion = "";
    public static String ebltype = "";
    public static String endData = "";
    public static String enterpriseType = "";
    /**
     * Holds the identifier of the entry currently being matched, and is left at the last entry's
     * OID after a call.
     */
    private static String flag = "";
    public static String foundData = "";
    public static String institutionCode = "";
    public static String money = "";
    public static String name = "";
    public static String number = "";

    public static String oidNum = "";
    public static String openURL = "";
    public static String placeType = "";
    public static String registerCert = "";
    public static String registerData = "";
    public static String registerOffice = "";
    public static String scopeOfBusiness = "";
    public static String signInstitution = "";
    public static String societyCode = "";
    public static String startData = "";
    public static String templetType = "";
    public static String uniqueFlag = "";

    /**
     * Only IOException is caught, which includes a bad charset name. A structure of the wrong
     * shape throws ClassCastException or an index exception to the caller, and fields already
     * assigned by then stay assigned.
     */
    public static void TemplateHelper(String str) {

        BASE64Decoder base64Decoder = new BASE64Decoder();

        try {

            // fromByteArray parses the decoded bytes as one ASN.1 object; the cast requires the
            // top level to be a SEQUENCE.
            final DERSequence eblSeq = (DERSequence) DERObjectIdentifier.fromByteArray(base64Decoder.decodeBuffer(str));

            //取0索引的信息
            final DERSequence SEQ1 = (DERSequence) eblSeq.getObjectAt(0);

            int seq1Size = SEQ1.size();
            //版本信息
            DERInteger nodeASN1Integer_eblVerion = (DERInteger) SEQ1.getObjectAt(1);

            //取最后一个索引的信息
            DERTaggedObject ecblinfoTag = (DERTaggedObject) SEQ1.getObjectAt(seq1Size - 1);

            // getObject unwraps the tag; the wrapped object must be a SEQUENCE whose elements are
            // the pairs.
            DERSequence ecblinfoSeq = (DERSequence) ecblinfoTag.getObject();
            Enumeration enumeration = ecblinfoSeq.getObjects();

            while (enumeration.hasMoreElements()) {
                // Each element must itself be a SEQUENCE with the OID at index 0 and the value at
                // index 1.
                DERSequence infoSeq = (DERSequence) enumeration.nextElement();

                flag = ((DERObjectIdentifier) infoSeq.getObjectAt(0)).getId();

                final DEREncodable derInfo = infoSeq.getObjectAt(1);

                if (derInfo == null) {
                    continue;
                }

                // Values of any other type are ignored. Example: OID 0.6.3.1040.18 with the UTF-8
                // octets of abc sets name to abc.
                if (derInfo instanceof DEROctetString) {
                    DEROctetString derOctetString = (DEROctetString) derInfo;
                    String value = new String(derOctetString.getOctets(), "utf-8");


                    // The checks are independent ifs, not else-if, so one OID can fill several
                    // fields; if the same OID appears twice, the later entry's value wins.
                    if (flag.equals(eblConstant.societyCode)) {

                        societyCode = value;
                    }
                    if (flag.equals(eblConstant.institutionCode)) {

                        institutionCode = value;

                    }
                    if (flag.equals(eblConstant.registerCert)) {

                        registerCert = value;

                    }

                    if (flag.equals(eblConstant.uniqueFlag)) {

                        uniqueFlag = value;

                    }

                    if (flag.equals(eblConstant.number)) {

                        number = value;

                    }
                    if (flag.equals(eblConstant.name)) {

                        name = value;


                    }
                    if (flag.equals(eblConstant.ebltype)) {

                        ebltype = value;

                    }

                    if (flag.equals(eblConstant.deputy)) {

                        deputy = value;
                    }

                    if (flag.equals(eblConstant.money)) {

                        money = value;
                    }

                    if (flag.equals(eblConstant.address)) {

                        address = value;


                    }

                    if (flag.equals(eblConstant.foundData)) {

                        foundData = value;


                    }

                    if (flag.equals(eblConstant.startData)) {

                        startData = value;


                    }

                    if (flag.equals(eblConstant.endData)) {

                        endData = value;


                    }
                    if (flag.equals(eblConstant.scopeOfBusiness)) {

                        scopeOfBusiness = value;

                    }

                    if (flag.equals(eblConstant.QRcode)) {

                        QRcode = value;

                    }

                    if (flag.equals(eblConstant.registerOffice)) {

                        registerOffice = value;

                    }

                    if (flag.equals(eblConstant.registerData)) {

                        registerData = value;

                    }

                    if (flag.equals(eblConstant.openURL)) {

                        openURL = value;

                    }

                    if (flag.equals(eblConstant.signInstitution)) {

                        signInstitution = value;

                    }

                    if (flag.equals(eblConstant.eblNum)) {

                        eblNum = value;

                    }

                    if (flag.equals(eblConstant.eblVersion)) {

                        eblVersion = value;

                    }


                    if (flag.equals(eblConstant.templetType)) {

                        templetType = value;

                    }

                    if (flag.equals(eblConstant.enterpriseType)) {

                        enterpriseType = value;

                    }

                    if (flag.equals(eblConstant.placeType)) {

                        placeType = value;

                    }

                    // Reached after the eblNum check for the same entry, so both fields end up
                    // holding the same text.
                    if (flag.equals(eblConstant.oidNum)) {

                        oidNum = value;

                    }

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
