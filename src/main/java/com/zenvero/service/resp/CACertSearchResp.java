/*
 * Builds the answer to a CA certificate search. It holds a response status followed by the CA
 * certificate, its chain, a comment, a key algorithm, a key length and a status number. These are
 * encoded as one seven-element DER SEQUENCE and wrapped in a ContentInfo typed
 * ServiceUtils.CA_CERT_RESP. The class only encodes and has no parser.
 */
package com.zenvero.service.resp;

import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.ResponseStatus;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class CACertSearchResp {
	private ResponseStatus responseStatus = new ResponseStatus();
	/**
	 * The byte arrays and strings start out null, and the setters store the references passed in
	 * without copying them.
	 */
	private byte[] caCert;
	private byte[] caCertChain;
	private String comment;
	private String keyAlgo;
	private int keyLength;
	private int status;

	public DERObject toASN1DERObject() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(this.responseStatus.toASN1DERObject());
		// The order of these adds fixes the element positions a reader must expect.
		vector.add(new DEROctetString(this.caCert));
		vector.add(new DEROctetString(this.caCertChain));
		vector.add(new DERUTF8String(this.comment));
		// BouncyCastle's String constructor treats keyAlgo as a dotted object identifier, so it
		// must hold an OID string rather than an algorithm name.
		vector.add(new AlgorithmIdentifier(this.keyAlgo));
		// keyLength and status default to 0 and are encoded as INTEGERs.
		vector.add(new DERInteger(this.keyLength));
		vector.add(new DERInteger(this.status));
		return new DERSequence(vector);
	}

	public ContentInfo toASN1ContentInfoObject() {
		DERObject value = toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(
				ServiceUtils.CA_CERT_RESP), value);
	}

	public byte[] toASN1ContentInfoDEREncoded() {
		return toASN1ContentInfoObject().getDEREncoded();
	}

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public byte[] getCaCert() {
		return caCert;
	}

	public void setCaCert(byte[] caCert) {
		this.caCert = caCert;
	}

	public byte[] getCaCertChain() {
		return caCertChain;
	}

	public void setCaCertChain(byte[] caCertChain) {
		this.caCertChain = caCertChain;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getKeyAlgo() {
		return keyAlgo;
	}

	public void setKeyAlgo(String keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
