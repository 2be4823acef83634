/*
 * Turns PEM or raw Base64 input into bytes. checkPEM checks that the BEGIN and END markers match,
 * strips them, and checks the body against the Base64 alphabet, returning it with whitespace
 * removed or null. checkPEM_cert also requires the CERTIFICATE type and then decodes the result.
 */
package com.framework.core.pki.util;

import com.framework.core.exception.BaseException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class Tools {
	/**
	 * <p>
	 *  先通过checkPEM(byte[] b)方法查询PEM编码格式
	 *  通过BASE64Decoder解码
	 * </p>
	 * @param b 原始字段
	 */
	public static byte[] checkPEM_cert(byte[] b) throws BaseException, IOException {
		// checkPEM runs first, so marker mismatches throw before the type check.
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] tranCert = checkPEM(b);
		String beginCert =Tools.getMatcher("-+BEGIN [A-Za-z0-9 ]+-+",new String(b).trim());
		String type="";
		if(!"".equals(beginCert)){
			type = Tools.getMatcher(" [A-Za-z0-9 ]+",beginCert).trim();
			// Input with no BEGIN marker skips this check. A second marker pair makes type
			// "CERTIFICATE CERTIFICATE", which throws.
			if(!"CERTIFICATE".equals(type)){
				throw new BaseException(100,"证书转换失败！") {
				};
			}
		}
		if (tranCert != null) {
			String cert=new String(tranCert);
			byte[]temp = decoder.decodeBuffer(cert);
			return temp;
		}
		// A null from checkPEM means the bytes held something outside the alphabet, so they are
		// returned unchanged, as already binary.
		return b;
	}

	/**
	 * <p>
	 * 判断一段二进制数据是否是经过BASE64编码之后的数据
	 * </p>
	 * @param b 原始字段
	 * @return	byte[] 经过BASE64编码之后的，移除了换行符数据, 如果是base64数据；否则返回null
	 */
	public static byte[] checkPEM(byte[] b) throws BaseException {
		String resp = new String(b).trim();
		//用正则表达式验证
		String beginPem =Tools.getMatcher("-+BEGIN [A-Za-z0-9 ]+-+",resp);
		String endPem =Tools.getMatcher("-+END [A-Za-z0-9 ]+-+",resp);
		boolean b1=!"".equals(beginPem);//是否有起始标识
		boolean begin=b1 && resp.startsWith(beginPem);//开头不能有乱字符
		boolean b2=!"".equals(endPem);
		boolean end =b2 && resp.endsWith(endPem);
		String type ="";
		// A BEGIN and END whose types differ throw at once. If only one marker is present, the
		// begin/end branch below throws instead.
		if(!"".equals(beginPem) && !"".equals(endPem)){
		String beginType=Tools.getMatcher(" [A-Za-z0-9 ]+", beginPem);
		type=Tools.getMatcher(" [A-Za-z0-9 ]+", endPem);
		if(!beginType.equals(type)){
			throw new BaseException(100,"证书转换失败！") {
			};
		}
		}
		if(begin){
			resp = resp.substring(resp.indexOf(beginPem)+beginPem.length());//移除开头标识
			if(end){
				resp = resp.substring(0,resp.indexOf(endPem));//移除结尾标识
				resp=resp.trim();
			}else{
				throw new BaseException(100,"证书转换失败！") {
				};
			}
		}else{
			if(end){
				throw new BaseException(100,"证书转换失败！") {
				};
			}
		}
		//验证是否为Base64编码
		String str = new String("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n");
		byte[] b1temp = resp.getBytes();
		for (int i = 0; i < b1temp.length; i++) {
			// The byte is widened to int, so non-ASCII bytes, which are negative, are never found,
			// and the method returns null.
			if (str.indexOf(b1temp[i]) == -1)
				return null;
		}
		//移除换行符
		StringBuffer b2temp = new StringBuffer(b1temp.length);
		String resp1 = new String(b1temp);
		// For example, "QUJD\r\nREVG" becomes "QUJDREVG".
		for (int i = 0; i < resp1.length(); i++) {
			if (resp1.charAt(i) != ' ' && resp1.charAt(i) != '\r' && resp1.charAt(i) != '\n')
				b2temp.append(resp1.charAt(i));
		}
		return b2temp.toString().getBytes();
	}
	/**
	 * Concatenates every non-overlapping match. It returns "" when nothing matches, which is what
	 * callers test for.
	 */
	public static String getMatcher(String regex, String source) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(source);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			sb = sb.append(m.group());
		}
		return sb.toString();
	}


}
