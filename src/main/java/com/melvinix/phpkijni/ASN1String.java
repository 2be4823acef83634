/*
 * Decodes one DER block: the first byte is read as the tag, then a definite length in short form
 * or in long form with one to three length bytes. The content is copied into body, and count is
 * set to the block's full size including the header, which ASN1Name uses to step to the next
 * block. input is the entry point that resets state and reports failure as false instead of
 * throwing.
 */
package com.melvinix.phpkijni;

/** 
  * 解析单个DER编码块，获取其类型、长度和内容。
 *
 */ 
public class ASN1String {

	private int																type = 0x00;							// 当前string的类型：单值	
	private int																count = 0;									// 从DER头开始到整个数据包的最后的字节数
	private byte[]														data = null;								// DER数据
	private byte[]                            body = null;

	public ASN1String(){
		type = 0;
		count = 0;
		body = null;
		data = null;
	}

	public ASN1String(byte[] buffer){
		this();
		data = buffer;
		try{
			parse();
		}catch(Exception e){
			e.printStackTrace();
		};		
	}

	// 对数据包进行分析，获取DER的类型、长度获取内容数据，如果分析不正确返回错误
	// 1.判断实际串的数据类型，并确定实际字串的位置
	// 2.对字串的长度域进行分析，取得字串长度以后，将所有数据存入buffer中
	private int parse() throws Exception{

		// 取得数据类型
		if (data == null){
			throw new Exception("The value of the ASN.1 data is null.");
		}
		int idx = 0;
		// Only a tag byte of 0x00 leaves type at 0 and is rejected.
		parseType(data[idx++]);
		if (type == 0){
			throw new Exception("Not supported type.");						
		}

		// 获取长度，退出时取得Body及其长度
		return parseLength(data, idx);
	}

	// 分析类型
	private void parseType(byte hex){

		// 0x30 and 0x31 become 0x10 and 0x11, the SEQUENCE and SET tag numbers without the
		// constructed bit; every other tag, 0xA0 and 0x02 included, is kept as its unsigned byte
		// value.
		switch(hex){
		case 0x30:						// 标准类型
			type = 0x10;
			break;
		case 0x31:
			type = 0x11;
			break;
		case (byte)0xA0:				// CONTEXT SPECIFIC[0]，对应的类型为0A0h
		case 0x02:						// 对应的类型为02h
		default:							// 对于其他的类型，采用方式：类型值&0x00FF
			type = (hex & 0x00FF);
			break;
		}		
	}	

	// 分析长度
	private int parseLength(byte[] der, int idx) throws Exception{
		
		// 判断长度
		if (der[idx] == 0x00){
			// A zero length leaves body null and count at 0 rather than 2, which the caller has to
			// allow for.
			body = null;
			count = 0;
		}else if ((der[idx] > 0x00) &&(der[idx] <= 0x7F)){
			int len = der[idx++] & 0x00FF;
			if (len != 0){
				body = new byte[len];
				System.arraycopy(der, idx, body, 0, len);
			}
			count = len + 2;			// 从整个内容头开始的长度
		}else if (der[idx] == (byte)0x81){
			idx++;
			int len = der[idx++] & 0x00FF;
			if (len != 0){
				body = new byte[len];
				System.arraycopy(der, idx, body, 0, len);
			}
			count = len + 3;
		}else if (der[idx] == (byte)0x82){
			idx++;
			// Example: 30 82 01 00 gives len = 0x0100 = 256 and count = 260; a buffer shorter than
			// the declared length makes arraycopy throw.
			int len = (der[idx++] << 8) & 0x00FF00;
			len += der[idx++] & 0x00FF;
			if (len != 0){
				body = new byte[len];
				System.arraycopy(der, idx, body, 0, len);
			}
			count = len + 4;
		}else if (der[idx] == (byte)0x83){
			idx++;
			int len = (der[idx++] << 16) & 0x00FF0000;
			len += (der[idx++] << 8) & 0x00FF00;
			len += der[idx++] & 0x00FF;
			if (len != 0){
				body = new byte[len];
				System.arraycopy(der, idx, body, 0, len);
			}
			count = len + 5;
		}else{
			// A first length byte of 0x80, or 0x84 and above, reaches this branch.
			throw new Exception("The ASN.1 data is not valid.");
		}
		return 0;
	}

//---------------------------------- the interface for public  --------------------------------

	// 输入并进行分析一组DER编码值，分析中的异常不向外抛出，分析失败时返回false
	public boolean input(byte[] buffer){
		boolean ret = true;

		// Clearing first means a failed parse never leaves the previous block's type, body or
		// count behind.
		clear();
		data = buffer;
		try{
			if (parse() != 0){
				ret = false;
			}			
		}catch(Exception e){
			// parse only ever returns 0, so failure is reported through this catch: null data, a
			// zero tag, an unsupported length form, or a buffer shorter than its declared length.
			ret = false;
		};		
		return ret;	
	}

	// 以下函数返回实际的类型、长度和内容。
	public int getType(){
		return type;
	}

	public byte[] getBody(){
		return body;
	}

	public int getCount(){
		return count;
	}

	// 清空所有的数据内容
	public void clear(){
		type = 0;
		count = 0;
		body = null;
		data = null;
	}

	public boolean verify(){
		return true;
	}
}
