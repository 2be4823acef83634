/*
 * Builds byte encodings for certificate extension values and holds the dotted OID strings that
 * they refer to. Each encoder uses ASN1Maker the same way: add the parts, merge them under a tag
 * number, clear the maker, then feed the merged bytes into the next level. Values therefore nest
 * from the innermost string outward. Encode_SubjectAlternativeName reads "OID**payload" strings
 * and passes each one to the helper for its type. string2bytes and checkValue are the text helpers
 * behind two of the encoders.
 */
package com.melvinix.phpkijni;

public class Extension {
	/**
	 * Each constant is created with new String, so it is a separate object from an equal literal.
	 * Compare against it with equals, as Encode_SubjectAlternativeName does, not with ==.
	 */
	public final static String SubjectDirectoryAttributes = new String("2.5.29.9");
	public final static String SubjectKeyIdentifier = new String("2.5.29.14");
	public final static String KeyUsage = new String("2.5.29.15");
	public final static String PrivateKeyUsagePeriod = new String("2.5.29.16");
	public final static String SubjectAlternativeName = new String("2.5.29.17");
	public final static String IssuerAlternativeName = new String("2.5.29.18");
	public final static String BasicConstraints = new String("2.5.29.19");
	public final static String CRLNumber = new String("2.5.29.20");
	public final static String ReasonCode = new String("2.5.29.21");
	public final static String InstructionCode = new String("2.5.29.23");
	public final static String InvalidityDate = new String("2.5.29.24");
	public final static String DeltaCRLIndicator = new String("2.5.29.27");
	public final static String IssuingDistributionPoint = new String("2.5.29.28");
	public final static String CertificateIssuer = new String("2.5.29.29");
	public final static String NameConstraints = new String("2.5.29.30");
	public final static String CRLDistributionPoints = new String("2.5.29.31");
	public final static String CertificatePolicies = new String("2.5.29.32");
	public final static String PolicyMappings = new String("2.5.29.33");
	public final static String AuthorityKeyIdentifier = new String("2.5.29.35");
	public final static String PolicyConstraints = new String("2.5.29.36");
	public final static String ExtendedKeyUsage = new String("2.5.29.37");
	public final static String FreshestCRL = new String("2.5.29.46");
	public final static String InhibitAnyPolicy = new String("2.5.29.54");

	public final static String AuthorityInfoAccess = new String("1.3.6.1.5.5.7.1.1");
	public final static String CertificationAuthorityIssuer = new String("1.3.6.1.5.5.7.48.2");

	public final static String SubjectInfoAccess = new String("1.3.6.1.5.5.7.1.11");
	public final static String LogoType = new String("1.3.6.1.5.5.7.1.12");
	public final static String BiometricInfo = new String("1.3.6.1.5.5.7.1.2");
	public final static String QCStatements = new String("1.3.6.1.5.5.7.1.3");
	public final static String AuditIdentity = new String("1.3.6.1.5.5.7.1.4");
	public final static String NoRevAvail = new String("2.5.29.56");
	public final static String TargetInformation = new String("2.5.29.55");

	public final static String EnrollmentInfrastructure = new String("1.3.6.1.4.1.311.20");
	/**
	 * A derived constant appends an arc to its base, so EnrollmentAgent becomes
	 * "1.3.6.1.4.1.311.20.2.1". Static fields initialize in textual order, so each base must stay
	 * declared above the constants built from it.
	 */
	public final static String EnrollCTLUsage = new String(EnrollmentInfrastructure+ ".1");
	public final static String EnrollCertTypeExtension = new String(EnrollmentInfrastructure+ ".2");
	public final static String EnrollmentAgent = new String(EnrollCertTypeExtension+ ".1");
	public final static String KPSmartCardLogon = new String(EnrollCertTypeExtension+ ".2");
	public final static String NTPrincipalName = new String(EnrollCertTypeExtension+ ".3");
	public final static String CertManifold = new String(EnrollmentInfrastructure+ ".3");

