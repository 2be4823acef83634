/*
 * Assembles the outer request SEQUENCE sent to the key server from a version, the server's
 * EntName, a request type, a Request body, the request time, an optional proof and a task number.
 * toASN1DERObject reads every field, so all except requestProof must be set first; version starts
 * at 0. The proof and the task number carry context tags [0] and [1], so a reader can tell them
 * apart when the proof is absent.
 */
package com.framework.core.kmc.req.vo;

import com.framework.core.kmc.EntName;
import com.framework.core.kmc.Request;

import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class KSRequest {
	/*数据区*/
	private Integer version = 0;			//版本号
	/*制证公钥标示*/
	private EntName caName;
	/*制证类型*/
	private Integer reqType;

	/**
	 * Any Request implementation, such as ApplyKeyReq or RevokeKeyReq; its own SEQUENCE is wrapped
	 * again in a one-element outer SEQUENCE.
	 */
	private Request requests;				//请求内容
	/*请求时间*/
	private Date requestTime;
	
	/*请求证明*/
	private RequestProof requestProof;
	private Integer taskNO;			//请求业务流程号
	
	/**
	 * version, reqType and taskNO are unboxed into DERInteger, so leaving any of them null throws
	 * NullPointerException.
	 */
	public DERObject toASN1DERObject(){
		ASN1EncodableVector v = new ASN1EncodableVector();
		//版本号
		DERInteger derObj1 = new DERInteger(version);
		v.add(derObj1);
		//服务器证书id
		v.add(caName.toASN1DERObject());
		//制证类型
		v.add(new DERInteger(reqType));
		//请求内容
		v.add(new DERSequence(requests.toASN1DERObject()));
		//请求时间
		v.add(new DERGeneralizedTime(requestTime));
		//请求证明
		if(requestProof != null){
			// Explicit tag [0]. With no proof set, the element is left out entirely and the tagged
			// task number follows the time directly.
			v.add(new DERTaggedObject(0,requestProof.toASN1DERObject()));
		}
		//流程号
		v.add(new DERTaggedObject(1,new DERInteger(taskNO)));

		return new DERSequence(v);
	}
	
	public Integer getVersion() {
		return version;
	}
	public void setVersion(Integer version) {
		this.version = version;
	}
	public EntName getCaName() {
		return caName;
	}
	public void setCaName(EntName caName) {
		this.caName = caName;
	}
	public Integer getReqType() {
		return reqType;
	}
	public void setReqType(Integer reqType) {
		this.reqType = reqType;
	}
	public Request getRequests() {
		return requests;
	}
	public void setRequests(Request requests) {
		this.requests = requests;
	}
	public Date getRequestTime() {
		return requestTime;
	}
	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}
	public RequestProof getRequestProof() {
		return requestProof;
	}
	public void setRequestProof(RequestProof requestProof) {
		this.requestProof = requestProof;
	}
	public Integer getTaskNO() {
		return taskNO;
	}
	public void setTaskNO(Integer taskNO) {
		this.taskNO = taskNO;
	}

	
}
