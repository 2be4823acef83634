/*
 * Looks up certificates for a given transaction ID and system code. It prints the returned signing
 * certificate, encryption certificate and encrypted private key. It follows the same route as the
 * other clients: DER-encode the request, seal it and post it, then verify, open and parse the
 * reply as a CMS ContentInfo, printing only when the type is CERT_SEARCH_RESP. Any exception,
 * including a reply of the wrong ASN.1 shape, is caught and printed.
 */
package com.zenvero.client;

import com.zenvero.client.req.CertSearchReq;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.CertSearchResp;
import com.zenvero.service.utils.ServiceUtils;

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

public class TestCertSearch {

	public static void main(String[] args) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post_data = new HttpPost("http://localhost:8080/raconsole/rascep/request_rascep_data.do");
		HttpPost httppost_data = post_data;

		CertSearchReq certSearchReq = new CertSearchReq();
		certSearchReq.setTransactionID("201310234864998");
		certSearchReq.setSystemCode("OA0001");
		// The setters run before encoding because the DER bytes are produced from the values
		// present at this call.
		byte[] bytes_search = certSearchReq.toASN1ContentInfoDEREncoded();//证书搜索请求信息

		PKIServiceImpl pkiService1 = new PKIServiceImpl();
		bytes_search = pkiService1.sealEnvelope(bytes_search);
		ByteArrayEntity byteArrayEntity_search = new ByteArrayEntity(bytes_search);
		byteArrayEntity_search.setContentType("text/plain");
		httppost_data.setEntity(byteArrayEntity_search);
		HttpResponse response_data;
		try {
			response_data = httpclient.execute(httppost_data);
			HttpEntity responseEntity_data = response_data.getEntity();
			InputStream is = responseEntity_data.getContent();
			byte[] bt1 = ServiceUtils.readData(is);
			// Signature verification uses the received bytes as read, ahead of openEnvelope.
			boolean verifySign = pkiService1.verifySign(bt1);
			if(!verifySign){
				System.out.println("=========");
				return;
			}
			bt1 = pkiService1.openEnvelope(bt1);
			ASN1InputStream aIn = new ASN1InputStream(bt1);
			ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
			ContentInfo ci = new ContentInfo(seq);
			String contentType = ci.getContentType().getId();
			ASN1Encodable content = (ASN1Encodable) ci.getContent();
			DERObject contentObj = content.getDERObject();
			byte[] en = contentObj.getDEREncoded();
			// A reply of another type is dropped without output.
			if(ServiceUtils.CERT_SEARCH_RESP.equals(contentType)){
				CertSearchResp certSearchResp = CertSearchResp.getInstance(en);
				String description = certSearchResp.getResponseStatus().getDescription();
				System.out.println(description);
				// Certificates are turned into text with the platform default charset, and a null
				// signing or encryption certificate would throw here.
				System.out.println("--签名证书-"+new String(certSearchResp.getCertKeyInfo().getSignCert()));
				System.out.println("--加密证书--"+new String(certSearchResp.getCertKeyInfo().getEncCert()));
				System.out.println("--加密私钥--"+certSearchResp.getCertKeyInfo().getEncCertPrivKey());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
