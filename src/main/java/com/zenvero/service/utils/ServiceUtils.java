/*
 * Holds the request and response message OIDs of the platform's service protocol. It also has
 * helpers that write a byte array to a file, or read a reader or input stream to its end into a
 * byte array. Each helper catches IOException itself and prints the stack trace instead of passing
 * the error on.
 */
package com.zenvero.service.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.util.FileCopyUtils;

/**
 * 定义平台的OID及全局方法（请求资源，响应资源OID，数据存储等）
 *
 */
public abstract class ServiceUtils {
	
	/**
	 * Each operation takes a consecutive pair of arcs, odd for the request and even for its
	 * response, except the search pair at 50 and 51. The derived values are fixed at class load.
	 */
	public static String BASE_OID = "1.3.6.1.4.1.18760.11.11.1.1";
	
	/**
	 * 证书注册REQ
	 */
	public static String REGISTER_REQ = BASE_OID+".1";
	
	/**
	 * 证书注册RESP
	 */
	public static String REGISTER_RESP = BASE_OID+".2";
	
	/**
	 * 证书搜索REQ
	 */
	public static String CERT_SEARCH = BASE_OID+".3";
	
	/**
	 * 证书搜索RESP
	 */
	public static String CERT_SEARCH_RESP = BASE_OID+".4";
	
	/**
	 * 证书更新REQ
	 */
	public static String CERT_UPDATE_REQ = BASE_OID+".5";
	
	/**
	 * 证书更新RESP
	 */
	public static String CERT_UPDATE_RESP = BASE_OID+".6";
	
	/**
	 * 证书撤销REQ
	 */
	public static String REVOKEDS_REQ = BASE_OID+".7";
	
	/**
	 * 证书撤销RESP
	 */
	public static String REVOKEDS_RESP = BASE_OID+".8";
	
	/**
	 * 密钥恢复REQ
	 */
	public static String REVOKEDS_KEY_REQ = BASE_OID+".9";
	
	/**
	 * 密钥恢复RESP
	 */
	public static String REVOKEDS_KEY_RESP = BASE_OID+".10";
	
	/**
	 * 管理员操作REQ
	 */
	public static String ADMIN_REQ = BASE_OID+".11";
	
	/**
	 * 管理员操作RESP
	 */
	public static String ADMIN_RESP = BASE_OID+".12";
	
	/**
	 * 模版及规则查询REQ
	 */
	public static String TEMPLATE_REQ = BASE_OID+".13";
	
	/**
	 * 模版及规则查询RESP
	 */
	public static String TEMPLATE_RESP = BASE_OID+".14";
	
	/**
	 * 数字证书认证机构信息查询REQ
	 */
	public static String CA_ORG_REQ = BASE_OID+".15";
	
	/**
	 * 数字证书认证机构信息查询RESP
	 */
	public static String CA_ORG_RESP = BASE_OID+".16";
	
	/**
	 * 数字证书及证书链下载REQ
	 */
	public static String CA_CERT_REQ = BASE_OID+".17";
	
	/**
	 * 数字证书及证书链下载RESP
	 */
	public static String CA_CERT_RESP = BASE_OID+".18";
	
	/**
	 * 证书撤销列表下载REQ
	 */
	public static String CRL_REQ = BASE_OID+".19";
	
	/**
	 * 证书撤销列表下载RESP
	 */
	public static String CRL_RESP = BASE_OID+".20";
	
	/**
	 * 区域编码查询REQ
	 */
	public static String AREAS_REQ = BASE_OID+".21";
	
	/**
	 * 区域编码查询RESP
	 */
	public static String AREAS_RESP = BASE_OID+".22";
	
	/**
	 * 信息SEARCHREQ
	 */
	public static String SEARCH_REQ = BASE_OID+".50";
	
	/**
	 * 信息SEARCH RESP
	 */
	public static String SEARCH_RESP = BASE_OID+".51";
	
	
	public static void logFile(byte[] bs,String path){
		try {
			// Writes the whole array to the path, replacing any existing file. On failure the
			// caller gets no signal besides the printed trace.
			FileCopyUtils.copy(bs, new File(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从reader中读取数据
	 */
	public static byte[] readData(BufferedReader reader){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bs = null;
		try {
			// Reads one char at a time and stores each as a single byte holding its low eight
			// bits. So 'A' (65) becomes byte 65, while a char above 255 loses its high bits.
			int b = reader.read();
			while (b != -1) {
				baos.write(b);
				b = reader.read();
			}
			bs = baos.toByteArray();
			baos.flush();
			reader.close();
			return bs;
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an IOException. The result is null if the exception came while
		// reading, or the full data if only the first close failed.
		return bs;
	}

	/**
	 * 从输入流中读取数据
	 */
	public static byte[] readData(InputStream is){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bs = null;
		try {
			// Same byte-by-byte copy as the reader version, but with no narrowing, since
			// InputStream.read already yields byte values.
			int b = is.read();
			while (b != -1) {
				baos.write(b);
				b = is.read();
			}
			bs = baos.toByteArray();
			baos.flush();
			is.close();
			return bs;
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bs ;
	}
	
}
