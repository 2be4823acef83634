/*
 * Builds and reads a certificate revocation request. Encoding writes each present field as an
 * explicitly tagged element 0 to 7 in a DER sequence, and toASN1ContentInfoObject signs that body
 * and wraps the body and signature in a ContentInfo. getInstance accepts two shapes. The first is
 * the signed body/signature pair, which is decoded by tag number after the body bytes are
 * re-parsed. The second is an untagged eight-element sequence, which is read by position. Only the
 * signed shape fills operData and signData.
 */
package com.zenvero.client.req;

import com.zenvero.client.vo.OperatorInfo;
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
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 证书吊销请求
 */
public class RevokedsReq {
	
	private String transactionID;
	/**
	 * Written under tag 1 as an INTEGER and decoded with intValue, which keeps only the low 32
	 * bits of a larger value.
	 */
	private Integer type;
	private String caOrgCode;
	private String caCertCode;
	private BigInteger certSN;
	/**
	 * Uses tag 5, which the key-revocation request uses for operatorInfo; here operatorInfo and
	 * systemCode take tags 6 and 7 instead.
	 */
	private Integer revokeReason;
	private OperatorInfo operatorInfo;
	private String systemCode; 
	
	//签名
	private byte[] operData;	
	/**
	 * Filled only when the signed shape is decoded. The eight-field shape and the encoder leave it
	 * untouched.
	 */
	private byte[] signData;
	
	/**
	 * Null fields are omitted, so the sequence has fewer than eight elements whenever any field is
	 * null. With all eight set it has exactly eight elements, all of them tagged.
	 */
	public DERObject toASN1DERObject(){
		ASN1EncodableVector ae=new ASN1EncodableVector();
		if(transactionID!=null){
			ae.add(new DERTaggedObject(0,new DERPrintableString(transactionID)));
		}
		if(type!=null){
			ae.add(new DERTaggedObject(1,new DERInteger(type)));
		}
		if(caOrgCode!=null){
			ae.add(new DERTaggedObject(2,new DERPrintableString(caOrgCode)));
		}
		if(caCertCode!=null){
			ae.add(new DERTaggedObject(3,new DERPrintableString(caCertCode)));
		}
		if(certSN!=null){
			ae.add(new DERTaggedObject(4,new DERInteger(certSN)));
		}
		if(revokeReason!=null){
			ae.add(new DERTaggedObject(5,new DERInteger(revokeReason)));
		}
		if(operatorInfo!=null){
			ae.add(new DERTaggedObject(6,operatorInfo.toASN1DERObject()));
		}
		if(systemCode!=null){
			ae.add(new DERTaggedObject(7,new DERPrintableString(systemCode)));
		}
		return new DERSequence(ae);
	}
	
