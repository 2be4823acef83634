/*
 * Builds the DER body of a key application request for embedding in KSRequest. It holds a pair of
 * key-type OIDs, the key length, three requested-algorithm OIDs each wrapped in a one-element
 * SEQUENCE, and the user identity encoded by AppUserInfo. Callers set every field through the
 * setters before calling toASN1DERObject, and the class only encodes.
 */
package com.framework.core.kmc.req.vo;

import com.framework.core.kmc.Request;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;

/**
 * 申请公私钥
 *
 */
public class ApplyKeyReq implements Request {
	/**
	 * Dotted OID strings; toASN1DERObject puts this one and appKeyType_prv together, public first,
	 * in one inner SEQUENCE.
	 */
	private String appKeyType_pub;					//申请密钥类型--公钥
	private String appKeyType_prv;					//申请密钥类型--私钥
	/**
	 * A primitive int, so a length that was never set encodes as INTEGER 0 instead of failing.
	 */
	private int appKeyLen;							//密钥长度
	private String retAsymalg;						//要求返回非对称算法
	private String retHashAlg;					//要求返回hash算法
	private String retSymalg;
	private AppUserInfo appUserInfo;
	
	/**
	 * The wire order is asymmetric, symmetric, then hash algorithm, which differs from the field
	 * declaration order, so keep this order when changing the method. A null appUserInfo throws
	 * NullPointerException at the last step.
	 */
	public DERObject toASN1DERObject(){
		ASN1EncodableVector v = new ASN1EncodableVector();
		/*非对称密钥申请内容*/
		ASN1EncodableVector vpub = new ASN1EncodableVector();
		vpub.add(new DERObjectIdentifier(appKeyType_pub));
		vpub.add(new DERObjectIdentifier(appKeyType_prv));
		v.add(new DERSequence(vpub));
		//密钥长度
		v.add(new DERInteger(appKeyLen));

		/*要求返回算法*/
		//返回非对称算法
		v.add(new DERSequence(new DERObjectIdentifier(retAsymalg)));
		//返回对称算法
		v.add(new DERSequence(new DERObjectIdentifier(retSymalg)));
		//返回hash算法
		v.add(new DERSequence(new DERObjectIdentifier(retHashAlg)));
		//用户标示信息
		v.add(appUserInfo.toASN1DERObject());
		return new DERSequence(v);
	}

	public String getAppKeyType_pub() {
		return appKeyType_pub;
	}

	public void setAppKeyType_pub(String appKeyType_pub) {
		this.appKeyType_pub = appKeyType_pub;
	}

	public String getAppKeyType_prv() {
		return appKeyType_prv;
	}

	public void setAppKeyType_prv(String appKeyType_prv) {
		this.appKeyType_prv = appKeyType_prv;
	}

	public int getAppKeyLen() {
		return appKeyLen;
	}

	public void setAppKeyLen(int appKeyLen) {
		this.appKeyLen = appKeyLen;
	}

	public String getRetAsymalg() {
		return retAsymalg;
	}

	public void setRetAsymalg(String retAsymalg) {
		this.retAsymalg = retAsymalg;
	}

	public String getRetSymalg() {
		return retSymalg;
	}

	public void setRetSymalg(String retSymalg) {
		this.retSymalg = retSymalg;
	}

	public String getRetHashAlg() {
		return retHashAlg;
	}

	public void setRetHashAlg(String retHashAlg) {
		this.retHashAlg = retHashAlg;
	}

	public AppUserInfo getAppUserInfo() {
		return appUserInfo;
	}

	public void setAppUserInfo(AppUserInfo appUserInfo) {
		this.appUserInfo = appUserInfo;
	}
}
