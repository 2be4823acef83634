/*
 * Splits a byte buffer of consecutive DER elements into a list, using ASN1String to decode one
 * tag-length-value block at a time. For each block it keeps both the content bytes and the whole
 * encoded block at the same index, and the tag of the first block becomes the type. The
 * constructor and input both run the parse, and the getters only read the lists it fills.
 */
package com.melvinix.phpkijni;

import java.util.ArrayList;

/** 
  * 以ASN.1格式定义由下列各项组成的Name:<\BR>
     SEQUENCE{
     	string 1
     		SEQUENCE[OBJECT IDENTIFIER[VALUE]]
     	string2
     		SEQUENCE[OBJECT IDENTIFIER[VALUE]]
     	...... * */ 
public class ASN1Name {

	private byte[]			data = null;
	/**
	 * Content bytes of each element, or null when its length byte is zero; subObj holds the whole
	 * encoded element at the same index.
	 */
	private ArrayList		subString = null;
	private ArrayList		subObj = null;
	private int					count = 0;									// subString的个数\BR
	private int					type = 0x00;								// 当前string的类型
	
	public ASN1Name(){
		data = null;
		subString = null;
		subObj = null;
	}

	public ASN1Name(byte[] buffer){
		data = null;
		subString = null;
		subObj = null;		
		
		data = buffer;
		try{
			parseSubString();
		}catch(Exception e){
			e.printStackTrace();
		};
	}

	// 输入并进行分析一组DER编码值，分析中的异常被忽略
	public boolean input(byte[] buffer){
		boolean ret = true;

		clear();
		data = buffer;
		try{
			if (parseSubString() != 0){
				ret = false;
			}			
		}catch(Exception e){
		};		
		return ret;	
	}

	// 获取指定序号的原始值
	public byte[] getSubString(int idx) throws Exception{
		// Only the upper bound is checked here; a negative index goes on to ArrayList.get and
		// fails there.
		if (idx >= count){
			throw new Exception("Out of range.");
		}else{
			return (byte[])(subString.get(idx));			
		}
	}

	// 获取指定序号的DER值
	public byte[] getSubObj(int idx) throws Exception{
		if (idx >= count){
			throw new Exception("Out of range.");
		}else{
			return (byte[])(subObj.get(idx));			
		}
	}

	// 返回subString的个数
	public int getSubStringCount(){
		return count;
	}

	// 返回当前string的组合类型
	public int getType(){
		return type;
	}

	// 清空所有的数据内容
	private void clear(){
		count = 0;												// subString的个数\BR
		type = 0x00;
		data = null;
		subString = null;
	}

	// 对所输入的数据进行分析，并将结果记录在subString链表中
	private  int parseSubString() throws Exception{
		int len = 0;
		ASN1String asn1String = new ASN1String();

		// 初始化SubString链表的对象
		subString = new ArrayList();
		subObj = new ArrayList();

		// 分析原始DER数据
		int idx = 0;
		byte[] input = data;
		len = data.length;

		while (idx < len){

			// 备份原始数据
			byte[] backup = new byte[input.length];
			// The remainder for the next round is cut from this copy of the current input, since
			// input is replaced by the element's body below.
			System.arraycopy(input, 0, backup, 0, input.length);

			// 分析subDER
			if (asn1String.input(input) == false){
				return -1;
			}

			// 取出实际内容
			input = asn1String.getBody();

			// 获取类型
			if (type == 0x00){
				// Only the first element sets type, so later elements with other tags do not
				// change it.
				type = asn1String.getType();
			}

			// 取得DER的长度
			int sublen = asn1String.getCount();
			byte[] subDER = new byte[sublen];

			// 对Body数据进行分析，将subString存入stringList中
			if ((idx + 2) <= len){
				// A zero length byte makes ASN1String report a count of 0, so the two header bytes
				// are added here and the following idx += getCount() adds nothing.
				if (input == null){					// 如果Body的内容为空
					subString.add(null);
					idx += 2;
					subDER = new byte[2];
					System.arraycopy(backup, 0, subDER, 0, 2);
					subObj.add(subDER);
				}else{
					subString.add(input);
					System.arraycopy(backup, 0, subDER, 0, sublen);
					subObj.add(subDER);
				}
				count++;
				idx += asn1String.getCount();

				// 循环获取剩余的数据
				if (idx < len){
					// Restarts on the remaining bytes with idx back at 0, so idx and len always
					// refer to the current input. Example: 30 03 02 01 05 31 00 stores a five-byte
					// first element with type 0x10, then input becomes 31 00, stored as a null
					// string with object 31 00, and count ends at 2.
					input = new byte[len - idx];
					System.arraycopy(backup, idx, input, 0, len - idx);
					len = len - idx;
					idx = 0;
				}
			}else{
				break;
			}
		}
		return 0;
	}
}
