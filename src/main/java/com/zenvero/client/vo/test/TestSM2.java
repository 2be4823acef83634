/*
 * Sends one certificate registration request to an RA over HTTP and prints the reply. main times a
 * single TestSM2 and calls run directly on the Thread object, so the work runs on the main thread
 * and the printed time covers the whole exchange. run builds a RegisterReq, DER-encodes it as a
 * CMS ContentInfo, seals it with PKIServiceImpl and posts the sealed bytes. The reply is read
 * whole, opened with the same service and parsed back to a ContentInfo; when its type is the
 * register response, its status and certificate fields are printed. The HTTP client is created for
 * each run and shut down in the finally block.
 */
package com.zenvero.client.vo.test;

import com.zenvero.client.req.RegisterReq;
import com.zenvero.client.vo.CertExts;
import com.zenvero.client.vo.OperatorInfo;
import com.zenvero.client.vo.RelatedInfos;
import com.zenvero.client.vo.UserInfo;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.RegisterResp;
import com.zenvero.service.utils.RelateUtils;
import com.zenvero.service.utils.ServiceUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cms.ContentInfo;

public class TestSM2 implements Runnable {

	TestSM2() {
	}

	public static void main(String[] args) {

		long start = System.currentTimeMillis();
		for (int i = 0; i < 1; i++) {
			TestSM2 tc = new TestSM2();
			new Thread(tc).run();
		}
		long end = System.currentTimeMillis();
		System.out.println("总耗时为：" + (end - start) + "毫秒");
	}

