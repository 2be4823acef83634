/*
 * Sends a certificate update request to the RA and prints the new signing certificate, encryption
 * certificate and encryption private key from the reply. The request bytes come ready-made from
 * TestUserASNObject.updateUserInfo and are only enveloped here. The reply goes through signature
 * verification, envelope opening and ContentInfo decoding, and is read as an update response only
 * when its type OID matches.
 */
package com.zenvero.client;

import com.zenvero.client.vo.test.TestUserASNObject;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.UpdateResp;
import com.zenvero.service.utils.ServiceUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 证书更新<br>
 */
public class TestUpdate 
{
	public static void main(String[] args)
	{
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://localhost:8080/raconsole/rascep/request_rascep_data.do");
        TestUserASNObject asn =new TestUserASNObject();
        // These bytes are enveloped directly, so they must already be the complete encoded
        // request.
        byte[] updateUserInfo = asn.updateUserInfo("二套五999999", "0163");
        PKIServiceImpl testService = new PKIServiceImpl();
        
        byte[] bytes = testService.sealEnvelope(updateUserInfo);
        
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
    	byteArrayEntity.setContentType("text/plain");
    	httppost.setEntity(byteArrayEntity);
        
        try 
        {
        	HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent();
			byte[] result = ServiceUtils.readData(in);
			// A reply that fails verification prints a separator and is not opened.
			if(!testService.verifySign(result))
			{
				System.out.println("===========");
				return;
			}
			result = testService.openEnvelope(result);
			
			ASN1Sequence seq = (ASN1Sequence)new ASN1InputStream(result).readObject();
			ContentInfo contentInfo = new ContentInfo(seq);
			String typeOid = contentInfo.getContentType().getId();
			DERObject asn1Object = contentInfo.getContent().getDERObject();
			byte[] objByte = asn1Object.getDEREncoded();
			
			if(ServiceUtils.CERT_UPDATE_RESP.equals(typeOid))
			{
				UpdateResp resp = UpdateResp.getInstance(objByte);
				String status = resp.getResponseStatus().getDescription();
				System.out.println(status);
				// Certificate and key bytes are turned into strings with the platform default
				// charset.
				System.out.println("签名证书："+new String(resp.getCertKeyInfo().getSignCert()));
				System.out.println("加密证书："+new String(resp.getCertKeyInfo().getEncCert()));
				System.out.println("加密私钥："+new String(resp.getCertKeyInfo().getEncCertPrivKey()));
			}
		} 
        catch (Exception e) 
        {
			// Errors are printed only.
			e.printStackTrace();
		}
	}
}
