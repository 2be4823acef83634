/*
 * Queries the areas for one system code and prints each area's name, ID, AreaSubPid and code,
 * followed by the status description. The request bytes pass through sealEnvelope before posting.
 * The reply must pass verifySign before openEnvelope and CMS ContentInfo parsing. Replies of any
 * content type other than AREAS_RESP print nothing, and all exceptions are caught and printed.
 */
package com.zenvero.client;

import com.zenvero.client.req.AreasReq;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.AreasResp;
import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.Area;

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

public class TestArea {
	public static void main(String[] args){
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost_service = new HttpPost("http://localhost:8080/raconsole/rascep/request_rascep_data.do");
		AreasReq areasReq = new AreasReq();
		areasReq.setSystemCode("OA0001");
		areasReq.setAreaID(0);
		byte[] areas_bt = areasReq.toASN1ContentInfoDEREncoded();//区域请求
		
		PKIServiceImpl pkiService = new PKIServiceImpl();
		// areas_bt is replaced by the sealed bytes, so the unsealed encoding is no longer held.
		areas_bt = pkiService.sealEnvelope(areas_bt);
		ByteArrayEntity byteArrayEntity_data = new ByteArrayEntity(areas_bt);
		byteArrayEntity_data.setContentType("text/plain");
		httppost_service.setEntity(byteArrayEntity_data);  
		
		HttpResponse response_data;
		try {
			response_data = httpclient.execute(httppost_service);
			HttpEntity responseEntity_data = response_data.getEntity();
			InputStream is = responseEntity_data.getContent();
			byte[] bts = ServiceUtils.readData(is);
			boolean verifySign = pkiService.verifySign(bts);
			// A failed signature check prints a marker line and returns before the envelope is
			// opened.
			if(!verifySign){
				System.out.println("========");
				return;
			}
			bts = pkiService.openEnvelope(bts);
			ASN1InputStream aIn = new ASN1InputStream(bts);
			// The cast assumes the opened bytes hold a sequence; anything else throws
			// ClassCastException, which is caught below.
			ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
			ContentInfo ci = new ContentInfo(seq);
			String contentType = ci.getContentType().getId();
			
			ASN1Encodable content = (ASN1Encodable) ci.getContent();
			
			DERObject contentObj = content.getDERObject();
			// Content is re-encoded to DER bytes because AreasResp.getInstance parses from a byte
			// array.
			byte[] value = contentObj.getDEREncoded();
			
			// Comparing the content type's OID string decides which response parser applies.
			if(ServiceUtils.AREAS_RESP.equals(contentType)){
				AreasResp areasResp = AreasResp.getInstance(value);
				String description = areasResp.getResponseStatus().getDescription();
				for(Area area : areasResp.getAreas()){
					System.out.println("============================================================");
					System.out.println("==区域名称=="+area.getAreaName());
					System.out.println("==区域ID=="+area.getAreaID());
					System.out.println("==上级区域ID=="+area.getAreaSubPid());
					System.out.println("==区域Code=="+area.getAreaCode());
				}
				System.out.println(description);
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
