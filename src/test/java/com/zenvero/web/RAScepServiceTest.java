/*
 * Runs the RA servlet in an embedded Jetty for the whole class and drives it with the client
 * programs' main methods. It captures what they print and checks it for the labels and certificate
 * text the RA hands back. startRa writes the two certificate files and starts the server once
 * before any test, and stopRa stops it after all of them. One test moves the certificate folder
 * away and back, so the files are shared state between tests. The remaining tests build or parse
 * request objects directly, without the server.
 */
package com.zenvero.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenvero.client.MultiThread;
import com.zenvero.client.TestCertSearch;
import com.zenvero.client.TestRegister;
import com.zenvero.client.TestRevoke;
import com.zenvero.client.req.AdminsReq;
import com.zenvero.client.req.RevokedsReq;
import com.zenvero.client.req.UpdateReq;
import com.zenvero.client.vo.OperatorInfo;
import com.zenvero.client.vo.RelatedInfos;
import com.zenvero.client.vo.test.TestUserASNObject;
import com.zenvero.exception.OperException;
import com.zenvero.service.ScepServiceImpl;
import com.zenvero.service.utils.RelateUtils;

/**
 * The RA servlet in Jetty on this machine, at the path and ports the com.zenvero.client drivers
 * name (8080, 8082); each driver's main posts to it and prints what it reads from the answer.
 * No signing device is set up for the RA (PKIInfo), so signedData passes the data on unsigned.
 */
public class RAScepServiceTest {

	/**
	 * Shared by every test, and stopped only after the last one.
	 */
	private static Server server;
	/**
	 * These bytes are written as the RA's certificate files and searched for verbatim in the
	 * drivers' output, so changing them changes what the asserts look for.
	 */
	private static byte[] signCert = "-----sign certificate of the RA test-----".getBytes();
	private static byte[] encCert = "-----enc certificate of the RA test-----".getBytes();

	@BeforeClass
	public static void startRa() throws Exception {
		// the certificates register hands out, where ScepServiceImpl reads them
		File files = new File(new File(RAScepService.class.getResource("/").toURI()), "files");
		// The result of mkdirs is ignored because an existing folder is fine. The two writes
		// replace any earlier files.
		files.mkdirs();
		Files.write(new File(files, "der_sign.cer").toPath(), signCert);
		Files.write(new File(files, "der_enc.cer").toPath(), encCert);

		server = new Server();
		// Both ports go on one server, bound to the loopback address only. start throws if either
		// port is taken.
		for (int port : new int[] { 8080, 8082 }) {
			ServerConnector c = new ServerConnector(server);
			c.setHost("127.0.0.1");
			c.setPort(port);
			server.addConnector(c);
		}
		ServletContextHandler ctx = new ServletContextHandler();
		ctx.setContextPath("/raconsole");
		// Together with the context path this serves /raconsole/rascep/request_rascep_data.do.
		ctx.addServlet(RAScepService.class, "/rascep/request_rascep_data.do");
		server.setHandler(ctx);
		server.start();
	}

	@AfterClass
	public static void stopRa() throws Exception {
		server.stop();
	}