	/**
	 * Expects the two-element content (body, signature bit string), not the full ContentInfo,
	 * or the untagged eight-field body. In the two-element form the re-encoded body is kept as
	 * operData so signData can be checked against it.
	 */
	public static RevokedsReq getInstance(byte[] input)throws IOException{
		RevokedsReq rr=new RevokedsReq();
		ByteArrayInputStream bais=new ByteArrayInputStream(input);
		ASN1InputStream ai=new ASN1InputStream(bais);
		// The element count alone selects the path: a size of 8 is read by position below, and any
		// other size is read as a signed body/signature pair. A bare tagged body with all eight
		// fields set also has size 8 and takes the positional path, which casts each element to an
		// untagged type.
		ASN1Sequence seqencs=(ASN1Sequence) ai.readObject();
		
		//原文
		DERObject dere=null;
		ASN1Sequence seqence1=null;
		// the signed two-element form; the untagged eight-field form below has no signature
		if(seqencs.size()!=8){
			dere=seqencs.getObjectAt(0).getDERObject();
			// For DER input these re-encoded bytes match what the sender signed, so signData can
			// be verified against them.
			byte[] operData=dere.getDEREncoded();
			rr.setOperData(operData);
			//签名
			dere=seqencs.getObjectAt(1).getDERObject();
			DERBitString signdata=(DERBitString) dere;
			byte[] signs=signdata.getBytes();
			rr.setSignData(signs);
			
			ByteArrayInputStream bais1=new ByteArrayInputStream(operData);
			ASN1InputStream ai1=new ASN1InputStream(bais1);
			seqence1=(ASN1Sequence) ai1.readObject();
		}
		
		// seqence1 stays null for the eight-field shape, so the tag loop runs only for the signed
		// shape.
		if(seqence1!=null){			
			Enumeration e1=seqence1.getObjects();
			while(e1.hasMoreElements()){
				Object obj=e1.nextElement();
				// Untagged elements and unknown tags are skipped, and a repeated tag overwrites
				// the earlier value.
				if(obj instanceof DERTaggedObject){
					DEREncodable dee=null;
					DERTaggedObject tagObj=(DERTaggedObject) obj;
					int t=tagObj.getTagNo();
					dee=tagObj.getObject();
					if(t==0){
						DERPrintableString dps=(DERPrintableString) dee;
						rr.setTransactionID(dps.getString());
					}
					if(t==1){
						DERInteger md=(DERInteger) dee;
						rr.setType(md.getValue().intValue());
					}
					if(t==2){
						DERPrintableString code=(DERPrintableString) dee;
						rr.setCaOrgCode(code.getString());
					}
					if(t==3){
						DERPrintableString certCode=(DERPrintableString) dee;
						rr.setCaCertCode(certCode.getString());
					}
					if(t==4){
						DERInteger serial=(DERInteger) dee;
						rr.setCertSN(serial.getValue());
					}
					if(t==5){
						DERInteger r=(DERInteger) dee;
						// intValue keeps only the low 32 bits, so a reason of 4294967301 (2^32+5)
						// would be stored as 5.
						rr.setRevokeReason(r.getValue().intValue());
					}
					if(t==6){
						DERObject info=(DERObject) dee;
						rr.setOperatorInfo(OperatorInfo.getInstances(info.getDEREncoded()));
					}
					if(t==7){
						DERPrintableString severCode=(DERPrintableString) dee;
						rr.setSystemCode(severCode.getString());
					}
				}
			}
		}
			
		// untagged eight-field form read from the outer sequence
		if(seqencs!=null && seqencs.size()==8){
			// Positions 0 to 7 follow the same field order as tags 0 to 7. This form has no
			// signature, so operData and signData stay null.
			DERPrintableString transid=(DERPrintableString)           seqencs.getObjectAt(0);
			DERInteger type=(DERInteger)                              seqencs.getObjectAt(1);
			DERPrintableString caOrgCode=(DERPrintableString)         seqencs.getObjectAt(2);
			DERPrintableString caCertCode=(DERPrintableString)        seqencs.getObjectAt(3);
			DERInteger certSN=(DERInteger)                            seqencs.getObjectAt(4);
			DERInteger reason=(DERInteger)                            seqencs.getObjectAt(5);
			// In this shape the operator info is a plain SEQUENCE. It is re-encoded and passed to
			// the same OperatorInfo.getInstances reader used for tag 6 in the signed shape.
			ASN1Sequence oper=(ASN1Sequence)                          seqencs.getObjectAt(6);
			DERPrintableString systemCode=(DERPrintableString)        seqencs.getObjectAt(7);
			rr.setTransactionID(transid.toString());
			rr.setType(type.getValue().intValue());
			rr.setCaOrgCode(caOrgCode.getString());
			rr.setCaCertCode(caCertCode.getString());
			rr.setCertSN(certSN.getValue());
			rr.setRevokeReason(reason.getValue().intValue());
			rr.setOperatorInfo(OperatorInfo.getInstances(oper.getDEREncoded()));
			rr.setSystemCode(systemCode.getString());
		}
		// Both shapes return the same object, and any field missing from the input stays null.
		return rr;
	}
	
	/**
	 * Signs the DER encoding of the body and wraps the body and signature under the REVOKEDS_REQ
	 * OID. On IOException an IllegalStateException is thrown and no message is produced.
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
			throw new IllegalStateException("signing the request body failed", ioe);
		}
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.REVOKEDS_REQ),new DERSequence(dee));		
	}
	
	/**
	 * Every call signs the body again through toASN1ContentInfoObject.
	 */
	public byte[] toASN1ContentInfoDEREncoded(){
		return toASN1ContentInfoObject().getDEREncoded();
	}
	
	public String getTransactionID() {
		return transactionID;
	}
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}	
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	public String getCaOrgCode() {
		return caOrgCode;
	}
	public void setCaOrgCode(String caOrgCode) {
		this.caOrgCode = caOrgCode;
	}
	public String getCaCertCode() {
		return caCertCode;
	}
	public void setCaCertCode(String caCertCode) {
		this.caCertCode = caCertCode;
	}
	public BigInteger getCertSN() {
		return certSN;
	}
	public void setCertSN(BigInteger certSN) {
		this.certSN = certSN;
	}
	public Integer getRevokeReason() {
		return revokeReason;
	}
	public void setRevokeReason(Integer revokeReason) {
		this.revokeReason = revokeReason;
	}
	public OperatorInfo getOperatorInfo() {
		return operatorInfo;
	}
	public void setOperatorInfo(OperatorInfo operatorInfo) {
		this.operatorInfo = operatorInfo;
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
