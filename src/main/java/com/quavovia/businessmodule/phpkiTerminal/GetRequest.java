/*
 * Assembles the request parameters for an SM2 key with SM3 hashing and a seven-attribute subject.
 * Every attribute is tagged with its X.509 name OID and UTF coding. The country is fixed to CN,
 * and the other six come straight from the arguments with no null or empty check.
 */
package com.quavovia.businessmodule.phpkiTerminal;

import org.bouncycastle.asn1.x509.X509Name;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.util.ExtentionObject;
import com.framework.core.pki.util.RequestData;
import com.framework.core.pki.util.Subject;

public class GetRequest {
    public RequestData GetRequestData(String commonName, String state, String locality, String organization, String orgUnit, String email){

        Subject subjectC = new Subject();
        subjectC.setSubjectOid(X509Name.C.getId());
        subjectC.setSubjectName("C");
        subjectC.setSubjectValue("CN");
        subjectC.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        Subject subjectCN = new Subject();
        subjectCN.setSubjectOid(X509Name.CN.getId());
        subjectCN.setSubjectName("CN");
        subjectCN.setSubjectValue(commonName);
        subjectCN.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        Subject subjectO = new Subject();
        subjectO.setSubjectOid(X509Name.O.getId());
        subjectO.setSubjectName("O");
        subjectO.setSubjectValue(organization);
        subjectO.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        Subject subjectL = new Subject();
        subjectL.setSubjectOid(X509Name.L.getId());
        subjectL.setSubjectName("L");
        subjectL.setSubjectValue(locality);
        subjectL.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        Subject subjectST = new Subject();
        subjectST.setSubjectOid(X509Name.ST.getId());
        // The display name is S although the OID is the X.509 ST attribute.
        subjectST.setSubjectName("S");
        subjectST.setSubjectValue(state);
        subjectST.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        Subject subjectE = new Subject();
        subjectE.setSubjectOid(X509Name.EmailAddress.getId());
        subjectE.setSubjectName("E");
        subjectE.setSubjectValue(email);
        subjectE.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        Subject subjectOU = new Subject();
        subjectOU.setSubjectOid(X509Name.OU.getId());
        subjectOU.setSubjectName("OU");
        subjectOU.setSubjectValue(orgUnit);
        subjectOU.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        // The array fixes the order handed to RequestData as C, CN, ST, L, O, E, OU, which differs
        // from the order the objects are built in; reordering here changes the order stored in the
        // request data.
        Subject subjects[]= new Subject[]{subjectC, subjectCN, subjectST, subjectL, subjectO, subjectE, subjectOU};
        AsymmAlgo.asymmAlgo scheme_Asymm = AsymmAlgo.asymmAlgo.SM2;
        HashAlgo.hashAlgo scheme_Hash = HashAlgo.hashAlgo.sm3;
        RequestData requestData = new RequestData();
        // subject is assigned to the field directly, and GenReqFunc reads it back through
        // getSubject along with getKeyAlgo and getHashAlgo.
        requestData.subject = subjects;
        requestData.setKeyAlgo(scheme_Asymm);
        requestData.setHashAlgo(scheme_Hash);
        return requestData;
    }
}
