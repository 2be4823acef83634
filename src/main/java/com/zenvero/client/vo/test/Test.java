/*
 * Encodes a DER SEQUENCE of two UTF8 strings under context tags 1 and 2, writes it to a fixed
 * file, and prints the stack trace on failure.
 */
package com.zenvero.client.vo.test;

import java.io.File;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.springframework.util.FileCopyUtils;

public class Test {

	public static void main(String[] args) {

		ASN1EncodableVector v = new ASN1EncodableVector();
		DERTaggedObject tao = new DERTaggedObject(1, new DERUTF8String("主题相数据"));
		v.add(tao);
		// The vector already holds the first tagged object, so reassigning tao leaves that entry
		// in place.
		tao = new DERTaggedObject(2, new DERUTF8String("主题相OID"));
		v.add(tao);
		
		DERSequence ds = new DERSequence(v);
		try {
			FileCopyUtils.copy(ds.getEncoded(), new File("C:\\bea\\ft.dat")) ;
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	
}
