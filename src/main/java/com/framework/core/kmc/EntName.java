/*
 * Holds an entity identifier made of a hash-algorithm object identifier, a GeneralName, a
 * public-key hash and a serial number, and converts it to and from a four-element DER SEQUENCE.
 * toASN1DERObject writes the fields in a fixed order and wraps the algorithm OID in its own
 * one-element SEQUENCE. getInstance reads the fields back by position and accepts that OID either
 * bare or inside the wrapper. TBSRespond uses getInstance to read the key identifier in a reply,
 * and KSRequest uses toASN1DERObject to name the server in a request.
 */
package com.framework.core.kmc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.GeneralName;

/**
 * 实体名称
 * 
 *
 */
public class EntName {
	private String hashAlgorithm;	//hash算法规则
	private GeneralName entName = null;		//用户名称
	private byte[] entPubKeyHash;				//公钥哈希
	/**
	 * Kept as decimal digit text: getInstance fills it from DERInteger.toString, and
	 * toASN1DERObject parses it back with new BigInteger, so non-numeric text throws
	 * NumberFormatException.
	 */
	private String serialNumber;			//序列号
	
	/**
	 * Every field is read, so all four must be set before calling; a null entName or serialNumber
	 * throws NullPointerException. Example: algorithm "1.2.3" and serial "255" give SEQUENCE {
	 * SEQUENCE { OID 1.2.3 }, name, OCTET STRING hash, INTEGER 255 }.
	 */
	public DERObject toASN1DERObject(){
		ASN1EncodableVector v = new ASN1EncodableVector();
		//hash算法
		v.add(new DERSequence(new DERObjectIdentifier(hashAlgorithm)));
		//证书拥有者名
		v.add(entName.getDERObject());
		//公钥哈希
		v.add(new DEROctetString(entPubKeyHash));
		//公钥序列号
		v.add(new DERInteger(new BigInteger(serialNumber)));
		return new DERSequence(v);
	}
	
	/**
	 * Only the first object in data is read, and it must be a SEQUENCE or a ClassCastException is
	 * thrown. Trailing positions that are absent leave their fields null, and an element of an
	 * unexpected type is skipped without error.
	 */
	public static EntName getInstance(byte[] data) throws IOException{
		EntName entname = new EntName();
		
		ByteArrayInputStream asn1Stream = new ByteArrayInputStream(data);
		ASN1InputStream inStream = new ASN1InputStream(asn1Stream);
		DERObject derObj = inStream.readObject();
		ASN1Sequence asn1 = (ASN1Sequence)derObj;
		
		int asn1Index = asn1.size();
		if(asn1Index >= 1){		//hash算法
			DEREncodable derObj1 = asn1.getObjectAt(0);
			// Unwraps the one-element algorithm SEQUENCE that toASN1DERObject writes; an empty
			// SEQUENCE is left as is and then fails the OID check, so hashAlgorithm stays null.
			if(derObj1 instanceof ASN1Sequence && ((ASN1Sequence)derObj1).size() > 0){
				derObj1 = ((ASN1Sequence)derObj1).getObjectAt(0);
			}
			if(derObj1 instanceof DERObjectIdentifier){
				DERObjectIdentifier derObj2 = (DERObjectIdentifier)derObj1;
				entname.setHashAlgorithm(derObj2.getId());
			}
		}
		if(asn1Index >= 2){		//指定name
			// Unlike the other positions, the name is not type-checked here; its conversion is
			// left to GeneralName.getInstance.
			entname.setEntName(GeneralName.getInstance(asn1.getObjectAt(1)));
		}
		if(asn1Index >= 3){		//公钥hash
			DEREncodable derObj1 = asn1.getObjectAt(2);
			if(derObj1 instanceof DEROctetString){
				DEROctetString derObj2 = (DEROctetString)derObj1;
				entname.setEntPubKeyHash(derObj2.getOctets());
			}
		}
		if(asn1Index >= 4){
			DEREncodable derObj1 = asn1.getObjectAt(3);	//公钥sN
			if(derObj1 instanceof DERInteger){
				DERInteger derObj2 = (DERInteger)derObj1;
				entname.setSerialNumber(derObj2.toString());
			}
		}
		return entname;
	}
	
	public String getHashAlgorithm() {
		return hashAlgorithm;
	}
	public void setHashAlgorithm(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}
	public GeneralName getEntName() {
		return entName;
	}
	public void setEntName(GeneralName entName) {
		this.entName = entName;
	}
	public byte[] getEntPubKeyHash() {
		return entPubKeyHash;
	}
	public void setEntPubKeyHash(byte[] entPubKeyHash) {
		this.entPubKeyHash = entPubKeyHash;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
}