	public void run() {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(
				// the RA's address: setting rascep.sm2.host (host[:port])
				"http://" + System.getProperty("rascep.sm2.host", "localhost:8080") + "/raconsole/rascep/request_rascep_data.do");

		HttpResponse response;
		TestUserASNObject tuo = new TestUserASNObject();
		byte[] req;

		Random rd = new Random();
		// nextInt yields 0 to 9999998, and %1$07d pads it to seven digits, so 42 becomes 0000042
		// and the ID becomes 201303280000042; the ID is always fifteen characters.
		int nx = rd.nextInt(9999999);
		// 生成一个交易流水号
		String tranId = "20130328" + String.format("%1$07d", nx);
		System.out.println("20130328" + String.format("%1$07d", nx));
		// 补充相关信息
		List<RelatedInfos> list = new ArrayList<RelatedInfos>();
		RelatedInfos ri = new RelatedInfos();
		ri.setType(RelateUtils.DATA_IDENTIFIED_CODE);
		ri.setContent("2");
		list.add(ri);
		RelatedInfos ri2 = new RelatedInfos();
		ri2.setType(RelateUtils.DATA_SEX);
		ri2.setContent("1");
		list.add(ri2);

		RelatedInfos ri3 = new RelatedInfos();
		ri3.setType(RelateUtils.DATA_IDENTIFIED_CODE);
		ri3.setContent("12345678900000001");
		list.add(ri3);

		RelatedInfos ri4 = new RelatedInfos();
		ri4.setType(RelateUtils.DATA_KEY_INDEX);
		ri4.setContent("12345678900000001");
		list.add(ri4);

		RelatedInfos ri6 = new RelatedInfos();
		ri6.setType(RelateUtils.DATA_TEL);
		ri6.setContent("02100000000");
		list.add(ri6);

		RelatedInfos ri7 = new RelatedInfos();
		ri7.setType(RelateUtils.DATA_ADDR);
		ri7.setContent("某某大道128好，某某大厦3108室");
		list.add(ri7);

		RelatedInfos ri8 = new RelatedInfos();
		ri8.setType(RelateUtils.DATA_UNIT);
		ri8.setContent("某某科技公司");
		list.add(ri8);

		// 证书扩展
		List<CertExts> cs = new ArrayList<CertExts>();
		CertExts ce = new CertExts();
		ce.setExtOid("2.5.29.17");
		ce.setExtValue("user@mail.example");
		cs.add(ce);

		UserInfo ui = new UserInfo();
		ui.setSubjectDN("C=CN,S=陕西省,L=西安市,CN=test");
		ui.setBeginDate(new Date());
		// 86400000 ms is one day, and the L suffix keeps the product in long, since 30 days is
		// 2,592,000,000 ms, beyond the int maximum of 2,147,483,647.
		ui.setEndDate(new Date(new Date().getTime() + 86400000L * 30));
		// 请求pkcs#10
		String pkcs_10_req = "MIIBADCBpAIBADBCMQswCQYDVQQGEwJDTjELMAkGA1UECAwCZ3oxCzAJBgNVBAcMAmd6MRkwFwYJKoZIhvcNAQkBFgpnekAxNjMuY29tMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE+HTJzsCl4qFMHYgQMezcd6gYFwdO08gwuKieGCHarghHYuZYuwDozob9E2mOgkvEgYDacf3gKwppekNkJpG6/aAAMAwGCCqBHM9VAYN1BQADSQAwRgIhAJCDlRqscVEZ8e+fiFfuBFntU7H19yQj4OeYmFU1lTqaAiEAzB/wlJ/BHY0XniPGCDiB+nmz64eumj9ajghe3NZarbc=";
		// The Base64 text itself is passed as bytes, not the decoded DER.
		ui.setPkcs10(pkcs_10_req.getBytes());

		OperatorInfo opi = new OperatorInfo("1951", "test value content"
				.getBytes());

		RegisterReq creq = new RegisterReq();
		creq.setOperatorInfo(opi);
		creq.setSymmAlgo(26115);
		creq.setTemplateID(2991);
		creq.setTransactionID(tranId);
		creq.setUserInfo(ui);
		creq.setSystemCode("OA0001");
		req = creq.toASN1ContentInfoDEREncoded();

		PKIServiceImpl pkiService = new PKIServiceImpl();

		// The sealed bytes, not the plain DER request, become the POST body.
		byte[] rrr = pkiService.sealEnvelope(req);

		ByteArrayEntity bae = new ByteArrayEntity(rrr);
		bae.setContentType("text/plain");
		httpPost.setEntity(bae);
		try {
			response = client.execute(httpPost);

			HttpEntity entity = response.getEntity();
			InputStream io = entity.getContent();
			byte[] respData = ServiceUtils.readData(io);
			// Printed before parsing (the sealed text); the opened bytes are then read as DER below.
			System.out.println(new String(respData, "UTF-8"));
			respData = pkiService.openEnvelope(respData);

			ASN1Encodable contentInfo = new ASN1InputStream(respData)
					.readObject();
			// A reply whose top-level object is not a SEQUENCE throws ClassCastException here, and
			// the catch below prints it like any other failure.
			ContentInfo cms = new ContentInfo((ASN1Sequence) contentInfo);
			String type = cms.getContentType().getId();
			// The inner content is re-encoded to DER bytes because RegisterResp.getInstance takes
			// a byte array.
			byte[] content = cms.getContent().getDERObject().getDEREncoded();
			// Replies of any other content type fall through after the raw print above, with
			// nothing further shown.
			if (ServiceUtils.REGISTER_RESP.equals(type)) {
				RegisterResp refresp = RegisterResp.getInstance(content);

				String errorDesc = refresp.getResponseStatus().getDescription();
				System.out.println("--结果描述（0表示正常）：" + errorDesc);

				// Each certificate field is printed only when present, and its bytes are decoded
				// with the platform default charset.
				if (refresp.getCertKeyInfo().getSignCert() != null) {
					System.out.println("--签名证书--"
							+ new String(refresp.getCertKeyInfo().getSignCert()));
				}

				if (refresp.getCertKeyInfo().getEncCert() != null) {
					System.out.println("--加密证书--"
							+ new String(refresp.getCertKeyInfo().getEncCert()));
				}
				if (refresp.getCertKeyInfo().getEncCertPrivKey() != null) {
					System.out
							.println("--加密私钥--"
									+ new String(refresp.getCertKeyInfo()
											.getEncCertPrivKey()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, releasing the connections this client opened.
			client.getConnectionManager().shutdown();
		}

	}

	/**
	 * Builds an ID with the same date prefix and zero-padded random suffix as run, and prints it
	 * before returning.
	 */
	private String geneTransactionID() {
		Random rd = new Random();
		int nx = rd.nextInt(9999999);
		// 生成一个交易流水号
		System.out.println("20130328" + String.format("%1$07d", nx));
		String tranId = "20130328" + String.format("%1$07d", nx);
		return tranId;
	}
}
