/*
 * Decodes the signed part of a server reply, passed in by KMRespond, into a version, the EntName
 * of the key, a response type, a typed body, the response time and a task number. getInstance
 * reads positions 0 to 6 in order. The type read at position 2 decides which Respond parser
 * handles the body at position 3, so the type must come before the body. A shorter SEQUENCE leaves
 * the fields for its missing trailing positions null.
 */
package com.framework.core.kmc.resp.vo;

import com.framework.core.kmc.EntName;
import com.framework.core.kmc.Respond;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;

public class TBSRespond {
	/*数据区*/
	private Integer version;			//版本号
	/*请求方证书标示*/
	private EntName entName;
	/*返回类型*/
	private Integer respondType;
	
	//参照返回类型处理返回结果
	private Respond respondList;
	private Date respondTime;
	private RespondProof respondProof;
	
	/**
	 * Kept as the decimal text of the INTEGER, while KSRequest sends its task number as an
	 * Integer.
	 */
	private String taskNO;
	
	/**
	 * Throws ClassCastException if the input is not a SEQUENCE or if position 3 is not a
	 * DERSequence, and passes on IOException from the nested parsers.
	 */
	public static TBSRespond getInstance(byte[] data) throws IOException{
		TBSRespond respond = new TBSRespond();
		
		ByteArrayInputStream asn1Stream = new ByteArrayInputStream(data);
		ASN1InputStream inStream = new ASN1InputStream(asn1Stream);
		DERObject derObj = inStream.readObject();
		ASN1Sequence asn1Seq = (ASN1Sequence)derObj;
		
		int asn1Index = asn1Seq.size();
		if(asn1Index >= 1){
			DEREncodable derObj1 = asn1Seq.getObjectAt(0);		//版本号
			if(derObj1 instanceof DERInteger){
				DERInteger derObj2 = (DERInteger)derObj1;
				respond.setVersion(derObj2.getValue().intValue());
			}
		}
		if(asn1Index >= 2){										//公钥标示
			DEREncodable derObj1 = asn1Seq.getObjectAt(1);
			if(derObj1 instanceof DERSequence){
				DERSequence derObj2 = (DERSequence)derObj1;
				EntName entname = EntName.getInstance(derObj2.getEncoded());
				respond.setEntName(entname);
			}
		}
		if(asn1Index >= 3){
			DEREncodable derObj1 = asn1Seq.getObjectAt(2);		//返回类型
			if(derObj1 instanceof DERInteger){
				DERInteger derObj2 = (DERInteger)derObj1;
				respond.setRespondType(derObj2.getValue().intValue());
			}
		}
		if(asn1Index >= 4){
			// Unlike the other positions this cast is unchecked, so a body of any other ASN.1 type
			// throws ClassCastException even when respondType matches no parser.
			DERSequence derObj1 = (DERSequence)asn1Seq.getObjectAt(3);
			Integer respondType = respond.getRespondType();
			Respond rl = null;
			// The null checks cover an absent or non-INTEGER position 2, which leaves rl null.
			// Each == unboxes the Integer, so 22 takes this branch while 23 matches none and the
			// body is dropped.
			if(respondType != null && (respondType == 12 || respondType == 22)){	//密钥申请
				rl = RetKeyRespond.getInstance(derObj1.getEncoded());
			}
			if(respondType != null && respondType == 32){	//用户密钥注销
				rl = RevokeKeyRespond.getInstance(derObj1.getEncoded());
			}
			if(respondType != null && respondType == 42){	//错误返回
				rl = ErrorPkgRespond.getInstance(derObj1.getEncoded());
			}
			respond.setRespondList(rl);
		}
		if(asn1Index >= 5){
			DEREncodable derObj1 = asn1Seq.getObjectAt(4);		//返回时间
			if(derObj1 instanceof DERGeneralizedTime){
				DERGeneralizedTime derObj2 = (DERGeneralizedTime)derObj1;
				try {
					// A time that fails to parse is printed and skipped, leaving respondTime null
					// while decoding goes on.
					respond.setRespondTime(derObj2.getDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		if(asn1Index >= 6){
			//返回证明，未解析
			asn1Seq.getObjectAt(5);
		}
		if(asn1Index >= 7){
			DEREncodable derObj1 = asn1Seq.getObjectAt(6);		//流水号
			if(derObj1 instanceof DERInteger){
				DERInteger derObj2 = (DERInteger)derObj1;
				// DERInteger.toString yields the decimal value, so INTEGER 9001 becomes "9001".
				respond.setTaskNO(derObj2.toString());
			}
		}
		return respond;
	}
	
	public DERObject toASN1DERObject(){
		return null;
	}
	
	public Integer getVersion() {
		return version;
	}
	public void setVersion(Integer version) {
		this.version = version;
	}
	public EntName getEntName() {
		return entName;
	}
	public void setEntName(EntName entName) {
		this.entName = entName;
	}
	public Integer getRespondType() {
		return respondType;
	}
	public void setRespondType(Integer respondType) {
		this.respondType = respondType;
	}
	public Respond getRespondList() {
		return respondList;
	}

	public void setRespondList(Respond respondList) {
		this.respondList = respondList;
	}

	public Date getRespondTime() {
		return respondTime;
	}
	public void setRespondTime(Date respondTime) {
		this.respondTime = respondTime;
	}
	public RespondProof getRespondProof() {
		return respondProof;
	}
	public void setRespondProof(RespondProof respondProof) {
		this.respondProof = respondProof;
	}
	public String getTaskNO() {
		return taskNO;
	}
	public void setTaskNO(String taskNO) {
		this.taskNO = taskNO;
	}
}
