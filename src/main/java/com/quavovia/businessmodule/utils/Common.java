/*
 * Static helpers for timestamps, substring extraction, byte, stream and Bitmap conversions, JPEG
 * size reduction, request IDs, a JSON-typed HTTP POST, QR code images and masking of ID and phone
 * numbers. Instances also carry two byte arrays, r and s, for a signature: parseASNSignature
 * splits a DER signature into them, and getAsnSignature builds DER back from them. getAsnSignature
 * needs both set first, through the setters or the parser; otherwise reading their first byte
 * throws.
 */
package com.quavovia.businessmodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvinix.phpkijni.ASN1Maker;
import com.melvinix.phpkijni.ASN1Name;
import com.framework.core.pki.exception.PKIException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Common {

	
	/**
	 * Half of this value, 32, is the number of bytes getAsnSignature takes from each of r and s,
	 * and the length above which the parser strips a leading zero.
	 */
	public static final int ECCref_MAX_LEN = 64;

	/**
	 * A new SimpleDateFormat is made on each call, so concurrent callers share no formatter; the
	 * default time zone and locale apply. currentTimeNow below gives the same output.
	 */
	public static  String currentTime(){  
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	return sdf.format(date);
		
	} 
	/**
	 * The slice starts after the first startStr and ends before the last endStr. For example,
	 * "<a>x</a><a>y</a>" with "<a>" and "</a>" gives start 0+3=3 and end 12, so "x</a><a>y". It
	 * returns null if either marker is absent, and substring throws if the last endStr starts
	 * before the end of the first startStr.
	 */
	public static  String extract(String  data,String startStr,String endStr){  
		int startIndex = data.indexOf(startStr);
		int endIndex = data.lastIndexOf(endStr);
		if(startIndex!=-1&&endIndex!=-1){
		startIndex += startStr.length();
		return data.substring(startIndex, endIndex);
		}
		return null;
	} 
	
	public static  String currentTimeNow(){  
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	return sdf.format(date);
		
	} 
	
	
	  public static byte[] byteFormat(String name) {
	    	// Uses the platform default charset and appends one zero byte as a terminator, e.g.
	    	// "ab" becomes {0x61, 0x62, 0}.
	    	byte[] nameByte = name.getBytes();
	    	byte[] end = {0};
	    	byte[] f = new byte[nameByte.length+1];
	    	System.arraycopy(nameByte, 0, f, 0, nameByte.length);
	        System.arraycopy(end, 0, f, nameByte.length, 1);
			return f;

	    }

	/**
	 * 将一个Bitmap转换为一个InputStream并且返回
	 * @param bm
	 * @return
	 */
	public static InputStream Bitmap2IS(Bitmap bm){
		InputStream sbs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		sbs = new ByteArrayInputStream(baos.toByteArray());
		return sbs;
	}

	/**
	 * 将一个byte数组转换为InputStream
	 * @param buf
	 * @return
	 */
	public static InputStream byte2Input(byte[] buf) {
		return new ByteArrayInputStream(buf);
	}

	/**
	 * 利用BitmapFactory 将字节数转换为Bitmap
	 * @param buff
	 * @return
	 */
	public static Bitmap Bytes2Bimap(byte[] buff) {
		// An empty array returns null without decoding; a null array throws here. BitmapFactory
		// itself also returns null for bytes it cannot decode.
		if (buff.length != 0) {
			return BitmapFactory.decodeByteArray(buff, 0, buff.length);
		} else {
			return null;
		}
	}
	
	/**将InputStream转换成 比特
     * @param input
     * @return
     */
    public static byte[] toByteArray(InputStream input) {  
        ByteArrayOutputStream output = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
        int n = 0;  
        try {
			// Reads until read() returns -1. An IOException stops reading and returns null; the
			// stream is not closed here.
			while (-1 != (n = input.read(buffer))) {
			    output.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}  
        return output.toByteArray();  
    } 
    
    /**
     * maxSize is in KB. Quality drops from 100 in steps of 5 until the JPEG is under maxSize*1024
     * bytes, e.g. maxSize 100 stops at the first quality giving under 102400 bytes. If quality 0
     * is still too large, the loop stops at quality 0.
     */
    public static Bitmap compressImage(Bitmap image,int maxSize) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        int options = 100;  
        while ( baos.toByteArray().length / 1024>=maxSize && options > 0) {  // 循环判断如果压缩后图片是否不小于最大值,是则继续压缩        
            baos.reset();//重置baos即让下一个改变的数据覆盖之前的  
            options -=5;// 每次都减少5  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里的options对应 压缩的起始值  
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中  
        // The result is the re-decoded JPEG, so the size limit applies to the compressed bytes,
        // not to the memory the returned Bitmap uses.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片  
  

      }

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * Java删除byte[]数组中的某个字节
	 * */
    public static byte[] deleteAt(byte[] source, int index){
        // Writes into source itself: elements after index shift left by one before the copy. With
        // {1,2,3,4} and index 1, source becomes {1,3,4,4} and {1,3,4} is returned. An index past
        // the end leaves an all-zero array, and an empty source throws on the negative size.
        byte[] temp=new byte[source.length-1];
        if (index==source.length-1) {
            System.arraycopy(source, 0, temp, 0, temp.length);
        }else if(index<source.length-1){
            for (int i = index; i < temp.length; i++) {
                source[i]=source[i+1];
            }
            System.arraycopy(source, 0, temp, 0, temp.length);
        }
        return temp;
    }
    public static  String getID(){
		Date date = new Date();
		//格式化
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		//get a random int
		Random random = new Random();
		// nextInt(899999) gives 0 to 899998, so adding 100000 yields a six-digit 100000 to 999998;
		// with the 14-digit timestamp the ID is 20 digits long.
		int i = random.nextInt(899999)+100000;
		
		//return the request id
		return sdf.format(date)+i;
    }
    
   //set方法,r
   public void setR(byte[] R)
   {
       // Stores the caller's array as it is, so later changes to that array show up in
       // getAsnSignature.
       this.r=R;
   }
   
   //get方法,r
   public byte[] getR()
   {
       return r;
   }
   
   //set方法,s
   public void setS(byte[] S)
   {
       this.s=S;
   }
   
   //get方法,s
   public byte[] getS()
   {
       return s;
   }
   private byte[] r;
   private byte[] s;
    
	/**
	 * Get ASN signature.
	 */
	public byte[] getAsnSignature() {
		  byte[] p1;
	        // DER INTEGERs are signed, so when the top bit of the first byte is set a 0x00 is put
	        // in front to keep the value positive; e.g. r[0]=0x80 gives a 33-byte p1. Only the
	        // first 32 bytes are copied, so r must be at least 32 bytes long.
	        if( (getR()[0] & 0x000000ff) > 0x7f) {
	            p1 = new byte[ECCref_MAX_LEN/2 + 1];
	            p1[0] = 0x0;
	            System.arraycopy(getR(), 0, p1, 1, ECCref_MAX_LEN/2);
	        } else {
	            p1 = new byte[ECCref_MAX_LEN/2];
	            System.arraycopy(getR(), 0, p1, 0, ECCref_MAX_LEN/2);
	        }

	        byte[] p2;
	        if( (getS()[0] & 0x000000ff) > 0x7f) {
	            p2 = new byte[ECCref_MAX_LEN/2 + 1];
	            p2[0] = 0x0;
	            System.arraycopy(getS(), 0, p2, 1, ECCref_MAX_LEN/2);
	        } else {
	            p2 = new byte[ECCref_MAX_LEN/2];
	            System.arraycopy(getS(), 0, p2, 0, ECCref_MAX_LEN/2);
	        }

	        ASN1Maker maker = new ASN1Maker();
	        maker.add(p1);
	        // Tag 0x02 is the DER INTEGER tag; the maker is cleared between merges so each
	        // encoding holds only the item just added.
	        byte[] s1 = maker.merge((byte)0x02);

	        maker.clear();
	        maker.add(p2);
	        byte[] s2 = maker.merge((byte)0x02);

	        maker.clear();
	        maker.add(s1);
	        maker.add(s2);

	        // The two INTEGER encodings are combined under 0x10, the SEQUENCE tag number, giving
	        // SEQUENCE { r, s }.
	        byte[] signature = maker.merge((byte)0x10);
	        maker.clear();

	        return signature;
		
	}
	/**
	 * 解析ASN签名值并设置r和s
	 * @param pbSign 取回的签名值
	 * @throws PKIException
	 */
	
	
	 private void parseASNSignature(byte[] pbSign) throws PKIException {
	        ASN1Name name = new ASN1Name();
	        byte[] rDer = null;
	        byte[] sDer = null;
	        	// A null input leaves r and s as they were and raises no error.
	        	if (pbSign != null) {
	        		if (!name.input(pbSign)) {
	        			throw new PKIException(1, "");
	        		}
	        		// The input must hold exactly one top-level element, whose contents are then
	        		// read again and must split into exactly two parts, r and s.
	        		if (name.getSubStringCount() != 1) {
	        			throw new PKIException(1, "");
	        		}

	        		try {
	        			name.input(name.getSubString(0));

	        			if (name.getSubStringCount() != 2) {
	        				throw new PKIException(1, "");
	        			}

	        			rDer = name.getSubString(0);
	        			sDer = name.getSubString(1);
	        			

	        			byte[] rValue = new byte[rDer.length];
	        			byte[] sValue = new byte[sDer.length];

	        			// A leading 0x00 is dropped only when the value is longer than 32 bytes,
	        			// e.g. a 33-byte r starting with 0x00 becomes 32 bytes; shorter values are
	        			// copied unchanged.
	        			if(rDer[0]==0x00 &&rDer.length>ECCref_MAX_LEN/2 )
	                   {
	                       rValue=new byte[rDer.length-1];
	                       System.arraycopy(rDer,1,rValue,0,rDer.length-1);
	                   }else
	                   {
	                       rValue=new byte[rDer.length];
	                       System.arraycopy(rDer,0,rValue,0,rDer.length);

	                   }if(sDer[0]==0x00 && sDer.length>ECCref_MAX_LEN/2){
	                       sValue=new byte[sDer.length-1];
	                       System.arraycopy(sDer,1,sValue,0,sDer.length-1);
	                   }else{
	                       sValue=new byte[sDer.length];
	                       System.arraycopy(sDer,0,sValue,0,sDer.length);
	                   }
	        			this.setR(rValue);
	        			this.setS(sValue);
	        		} catch (Exception  e) {
	        			e.printStackTrace();
	        			// Any failure inside this block, including the count check above, is
	        			// printed and reported as the same PKIException code 1.
	        			throw new PKIException(1, "");
	        		}
	        		
	        	}

	        
	    }
	/**
	 * post数据的操作
	 * @param strpath 路径
	 * @param sendmsg 发送的内容
	 * @return 返回字符串
	 */
	public static String httpPost(String strpath, String sendmsg) {
		// Returns "" if anything throws; the exception is only printed. The retry count is 0, and
		// connect and read each time out after 60 s. The body is returned whatever the status
		// code. With no charset in the response, the body is decoded as UTF-8.
		String result="";
		try {
		
			HttpPost httppost = new HttpPost(); // 创建HttpPost对象
			// The body is sent as "text/json" and encoded in UTF-8 by the StringEntity below.
			httppost.addHeader("Content-Type", "text/json");
			httppost.addHeader("charset", "UTF-8");
			httppost.addHeader("Cache-Control", "no-cache");
			httppost.addHeader("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			HttpParams httpParameters = httppost.getParams();
			// 设置连接超时                                                                                                                                                                   
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60 * 1000);
			// 设置请求超时
			HttpConnectionParams.setSoTimeout(httpParameters, 60 * 1000);  
			httppost.setParams(httpParameters);
			httppost.setURI(new URI(strpath));
			// 设置httpPost请求参数
			httppost.setEntity(new StringEntity(sendmsg, "UTF-8"));
			// A new client is built on each call, so no connection or cookie state is kept between
			// requests.
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// 设置重试方式
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));  
			HttpResponse httpResponse = httpclient.execute(httppost);            
			result=EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			 
			
	} catch (Exception e) {
		e.printStackTrace();
	}
		 return result;     
 }
	
	
    public static Bitmap createQRCode(String str) throws WriterException {
        	// Null or empty input returns null before any encoding is attempted.
        	if(str == null || str.equals("")){
        		return null;
        	}
        	Bitmap bitmap = null;
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();  
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");  
            hints.put(EncodeHintType.MARGIN, 1);  
            // A 300x300 size is requested with a one-module margin; width and height are then read
            // from the matrix instead of assuming 300.
            BitMatrix matrix = new MultiFormatWriter().encode(str,  
                    BarcodeFormat.QR_CODE, 300, 300, hints);  
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];  
            for (int y = 0; y < height; y++)  {  
                for (int x = 0; x < width; x++)  {  
                    if(matrix.get(x, y))  
                        pixels[y * width + x] = 0xff000000;  
                }  
            } 
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
            return bitmap;
    }
    
    /**
     * 返回脱敏的用户信息
     * @param sourceIDCardCode
     * @return
     */
    public static String replaceIDCard(String sourceIDCardCode) {
		// Needs 18 characters in a row, all digits except the last, which may also be X or x;
		// keeps the first 6 and the last 4, and replaces the middle 8 with four stars. E.g.
		// "123456789012345678" becomes "123456****5678".
		String regex = "(\\d{6})\\d{8}(\\d{3}[\\dXx])";
		String replacement = "$1****$2";
    	return sourceIDCardCode.replaceAll(regex, replacement);
	}
    
    public static String replacePhoneNum(String phoneNum){
    	// Each run of 11 consecutive digits keeps its first 3 and last 4, e.g. "12345678901"
    	// becomes "123****8901"; a string with no such run comes back unchanged.
    	String regex = "(\\d{3})\\d{4}(\\d{4})";
    	String replacement = "$1****$2";
    	return phoneNum.replaceAll(regex, replacement);
    }
    
    public static int getECCref_MAX_LEN() {
		return ECCref_MAX_LEN;
	}
}
