/*
 * Builds and reads a key-revocation request message. The fields are written as a DER sequence of
 * explicitly tagged elements numbered 0 to 7, and any null field is left out.
 * toASN1ContentInfoObject signs that sequence through PKIServiceImpl and wraps the body and the
 * signature bit string in a ContentInfo. getInstance works on the inner body/signature pair: it
 * keeps the body bytes and the signature, then re-parses the body and fills each field by its tag
 * number. operData and signData are filled only by getInstance, and encoding never reads them.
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

public class RevocerKeyReq {
	private String transactionID;
	/**
	 * Written under tag 1 as an INTEGER and read back with intValue, so only the low 32 bits of an
	 * out-of-range value survive; for example, 4294967297 (2^32+1) decodes as 1.
	 */
	private Integer symmAlgo;
	private String caOrgCode;
	private String caCertCode;
	private BigInteger certSN;
	private OperatorInfo operatorInfo;
	private String systemCode;
	/**
	 * Written under tag 7 as a BIT STRING built from these bytes with zero unused bits; getBytes
	 * returns the same bytes on decoding.
	 */
	private byte[] pkcs10;
	
	//签名
	private byte[] operData;	
	/**
	 * Holds the signature taken from a received message; toASN1ContentInfoObject computes a fresh
	 * signature and does not use this field.
	 */
	private byte[] signData;
	
	/**
	 * Elements appear in tag order 0 to 7, and each present field is wrapped in an explicit
	 * context tag. A request with only transactionID and certSN set encodes as a two-element
	 * sequence holding [0] and [4].
	 */
	public DERObject toASN1DERObject(){
		ASN1EncodableVector ae=new ASN1EncodableVector();
		if(transactionID!=null){
			ae.add(new DERTaggedObject(0,new DERPrintableString(transactionID)));
		}
		if(symmAlgo!=null){
			ae.add(new DERTaggedObject(1,new DERInteger(symmAlgo)));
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
		if(operatorInfo!=null){
			ae.add(new DERTaggedObject(5,operatorInfo.toASN1DERObject()));
		}
		if(systemCode!=null){
			ae.add(new DERTaggedObject(6,new DERPrintableString(systemCode)));
		}
		if(pkcs10!=null){
			ae.add(new DERTaggedObject(7,new DERBitString(pkcs10)));
		}
		return new DERSequence(ae);
	}
	
	public static RevocerKeyReq getInstance(byte[] input)throws IOException{
		RevocerKeyReq rkr=new RevocerKeyReq();
		ByteArrayInputStream bais=new ByteArrayInputStream(input);
		ASN1InputStream ai=new ASN1InputStream(bais);
		// The input must be the inner two-element sequence (body, signature bit string) that
		// toASN1ContentInfoObject places in the ContentInfo, not the ContentInfo itself, whose
		// second element is a tagged object rather than a bit string.
		ASN1Sequence seqencs=(ASN1Sequence) ai.readObject();
		
		//原文
		DERObject dere=null;
		dere=seqencs.getObjectAt(0).getDERObject();
		// Re-encoding the parsed body yields DER bytes, which for DER input are the bytes the
		// sender signed, so signData can be checked against operData.
		byte[] operData=dere.getDEREncoded();
		rkr.setOperData(operData);
		//签名
		dere=seqencs.getObjectAt(1).getDERObject();
		DERBitString signdata=(DERBitString) dere;
		byte[] signs=signdata.getBytes();
		rkr.setSignData(signs);
		
		// The body is parsed a second time from operData, so the fields come from exactly the
		// bytes kept for verification.
		ByteArrayInputStream bais1=new ByteArrayInputStream(operData);
		ASN1InputStream ai1=new ASN1InputStream(bais1);
		ASN1Sequence seqence1=(ASN1Sequence) ai1.readObject();
		
		if(seqence1!=null){			
			Enumeration e1=seqence1.getObjects();
			while(e1.hasMoreElements()){
				Object obj=e1.nextElement();
				// Untagged elements and tags outside 0 to 7 are skipped. If a tag repeats, the
				// last value wins, because each match calls the setter again.
				if(obj instanceof DERTaggedObject){
					DEREncodable dee=null;
					DERTaggedObject tagObj=(DERTaggedObject) obj;
					int t=tagObj.getTagNo();
					dee=tagObj.getObject();
					if(t==0){
						DERPrintableString dps=(DERPrintableString) dee;
						rkr.setTransactionID(dps.getString());
					}
					if(t==1){
						DERInteger md=(DERInteger) dee;						
						rkr.setSymmAlgo(md.getValue().intValue());
					}
					if(t==2){
						DERPrintableString code=(DERPrintableString) dee;
						rkr.setCaOrgCode(code.getString());
					}
					if(t==3){
						DERPrintableString certCode=(DERPrintableString) dee;
						rkr.setCaCertCode(certCode.getString());
					}
					if(t==4){
						DERInteger serial=(DERInteger) dee;
						rkr.setCertSN(serial.getValue());
					}
					if(t==5){
						// The tagged content is re-encoded and handed to
						// OperatorInfo.getInstances, the reader paired with
						// operatorInfo.toASN1DERObject used when encoding.
						DERObject info=(DERObject) dee;
						rkr.setOperatorInfo(OperatorInfo.getInstances(info.getDEREncoded()));
					}
					if(t==6){
						DERPrintableString severCode=(DERPrintableString) dee;
						rkr.setSystemCode(severCode.getString());
					}
					if(t==7){
						DERBitString bitString=(DERBitString) dee;
						rkr.setPkcs10(bitString.getBytes());
					}
				}
			}
			return rkr;			
		}
		return rkr;
		
	}
	
	/**
	 * Signs the DER encoding of the body and wraps the body and signature under the
	 * REVOKEDS_KEY_REQ OID. If signing throws IOException, it is rethrown as an
	 * IllegalStateException and no message is built.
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
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.REVOKEDS_KEY_REQ),new DERSequence(dee));		
	}
	
	/**
	 * Each call runs toASN1ContentInfoObject again, so the body is re-encoded and signed anew
	 * every time.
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
	
	public Integer getSymmAlgo() {
		return symmAlgo;
	}
	public void setSymmAlgo(Integer symmAlgo) {
		this.symmAlgo = symmAlgo;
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
	public byte[] getPkcs10() {
		return pkcs10;
	}
	public void setPkcs10(byte[] pkcs10) {
		this.pkcs10 = pkcs10;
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
