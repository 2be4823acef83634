/*
 * Asks the server to recover the key for an existing certificate serial number. It prints the
 * returned encryption certificate and its encrypted private key. The request carries a system
 * code, a generated transaction ID, the serial, a PKCS#10 request for the new key, operator info
 * and a symmetric algorithm ID; it is DER-encoded, sealed and posted. The reply is verified,
 * opened and parsed as a CMS ContentInfo, and only a REVOKEDS_KEY_RESP reply is printed. Every
 * exception is caught and printed.
 */
package com.zenvero.client;

import com.zenvero.client.req.RevocerKeyReq;
import com.zenvero.client.vo.OperatorInfo;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.RevocerKeyResp;
import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.CertKeyInfo;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.Random;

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

/**
 * 证书恢复测试
 * 
 */
public class TestRecover {

	public static void main(String[] args) 	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post_data = new HttpPost("http://localhost:8080/raconsole/rascep/request_rascep_data.do");
		OperatorInfo operatorInfo2 = new OperatorInfo("523", "qweqweqweqwe".getBytes());
		
		RevocerKeyReq revocerKeyReq = new RevocerKeyReq();
		revocerKeyReq.setSystemCode("OA0001");
		long currentTime = System.currentTimeMillis();
		// Seeding with the same millis used in the sum makes the ID fully determined by that clock
		// reading.
		Random random = new Random(currentTime);
		// random.nextLong() can be negative and the long sum wraps on overflow, so the suffix may
		// start with a minus sign.
		String transNo1 = "2013" + (random.nextLong() + currentTime);
		
		//恢复参数
		revocerKeyReq.setTransactionID(transNo1);
		//要恢复的证书序列号
		revocerKeyReq.setCertSN(new BigInteger("2013120700002248"));
		//与新生成的KEY匹配的PKCS10,证书要恢复到的KEY
		String pkcs10 = "MIIBADCBpAIBADBCMQswCQYDVQQGEwJDTjELMAkGA1UECAwCZ3oxCzAJBgNVBAcMAmd6MRkwFwYJKoZIhvcNAQkBFgpnekAxNjMuY29tMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE+HTJzsCl4qFMHYgQMezcd6gYFwdO08gwuKieGCHarghHYuZYuwDozob9E2mOgkvEgYDacf3gKwppekNkJpG6/aAAMAwGCCqBHM9VAYN1BQADSQAwRgIhAJCDlRqscVEZ8e+fiFfuBFntU7H19yQj4OeYmFU1lTqaAiEAzB/wlJ/BHY0XniPGCDiB+nmz64eumj9ajghe3NZarbc=";
		// The PKCS#10 is sent as the bytes of its Base64 text, not as decoded DER.
		revocerKeyReq.setPkcs10(pkcs10.getBytes());
		//设置操作员信息
		revocerKeyReq.setOperatorInfo(operatorInfo2);		
		//设置对称加密算法ID
		revocerKeyReq.setSymmAlgo(26132);
		
		
		byte[] bytes_revoceKey = revocerKeyReq.toASN1ContentInfoDEREncoded();//恢复证书信息

		PKIServiceImpl pkiService1 = new PKIServiceImpl();
		// The sealed bytes go to a new variable, leaving bytes_revoceKey holding the plain
		// encoding.
		byte[] bytes_sealed = pkiService1.sealEnvelope(bytes_revoceKey);
		ByteArrayEntity byteArrayEntity_data = new ByteArrayEntity(bytes_sealed);
		byteArrayEntity_data.setContentType("text/plain");
		post_data.setEntity(byteArrayEntity_data);

		HttpResponse response_data;
		try {
			response_data = httpclient.execute(post_data);
			HttpEntity responseEntity_data = response_data.getEntity();
			InputStream is = responseEntity_data.getContent();
			
			//读取恢复证书响应信息
			byte[] bt1 = ServiceUtils.readData(is);
			
			boolean verifySign = pkiService1.verifySign(bt1);
			if(!verifySign){
				System.out.println("===========");
				return;
			}
			bt1 = pkiService1.openEnvelope(bt1);
			
			ASN1InputStream asn1InputStream = new ASN1InputStream(bt1);
			//恢复证书响应请求
			ASN1Sequence seq = (ASN1Sequence) asn1InputStream.readObject();
			ContentInfo ci = new ContentInfo(seq);
			//获取请求bytes类型
			String contentType = ci.getContentType().getId();

			//获取请求内容
			ASN1Encodable content = (ASN1Encodable) ci.getContent();

			DERObject contentObj = content.getDERObject();
			//获取请求内容
			byte[] en = contentObj.getDEREncoded();
			
			if(ServiceUtils.REVOKEDS_KEY_RESP.equals(contentType)){
				RevocerKeyResp revocerKeyResp = RevocerKeyResp.getInstance(en);
				String description = revocerKeyResp.getResponseStatus().getDescription();
				String transactionID = revocerKeyResp.getTransactionID();
				CertKeyInfo certKeyInfo = revocerKeyResp.getCertKeyInfo();
				
				System.out.println(description);
				System.out.println("transID="+transactionID);
				// The encryption certificate and key are printed only when a certificate came
				// back. The description and transaction ID print regardless.
				if(certKeyInfo.getEncCert() != null){
					System.out.println("加密证书---------"+new String(certKeyInfo.getEncCert()));
					System.out.println("加密私钥---------"+new String(certKeyInfo.getEncCertPrivKey()));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
