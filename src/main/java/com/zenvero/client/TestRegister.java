/*
 * Registers a test user and prints the certificates the server issues. The registration bytes
 * built by TestUserASNObject are sealed and then passed to signedData before posting, unlike the
 * query clients here, which only seal. The reply goes through verifySign, openEnvelope and CMS
 * ContentInfo parsing, and only a REGISTER_RESP reply is printed. The two append helpers are
 * independent of main and write a string to the end of a named file.
 */
package com.zenvero.client;

import com.zenvero.client.vo.test.TestUserASNObject;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.RegisterResp;
import com.zenvero.service.utils.ServiceUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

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

public class TestRegister {

	/**
	 * Instance field; the static methods here take their own fileName argument instead.
	 */
	String fileName = "E:/RATest.dat";

	/**
	 * 用户注册测试
	 */
	public static void main(String[] args) {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost_data = new HttpPost("http://localhost:8082/raconsole/rascep/request_rascep_data.do");

		TestUserASNObject testObject = new TestUserASNObject();
		byte[] bytes_admin = testObject.createUserInfo_register("测试用户证书20130720001", "0172");//注册信息
		PKIServiceImpl pkiService = new PKIServiceImpl();
		bytes_admin = pkiService.sealEnvelope(bytes_admin);
		// signedData receives the bytes that are already sealed, so its wrapping is applied after
		// sealing.
		bytes_admin = pkiService.signedData(bytes_admin);
		ByteArrayEntity byteArrayEntity_service = new ByteArrayEntity(bytes_admin);
		byteArrayEntity_service.setContentType("text/plain");
		httppost_data.setEntity(byteArrayEntity_service);

		// If execute throws, the error is printed and the test stops before reading a response.
		HttpResponse response_data = null;
		try {
			response_data = httpclient.execute(httppost_data);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {

			HttpEntity responseEntity_data = response_data.getEntity();
			InputStream is = responseEntity_data.getContent();
			byte[] bt1 = ServiceUtils.readData(is);
			// The reply must pass verification before it is opened; a failure prints a marker and
			// ends the test.
			boolean verifySign = pkiService.verifySign(bt1);
			if(!verifySign){
				System.out.println("=========");
				return;
			}
			bt1 = pkiService.openEnvelope(bt1);
			ASN1InputStream aIn = new ASN1InputStream(bt1);
			// A top-level object other than a sequence throws ClassCastException, which the second
			// catch prints.
			ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
			ContentInfo ci = new ContentInfo(seq);
			String contentType = ci.getContentType().getId();
			
			ASN1Encodable content = (ASN1Encodable) ci.getContent();
			
			DERObject contentObj = content.getDERObject();
			byte[] en = contentObj.getDEREncoded();

			if(ServiceUtils.REGISTER_RESP.equals(contentType)){//注册响应信息
				RegisterResp registerResp = RegisterResp.getInstance(en);
				String description = registerResp.getResponseStatus().getDescription();
				//输出数据对象的描述
				System.out.println("--数据对象--"+description);
				//输出签名证书
				System.out.println("--签名证书--"+new String(registerResp.getCertKeyInfo().getSignCert()));
				//输出加密证书
				if(registerResp.getCertKeyInfo().getEncCert() != null){
					
					System.out.println("--加密证书--"+new String(registerResp.getCertKeyInfo().getEncCert()));
				}
				//有加密证书时输出加密私钥
				if(registerResp.getCertKeyInfo().getEncCert() != null){
					System.out.println("--加密私钥--"+new String(registerResp.getCertKeyInfo().getEncCertPrivKey()));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 将指定的字符串内容追加到指定文件的末尾
	 */
	public static void appendMethodA(String fileName, String content) {
		// Opening in rw mode creates a missing file, and seeking to the length puts writes after
		// the existing content.
		try {
			// 打开一个随机访问文件流，按读写方式
			RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
			// 文件长度，字节数
			long fileLength = randomFile.length();
			// 将写文件指针移到文件尾。
			randomFile.seek(fileLength);
			// writeBytes writes one byte per char, its low eight bits, so characters outside
			// Latin-1 lose their high byte.
			randomFile.writeBytes(content);
			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在文件末尾追加输入
	 * 
	 * @param fileName
	 * @param content
	 */
	public static void appendMethodB(String fileName, String content) {
		try {
			// 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
			@SuppressWarnings("resource")
			FileWriter writer = new FileWriter(fileName, true);
			// FileWriter in append mode encodes with the platform default charset, unlike the one
			// byte per char of appendMethodA.
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int test() {
		return 0;
	}

}
