package com.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.junit.Test;

/**
 * The command-line drivers (main) of the PKI libraries: the plain ones in this JVM, the ones that
 * read a fixed Windows path or load the psijni device library in a JVM of their own.
 */
public class DriversTest {

	private interface Main {
		void run() throws Exception;
	}

	private static String out(Main m) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			m.run();
		} finally {
			System.setOut(old);
		}
		return b.toString("UTF-8");
	}

	/** runs cls's main in a new JVM in dir; its output and errors */
	private static String java(File dir, String libraryPath, Class<?> cls) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path")));
		if (libraryPath != null) {
			cmd.add("-Djava.library.path=" + libraryPath);
		}
		cmd.add(cls.getName());
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		String s = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(s, 0, p.waitFor());
		return s;
	}

	@Test
	public void plainDriversRun() throws Exception {
		assertEquals("2.5.29.31", out(() -> com.framework.core.pki.ex.Exts_CRL_Entity.main(null)));
		assertEquals("true", out(() -> com.framework.core.util.Number.main(null)).trim());
		assertTrue(out(() -> com.framework.core.util.DateTime.main(null)).matches("(?s)\\d{18}\\s+\\d{4}\\s*"));
		assertTrue(out(() -> com.melvinix.phpkijni.Extension.main(null)).contains("flag===true"));
		assertTrue(out(() -> com.melvinix.phpkijni.CertInfoObject.main(null)).contains("1.2.3.4.1:1.2.3.4.1__value_2"));
		assertTrue(out(() -> com.melvinix.phpkijni.hexStringtoByte.main(null)).startsWith("6173646173736164617364616473617364"));
		assertTrue(out(() -> com.melvinix.phpkijni.TestClentPubKey.main(null)).contains("===oid==2.5.29.17"));
		assertTrue(out(() -> com.zenvero.web.test.Values.main(null)).endsWith("\n2\n"));
		assertTrue(out(() -> psic.PSINetCA.main(null)).endsWith("-1\n"));
		for (Main m : new Main[] { () -> com.framework.core.util.DateTest.main(null), () -> com.framework.core.util.RandomData.main(null),
				() -> com.framework.core.test.Test.main(null), () -> com.melvinix.phpkijni.CertChain.main(null),
				() -> com.melvinix.phpkijni.net.NetCertificate.main(null), () -> com.framework.core.pki.ex.Exts_2_5_29_46_Entity.main(null) }) {
			out(m);
		}
	}

	@Test
	public void windowsPathDriverReadsTheFileOfThatName() throws Exception {
		File dir = Files.createTempDirectory("pki-driver").toFile();
		// on this system the Windows path is the name of a file in the working directory
		File f = new File(dir, "C:\\ca\\js\\new\\CARequest_sm2_user01.der");
		byte[] octets = "CA request body".getBytes("UTF-8");
		Files.write(f.toPath(), new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] { new DERInteger(1),
				new DERObjectIdentifier("1.2.156.10197.1.301"), new DEROctetString(octets) }).getDEREncoded());
		try {
			String s = java(dir, null, com.melvinix.phpkijni.ASN1Util.class);
			assertEquals(Base64.getEncoder().encodeToString(octets), s.trim());
		} finally {
			f.delete();
			dir.delete();
		}
	}

	@Test
	public void psijniDriversReachTheDevice() throws Exception {
		File dir = Files.createTempDirectory("psijni").toFile();
		// the library's source, in the project (the working directory, or where the tests' hosts file lies)
		File src = new File(System.getProperty("user.dir"), "stubs/psijni/psijni.c");
		if (!src.exists() && System.getProperty("jdk.net.hosts.file") != null) {
			src = new File(new File(System.getProperty("jdk.net.hosts.file")).getAbsoluteFile().getParentFile().getParentFile()
					.getParentFile().getParentFile(), "stubs/psijni/psijni.c");
		}
		String jdk = System.getProperty("java.home");
		Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + jdk + "/include", "-I" + jdk + "/include/linux",
				src.getPath(), "-o", new File(dir, "libpsijni.so").getPath()).redirectErrorStream(true).start();
		assertEquals(new String(gcc.getInputStream().readAllBytes()), 0, gcc.waitFor());
		try {
			String s = java(dir, dir.getPath(), com.test.TestJNI.class);
			assertTrue(s, s.contains("---deviceName---libpkcs11_sdf.so"));
			assertFalse(s, s.contains("Exception"));

			s = java(dir, dir.getPath(), com.melvinix.phpkijni.genCertRequest.class);
			String req = s.trim().substring(s.trim().lastIndexOf('\n') + 1);
			assertTrue(s, new String(Base64.getDecoder().decode(req), "UTF-8").contains("示例机构技术部"));

			s = java(dir, dir.getPath(), com.melvinix.phpkijni.testPHPkiCommNew.class);
			// both certificates of the check are long expired
			assertTrue(s, s.trim().endsWith("false"));
		} finally {
			for (File f : dir.listFiles()) {
				f.delete();
			}
			dir.delete();
		}
	}
}
