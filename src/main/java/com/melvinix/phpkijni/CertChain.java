/*
 * Builds and takes apart a PKCS#7 certificate chain by hand with ASN1Maker and ASN1Name.
 * makeCertChain nests the given certificate encodings inside a signedData ContentInfo.
 * parseCertChain walks the same nesting back down to the certificates, and its element indexes (1,
 * then 3) match the order in which makeCertChain adds fields.
 */
package com.melvinix.phpkijni;

public class CertChain
{

	/**
	 * Root of the PKCS#7 content type OIDs; pkcs71 and pkcs72 append .1 (data) and .2
	 * (signedData).
	 */
	public final static String pkcs7 = new String("1.2.840.113549.1.7");

	public final static String pkcs71 = new String(pkcs7 + ".1");

	public final static String pkcs72 = new String(pkcs7 + ".2");

	/**
	 * Every element is built by clear(), add() and merge(tag), using the DER tag numbers INTEGER
	 * 2, SET 17, OID 6, SEQUENCE 16 and context-specific [0] 160.
	 */
	static public byte[] makeCertChain(byte[][] certs)
	{
		try
		{
			ASN1Maker maker = new ASN1Maker();
			// 版本 1
			byte[] ver = { 1 };
			maker.add(ver);
			byte[] Version = maker.merge(2);

			maker.clear();
			// An empty SET serves as the digestAlgorithms field and is added again at the end as
			// signerInfos.
			byte[] Null = maker.merge(17);
			// pkcs71
			maker.clear();
			maker.add(util.OID2BIN(pkcs71));
			byte[] oid_pkcs71 = maker.merge(6);
			maker.clear();
			maker.add(oid_pkcs71);
			byte[] oidTag = maker.merge(16);

			maker.clear();
			for (int i = 0; i < certs.length; i++)
				maker.add(certs[i]);
			// All certificates go, in array order, into one [0] element, the certificates field.
			byte[] sCert = maker.merge(160);

			maker.clear();
			maker.add(Version);
			maker.add(Null);
			maker.add(oidTag);
			maker.add(sCert);
			maker.add(Null);

			byte[] pkcs7 = maker.merge(16);

			maker.clear();
			maker.add(util.OID2BIN(pkcs72));
			byte[] oid_pkcs72 = maker.merge(6);
			maker.clear();
			maker.add(pkcs7);
			byte[] pkcs = maker.merge(160);
			maker.clear();
			maker.add(oid_pkcs72);
			maker.add(pkcs);
			byte[] cert = maker.merge(16);

			maker.clear();

			return cert;

		}
		catch (Exception e)
		{
			// Any failure is printed and reported to the caller as null.
			e.printStackTrace();
			return null;
		}

	}

	public static byte[][] parseCertChain(byte[] certChain)
	{
		if (certChain == null || certChain.length == 0)
			return null;

		byte[][] x509 = null;

		try
		{
			// first is pkcs7
			ASN1String sp7 = new ASN1String(certChain);
			// A wrong outer tag is only reported on standard output; parsing carries on.
			if (sp7.getType() != 16)
			{
				System.out.println("证书链的第一个字节错误");
			}

			byte[] body = sp7.getBody();
			ASN1Name defaultHeader = new ASN1Name(body);

			// second is SignedData

			byte[] temp = defaultHeader.getSubString(1);
			// Element 1 of the outer body is the [0] wrapper after the content-type OID; its body
			// is the SignedData sequence.
			sp7.clear();
			sp7 = new ASN1String(temp);
			body = sp7.getBody();
			defaultHeader = new ASN1Name(body);

			// Element 3 of SignedData is the certificates field, after version, digest set and
			// content info.
			byte[] temp2 = defaultHeader.getSubString(3);
			sp7.clear();
			defaultHeader = new ASN1Name(temp2);
			sp7.getBody();

			x509 = new byte[defaultHeader.getSubStringCount()][];

			// Each certificate element is wrapped again under tag 16 before it is returned.
			for (int i = 0; i < defaultHeader.getSubStringCount(); i++)
			{
				ASN1Maker maker = new ASN1Maker();
				maker.add(defaultHeader.getSubString(i));
				x509[i] = maker.merge(16);
				maker.clear();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// After an exception, x509 may be null or only partly filled.
		return x509;

	}

	public static void main(String[] args)
	{
	}

}
