package com.melvinix.phpkijni;

/**
 *
 * The ASN1Maker realizes functions of the creation a single DER data block for a binary data.
 *
 */

public class ASN1Maker {

	/**
	 * Use add() for the body pieces in order, then merge() with a tag to get one DER block. Call
	 * clear() before the next block, because merge keeps the list.
	 */
	private byte[]				header = null;
	private byte[]				tmpByte = null;
	private Node				rootNode = null;
	private Node				presentNode = null;
	private int					length = 0;

	public ASN1Maker(){
		tmpByte = new byte[10];
		rootNode = null;
		presentNode = null;
	}

	// generate the DER header data
	private void genHeader(int type){
		int _length = 0;
		Node presentNode = rootNode;

		genType(type);
		while (presentNode != null){
			if (presentNode.data == null){
				_length += 0;
			}else{
				_length += presentNode.data.length;				
			}
			presentNode = presentNode.nextNode;
		}
		genLength(_length);
		// length is the size of the whole block that merge allocates, header included.
		length = _length + header.length;
	}

	// translate the type of block from integer, also is a byte, to byte
	private void genType(int type){
		// 0x10 and 0x11 are the SEQUENCE and SET tag numbers, and with the constructed bit 0x20
		// they give 0x30 and 0x31. Any other value is written as the tag byte unchanged.
		switch(type){
		case 0x10:
			tmpByte[0] = (byte)0x30;
			break;
		case 0x11:
			tmpByte[0] = (byte)0x31;
			break;
		default:
			tmpByte[0] = (byte)type;
			break;
		}
	}

	// generate the byte array of the length of DER data block
	private void genLength(int length){
		int i, j;
		int B = 0;
		int segment = 0;

		// determine the bytes of the length of DER
		for (i = 0; ; i++){
			if (i == 0){
				if (length < 128){
					B = 1;
					break;
				}
			}else{
				if (length < (1 << (8 * i))){
					B = i + 1;
					break;
				}
			}
		}

		// generate the byte array
		if (B == 1){
			tmpByte[1] = (byte)length;
			header = new byte[2];
			System.arraycopy(tmpByte, 0, header, 0, 2);				
		}else{
			tmpByte[1] = (byte)((B - 1) + 128);
			for (i = 0; i < (B - 1); i++){
				segment = (B - i - 2) * 8;
				j = length >> segment;
				tmpByte[i + 2] = (byte)j;
				length -= (j << segment) ;
			}
			header = new byte[B + 1];
			System.arraycopy(tmpByte, 0, header, 0, B + 1);				
		}
	}

	// walk through all nodes of the linked list
	private void releaseNode(Node _node){
		Node node = _node;

		while (node != null){
			node = node.nextNode;
		}
	}

//------------------------------------- the interface for public ---------------------------------

	// add the buffer of the body data into a linked list
	public int add(byte[] body){
		Node node = new Node();

		node.nextNode = null;
		// The array is kept by reference, so changes to it before merge show in the output.
		node.data = body;
		if (presentNode == null){
			rootNode = node;
			presentNode = node;				
		}else{
			presentNode.nextNode = node;
			presentNode = node;
		}
		return 0;
	}

	// link the data of the body and the header into a new byte array.
	public byte[] merge(int headerType){

		// generate the header data
		genHeader(headerType);

		// create the target array
		byte[] body = new byte[length];
		int idx = 0;

		// copy the data of headers
		System.arraycopy(header, 0, body, idx, header.length);
		idx += header.length;

		// copy the data of body
		Node node = rootNode;
		// Null pieces add nothing. With no pieces the block is just the tag followed by 0x00.
		while (node != null){
			if (node.data != null){
				System.arraycopy(node.data, 0, body, idx, node.data.length);
				idx += node.data.length;
			}
			node = node.nextNode;

		}
		return body;
	}

	// clear all data
	public void clear(){
		length = 0;
		releaseNode(rootNode);
		rootNode = null;
		presentNode = null;
	}

//--------------------- inner class using for constructing the body data of DER ---------------------

	private class Node{
		Node															nextNode;
		byte[]														data = null;

		Node(){};
	}
}
