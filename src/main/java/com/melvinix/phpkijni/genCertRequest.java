/*
 * Builds a certificate request through SPKIInterface. Five subject entries, each with an OID,
 * short name, value and string coding, go into a RequestData together with a key label, a
 * password, the SM2 key algorithm and the SM3 hash. The interface returns the request as a string,
 * which is printed. The PHPkiComm instance has to be initialised with a library name before the
 * request call and is released afterwards.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.x509.X509Name;
import com.framework.core.pki.SPKIInterface;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.ExtentionObject;
import com.framework.core.pki.util.RequestData;
import com.framework.core.pki.util.Subject;

public class genCertRequest {
	/**
	 * 生成证书申请文件
	 */
	public void testGenCert() {
        util.OID2BIN(X509Name.EmailAddress.getId());
		Subject subjectC = new Subject();
		subjectC.setSubjectOid(X509Name.C.getId());
		subjectC.setSubjectName("C");
		subjectC.setSubjectValue("CN");
		// The country entry uses pri_code, while every other entry, each with a Chinese text
		// value, uses utf_code.
		subjectC.setSubjectCoding(ExtentionObject.stringcode.pri_code);

		Subject subjectCn = new Subject();
		subjectCn.setSubjectOid(X509Name.CN.getId());
		subjectCn.setSubjectName("CN");
		subjectCn.setSubjectValue("示例机构技术部");
		subjectCn.setSubjectCoding(ExtentionObject.stringcode.utf_code);

		Subject subjectO = new Subject();
		subjectO.setSubjectOid(X509Name.O.getId());
		subjectO.setSubjectName("O");
		subjectO.setSubjectValue("示例机构");
		subjectO.setSubjectCoding(ExtentionObject.stringcode.utf_code);

		// Despite the variable name, this entry is the locality: its OID and short name are both
		// L.
		Subject subjectOU = new Subject();
		subjectOU.setSubjectOid(X509Name.L.getId());
		subjectOU.setSubjectName("L");
		subjectOU.setSubjectValue("济南市\t");
		subjectOU.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        
		Subject subjectOC = new Subject();
		// The state entry is given by its dotted OID string rather than an X509Name constant, with
		// S as its short name.
		subjectOC.setSubjectOid("2.5.4.8");
		subjectOC.setSubjectName("S");
		subjectOC.setSubjectValue("山东省");
		subjectOC.setSubjectCoding(ExtentionObject.stringcode.utf_code);

        System.out.println(X509Name.C.getId());
        System.out.println(X509Name.CN.getId());
        System.out.println(X509Name.O.getId());

        // The array slots fix the order C, S, L, O, CN, which differs from the order the entries
        // were built in. All five slots are filled before the array is handed to RequestData.
        Subject[] subject = new Subject[5];

		subject[0] = subjectC;
        subject[1] = subjectOC;
        subject[2] = subjectOU;
		subject[3] = subjectO;
		subject[4] = subjectCn;

		RequestData requestData = new RequestData();
		AsymmAlgo.asymmAlgo asymmAlgo2 = AsymmAlgo.asymmAlgo.SM2;
		HashAlgo.hashAlgo hashAlgo2 = HashAlgo.hashAlgo.sm3;


		requestData.subject = subject;
		requestData.setKeyLable("12");
		requestData.setKeyPasswd("1234567a");
		requestData.setKeyAlgo(asymmAlgo2);
		requestData.setHashAlgo(hashAlgo2);
		SPKIInterface ssi = new PHPkiComm();

		String reqCert;
		try {
			// init must come before genCertRequest. release runs whether or not both calls
			// succeed.
			try {
				ssi.init("ph_sdf.dll");
				reqCert = ssi.genCertRequest(requestData);
				System.out.println(reqCert);
			} finally {
				ssi.release();
			}
		} catch (PKIException e) {
			e.printStackTrace();
		}
	}

    public static void main(String[] args) {

		genCertRequest grc = new genCertRequest();
		grc.testGenCert();
	}
}
