/*
 * Converts objects to and from Java serialization bytes, reads a text stream into one string, and
 * copies bean properties through Commons BeanUtils. The methods share no state and do not call
 * each other. toObjectByte reports failure by returning null, while toByteObject passes its
 * checked exceptions on to the caller.
 */
package com.framework.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 用于Object,Bean对象转换
 * 
 */
public abstract  class ObjectUtil{
	
	/**
	 * 将对象转换成二进制
	 * @param obj
	 * @return 返回二进制数组
	 */
	public static byte[] toObjectByte(Object obj){
		// Null input returns null without creating any stream.
		if(obj == null){
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			return  bos.toByteArray();
		} catch (IOException e) {
			// Returning null on IOException means callers cannot tell a failed write from a null
			// argument.
			e.printStackTrace();
			return null;
		}finally{
			try {
				// Closing a ByteArrayOutputStream has no effect, so skipping bos when oos was
				// never built leaves nothing open.
				if(null != oos){
					oos.close();
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将二进制转换成对象 
	 * @param bytes
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object toByteObject(byte[] bytes) throws IOException, ClassNotFoundException{
		// A zero-length array returns null before any header is read.
		if(bytes.length <= 0){
			return null;
		}
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		BufferedInputStream fi = new BufferedInputStream(in);
		// The ObjectInputStream constructor reads the serialization header at once, so malformed
		// bytes fail here with an IOException, and an unknown class fails in readObject.
		ObjectInputStream ois = new ObjectInputStream(fi);
		Object o = ois.readObject();
		in.close();
		ois.close();
		fi.close();
		return o;
	}
	
	/**
	 * <p>
	 * 作用描述:将流中的内容读取到String对象中
	 * </p>
	 * 
	 * @param stream
	 * @return
	 */
	public static String readFileContent(InputStream stream) {
		StringBuffer result = new StringBuffer();
		InputStreamReader reader = null;
		BufferedReader bufReader = null;
		try {
			// No charset is given, so bytes are decoded with the platform default.
			reader = new InputStreamReader(stream);
			bufReader = new BufferedReader(reader);
			String text = bufReader.readLine();
			while (text != null) {
				result.append(text);
				text = bufReader.readLine();
				// A newline is added only between lines, so line ends become '\n' and the final
				// terminator is dropped: "a\r\nb\n" gives "a\nb".
				if (text != null) { result.append('\n'); }
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			// Any other exception is printed, and whatever was read so far is returned.
			e.printStackTrace();
		} finally {
			try {
				if(stream != null)
				{
					// The caller's stream is closed here too.
					stream.close();
				}
				if(reader != null)
				{
					reader.close();
				}
				if(bufReader != null)
				{
					bufReader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}
	
	/**
	 * 把co的属性值拷贝到ci中
	 * @param ci 需要属性值的对象
	 * @param co 提供属性值的对象
	 */
	public static Object copy(Object ci,Object co){
		try {
			// BeanUtils takes the destination first, so values flow from co into ci, which is also
			// returned.
			BeanUtils.copyProperties(ci, co);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		return ci;
	}
	
}
