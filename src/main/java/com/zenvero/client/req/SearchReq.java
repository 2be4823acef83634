/*
 * Builds and reads a certificate search request that always carries a system code, with an
 * optional serial number, subject name and CA code. Encoding writes explicitly tagged elements,
 * and toASN1ContentInfoObject signs the body and wraps the body and signature in a ContentInfo.
 * getInstance takes the inner body/signature pair, keeps both as operData and signData, and
 * re-parses the body to fill each field by its tag.
 */
package com.zenvero.client.req;

import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.utils.ServiceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 证书搜索
 */
public class SearchReq {
	private String transactionID; //交易标识
	private String systemCode; //系统编号
	private BigInteger certSN;//证书序列号
	/**
	 * This is the only text field written as a UTF8String, so it can hold characters outside the
	 * ASN.1 PrintableString set used for the other text fields.
	 */
	private String subjectName;//证书主体名称
	private String caCode; //CA机构编码
	
	//签名
	private byte[] operData;	
	/**
	 * Set only by getInstance from the received message. Encoding computes its own signature and
	 * does not use this field.
	 */
	private byte[] signData;
	
	/**
	 * systemCode (tag 0) is added without a null check, unlike the optional fields below.
	 * Tag 2 is written before tag 1, so elements are not in tag order. getInstance
	 * matches by tag, so this order does not affect decoding.
	 */
	public DERObject toASN1DERObject(){
		ASN1EncodableVector ae=new ASN1EncodableVector();
		ae.add(new DERTaggedObject(0,new DERPrintableString(systemCode)));
		if(certSN!=null){
			ae.add(new DERTaggedObject(2,new DERInteger(certSN)));
		}
		if(transactionID!=null){
			ae.add(new DERTaggedObject(1,new DERPrintableString(transactionID)));
		}
		if(subjectName!=null){
			ae.add(new DERTaggedObject(3,new DERUTF8String(subjectName)));
		}
		if(caCode!=null){
			ae.add(new DERTaggedObject(4,new DERPrintableString(caCode)));
		}
		return new DERSequence(ae);
	}
	
	/**
	 * Signs the DER encoding of the body and wraps the body and signature under the SEARCH_REQ
	 * OID. On IOException an IllegalStateException is thrown and no message is built.
	 */
	public ContentInfo toASN1ContentInfoObject(){
		DERObject certAsn=toASN1DERObject();	
		ASN1EncodableVector dee=new ASN1EncodableVector();
		dee.add(certAsn);
		try{
			byte[] data=certAsn.getEncoded();
			PKIServiceImpl psi=new PKIServiceImpl();
			DERBitString signdata=new DERBitString(psi.signedData(data));
			dee.add(signdata);
		}catch(IOException ioe){
			throw new IllegalStateException(ioe);
		}
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.SEARCH_REQ),new DERSequence(dee));		
	}
	
	/**
	 * Each call rebuilds and re-signs the body.
	 */
	public byte[] toASN1ContentInfoDEREncoded(){
		return toASN1ContentInfoObject().getDEREncoded();
	}
	
	public static SearchReq getInstance(byte[] input)throws IOException{
		SearchReq sr=new SearchReq();
		ByteArrayInputStream bais=new ByteArrayInputStream(input);
		ASN1InputStream ai=new ASN1InputStream(bais);
		// The input must be the two-element sequence (body, signature bit string) found inside the
		// ContentInfo content, not the ContentInfo itself.
		ASN1Sequence seqencs=(ASN1Sequence) ai.readObject();
		
		//原文
		DERObject dere=null;
		dere=seqencs.getObjectAt(0).getDERObject();
		// The DER re-encoding of the body is kept so that the signature can be checked against the
		// same bytes the fields are read from.
		byte[] operData=dere.getDEREncoded();
		sr.setOperData(operData);
		
		//签名
		dere=seqencs.getObjectAt(1).getDERObject();		
		DERBitString signdata=(DERBitString) dere;
		byte[] signs=signdata.getBytes();
		sr.setSignData(signs);
		
		ByteArrayInputStream bais1=new ByteArrayInputStream(operData);
		ASN1InputStream ai1=new ASN1InputStream(bais1);
		// The fields are parsed from operData rather than from the outer object, so they match the
		// bytes that were kept.
		ASN1Sequence seqence1=(ASN1Sequence) ai1.readObject();
		
		if(seqence1!=null){			
			Enumeration e1=seqence1.getObjects();
			while(e1.hasMoreElements()){
				// Every body element must be a tagged object. Unlike the other request readers,
				// this loop has no instanceof check, so an untagged element throws
				// ClassCastException instead of being skipped.
				DERTaggedObject obj=(DERTaggedObject) e1.nextElement();
				DEREncodable dee=null;
				// Tags outside 0 to 4 are ignored, and a repeated tag overwrites the earlier
				// value. Because matching is by tag, the out-of-order tag 2 before tag 1 written
				// by toASN1DERObject decodes correctly.
				int t=obj.getTagNo();
				dee=obj.getObject();
				
				if(t==0){
					DERPrintableString dps=(DERPrintableString) dee;
					sr.setSystemCode(dps.getString());
				}
				if(t==1){
					DERPrintableString dps=(DERPrintableString) dee;
					sr.setTransactionID(dps.getString());
				}
				if(t==2){
					DERInteger md=(DERInteger) dee;
					// The serial number is kept as a full BigInteger, so no narrowing happens
					// here, unlike the int fields in the other requests.
					sr.setCertSN(md.getValue());
				}
				if(t==3){
					DERUTF8String md=(DERUTF8String) dee;
					sr.setSubjectName(md.getString());
				}
				if(t==4){
					DERPrintableString md=(DERPrintableString) dee;
					sr.setCaCode(md.getString());
				}
			}
		}
		return sr;
	}
	
	public String getTransactionID() {
		return transactionID;
	}
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}	
	public String getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}	
	public BigInteger getCertSN() {
		return certSN;
	}
	public void setCertSN(BigInteger certSN) {
		this.certSN = certSN;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getCaCode() {
		return caCode;
	}

	public void setCaCode(String caCode) {
		this.caCode = caCode;
	}

	public byte[] getOperData() {
		return operData;
	}

	public void setOperData(byte[] operData) {
		this.operData = operData;
	}

	public byte[] getSignData() {
		return signData;
	}

	public void setSignData(byte[] signData) {
		this.signData = signData;
	}
	
	
}
