/*
 * Exercises the PKI calls the licence module makes. These cover building an SM2/SM3 PKCS#10
 * request that BouncyCastle and the library itself parse back, and reading issuer and subject DNs
 * into a map. They also cover OID and signature encoding through the TLV maker and parser, the
 * curve named in an SM2 private key, UTF-8 extension values, domain-component splitting, and
 * writeFile's error for a missing folder.
 */
package com.framework.core.pki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.util.Map;


import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.CertificateUtil;
import com.framework.core.pki.util.ExtentionObject;
import com.framework.core.pki.util.RequestData;
import com.framework.core.pki.util.Subject;
import com.melvinix.phpkijni.ASN1Maker;
import com.melvinix.phpkijni.ASN1Name;
import com.melvinix.phpkijni.ASN1Util;
import com.melvinix.phpkijni.Extension;
import com.melvinix.phpkijni.GMUtil;
import com.melvinix.phpkijni.PKCS10Object;
import com.melvinix.phpkijni.PKCS10Request;
import com.melvinix.phpkijni.SM2PrivateKey;
import com.melvinix.phpkijni.util;
import com.zenvero.service.utils.RelateUtils;

import psic.PKI_DATA;
import standin.gm.Gm;

/** The PKI calls the licence module makes (GetRequest/GenReqFunc, Common, AnalyticalCertificate). */
public class AppCallsTest {

	/**
	 * Builds one DN component with its OID, short name, value and UTF-8 coding.
	 */
	private static Subject subject(DERObjectIdentifier oid, String name, String value) {
		Subject s = new Subject();
		s.setSubjectOid(oid.getId());
		s.setSubjectName(name);
		s.setSubjectValue(value);
		s.setSubjectCoding(ExtentionObject.stringcode.utf_code);
		return s;
	}

