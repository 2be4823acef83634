/*
 * Builds and reads a certificate template request. The body is a DER sequence whose first element
 * is the system code as a plain PrintableString, followed by the optional explicitly tagged
 * templateID [0] and templateName [1]. toASN1ContentInfoObject signs that body and wraps the body
 * and signature in a ContentInfo. getInstance takes the inner body/signature pair, keeps the body
 * bytes and the signature, and re-parses the body, telling the untagged system code apart from the
 * tagged fields by their type.
 */
package com.zenvero.client.req;

import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.utils.ServiceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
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
 * 证书模板请求
 */
public class TemplateReq {
	
	private String systemCode;
	/**
	 * Written under tag 0 as an INTEGER and read back with intValue, so only the low 32 bits of a
	 * larger value are kept.
	 */
	private Integer templateID;
	private String templateName;
	
	//签名
	private byte[] operData;	
	/**
	 * Filled only by getInstance; the encoder signs the body afresh and ignores this field.
	 */
	private byte[] signData;
	
	public DERObject toASN1DERObject(){
		ASN1EncodableVector ae=new ASN1EncodableVector();
		// systemCode is the only untagged element and is added without a null check, so it is
		// expected to be set before encoding. It comes first, ahead of any tagged fields.
		ae.add(new DERPrintableString(systemCode));
		if(templateID!=null){
			ae.add(new DERTaggedObject(0,new DERInteger(templateID)));
		}
		if(templateName!=null){
			ae.add(new DERTaggedObject(1,new DERUTF8String(templateName)));
		}		
		return new DERSequence(ae);
	}
	
	public static TemplateReq getInstance(byte[] input)throws IOException{
		TemplateReq tr=new TemplateReq();
		ByteArrayInputStream bais=new ByteArrayInputStream(input);
		ASN1InputStream ai=new ASN1InputStream(bais);
		// The input must be the inner two-element sequence (body, signature bit string), not the
		// whole ContentInfo.
		ASN1Sequence seqencs=(ASN1Sequence) ai.readObject();
		
		//原文
		DERObject dere=null;
		dere=seqencs.getObjectAt(0).getDERObject();
		// Re-encoding the parsed body gives the DER bytes that a verifier compares with signData.
		byte[] operData=dere.getDEREncoded();
		tr.setOperData(operData);
		//签名
		dere=seqencs.getObjectAt(1).getDERObject();
		DERBitString signdata=(DERBitString) dere;
		byte[] signs=signdata.getBytes();
		tr.setSignData(signs);
		
		ByteArrayInputStream bais1=new ByteArrayInputStream(operData);
		ASN1InputStream ai1=new ASN1InputStream(bais1);
		ASN1Sequence seqence1=(ASN1Sequence) ai1.readObject();
		
		if(seqence1!=null){			
			Enumeration e1=seqence1.getObjects();
			while(e1.hasMoreElements()){
				Object obj=e1.nextElement();
				// Any untagged PrintableString is taken as the system code, wherever it sits, and
				// a later one overwrites an earlier one. Untagged elements of other types are
				// skipped.
				if(obj instanceof DERPrintableString){
					DERPrintableString dps=(DERPrintableString) obj;
					tr.setSystemCode(dps.getString());
				}else if(obj instanceof DERTaggedObject){
					DEREncodable dee=null;
					DERTaggedObject tagObj=(DERTaggedObject) obj;
					// Only tags 0 and 1 are read, and other tag numbers are ignored.
					int t=tagObj.getTagNo();
					dee=tagObj.getObject();
					if(t==0){
						DERInteger md=(DERInteger) dee;
						// For example, an encoded template ID of 4294967303 (2^32+7) is stored as
						// 7, because intValue drops the high bits.
						tr.setTemplateID(md.getValue().intValue());
					}
					if(t==1){
						DERUTF8String md=(DERUTF8String) dee;
						tr.setTemplateName(md.getString());
					}
				}
			}
			return tr;			
		}
		return tr;
	}
	
	/**
	 * Signs the DER encoding of the body and wraps the body and signature under the TEMPLATE_REQ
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
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.TEMPLATE_REQ),new DERSequence(dee));		
	}
	
	/**
	 * Each call signs the body again through toASN1ContentInfoObject.
	 */
	public byte[] toASN1ContentInfoDEREncoded(){
		return toASN1ContentInfoObject().getDEREncoded();
	}
	
	public Integer getTemplateID() {
		return templateID;
	}
	public void setTemplateID(Integer templateID) {
		this.templateID = templateID;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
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
