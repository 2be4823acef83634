/*
 * Runs the command-line mains of the PKI libraries and checks what they print or write. Mains that
 * need nothing outside the JVM run here, with System.out captured by out. Mains that read fixed
 * paths or call native code run through java, which starts a child JVM with this class path, a
 * chosen working directory and an optional java.library.path, and fails on a nonzero exit. Before
 * the device tests, psijni compiles the native library into that directory with gcc. sm2Cert, crl
 * and rs build the certificates, CRLs and signature values the mains read or the assertions check,
 * and temporary directories are removed in finally blocks.
 */
package com.framework.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

import com.framework.core.pki.util.KPIUtil;
import com.framework.core.pki.util.Subject;
import com.melvinix.phpkijni.GMUtil;
import com.melvinix.phpkijni.OCSPRequest;
import com.melvinix.phpkijni.OCSPResponse;
import com.melvinix.phpkijni.PHPkiComm;

import standin.gm.Gm;

/**
 * The command-line drivers (main) of the PKI libraries: the plain ones in this JVM, the ones that
 * read a fixed Windows path or load the psijni device library in a JVM of their own.
 */
public class DriversTest {

	/**
	 * Like Runnable but allowed to throw checked exceptions, so mains declared with throws
	 * Exception fit in a lambda.
	 */
	private interface Main {
		void run() throws Exception;
	}