	@Test
	public void sm2Sm3RequestParsesBackWithItsParts() throws Exception {
		RequestData rd = new RequestData();
		rd.subject = new Subject[] { subject(X509Name.C, "C", "CN"), subject(X509Name.ST, "S", "江苏"),
				subject(X509Name.L, "L", "南京"), subject(X509Name.O, "O", "测试企业"), subject(X509Name.CN, "CN", "张三") };
		rd.setKeyAlgo(AsymmAlgo.asymmAlgo.SM2);
		rd.setHashAlgo(HashAlgo.hashAlgo.sm3);

		BigInteger d = Gm.newPrivateKey();
		ECPoint q = Gm.publicKey(d);
		// The public key is 0x04 followed by the 64 bytes from Gm.encode, wrapped in an
		// id_ecPublicKey SubjectPublicKeyInfo with the SM2 curve OID.
		byte[] point = new byte[65];
		point[0] = 4;
		System.arraycopy(Gm.encode(q), 0, point, 1, 64);
		byte[] spki = new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
				new DERObjectIdentifier(GMUtil.sm2)), point).getDEREncoded();

		PKCS10Request pk = new PKCS10Request();
		PKCS10Object p10 = new PKCS10Object();
		p10.setVersion(1);
		p10.setSubject(rd.getSubject());
		p10.setKeyAlgo(rd.getKeyAlgo());
		p10.setHashAlgo(rd.getHashAlgo());
		pk.setPkcs10Object(p10);
		pk.setPublicKey(spki);
		// The body must be built before getbBody is signed; makeRequest then puts body and
		// signature together.
		pk.makePKCS10Body();
		byte[] rs = Gm.sign(d, pk.getbBody());
		byte[] der = new DERSequence(new DERInteger[] { new DERInteger(new BigInteger(1, java.util.Arrays.copyOf(rs, 32))),
				new DERInteger(new BigInteger(1, java.util.Arrays.copyOfRange(rs, 32, 64))) }).getDEREncoded();
		// sig is the DER signature with one zero byte in front, so it is one byte longer than der.
		byte[] sig = new byte[der.length + 1];
		System.arraycopy(der, 0, sig, 1, der.length);
		pk.setSignature(sig);
		pk.makeRequest();

		CertificationRequest req = new CertificationRequest((ASN1Sequence) ASN1Object.fromByteArray(pk.getbRequest()));
		CertificationRequestInfo info = req.getCertificationRequestInfo();
		assertEquals(BigInteger.ZERO, info.getVersion().getValue());
		assertEquals(GMUtil.sm2Withsm3, req.getSignatureAlgorithm().getObjectId().getId());
		X509Name name = new X509Name((ASN1Sequence) info.getSubject().getDERObject());
		assertEquals("测试企业", name.getValues(X509Name.O).get(0));
		assertEquals("张三", name.getValues(X509Name.CN).get(0));
		assertArrayEquals(spki, info.getSubjectPublicKeyInfo().getDEREncoded());
		// The encoded request info carries exactly one attribute.
		assertEquals(1, info.getAttributes().size());

		// the library reads its own request back (subject entries in reverse order)
		PKCS10Request back = new PKCS10Request();
		// The library parses the raw request bytes it produced.
		back.setbRequest(pk.getbRequest());
		back.parseRequest();
		assertEquals(AsymmAlgo.asymmAlgo.SM2, back.getPkcs10Object().getKeyAlgo());
		assertEquals(HashAlgo.hashAlgo.sm3, back.getPkcs10Object().getHashAlgo());
		assertEquals("张三", back.getPkcs10Object().getSubject()[0].getSubjectValue());
	}

	@Test
	public void issuerAndSubjectDnOfACertificateAndTheirMap() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(7));
		gen.setIssuerDN(new X509Name("C=CN, O=Test CA, CN=Root"));
		gen.setSubjectDN(new X509Name("C=CN, ST=Jiangsu, O=Acme, CN=Alice"));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		byte[] cert = gen.generate(kp.getPrivate()).getEncoded();

		// DNs come out in reverse of the order given, with no space after each comma.
		assertEquals("CN=Root,O=Test CA,C=CN", ASN1Util.genIssueDN(cert));
		// genSubjectDN takes Base64 text, here MIME-encoded with line breaks, while genIssueDN
		// takes the raw bytes.
		String subject = ASN1Util.genSubjectDN(Base64.getMimeEncoder().encodeToString(cert));
		assertEquals("CN=Alice,O=Acme,ST=Jiangsu,C=CN", subject);
		Map<String, String> map = RelateUtils.getSubjectMap(subject);
		assertEquals("Alice", map.get("CN"));
		assertEquals("Jiangsu", map.get("ST"));
		// Four entries, one for each of CN, O, ST and C.
		assertEquals(4, map.size());
		// values are not trimmed
		assertEquals(" b", RelateUtils.getSubjectMap("CN=a,O= b").get("O"));
	}

	@Test
	public void oidsRoundTripAndSignatureValuesGoThroughTheTlvMakerAndParser() throws Exception {
		for (String oid : new String[] { GMUtil.sm2, GMUtil.sm2Withsm3, "1.2.840.113549.1.9.14", "1.3.6.1.4.1.18760.11.11.1.1.1", "2.5.4.3" }) {
			byte[] enc = new DERObjectIdentifier(oid).getDEREncoded();
			// OID2BIN must give only the content octets: the DER encoding minus its tag byte and
			// one-byte length. This holds because each of these OIDs encodes in under 128 bytes.
			assertArrayEquals(oid, java.util.Arrays.copyOfRange(enc, 2, enc.length), util.OID2BIN(oid));
			assertEquals(oid, util.BIN2OID(util.OID2BIN(oid)));
		}
		byte[] r = new byte[32], s = new byte[32];
		r[0] = (byte) 0x80; // needs a leading zero as a positive INTEGER
		r[31] = 1;
		s[0] = 0x12;
		s[31] = 2;
		ASN1Maker maker = new ASN1Maker();
		// rz is r with a zero byte in front (33 bytes), so the INTEGER stays positive. s starts
		// with 0x12, below 0x80, so it needs no padding.
		byte[] rz = new byte[33];
		System.arraycopy(r, 0, rz, 1, 32);
		maker.add(rz);
		// merge wraps everything added so far in one TLV with the given tag, and clear empties the
		// maker before the next part. Tag 0x10 must produce the same bytes as a DER SEQUENCE.
		byte[] ri = maker.merge(0x02);
		maker.clear();
		maker.add(s);
		byte[] si = maker.merge(0x02);
		maker.clear();
		maker.add(ri);
		maker.add(si);
		byte[] seq = maker.merge(0x10);
		maker.clear();
		assertArrayEquals(new DERSequence(new DERInteger[] { new DERInteger(new BigInteger(1, r)), new DERInteger(new BigInteger(1, s)) })
				.getDEREncoded(), seq);

		ASN1Name name = new ASN1Name();
		// Feeding the whole sequence yields one sub-element; feeding that element's content yields
		// the two INTEGERs. getSubString returns an element's value bytes, and getSubObj returns
		// its full TLV.
		assertTrue(name.input(seq));
		assertEquals(1, name.getSubStringCount());
		name.input(name.getSubString(0));
		assertEquals(2, name.getSubStringCount());
		assertArrayEquals(rz, name.getSubString(0));
		assertArrayEquals(s, name.getSubString(1));
		assertArrayEquals(si, name.getSubObj(1));
		assertFalse(name.getSubStringCount() > 2);
	}

	@Test
	public void sm2PrivateKeyNamesTheSm2Curve() throws Exception {
		// Zero-filled buffers are enough, since only the curve OID inside the tagged element at
		// index 2 is checked.
		ASN1Sequence key = (ASN1Sequence) ASN1Object.fromByteArray(new SM2PrivateKey(new byte[36], 0, new byte[68], 0).getAsnBPrivateKey());
		assertEquals(GMUtil.sm2, ((DERObjectIdentifier) ((ASN1TaggedObject) key.getObjectAt(2)).getObject()).getId());
	}

	@Test
	public void extensionTextValueIsTaggedUtf8() throws Exception {
		// 12 is the universal tag number of UTF8String.
		assertArrayEquals(new DERUTF8String("张三").getDEREncoded(), Extension.Encode_ExtValue(12, "张三"));
	}

	@Test
	public void domainComponentsAreSplitAtTheDots() {
		// The value is split at each dot into one component per label.
		assertArrayEquals(new String[] { "www", "example", "com" },
				CertificateUtil.selpDC("0.9.2342.19200300.100.1.25", "www.example.com"));
	}

	@Test(expected = PKIException.class)
	public void writeFileIntoAMissingFolderThrows() throws Exception {
		// nanoTime in the folder name makes it very unlikely that the folder already exists.
		util.writeFile(new PKI_DATA(new byte[] { 1, 2, 3 }), new java.io.File(System.getProperty("java.io.tmpdir"), "no-such-folder-" + System.nanoTime() + "/out.der").getPath());
	}
}
