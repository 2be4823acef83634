/*
 * Load test for certificate issuance: main starts threads that each post registration requests to
 * the RA and tally the outcome. Each request carries user details as related-info entries and an
 * AdminSignInfo signature over its transaction ID, user info and template ID, stored in the
 * operator info before the whole RegisterReq is enveloped. The reply is opened, checked against
 * the register response OID, and a status description of "0" counts as success. The static
 * counters are shared by every thread and printed at the end of each run.
 */
package com.zenvero.client;

import com.zenvero.client.req.RegisterReq;
import com.zenvero.client.vo.AdminSignInfo;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 签发证书<br>
 */
public class TestSM2 implements Runnable{
	/**
	 * Static, so totals accumulate across all TestSM2 instances and threads.
	 */
	public static int count=0;
	public static int errorcount=0;
	/**
	 * Both hold the constructor index and are appended to the subject DN so requests from
	 * different threads differ.
	 */
	public  int number=0;
	public  int number2=0;
	
	TestSM2(int i){
		this.number = i;
		number2 = i;
	}
	    
	public static void main(String[] args)
	{	
		// The bounds of this loop and the one in run set how many threads start and how many
		// requests each sends; both are 1 here.
		for(int i=0;i<1;i++){
		TestSM2 testSM2 = new TestSM2(i);
		Thread t = new Thread(testSM2);
		t.start();
		}
	}
	
