/*
 * Sends an administrator query for one system code to a local server and prints the decoded reply.
 * The request is DER-encoded, passed through sealEnvelope and posted as the body. The reply is
 * read whole, checked with verifySign, then passed through openEnvelope and parsed as a CMS
 * ContentInfo. Only a reply whose content type equals ADMIN_RESP is printed; any other type ends
 * with no output, and every exception is caught and printed.
 */
package com.zenvero.client;

import com.zenvero.client.req.AdminsReq;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.AdminsResp;
import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.Administrator;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.cms.ContentInfo;

public class TestAdmin {

	public static void main(String[] args) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post_data = new HttpPost("http://localhost:8080/raconsole/rascep/request_rascep_data.do");
		
		HttpPost httppost_data = post_data;
		AdminsReq admin = new AdminsReq();
		admin.setSystemCode("OA0001");
		admin.setAdminID(0);
		byte[] admin_bt = admin.toASN1ContentInfoDEREncoded();//管理员请求

		PKIServiceImpl pkiService = new PKIServiceImpl();
		// The same PKIServiceImpl instance seals the request and later verifies and opens the
		// reply.
		admin_bt = pkiService.sealEnvelope(admin_bt);
		ByteArrayEntity byteArrayEntity_data = new ByteArrayEntity(admin_bt);
		byteArrayEntity_data.setContentType("text/plain");
		httppost_data.setEntity(byteArrayEntity_data);

		HttpResponse response_data;
		try {
			response_data = httpclient.execute(httppost_data);
			HttpEntity responseEntity_data = response_data.getEntity();
			InputStream is = responseEntity_data.getContent();
			byte[] bt1 = ServiceUtils.readData(is);
			// Verification runs on the raw reply before openEnvelope, so a reply that fails it is
			// never parsed.
			boolean verifySign = pkiService.verifySign(bt1);
			if(!verifySign){
				System.out.println("=========");
				return;
			}
			bt1 = pkiService.openEnvelope(bt1);
			ASN1InputStream aIn = new ASN1InputStream(bt1);
			// A top-level object that is not a sequence throws ClassCastException here, which the
			// outer catch prints.
			ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
			ContentInfo ci = new ContentInfo(seq);
			String contentType = ci.getContentType().getId();
			
			ASN1Encodable content = (ASN1Encodable) ci.getContent();
			
			DERObject contentObj = content.getDERObject();
			// The content is re-encoded to DER so that AdminsResp.getInstance can parse it from
			// bytes.
			byte[] en = contentObj.getDEREncoded();
			
			if(ServiceUtils.ADMIN_RESP.equals(contentType)){
				AdminsResp admins = AdminsResp.getInstance(en);
				String description = admins.getResponseStatus().getDescription();
				for(Administrator administrator : admins.getAdministrators()){
					System.out.println("============================================================");
					System.out.println("==管理员名称===="+administrator.getName());
					System.out.println("==管理员ID=="+administrator.getAdminID());
					System.out.println("==管理员证书==="+administrator.getAdminCert().toString());
				}
				System.out.println(description);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