	public final static String CertSrvInfrastructure = new String("1.3.6.1.4.1.311.21");
	public final static String CertSrvCAVersion = new String(CertSrvInfrastructure + ".1");

	public final static String DirectoryService = new String("1.3.6.1.4.1.311.25");
	public final static String NTDSReplication = new String(DirectoryService + ".1");

	public final static String STDOIDValue = new String("1.2.156.10260.4.1");
	public final static String IdentifyCode = new String(STDOIDValue + ".1");
	public final static String InsuranceNumber = new String(STDOIDValue + ".2");
	public final static String ICRegistrationNumber = new String(STDOIDValue + ".3");
	public final static String OrganizationCode = new String(STDOIDValue + ".4");
	public final static String TaxationNumber = new String(STDOIDValue + ".5");

	public final static String SipId = new String("1.2.86.21.1.1");
	public final static String Domain = new String("1.2.86.21.1.2");


	/**
	 * Concatenates a then b into a new array; for example, lengths 2 and 3 give 5 bytes, with b
	 * starting at index 2. When only one array is non-null, that same array is returned without
	 * copying. When both are null, the result is null.
	 */
	private static byte[] linkbytes(byte[] a, byte[] b) {
		if ((a == null) && (b == null)) {
			return null;
		}
		if ((a != null) && (b == null)) {
			return a;
		}
		if ((a == null) && (b != null)) {
			return b;
		}

		byte[] newByte = new byte[a.length + b.length];

		System.arraycopy(a, 0, newByte, 0, a.length);
		System.arraycopy(b, 0, newByte, a.length, b.length);
		return newByte;
	}

	public static byte[] EnCode_BasicConstraints(int isCA, int pathLen)
	{
		byte[] value = null;
		// An isCA of 1 yields 0xFF, and any other value yields a single zero byte. The flag is
		// written under tag 1 in both cases.
		if (isCA != 1) {
			value = new byte[1];
		} else {
			value = new byte[1];
			value[0] = -1;
		}
		ASN1Maker maker = new ASN1Maker();

		ASN1Maker subMaker = new ASN1Maker();
		subMaker.add(value);
		byte[] caValue = subMaker.merge(1);
		maker.add(caValue);
		subMaker.clear();
		// A path length is written only when it fits in one byte that reads as non-negative,
		// because 128 would become 0x80. Values below 0 or above 127, such as -1, leave it out
		// entirely.
		if ((pathLen >= 0) && (pathLen <= 127)) {
			subMaker.add(new byte[] { new Integer(pathLen).byteValue() });
			byte[] pathValue = subMaker.merge(2);
			maker.add(pathValue);
		}

		byte[] result = maker.merge(16);

		maker.clear();

		return result;
	}

	public static byte[] EnCode_CRLDistPoint(String[] crlPoints)
	{
		ASN1Maker maker = new ASN1Maker();
		// A null array throws. An empty array merges no parts and gives an empty outer tag 16.
		for (int i = 0; i < crlPoints.length; i++) {
			ASN1Maker subMaker = new ASN1Maker();

			// getBytes uses the platform default charset. The URL is tagged 134, wrapped twice in
			// tag 160 and then once in tag 16, which gives four layers for each distribution
			// point.
			subMaker.add(crlPoints[i].getBytes());
			byte[] subNameValue = subMaker.merge(134);

			subMaker.clear();
			subMaker.add(subNameValue);
			subNameValue = subMaker.merge(160);

			subMaker.clear();
			subMaker.add(subNameValue);

			byte[] genName = subMaker.merge(160);

			subMaker.clear();
			subMaker.add(genName);

			byte[] oneDistPoint = subMaker.merge(16);

			subMaker.clear();
			maker.add(oneDistPoint);
		}

		byte[] rc = maker.merge(16);

		maker.clear();

		return rc;
	}

