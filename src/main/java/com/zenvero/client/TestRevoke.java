/*
 * Sends one certificate revocation request to the RA over HTTP and prints the result. A
 * RevokedsReq is filled in, DER-encoded as a ContentInfo, sealed in a digital envelope and then
 * signed by PKIServiceImpl. The reply is unwrapped in reverse order, signature verified before the
 * envelope is opened, and it is decoded only when its content type OID is the revocation response.
 */
package com.zenvero.client;

import com.zenvero.client.req.RevokedsReq;
import com.zenvero.client.vo.OperatorInfo;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.RevokedsResp;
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
 * 证书撤销<br>
 */
public class TestRevoke
{
	public static void main(String[] args)
	{
		HttpClient httpclient = new DefaultHttpClient();
		// the RA's address: setting rascep.revoke.host (host:port)
		HttpPost httppost = new HttpPost("http://" + System.getProperty("rascep.revoke.host", "localhost:8080") + "/raconsole/rascep/request_rascep_data.do");

        OperatorInfo operInfo = new OperatorInfo("523", "qweqweqweqwe".getBytes());
        RevokedsReq obj = new RevokedsReq();
        obj.setSystemCode("OA0001");
        obj.setTransactionID("201707326999827097084400");
        obj.setCertSN(new BigInteger("2013072500001340"));
        obj.setOperatorInfo(operInfo);
        obj.setRevokeReason(4);
        obj.setType(1);
        
        byte[] bytes = obj.toASN1ContentInfoDEREncoded();
        
        PKIServiceImpl testService = new PKIServiceImpl();
        // Enveloping comes first and signing second, so the signature covers the envelope; the
        // response below is unwrapped in the opposite order.
        bytes = testService.sealEnvelope(bytes);
        bytes = testService.signedData(bytes);
        
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
    	byteArrayEntity.setContentType("text/plain");
    	httppost.setEntity(byteArrayEntity);
        
        try 
        {
        	HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent();
			byte[] result = ServiceUtils.readData(in);
			// A reply whose signature fails is reported only by a separator line, and nothing is
			// decoded from it.
			if(!testService.verifySign(result))
			{
				System.out.println("===========");
				return;
			}
			result = testService.openEnvelope(result);
			
			// The opened payload must be a DER SEQUENCE holding a ContentInfo; anything else fails
			// the cast or parse and ends in the catch block.
			ASN1Sequence seq = (ASN1Sequence)new ASN1InputStream(result).readObject();
			ContentInfo contentInfo = new ContentInfo(seq);
			String typeOid = contentInfo.getContentType().getId();
			DERObject asn1Object = contentInfo.getContent().getDERObject();
			byte[] objByte = asn1Object.getDEREncoded();
			
			// A reply of any other content type is ignored silently; only a revocation response
			// prints its status description and transaction ID.
			if(ServiceUtils.REVOKEDS_RESP.equals(typeOid))
			{
				RevokedsResp resp = RevokedsResp.getInstance(objByte);
				String status = resp.getResponseStatus().getDescription();
				String transID = resp.getTransactionID();
				
				System.out.println(status);
				System.out.println("transID="+transID);
			}
		} 
        catch (Exception e) 
        {
			// Network, crypto and decoding failures are only printed, so the program ends normally
			// either way.
			e.printStackTrace();
		}
	}
}
