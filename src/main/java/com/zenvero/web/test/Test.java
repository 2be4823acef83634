/*
 * Reads a DER certificate file and walks into it by fixed positions: the first element of the
 * outer sequence, then its tagged element at index 7, then an octet string from a nested sequence.
 * The octet string is parsed again and printed. An element of an unexpected type throws a
 * ClassCastException, which the IOException handler does not catch.
 */
package com.zenvero.web.test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.springframework.util.FileCopyUtils;

public class Test {
	public static void main(String[] args) {
		try {
			byte[] fileContent = FileCopyUtils.copyToByteArray(new File("C:\\ca\\user_4.cer"));
			ByteArrayInputStream inStream = new ByteArrayInputStream(fileContent);
			ASN1InputStream abis = new ASN1InputStream(inStream);
			ASN1Sequence squ = (ASN1Sequence) abis.readObject();

			DERSequence s = (DERSequence) squ.getObjectAt(0);
			DERTaggedObject objectAt = (DERTaggedObject) s.getObjectAt(7);
			DERObject object = objectAt.getObject();
			DERSequence seq = (DERSequence) object;
			// 取第4个元素
			DERSequence oidSequence = (DERSequence) seq.getObjectAt(3);
			// Index 1 of that sequence is expected to be an octet string whose bytes are
			// themselves DER.
			DEROctetString octetString = (DEROctetString) oidSequence.getObjectAt(1);
			byte[] twoSequence = octetString.getOctets();
			inStream = new ByteArrayInputStream(twoSequence);
			abis = new ASN1InputStream(inStream);
			// The octets hold their own encoding, so a second ASN1InputStream is needed to read
			// the tagged object inside them.
			DERTaggedObject tag = (DERTaggedObject) abis.readObject();
			System.out.println(tag.getTagNo());
			System.out.println(tag.getObject());

			// These lines print runtime classes and values, showing which concrete types the
			// parser produced.
			System.out.println(oidSequence.getObjectAt(1).getClass());
			System.out.println(octetString.toASN1Object());
			System.out.println(octetString.parser().getDERObject().getClass());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
