/*
 * Wraps an identity number as a Bouncy Castle ASN.1 CHOICE. The constructor picks a string type
 * from the tag, and toASN1Object emits the value under an explicit context tag with that same
 * number.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.ASN1Choice;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;

public class GeneralIdentifyCode extends ASN1Encodable implements ASN1Choice {
	int tag = -1;
	public static final int  residenterCardNumber 	  		= 0;
	public static final int  militaryOfficerCardNumber      = 1;
	public static final int  passportNumber 			  	= 2;
	public static final int 	  number_ext				    = 3;
	DEREncodable obj;
	/**
	 * Tags 0 and 2 use PrintableString, and tags 1, 3 and any other number use UTF8String. An
	 * unlisted tag, including a negative one, is still used as the explicit tag.
	 */
	public GeneralIdentifyCode(int tag, String value){
		this.tag = tag;
		if(tag == residenterCardNumber){
			obj = new DERPrintableString(value);
		}else if(tag == militaryOfficerCardNumber){
			obj = new DERUTF8String(value);
		}else if (tag == passportNumber){
			obj = new DERPrintableString(value);
		}else{
			obj = new DERUTF8String(value);
		}

	}
	@Override
	public DERObject toASN1Object() {
		return new DERTaggedObject(true,tag,obj);
	}

}
