/*
 * Looks up a certificate by serial number at the RA and prints the returned status, signing
 * certificate and related user information. The SearchReq is DER-encoded as a ContentInfo and
 * enveloped but not signed. The reply must pass signature verification before the envelope is
 * opened and its ContentInfo is decoded as a search response.
 */
package com.zenvero.client;

import com.zenvero.client.req.SearchReq;
import com.zenvero.client.vo.RelatedInfos;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.SearchResp;
import com.zenvero.service.utils.RelateUtils;
import com.zenvero.service.utils.ServiceUtils;

import java.io.InputStream;
import java.math.BigInteger;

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
 * 查询<br>
 * 根据证书序列号查询用户信息以及证书信息
 */
public class TestSearch
{
	public static void main(String[] args)
	{
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://localhost:8082/raconsole/rascep/request_rascep_data.do");
        
        SearchReq sr = new SearchReq();
        sr.setSystemCode("NETCA_APP01 --");
        // The decimal string is turned into a BigInteger and sent as the certificate serial
        // number.
        sr.setCertSN(new BigInteger("2013072500001348"));
        
        byte[] bytes = sr.toASN1ContentInfoDEREncoded();
        
        PKIServiceImpl testService = new PKIServiceImpl();
        bytes = testService.sealEnvelope(bytes);
        
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
    	byteArrayEntity.setContentType("text/plain");
    	httppost.setEntity(byteArrayEntity);
        
        try 
        {
        	HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent();
			byte[] result = ServiceUtils.readData(in);
			// Failed verification prints a separator and ends without decoding.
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
			// Replies of any other content type print nothing.
			if(ServiceUtils.SEARCH_RESP.equals(typeOid))
			{
				SearchResp resp = SearchResp.getInstance(objByte);
				String status = resp.getResponseStatus().getDescription();
				System.out.println(status);
                // The signing certificate bytes are printed as text in the platform default
                // charset.
                System.out.println(new String(resp.getCertKeyInfo().getSignCert()));
				for(RelatedInfos ri : resp.getRelatedInfos())
				{
					String type = ri.getType();
					String content = ri.getContent();
					// Template-ID entries get their own heading; every other type is printed under
					// a generic one, with the same type and content lines.
					if(RelateUtils.DATA_TEMPLATE_ID.equals(type))
					{
						System.out.println("--模板ID--");
						System.out.println("--type--"+type);
						System.out.println("--contente--"+content);
					}
					else
					{
						System.out.println("--其他信息--");
						System.out.println("--type--"+type);
						System.out.println("--contente--"+content);
					}
				}
			}
		} 
        catch (Exception e) 
        {
			// Failures are printed only and not rethrown.
			e.printStackTrace();
		}
	}
}