	/** what main printed on stdout, and on stderr */
	private static String[] run(Callable<Void> main) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true, "UTF-8"));
		System.setErr(new PrintStream(e, true, "UTF-8"));
		try {
			main.call();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { o.toString("UTF-8"), e.toString("UTF-8") };
	}

	@Test
	public void registrationsAnswerWithTheRasCertificates() throws Exception {
		String[] r = run(() -> {
			TestRegister.main(new String[0]);
			return null;
		});
		// Each certificate's text must follow its label directly, showing the RA returned the file
		// bytes as they are.
		assertTrue(r[0], r[0].contains("--数据对象--"));
		assertTrue(r[0], r[0].contains("--签名证书--" + new String(signCert)));
		assertTrue(r[0], r[0].contains("--加密证书--" + new String(encCert)));

		// the SM2 registration driver, whose RA address is a setting (this machine by default)
		r = run(() -> {
			com.zenvero.client.vo.test.TestSM2.main(new String[0]);
			return null;
		});
		assertTrue(r[0], r[0].contains("--结果描述（0表示正常）：0\n--签名证书--" + new String(signCert)));
	}

	@Test
	public void certSearchAndRevokeAnswerWithTheirTransaction() throws Exception {
		String[] r = run(() -> {
			TestRevoke.main(new String[0]);
			return null;
		});
		// The revoke driver prints a status of 0 and then the transaction id on the next line.
		assertTrue(r[0], r[0].contains("0\ntransID=201707326999827097084400"));

		r = run(() -> {
			TestCertSearch.main(new String[0]);
			return null;
		});
		// the search answer has no certificates: the driver reads the status, then stops at the
		// missing signing certificate
		assertTrue(r[0], r[0].contains("--doPost--") && r[0].endsWith("\n0\n"));
		// run returned normally, so the driver printed this exception's trace to stderr instead of
		// letting it escape main.
		assertTrue(r[1], r[1].contains("NullPointerException") && r[1].contains("TestCertSearch.main"));
	}

	@Test
	public void updateRequestCarriesBothIdentityEntries() throws Exception {
		// the request TestUpdate posts, read as the RA reads it
		ContentInfo ci = new ContentInfo((ASN1Sequence) ASN1Object.fromByteArray(new TestUserASNObject().updateUserInfo("二套五999999", "0163")));
		StringBuilder ids = new StringBuilder();
		// UpdateReq is read from the DER encoding of the ContentInfo's content, not from the outer
		// bytes.
		for (RelatedInfos ri : UpdateReq.getInstance(ci.getContent().getDERObject().getDEREncoded()).getUserInfo().getRelatedInfos()) {
			// Only entries of the identified-code type are kept, in order, each followed by a
			// comma. The expected "2,12345678900000001," therefore means exactly two such entries.
			if (RelateUtils.DATA_IDENTIFIED_CODE.equals(ri.getType())) {
				ids.append(ri.getContent()).append(',');
			}
		}
		assertEquals("2,12345678900000001,", ids.toString());
	}

	/** what MultiThread's SM2 registration threads printed */
	private static String sm2Threads() throws Exception {
		// Threads that MultiThread starts without naming a group join the group of the thread that
		// starts them, so this group counts them all. Polling every 20 ms until none is active
		// keeps their output inside the capture.
		ThreadGroup clients = new ThreadGroup("RA clients");
		return run(() -> {
			new Thread(clients, () -> MultiThread.main(new String[0])).start();
			while (clients.activeCount() > 0) {
				Thread.sleep(20);
			}
			return null;
		})[0];
	}

	@Test
	public void sm2RegistrationThreadsCountTheRasAnswerAsSuccess() throws Exception {
		String r = sm2Threads();
		// The success marker followed by a count of 1.
		assertTrue(r, r.contains("正确----1----"));
	}

	@Test
	public void sm2RegistrationWithoutTheRasCertificatesCountsAsAnError() throws Exception {
		File files = new File(new File(RAScepService.class.getResource("/").toURI()), "files");
		File away = new File(files.getPath() + "-away");
		// If the rename failed, the threads would still find the certificates and the test would
		// check nothing. That is why the rename is asserted.
		assertTrue(files.renameTo(away));
		try {
			String r = sm2Threads();
			assertTrue(r, r.contains("错误----"));
		} finally {
			// Moved back even on failure, so the tests that run afterwards still find the
			// certificate files.
			away.renameTo(files);
		}
	}

	@Test
	public void adminRequestWithoutAnAdminIdReadsNone() {
		assertNull(new AdminsReq().getAdminID());
	}

	@Test
	public void revocationInTheUntaggedEightFieldFormIsRead() throws Exception {
		// Eight fields in a plain sequence with no tags. The asserts read back the first, seventh
		// and eighth fields.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERPrintableString("201707326999827097084400"));
		v.add(new DERInteger(1));
		v.add(new DERPrintableString("CA01"));
		v.add(new DERPrintableString("C01"));
		v.add(new DERInteger(new BigInteger("2013072500001340")));
		v.add(new DERInteger(4));
		v.add(new OperatorInfo("op1", "sig".getBytes()).toASN1DERObject());
		v.add(new DERPrintableString("OA0001"));
		RevokedsReq r = RevokedsReq.getInstance(new DERSequence(v).getDEREncoded());
		assertEquals("201707326999827097084400", r.getTransactionID());
		assertEquals("op1", r.getOperatorInfo().getOperatorID());
		assertEquals("OA0001", r.getSystemCode());
	}

	@Test(expected = OperException.class)
	public void unreadableRegistrationIsAnOperError() {
		// Input that register cannot parse must surface as OperException, not as another exception
		// type.
		new ScepServiceImpl().register(new byte[] { 0x30, 0x05 });
	}
}
