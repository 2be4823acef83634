/*
 * Decodes the outermost server reply by reading one DER SEQUENCE and passing its first element,
 * re-encoded, to TBSRespond.getInstance. Later elements are not read, and getInstance leaves
 * signatureAlgorithm and signatureValue null.
 */
package com.framework.core.kmc.resp;

import com.framework.core.kmc.resp.vo.TBSRespond;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;

public class KMRespond {
	private String signatureAlgorithm;
	private String signatureValue;
	private TBSRespond ksRespond;
	
	/**
	 * An empty SEQUENCE yields a KMRespond whose ksRespond is null. Input that is not a SEQUENCE,
	 * or a first element that is not one, throws ClassCastException.
	 */
	public static KMRespond getInstance(byte[] data) throws IOException {
		KMRespond kmr = new KMRespond();
		TBSRespond ksr = null;
		ByteArrayInputStream asn1Stream = new ByteArrayInputStream(data);
		ASN1InputStream inStream = new ASN1InputStream(asn1Stream);
		DERObject derObj = inStream.readObject();
		ASN1Sequence asn1Seq = (ASN1Sequence)derObj;
		//检测信息域是否含内容
		int asn1Index = asn1Seq.size();
		if(asn1Index >= 1){		//信息域
			ASN1Sequence derObj2 = (ASN1Sequence)asn1Seq.getObjectAt(0);
			// Re-encoding with getEncoded lets TBSRespond parse from its byte-array entry point.
			ksr = TBSRespond.getInstance(derObj2.getEncoded());
			kmr.setKsRespond(ksr);
		}
		return kmr;
	}

	public TBSRespond getKsRespond() {
		return ksRespond;
	}

	public void setKsRespond(TBSRespond ksRespond) {
		this.ksRespond = ksRespond;
	}
	
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}
	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}
	public String getSignatureValue() {
		return signatureValue;
	}
	public void setSignatureValue(String signatureValue) {
		this.signatureValue = signatureValue;
	}
	
	
}