	/**
	 * Swaps System.out for an autoflushing UTF-8 buffer while m runs and returns what it printed.
	 * The finally block restores the old stream even when m throws, so later tests print normally,
	 * and the exception still reaches the caller.
	 */
	private static String out(Main m) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			m.run();
		} finally {
			System.setOut(old);
		}
		// Decoding with the same charset the PrintStream encoded with keeps non-ASCII output
		// intact.
		return b.toString("UTF-8");
	}

	/** runs cls's main in a new JVM in dir; its output and errors */
	private static String java(File dir, String libraryPath, Class<?> cls, String... args) throws Exception {
		// The child uses this JVM's java binary and class path, so it loads the same test and
		// library classes.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path")));
		if (libraryPath != null) {
			cmd.add("-Djava.library.path=" + libraryPath);
		}
		cmd.add(cls.getName());
		cmd.addAll(Arrays.asList(args));
		// Merging stderr into stdout lets one read drain the child. Reading to the end before
		// waitFor keeps the child from blocking on a full pipe.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		String s = new String(p.getInputStream().readAllBytes(), "UTF-8");
		// The child's output is the assertion message, so a failing run shows what it printed.
		assertEquals(s, 0, p.waitFor());
		return s;
	}

	@Test
	public void plainDriversRun() throws Exception {
		// These two are compared exactly, without trim, so each main must print the OID with no
		// newline.
		assertEquals("2.5.29.31", out(() -> com.framework.core.pki.ex.Exts_CRL_Entity.main(null)));
		assertEquals("true", out(() -> com.framework.core.util.Number.main(null)).trim());
		// The output must be 18 digits, whitespace, then 4 digits, with optional trailing
		// whitespace.
		assertTrue(out(() -> com.framework.core.util.DateTime.main(null)).matches("(?s)\\d{18}\\s+\\d{4}\\s*"));
		assertTrue(out(() -> com.melvinix.phpkijni.Extension.main(null)).contains("flag===false"));
		assertTrue(out(() -> com.melvinix.phpkijni.CertInfoObject.main(null)).contains("1.2.3.4.1:1.2.3.4.1__value_2"));
		assertTrue(out(() -> com.melvinix.phpkijni.hexStringtoByte.main(null)).startsWith("6173646173736164617364616473617364"));
		assertTrue(out(() -> com.melvinix.phpkijni.TestClentPubKey.main(null)).contains("===oid==2.5.29.17"));
		assertTrue(out(() -> com.zenvero.web.test.Values.main(null)).endsWith("\n2\n"));
		assertTrue(out(() -> psic.PSINetCA.main(null)).endsWith("-1\n"));
		// These mains only have to finish without throwing; their output is not checked.
		for (Main m : new Main[] { () -> com.framework.core.util.DateTest.main(null), () -> com.framework.core.util.RandomData.main(null),
				() -> com.framework.core.test.Test.main(null), () -> com.melvinix.phpkijni.CertChain.main(null),
				() -> com.melvinix.phpkijni.net.NetCertificate.main(null), () -> com.framework.core.pki.ex.Exts_2_5_29_46_Entity.main(null) }) {
			out(m);
		}
	}

	@Test
	public void freshestCrlDriverPrintsItsOwnOid() throws Exception {
		assertEquals("2.5.29.46", out(() -> com.framework.core.pki.ex.Exts_2_5_29_46_Entity.main(null)));
	}

	@Test
	public void windowsPathDriverReadsTheFileOfThatName() throws Exception {
		File dir = Files.createTempDirectory("pki-driver").toFile();
		// on this system the Windows path is the name of a file in the working directory
		File f = new File(dir, "C:\\ca\\js\\new\\CARequest_sm2_user01.der");
		byte[] octets = "CA request body".getBytes("UTF-8");
		// The payload is the third element of SEQUENCE {INTEGER 1, OID, OCTET STRING}, and the
		// main must print exactly its Base64.
		Files.write(f.toPath(), new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] { new DERInteger(1),
				new DERObjectIdentifier("1.2.156.10197.1.301"), new DEROctetString(octets) }).getDEREncoded());
		try {
			// No library path here: this main needs only the working directory that holds the
			// file.
			String s = java(dir, null, com.melvinix.phpkijni.ASN1Util.class);
			assertEquals(Base64.getEncoder().encodeToString(octets), s.trim());
		} finally {
			f.delete();
			dir.delete();
		}
	}

	/** builds the psijni library (stubs/psijni) into dir */
	private static void psijni(File dir) throws Exception {
		// the library's source, in the project (the working directory, or where the tests' hosts file lies)
		File src = new File(System.getProperty("user.dir"), "stubs/psijni/psijni.c");
		// When the working directory is not the project, the project root is taken as four
		// directories above the one holding the hosts file.
		if (!src.exists() && System.getProperty("jdk.net.hosts.file") != null) {
			src = new File(new File(System.getProperty("jdk.net.hosts.file")).getAbsoluteFile().getParentFile().getParentFile()
					.getParentFile().getParentFile(), "stubs/psijni/psijni.c");
		}
		String jdk = System.getProperty("java.home");
		// Builds a shared object against the JDK's JNI headers, including the linux header
		// directory. The lib prefix and .so suffix give the file name a Linux JVM looks up for the
		// library name psijni.
		Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include", "-I" + jdk + "/include/linux",
				src.getPath(), "-o", new File(dir, "libpsijni.so").getPath()).redirectErrorStream(true).start();
		// gcc's merged output becomes the failure message if it exits nonzero.
		assertEquals(new String(gcc.getInputStream().readAllBytes()), 0, gcc.waitFor());
	}

	/**
	 * Removes children first, because File.delete fails on a non-empty directory. The isDirectory
	 * check keeps listFiles from being called on a plain file, where it returns null.
	 */
	private static void delete(File f) {
		if (f.isDirectory()) {
			for (File c : f.listFiles()) {
				delete(c);
			}
		}
		f.delete();
	}

	/** r||s of a DER SEQUENCE {r, s} */
	private static byte[] rs(byte[] der) throws Exception {
		// Puts r into bytes 0..31 and s into bytes 32..63 of a 64-byte array, each passed through
		// Gm.to32 first.
		ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(der);
		byte[] rs = new byte[64];
		System.arraycopy(Gm.to32(((DERInteger) seq.getObjectAt(0)).getValue()), 0, rs, 0, 32);
		System.arraycopy(Gm.to32(((DERInteger) seq.getObjectAt(1)).getValue()), 0, rs, 32, 32);
		return rs;
	}

	/** a self-signed SM2/SM3 certificate of dn */
	private static byte[] sm2Cert(String dn) throws Exception {
		BigInteger d = Gm.newPrivateKey();
		// q is 0x04 followed by the 64 bytes from Gm.encode, which is the uncompressed-point form
		// of an EC public key.
		byte[] q = new byte[65];
		q[0] = 4;
		System.arraycopy(Gm.encode(Gm.publicKey(d)), 0, q, 1, 64);
		// The same identifier fills the TBS signature field and the outer algorithm field, so the
		// two match in the certificate.
		AlgorithmIdentifier alg = new AlgorithmIdentifier(new DERObjectIdentifier(GMUtil.sm2Withsm3));
		V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
		tbs.setSerialNumber(new DERInteger(1));
		tbs.setIssuer(new X509Name(dn));
		tbs.setSubject(new X509Name(dn));
		tbs.setStartDate(new Time(new Date()));
		// Valid from now for one day (86,400,000 ms); issuer and subject are the same dn, so the
		// certificate is self-issued.
		tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
		tbs.setSignature(alg);
		tbs.setSubjectPublicKeyInfo(new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
				new DERObjectIdentifier(GMUtil.sm2)), q));
		TBSCertificateStructure body = tbs.generateTBSCertificate();
		byte[] rs = Gm.sign(d, body.getDEREncoded());
		// The 64-byte output of Gm.sign is split into two 32-byte halves and encoded as DER
		// SEQUENCE {r, s}. BigInteger(1, ...) reads each half as unsigned, so a half starting with
		// 0x80 stays positive.
		byte[] sig = new DERSequence(new DERInteger[] { new DERInteger(new BigInteger(1, Arrays.copyOf(rs, 32))),
				new DERInteger(new BigInteger(1, Arrays.copyOfRange(rs, 32, 64))) }).getDEREncoded();
		// Certificate = SEQUENCE {TBS body, algorithm, signature as BIT STRING}.
		return new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] { body, alg, new DERBitString(sig) }).getDEREncoded();
	}

	@Test
	public void psijniDriversReachTheDevice() throws Exception {
		File dir = Files.createTempDirectory("psijni").toFile();
		psijni(dir);
		try {
			// The native library is found through the java.library.path set to dir, where psijni
			// wrote it.
			String s = java(dir, dir.getPath(), com.test.TestJNI.class);
			assertTrue(s, s.contains("---deviceName---libpkcs11_sdf.so"));
			assertFalse(s, s.contains("Exception"));

			// the request: a PKCS#10 whose signature verifies with the device key it carries
			s = java(dir, dir.getPath(), com.melvinix.phpkijni.genCertRequest.class);
			// The Base64 request is the main's last output line. trim drops the trailing newline,
			// so lastIndexOf finds the line break before the request.
			CertificationRequest req = new CertificationRequest((ASN1Sequence) ASN1Object.fromByteArray(
					Base64.getDecoder().decode(s.trim().substring(s.trim().lastIndexOf('\n') + 1))));
			CertificationRequestInfo info = req.getCertificationRequestInfo();
			assertEquals("示例机构技术部", new X509Name((ASN1Sequence) info.getSubject().getDERObject()).getValues(X509Name.CN).get(0));
			// Verifies over the DER of the request info, using the key the request carries, after
			// rs turns the DER signature into r||s.
			assertTrue(Gm.verify(Gm.point(info.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()), info.getDEREncoded(), rs(req.getSignature().getBytes())));

			s = java(dir, dir.getPath(), com.melvinix.phpkijni.testPHPkiCommNew.class);
			// both certificates of the check are long expired
			assertTrue(s, s.trim().endsWith("false"));
		} finally {
			delete(dir);
		}
	}

	@Test
	public void parsedCertificateSubjectsReadTheirNames() throws Exception {
		byte[] cert = sm2Cert("C=CN, O=示例机构, CN=张三");
		StringBuilder names = new StringBuilder();
		// The subject comes back in reverse of the DN given: C, O, CN becomes CN, O, C.
		for (Subject s : new PHPkiComm().parseCert(Base64.getEncoder().encodeToString(cert)).getSubject()) {
			names.append(s.getSubjectName()).append('=').append(s.getSubjectValue()).append(',');
		}
		assertEquals("CN=张三,O=示例机构,C=CN,", names.toString());
	}

	@Test
	public void ocspDriverWritesARequestAndAResponseItsParsersRead() throws Exception {
		File dir = Files.createTempDirectory("ocsp").toFile();
		psijni(dir);
		try {
			// on this system c:/se.cer is the file se.cer in the directory c: of the working directory
			File c = new File(dir, "c:");
			c.mkdir();
			byte[] cert = sm2Cert("C=CN, O=示例机构, CN=OCSP");
			Files.write(new File(c, "se.cer").toPath(), cert);
			String s = java(dir, dir.getPath(), com.melvinix.phpkijni.OCSPRequest.class);
			assertFalse(s, s.contains("Exception"));

			OCSPRequest req = new OCSPRequest();
			// The OCSP main wrote ocspReq.der and ocspResp.der next to se.cer, in the same c:
			// directory.
			req.parseOCSPRequest(Files.readAllBytes(new File(c, "ocspReq.der").toPath()));
			assertEquals("[12345678, 87654321]", Arrays.toString(req.getCertSn()));
			assertArrayEquals(cert, req.getSignedCert());

			OCSPResponse resp = new OCSPResponse();
			resp.parseOCSPResponse(Files.readAllBytes(new File(c, "ocspResp.der").toPath()));
			assertEquals("[12345678, 87654321]", Arrays.toString(resp.getCertSn()));
			// the first is revoked, with its time and reason
			assertEquals("[1, 0]", Arrays.toString(resp.getCertState()));
			// Each revoke-map value is a list: the revocation time, then the reason code.
			assertEquals("[20090727141011, 4]", String.valueOf(resp.getRevokeMap().get(resp.getCertSn()[0])));
			// a revocation with a time only reads back too
			resp.setRevokeMap(java.util.Collections.singletonMap("12345678", new ArrayList<String>(Arrays.asList("20090727141011"))));
			resp.setTbsResponse(resp.getOCSPTBSResponse());
			resp.setAsymmAlgo(com.framework.core.pki.algo.AsymmAlgo.asymmAlgo.SM2);
			resp.parseOCSPResponse(resp.getOCSPResponse());
			assertEquals("[20090727141011]", String.valueOf(resp.getRevokeMap().get(resp.getCertSn()[0])));
		} finally {
			delete(dir);
		}
	}

	@Test(expected = java.io.IOException.class)
	public void ocspWriteFileIntoAMissingFolderThrows() throws Exception {
		// The parent folder "missing" is never created, so the write cannot open its file.
		OCSPRequest.writeFile(new byte[] { 1, 2, 3 }, new File(Files.createTempDirectory("ocsp").toFile(), "missing/ocspReq.der").getPath());
	}

	/** checkCertEx of each certificate after the CA certificate and the CRL in args, on the device */
	public static class CheckCertEx {
		/**
		 * Run in a child JVM: args[0] is the CA certificate, args[1] the CRL, and each later
		 * argument is a certificate to check. Each result is printed with the "checkCertEx "
		 * prefix that the checkCertEx helper collects.
		 */
		public static void main(String[] args) throws Exception {
			PHPkiComm comm = new PHPkiComm();
			comm.init("libpkcs11_sdf.so");
			for (int i = 2; i < args.length; i++) {
				System.out.println("checkCertEx " + comm.checkCertEx(args[i], args[0], null, args[1]));
			}
		}
	}

	@Test
	public void checkCertExFindsRevokedSerialsWrittenWithLeadingZeros() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair ca = g.generateKeyPair();
		X509Name caName = new X509Name("C=CN, O=Test CA, CN=Root");
		Date now = new Date();
		List<String> args = new ArrayList<String>();
		// the CA, then certificates with serials 0e5b77 and 009c0188 (both revoked) and 0e5b78
		for (long sn : new long[] { 1, 0x0e5b77, 0x9c0188, 0x0e5b78 }) {
			X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
			// 0x9c0188 has the top bit of its first byte set, so its DER INTEGER needs a leading
			// 00 (009c0188). 0x0e5b77 has that bit clear and is encoded as 0e5b77.
			gen.setSerialNumber(BigInteger.valueOf(sn));
			gen.setIssuerDN(caName);
			gen.setSubjectDN(sn == 1 ? caName : new X509Name("C=CN, O=Acme, CN=User " + sn));
			gen.setNotBefore(new Date(now.getTime() - 60000));
			gen.setNotAfter(new Date(now.getTime() + 86400000L));
			// Every certificate is signed with the CA's private key; only the CA certificate
			// carries the CA's public key.
			gen.setPublicKey(sn == 1 ? ca.getPublic() : g.generateKeyPair().getPublic());
			gen.setSignatureAlgorithm("SHA256withRSA");
			args.add(Base64.getEncoder().encodeToString(gen.generate(ca.getPrivate()).getEncoded()));
		}

		File dir = Files.createTempDirectory("psijni").toFile();
		psijni(dir);
		try {
			// revoked for key compromise (100 and reason 1), and valid
			checkCertEx(dir, args, crl(ca, caName, now, CRLReason.keyCompromise, false, 0x0e5b77, 0x9c0188), "1001 1001 0 ");
			// a CRL that lists nothing, without and with CRL extensions: all valid
			checkCertEx(dir, args, crl(ca, caName, now, 0, false), "0 0 0 ");
			// Same empty CRL, now with a CRL number extension; the answers must not change.
			checkCertEx(dir, args, crl(ca, caName, now, 0, true), "0 0 0 ");
			// listed without a reason: 100 and 4
			checkCertEx(dir, args, crl(ca, caName, now, 0, false, 0x0e5b77), "1004 0 0 ");
			// revoked for AA compromise, reason code 10
			checkCertEx(dir, args, crl(ca, caName, now, CRLReason.aACompromise, false, 0x0e5b77), "10010 0 0 ");
		} finally {
			delete(dir);
		}
	}

	@Test
	public void parsedCrlEntriesKeepTheirReason() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		String crl = crl(g.generateKeyPair(), new X509Name("C=CN, O=Test CA, CN=Root"), new Date(), CRLReason.keyCompromise, false, 0x0e5b77);
		// The cause parsed from the first CRL entry must be the reason the entry was written with.
		assertArrayEquals(new KPIUtil.revokeCause[] { KPIUtil.revokeCause.keyCompromise }, new PHPkiComm().parseCRL(crl).getCrlList()[0].getCause());
	}

	/** the CA's CRL listing serials with reason (0: no reason extension), with a CRL number if exts */
	private static String crl(KeyPair ca, X509Name caName, Date now, int reason, boolean exts, long... serials) throws Exception {
		X509V2CRLGenerator crl = new X509V2CRLGenerator();
		crl.setIssuerDN(caName);
		crl.setThisUpdate(now);
		crl.setNextUpdate(new Date(now.getTime() + 86400000L));
		crl.setSignatureAlgorithm("SHA256withRSA");
		for (long sn : serials) {
			// Every listed serial gets the same revocation time and reason.
			crl.addCRLEntry(BigInteger.valueOf(sn), now, reason);
		}
		if (exts) {
			crl.addExtension(X509Extensions.CRLNumber, false, new CRLNumber(BigInteger.ONE));
		}
		return Base64.getEncoder().encodeToString(crl.generate(ca.getPrivate()).getEncoded());
	}

	/** checks CheckCertEx's answers for the certificates after the CA in args, against crl */
	private static void checkCertEx(File dir, List<String> args, String crl, String answers) throws Exception {
		// Copies args so the shared list is unchanged between calls, then inserts the CRL at index
		// 1, right after the CA certificate.
		List<String> a = new ArrayList<String>(args);
		a.add(1, crl);
		String s = java(dir, dir.getPath(), CheckCertEx.class, a.toArray(new String[0]));
		StringBuilder got = new StringBuilder();
		// Only lines with the prefix count, so other output from the library is ignored.
		// substring(12) skips the 12 characters of "checkCertEx ".
		for (String line : s.split("\n")) {
			if (line.startsWith("checkCertEx ")) {
				got.append(line.substring(12)).append(' ');
			}
		}
		// For example, results 1001, 1001 and 0 become "1001 1001 0 ", each followed by a space.
		assertEquals(s, answers, got.toString());
	}
}
