/*
 * Builds DER-encoded CMS ContentInfo requests for a PKI service from fixed test data: one
 * registers a new user and one updates an existing user's certificate. Both methods fill a list of
 * RelatedInfos and a list of CertExts. They attach these to a UserInfo together with a subject, a
 * validity window starting now and a PKCS#10 text. That UserInfo is wrapped with an OperatorInfo
 * and a time-seeded transaction ID in the request object, and its toASN1ContentInfoDEREncoded
 * result is returned. Each call builds fresh objects, so calls share no state.
 */
package com.zenvero.client.vo.test;

import com.zenvero.client.req.RegisterReq;
import com.zenvero.client.req.UpdateReq;
import com.zenvero.client.vo.CertExts;
import com.zenvero.client.vo.OperatorInfo;
import com.zenvero.client.vo.RelatedInfos;
import com.zenvero.client.vo.UserInfo;
import com.zenvero.service.utils.RelateUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TestUserASNObject {

	// 集成为提供的业务创建用户请求，主动申请
	public byte[] createUserInfo_register(String templateID, String tradeNum) {

		// 补充相关信息
		List<RelatedInfos> list = new ArrayList<RelatedInfos>();
		RelatedInfos ri = new RelatedInfos();
		ri.setType(RelateUtils.DATA_AREA_CODE);
		ri.setContent("06");
		list.add(ri);

		RelatedInfos ri1 = new RelatedInfos();
		ri1.setType(RelateUtils.DATA_IDENTIFIED_CODE);
		ri1.setContent("2");
		list.add(ri1);

		RelatedInfos ri2 = new RelatedInfos();
		ri2.setType(RelateUtils.DATA_SEX);
		ri2.setContent("1");
		list.add(ri2);

		// A second DATA_IDENTIFIED_CODE entry; the list keeps both in insertion order and nothing
		// here merges them.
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
		ri7.setContent("123123123123213");
		list.add(ri7);

		RelatedInfos ri8 = new RelatedInfos();
		ri8.setType(RelateUtils.DATA_UNIT);
		ri8.setContent("12312312123123");
		list.add(ri8);

		// 证书扩展
		List<CertExts> cs = new ArrayList<CertExts>();
		CertExts ce = new CertExts();
		ce.setExtOid("1.2.86.11.7.11");
		ce.setExtValue("999999999999999");
		ce.setExtID(654);
		cs.add(ce);
		CertExts ce2 = new CertExts();
		ce2.setExtOid("1.2.86.11.7.15");
		ce2.setExtValue("11111111111111111");
		ce2.setExtID(3311);
		cs.add(ce2);
		// 增加一个行业的租
		CertExts ce3 = new CertExts();
		ce3.setExtOid("1.2.156.10260.4.1.4");
		ce3.setExtValue("eeeeeeeeeeeeee");
		ce3.setExtID(4656);
		cs.add(ce3);

		UserInfo ui = new UserInfo();
		ui.setSubjectOid("2.5.4.6=CN,2.5.4.8=陕西省,2.5.4.7=西安市,2.5.4.10=斯蒂芬斯蒂芬森,2.5.4.3=套二厅二套六");

		ui.setSubjectDN("C=CN,S=陕西省,L=西安市,O=斯蒂芬斯蒂芬森,CN=套二厅二套六");

		ui.setBeginDate(new Date());
		// 90 days is 86400000L times 90 = 7,776,000,000 ms, which needs the long arithmetic.
		ui.setEndDate(new Date(new Date().getTime() + 86400000L * 90));
		// 请求pkcs#10
		String pkcs_10_req = "MIIBsjCCARsCAQAwcjELMAkGA1UEBhMCQ04xEjAQBgNVBAgMCemZleilv+ecgTESMBAGA1UEBwwJ6KW/5a6J5biCMR4wHAYDVQQKDBXmlq/okoLoiqzmlq/okoLoiqzmo64xGzAZBgNVBAMMEuWll+S6jOWOheS6jOWll+S6jDCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAs6r+LnlvCAAztI4UIxqP+ub8CiXaDDJQc33ewfqalS/k8TSeo/GMj9mo7f2frnkx222+p7vDUQl7ZVAbumANOe1Mre+QgmGVKcS0SYR/mxssjihOmNEzMX6878aotY8bWLxTfqtOnk22/mYLKDGX+UIWxcUeB7JinnXbJL+gavUCAwEAAaAAMA0GCSqGSIb3DQEBBQUAA4GBAHP34GqHepL0A24JCAvEi50XCfkL8WQVGQWF6F6VWH33Z+ioUvhqGIxSZoVUB+J27+s5Y9PlxV7Qw88+JW+KiVVxGfCdB84QDHCZmW9XtrFGqdtvygW9EQ4IylTPVZHqN1aOc3qoUvhsERqs5zom/7Wq8zCSZs4VgmA2k/23SHse";
		// The Base64 characters are stored as bytes, without decoding.
		ui.setPkcs10(pkcs_10_req.getBytes());
		ui.setRelatedInfos(list);
		ui.setExts(cs);

		OperatorInfo opi = new OperatorInfo("1951", "test value content"
				.getBytes());

		RegisterReq creq = new RegisterReq();
		creq.setOperatorInfo(opi);
		creq.setSymmAlgo(26115);
		creq.setTemplateID(2991);
		long tt = System.currentTimeMillis();
		Random random = new Random(tt);
		// The random long is added to the current millis in long arithmetic, which wraps on
		// overflow, so the ID can be negative and start with a minus sign before it becomes a
		// decimal string.
		String tranID = (tt + random.nextLong()) + "";
		creq.setTransactionID(tranID);
		creq.setUserInfo(ui);
		creq.setSystemCode("OA0001");

		return creq.toASN1ContentInfoDEREncoded();
	}

	// 创建 更新用户信息请求
	public byte[] updateUserInfo(String templateID, String tradeNum) {
		// 补充相关信息
		List<RelatedInfos> list = new ArrayList<RelatedInfos>();
		RelatedInfos ri = new RelatedInfos();
		ri.setType(RelateUtils.DATA_AREA_CODE);
		ri.setContent("06");
		list.add(ri);
		RelatedInfos ri1 = new RelatedInfos();
		ri1.setType(RelateUtils.DATA_IDENTIFIED_CODE);
		ri1.setContent("2");
		list.add(ri1);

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
		ri7.setContent("123123123");
		list.add(ri7);

		RelatedInfos ri8 = new RelatedInfos();
		ri8.setType(RelateUtils.DATA_UNIT);
		ri8.setContent("123123123");
		list.add(ri8);

		// 证书扩展
		List<CertExts> cs = new ArrayList<CertExts>();
		CertExts ce = new CertExts();
		ce.setExtOid("2.4.5.6.88");
		ce.setExtValue("09999988888888888");
		ce.setExtID(2720);
		cs.add(ce);

		// 以下测试SM2
		UserInfo ui = new UserInfo();
		ui.setSubjectOid("2.5.4.6=CN,2.5.4.8=henan,2.5.4.11=demo,2.5.4.3=DEMO更新用户测试证书SM2_01");
		ui.setSubjectDN("C=CN,S=henan,OU=demo,CN=DEMO更新用户测试证书SM2_01");
		ui.setBeginDate(new Date());
		ui.setEndDate(new Date(new Date().getTime() + 86400000L * 90));
		// 请求pkcs#10
		String pkcs_10_req = "MIIBFjCBuwIBADBZMQswCQYDVQQGEwJDTjEOMAwGA1UECAwFaGVuYW4xDTALBgNVBAsMBHhhY2ExKzApBgNVBAMMIlhBQ0Hmm7TmlrDnlKjmiLfmtYvor5Xor4HkuaZTTTJfMDEwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAASsIWVrOAcS4tzYvhADXIozzg51uPHi2VFk3hBMIXmuNJThkPcJTrWqI+xMYHmRrya9Yn5nPcCPKF/EFaxmEaHfoAAwDAYIKoEcz1UBg3UFAANIADBFAiBjE8kNvBOfSt9u3YleXYPF8jFebFk9Jm4PJngmKpBtfQIhANoBmHe8ZTFMsnAuAfqt+1fsBDcypJt/ahGSv7sVH6qN";
		ui.setPkcs10(pkcs_10_req.getBytes());
		ui.setRelatedInfos(list);
		ui.setExts(cs);

		OperatorInfo opi = new OperatorInfo("485", "test value content"
				.getBytes());

		UpdateReq creq = new UpdateReq();
		creq.setOperatorInfo(opi);
		// The serial is given as a decimal string and parsed by BigInteger.
		creq.setCertSN(new BigInteger("2013081500000041"));
		int updateType = 0x03;
		creq.setUpdateType(updateType);
		creq.setSymmAlgo(26132);
		creq.setTemplateID(525);
		long tt = System.currentTimeMillis();
		Random random = new Random(tt);
		// The parentheses make the sum numeric before concatenation; without them, tt and the
		// random value would be appended after 2013 as two separate digit strings.
		String tranID = "2013" + (tt + random.nextLong());
		creq.setTransactionID(tranID);
		creq.setUserInfo(ui);
		creq.setSystemCode("OA0001");

		return creq.toASN1ContentInfoDEREncoded();

	}
}
