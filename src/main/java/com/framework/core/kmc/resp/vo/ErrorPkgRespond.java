/*
 * Decodes an error reply body, which TBSRespond selects for response type 42. The outer SEQUENCE
 * must wrap an inner SEQUENCE whose first two INTEGERs give the request type and the error number;
 * getInstance sets only these two fields. Any other shape leaves them null without raising an
 * error.
 */
package com.framework.core.kmc.resp.vo;

import com.framework.core.kmc.Respond;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;

/**
 * 服务器返回错误
 * 
 *
 */
public class ErrorPkgRespond implements Respond{
	/**
	 * Stored as the decimal text of the INTEGER, whereas errNo is kept as an Integer.
	 */
	private String reqType;		//请求类型
	private Integer errNo;		//错误号
	private String errDesc;		//错误描述
	
	public static ErrorPkgRespond getInstance(byte[] data) throws IOException{
		ErrorPkgRespond res = new ErrorPkgRespond();
		
		ByteArrayInputStream asn1Stream = new ByteArrayInputStream(data);
		ASN1InputStream inStream = new ASN1InputStream(asn1Stream);
		DERObject derObj = inStream.readObject();
		ASN1Sequence asn1Seq = (ASN1Sequence)derObj;
		
		int asn1Index = asn1Seq.size();
		if(asn1Index >= 1){
			DEREncodable derObj1 = asn1Seq.getObjectAt(0);		//错误信息
			// Only a DERSequence matches here; any other first element leaves both fields null.
			if(derObj1 instanceof DERSequence){
				DERSequence derObj2 = (DERSequence)derObj1;
				// asn1Index is reused for the inner element count, so the checks below test the
				// inner SEQUENCE, not the outer one.
				asn1Index = derObj2.size();
				if(asn1Index >= 1){			//请求类型
					derObj1 = derObj2.getObjectAt(0);
					if(derObj1 instanceof DERInteger){
						DERInteger derObj3 = (DERInteger)derObj1;
						res.setReqType(derObj3.toString());
					}
				}
				if(asn1Index >= 2){			//错误号
					derObj1 = derObj2.getObjectAt(1);
					if(derObj1 instanceof DERInteger){
						DERInteger derObj3 = (DERInteger)derObj1;
						// intValue keeps only the low 32 bits, so an error number outside int
						// range wraps.
						res.setErrNo(derObj3.getValue().intValue());
					}
				}
			}
		}
		return res;
	}
	
	public String getReqType() {
		return reqType;
	}
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
	public Integer getErrNo() {
		return errNo;
	}
	public void setErrNo(Integer errNo) {
		this.errNo = errNo;
	}
	public String getErrDesc() {
		return errDesc;
	}
	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	@Override
	public byte[] toASN1Request() {
		return null;
	}
}
