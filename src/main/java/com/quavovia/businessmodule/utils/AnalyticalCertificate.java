/*
 * Turns a Base64 certificate reply into a map of subject DN fields. The issuer DN is read from the
 * decoded bytes and only printed, while the subject DN is read from the raw string and handed to
 * RelateUtils.getSubjectMap. Any failure in either DN step is rethrown as
 * IllegalArgumentException.
 */
package com.quavovia.businessmodule.utils;

import com.melvinix.phpkijni.ASN1Util;
import com.zenvero.service.utils.RelateUtils;

import java.util.Map;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class AnalyticalCertificate {
	
	public Map<String, String> BusinessLicenceGetLicenceInfo(String httpresult){
		 System.out.println("reading certificate DN");
		String subinfo = null;
		 BASE64Decoder base = new BASE64Decoder();

		 try {
			String issinfo = ASN1Util.genIssueDN(base.decodeBuffer(httpresult));
			 subinfo = ASN1Util.genSubjectDN(httpresult);

			System.out.println(issinfo);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to read certificate DN from reply", e);
		}
		 // Reached only when both DN steps succeed, so subinfo is set here.
		return RelateUtils.getSubjectMap(subinfo);
	}
}