	private static boolean checkValue(String orgString) {
		// Each letter, digit, hyphen, @ or dot matches the pattern on its own, so replaceAll
		// strips all of them and leaves only other characters. For example, "123123-@&..." leaves
		// "&" and returns false, while an empty string returns true.
		String resultString = orgString.replaceAll("[a-z]*[A-Z]*[0-9]*-*@*\\.*", "");
		System.out.println(resultString);
		return resultString.length() <= 0;
	}

	/**
	 * valueType 2 encodes a one-byte INTEGER, and byteValue keeps only the low 8 bits, so "300"
	 * gives 44. When checkValue passes (the value holds only letters, digits, -, @ and .), the raw
	 * string bytes are returned with no tag. A number or charset failure returns null.
	 */
	public static byte[] Encode_ExtValue(int valueType, String extValue)
	{
		ASN1Maker maker = new ASN1Maker();
		byte[] replaceBytes = null;
		try
		{
			if (valueType == 2) {
				maker.add(new byte[] { new Integer(extValue).byteValue() });
			} else {
				if (checkValue(extValue))
				{
					replaceBytes = extValue.getBytes();
					// Setting valueType to 0 marks the raw-bytes case so that the merge below is
					// skipped. A caller who passes 0 with a value that fails checkValue therefore
					// gets null, because replaceBytes was never set.
					valueType = 0;
				} else {
					maker.add(extValue.getBytes("UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (valueType != 0) {
			byte[] rc = maker.merge(valueType);
			maker.clear();
			return rc;
		}
		return replaceBytes;
	}

	public static byte[] Encode_SubAltNameNTDSReplication(String domain)
	{
		ASN1Maker maker = new ASN1Maker();
		// The NTDSReplication OID is tagged 6 and placed beside the domain, not inside it.
		maker.add(util.OID2BIN(NTDSReplication));
		byte[] typeid = maker.merge(6);
		ASN1Maker subMaker = new ASN1Maker();
		maker.clear();
		byte[] data = null;
		try
		{
			// The domain is read as hex text, so "0a1b" gives the bytes 0x0A 0x1B. An empty or
			// odd-length string gives an empty array.
			data = string2bytes(domain);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		maker.add(data);
		// The decoded bytes are tagged 4 and wrapped in tag 160. They then follow the OID inside a
		// second tag 160, which is the element returned.
		data = maker.merge(4);
		subMaker.add(data);

		byte[] _data = subMaker.merge(160);
		subMaker.clear();
		subMaker.add(typeid);
		subMaker.add(_data);

		byte[] ans = subMaker.merge(160);
		subMaker.clear();
		return ans;
	}

	public static byte[] Encode_SubAltNameNTDSReplicationName(String id) {
		byte[] result = null;
		ASN1Maker subMaker = new ASN1Maker();
		try {
			// A null id throws inside the try and the error is printed. The merge then runs with
			// nothing added.
			subMaker.add(id.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = subMaker.merge(130);
		return result;
	}

	public static byte[] Encode_SubAltNameNTPrincipalName(String domain)
	{
		ASN1Maker maker = new ASN1Maker();
		maker.add(util.OID2BIN(NTPrincipalName));
		byte[] typeid = maker.merge(6);
		maker.clear();
		byte[] data = null;
		try {
			// The principal name is taken as UTF-8 text and tagged 12, unlike the hex domain of
			// the replication encoder. A null domain returns null here.
			maker.add(domain.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		data = maker.merge(12);
		maker.clear();

		maker.add(data);

		byte[] _data = maker.merge(160);
		maker.clear();
		maker.add(typeid);
		maker.add(_data);
		byte[] ans = maker.merge(160);
		maker.clear();
		return ans;
	}

	public static byte[] Encode_SubjectAlternativeName(String[] ExtValues)
	{
		ASN1Maker subMaker = new ASN1Maker();
		for (int i = 0; i < ExtValues.length; i++) {
			// Entries are split on the literal "**". An entry without it has no tmpValue[1] and
			// throws. OIDs other than the two handled here are skipped without error.
			String[] tmpValue = ExtValues[i].split("\\*\\*");
			if (tmpValue[0].equalsIgnoreCase(NTDSReplication))
			{
				// The replication payload has the form name&hexdomain, and the domain part is
				// encoded first. For example, "dc01&0a1b" adds the OID block for 0a1b and then the
				// tag 130 name "dc01".
				String[] sed = tmpValue[1].split("&");
				subMaker.add(Encode_SubAltNameNTDSReplication(sed[1]));
				subMaker.add(Encode_SubAltNameNTDSReplicationName(sed[0]));
			}
			else if (tmpValue[0].equalsIgnoreCase(NTPrincipalName))
			{
				subMaker.add(Encode_SubAltNameNTPrincipalName(tmpValue[1]));
			}

		}

		byte[] rc = subMaker.merge(16);
		subMaker.clear();
		return rc;
	}

	public static byte[] Encode_AuthorityInfoAccess(String[] ExtValues)
	{
		ASN1Maker maker = new ASN1Maker();
		for (int i = 0; i < ExtValues.length; i++) {
			ASN1Maker subMaker = new ASN1Maker();

			// Every entry gets the same CertificationAuthorityIssuer access method, whatever its
			// URL. The URL is tagged 134 and the pair is merged under tag 16, so two URLs give two
			// such pairs inside the outer tag 16.
			subMaker.add(util.OID2BIN(CertificationAuthorityIssuer));
			byte[] accessMethod = subMaker.merge(6);
			subMaker.clear();
			subMaker.add(ExtValues[i].getBytes());
			byte[] subNameValue = subMaker.merge(134);

			subMaker.clear();
			subMaker.add(accessMethod);
			subMaker.add(subNameValue);
			byte[] oneDistPoint = subMaker.merge(16);

			subMaker.clear();
			maker.add(oneDistPoint);
		}

		byte[] rc = maker.merge(16);

		maker.clear();

		return rc;
	}

	public static void main(String[] args)
	{
		// The check prints "&" and false. toHexString(192) is "c0" and formatString(1, 4) is
		// "0001", so certSN prints as "32c00001".
		boolean rc = checkValue("123123-@&..." );
		System.out.println("flag===" + rc);
		String type = Integer.toHexString(192);
		System.out.println("type===" + type);
		String certSN = "32" + type + formatString(1, 4);
		System.out.println("certSn===" + certSN);
	}


	protected static byte[] string2bytes(String s)
	{
		if ((s == null) || (s.equals("")))
			return new byte[0];
		byte[] in = s.toLowerCase().getBytes();
		byte[] out = null;

		// hex text must have an even number of digits
		if (in.length % 2 == 1) {
			return new byte[0];
		}
		out = new byte[in.length / 2];
		for (int i = 0; i < out.length; i++) {
			byte[] tmp = new byte[2];
			tmp[0] = in[(0 + i * 2)];
			tmp[1] = in[(1 + i * 2)];
			// A character at or above 'a' (97) has 87 subtracted and any other character has 48
			// subtracted, so 'a' gives 10 and '7' gives 7. The pair "1b" becomes 1*16 + 11 = 27.
			byte b1 = (byte)(tmp[0] + (tmp[0] >= 97 ? -87 : -48));
			byte b2 = (byte)(tmp[1] + (tmp[1] >= 97 ? -87 : -48));
			out[(i + 0)] = (byte)(b1 * 16 + b2);
		}
		return out;
	}

	/**
	 * Left-pads the decimal form of num with zeros up to len characters, so (1, 4) gives "0001". A
	 * longer number, such as (12345, 4), comes back unchanged.
	 */
	private static String formatString(int num, int len) {
		String str = Integer.toString(num);
		for (int j = str.length(); j < len; j++)
			str = "0" + str;
		return str;
	}
}