	@Override
	public void run() {
		for(int i =0;i<1;i++){
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://localhost:8080/raconsole/rascep/request_rascep_data.do");
		// A fixed prefix plus a random number zero-padded to seven digits, e.g. 42 gives
		// 201310230000042; the nextInt bound keeps it within seven digits.
		String transID = "20131023"+String.format("%1$07d", new Random().nextInt(9999999));
		List<RelatedInfos> relate = new ArrayList<RelatedInfos>();
		RelatedInfos info0 = new RelatedInfos();
		info0.setType(RelateUtils.DATA_AREA_CODE); //地市
		info0.setContent("1");
		relate.add(info0);
		RelatedInfos info1 = new RelatedInfos();
		info1.setType(RelateUtils.DATA_IDENTIFIED_CODE);
		info1.setContent("2");
		relate.add(info1);
		RelatedInfos info2 = new RelatedInfos();
		info2.setType(RelateUtils.DATA_SEX); //性别
		info2.setContent("1");
		relate.add(info2);
		RelatedInfos info3 = new RelatedInfos();
		info3.setType(RelateUtils.DATA_IDENTIFIED_CODE); //证件号
		info3.setContent("123"+System.currentTimeMillis());
		relate.add(info3);
		RelatedInfos info4 = new RelatedInfos();
		info4.setType(RelateUtils.DATA_KEY_INDEX);
		info4.setContent("12345678900000001");
		relate.add(info4);
		RelatedInfos info5 = new RelatedInfos();
		info5.setType(RelateUtils.DATA_TEL); //电话
		info5.setContent("02155550100");
		relate.add(info5);
		RelatedInfos info6 = new RelatedInfos();
		info6.setType(RelateUtils.DATA_ADDR); //联系地址
		info6.setContent("某某大道128好，某某大厦3108室");
		relate.add(info6);
		RelatedInfos info7= new RelatedInfos();
		info7.setType(RelateUtils.DATA_UNIT);//单位名
		info7.setContent("某某科技公司");
		relate.add(info7);
		
		UserInfo userinfo = new UserInfo();
		userinfo.setRelatedInfos(relate);
		userinfo.setBeginDate(new Date());
		// Index and timestamp suffix make each subject DN distinct, e.g. thread 0 appends 00 and
		// then the current milliseconds.
		userinfo.setSubjectDN("C=CN,S=广东省,L=广州市,O=测试机构,OU=测试单位,CN=测试证书"+number+number2+System.currentTimeMillis());
		// Validity is 180 days: 180*24*3600000 is 15,552,000,000 ms, which needs the long literal
		// because it would overflow int.
		userinfo.setEndDate(new Date((System.currentTimeMillis()+180*24*3600000L)));
		userinfo.setPkcs10("MIIBADCBpAIBADBCMQswCQYDVQQGEwJDTjELMAkGA1UECAwCZ3oxCzAJBgNVBAcMAmd6MRkwFwYJKoZIhvcNAQkBFgpnekAxNjMuY29tMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE+HTJzsCl4qFMHYgQMezcd6gYFwdO08gwuKieGCHarghHYuZYuwDozob9E2mOgkvEgYDacf3gKwppekNkJpG6/aAAMAwGCCqBHM9VAYN1BQADSQAwRgIhAJCDlRqscVEZ8e+fiFfuBFntU7H19yQj4OeYmFU1lTqaAiEAzB/wlJ/BHY0XniPGCDiB+nmz64eumj9ajghe3NZarbc=".getBytes());
		
		OperatorInfo operInfo = new OperatorInfo("509","test value content".getBytes());
		
		
		RegisterReq obj = new RegisterReq();
		obj.setOperatorInfo(operInfo);
		obj.setSymmAlgo(26132);
		obj.setTemplateID(412);
		obj.setTransactionID(transID);
		obj.setUserInfo(userinfo);
		obj.setSystemCode("OA0001");
		
		AdminSignInfo ai_ = new AdminSignInfo();
		// The admin signature covers exactly these three fields, so they are read back from the
		// request after it has been populated.
		ai_.setTransactionID(obj.getTransactionID());
		ai_.setUserInfo(obj.getUserInfo());
		ai_.setTemplateID(obj.getTemplateID());
		byte[] signatureData_ = ai_.toASN1DEREncoded();
		
		PKIServiceImpl testService= new PKIServiceImpl();
		signatureData_ = testService.signedData(signatureData_);
		// Setting the signature before toASN1ContentInfoDEREncoded is what puts it into the
		// encoded request.
		operInfo.setOperSignature(signatureData_);
		obj.setOperatorInfo(operInfo); //把数字签名放入操作员信息中
		byte[] bytes = obj.toASN1ContentInfoDEREncoded();
		
		// The request is only enveloped, not signed as a whole, and the reply below is opened
		// without a signature check.
		bytes = testService.sealEnvelope(bytes); //数字信封
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
    	byteArrayEntity.setContentType("text/plain");
    	httppost.setEntity(byteArrayEntity);
		// Timing starts just before the HTTP call, so the printed time covers the round trip and
		// response decoding.
		long time1 = System.currentTimeMillis();
		try {
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent();
			byte[] result = ServiceUtils.readData(in);
			result = testService.openEnvelope(result);
			
			ASN1Sequence seq = (ASN1Sequence)new ASN1InputStream(result).readObject();
			ContentInfo contentInfo = new ContentInfo(seq);
			String typeOid = contentInfo.getContentType().getId();
			DERObject asn1Object = contentInfo.getContent().getDERObject();
			byte[] objByte = asn1Object.getDEREncoded();
			if(ServiceUtils.REGISTER_RESP.equals(typeOid))
			{
				String rtn = RegisterResp.getInstance(objByte).getResponseStatus().getDescription();
				// Any other description counts as an error; a reply of another content type
				// changes neither counter.
				if(rtn.equals("0")){
					count++;
					long time2 = System.currentTimeMillis() - time1;
					System.out.println("正确"+"----"+count+"----"+"签发时间:"+time2+"ms");
				}else{
					errorcount++;
					long time2 = System.currentTimeMillis() - time1;
					System.out.println("错误"+"----"+errorcount+"----"+"签发时间:"+time2+"ms");
				}
			}
		} 
        catch (Exception e) 
        {
	        	// Exceptions also count as errors, tagged with the thread's index.
	        	errorcount++;
	        	System.out.println("--执行失败--"+number);
	        	e.printStackTrace();
		}
		}
      // Totals are read after this thread's requests, so they include whatever other threads have
      // finished by then.
      System.out.println("----"+errorcount+"-----"); 
      System.out.println("----"+count +"-----"); 
	}
	private String geneTransactionID()
	{
		// The random number is drawn once so the printed and returned IDs match, padded to seven
		// digits as in run.
		int random = new Random().nextInt(9999999);
		System.out.println("20130328"+String.format("%1$07d", random));
		
		return "20130328"+String.format("%1$07d", random);
	}
}
