/*
 * Builds and parses DER-encoded OCSP responses, holding the decoded parts as hex or time strings
 * plus raw byte arrays. To produce a response, the caller fills the fields and calls
 * getOCSPTBSResponse, which encodes and caches the response data. The caller then sets signedData
 * and certs as wanted and calls getOCSPResponse, which wraps everything and wipes the fields.
 * parseOCSPResponse goes the other way: it clears the fields, walks the outer layers down to the
 * response data and hands that to parseTBSOCSPResponse, which fills the per-certificate fields.
 * certId, certSn and certState run in parallel by index, and revokeMap is keyed by the same serial
 * strings as certSn.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.X509Name;
import com.framework.core.pki.algo.AsymmAlgo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OCSPResponse {
	private String responseStatus;//OCSP响应状态信息
	private String version;//OCSP响应版本
	private String responseName;//OCSP服务器名称
	/**
	 * Each entry is a complete encoded CertID element, written into the output unchanged and kept
	 * whole when parsing.
	 */
	private byte[][] certId;//CertId
	/**
	 * Serials are hex without leading zeros, as BigInteger.toString(16) gives; content bytes 00
	 * AB, for example, become "ab".
	 */
	private String[] certSn;//证书序列号
	/**
	 * "0" encodes as good and "1" as revoked, with details taken from revokeMap; any other value
	 * encodes as unknown. The parser produces the same three codes.
	 */
	private String[] certState;//证书状态
	private byte[][] certs;//证书链
	/**
	 * All time strings are kept without the trailing "Z": the encoder appends one and the parser
	 * removes every "Z" from the decoded text.
	 */
	private String produceTime;//OCSP响应产生的时间
	/**
	 * Maps a serial string to a list whose first entry is the revocation time and whose optional
	 * second entry is the reason code in hex.
	 */
	private Map revokeMap;//证书注销详细信息
	/**
	 * One value is shared by every single response; when parsing, each entry overwrites it, so the
	 * last entry's time remains.
	 */
	private String updateTime; //证书状态数据此次更新时间
	private String nextUpdateTime;//证书状态数据下次更新时间
	private byte[] tbsResponse;//响应信息
	private byte[] signedData;//OCSP签名值
	/**
	 * Read only when signedData is non-empty: SM2 selects the SM2-with-SM3 OID and any other value
	 * selects SHA-1 with RSA.
	 */
	private AsymmAlgo.asymmAlgo asymmAlgo;//OCSP响应签名使用的非对称算法
	/**
	 * Resets every field except asymmAlgo; runs before parsing and after getOCSPResponse.
	 */
	private void clear() {
		responseStatus = null;
		version = null;
		responseName = null;
		tbsResponse = null;
		certId = null;
		certSn = null;
		certState = null;
		certs = null;
		signedData = null;
		produceTime = null;
		updateTime = null;
		nextUpdateTime = null;
		revokeMap = null;
	}

	/**
	 * Encodes the response data from the fields and caches it in tbsResponse. certSn, certId and
	 * certState must be non-null and of equal length.
	 */
	public byte[] getOCSPTBSResponse() throws Exception {
		// tmpMaker1 builds each part, while tmpMaker2 collects the single responses and later the
		// header fields.
		ASN1Maker tmpMaker1 = null;
		ASN1Maker tmpMaker2 = new ASN1Maker();

		byte[] tmpBuf2;
		// Builds one single response per serial; if certId or certState is shorter than certSn,
		// the loop throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < this.getCertSn().length; ++i) {
			tmpMaker1 = new ASN1Maker();
			// the request's CertID, echoed byte for byte
			tmpBuf2 = this.certId[i];
			byte[] tmpBuf3;
			// Good status is tag 128 (primitive [0]) with no content.
			if (this.certState[i].equals("0")) {
				tmpBuf3 = tmpMaker1.merge(128);
				tmpMaker1.clear();
			} else if (this.certState[i].equals("1")) {
				// A serial with no map entry yields null here and the get below throws
				// NullPointerException, so every revoked serial needs an entry.
				ArrayList<String> reason = (ArrayList<String>)this.revokeMap.get(this.getCertSn()[i]);
				String dateTime = reason.get(0) + "Z";
				tmpMaker1.add(dateTime.getBytes());
				// Tag 24 is GeneralizedTime; the revocation time becomes the first element of the
				// revoked structure.
				tmpBuf3 = tmpMaker1.merge(24);
				tmpMaker1.clear();
				tmpMaker1.add(tmpBuf3);
				if (reason.size() > 1) {
					// The reason is written as a sequence of the ReasonCode OID (tag 6) and an
					// octet string (tag 4) holding an ENUMERATED (tag 10). The hex reason "1", for
					// example, becomes BigInteger 1, giving the single byte 0x01.
					ASN1Maker tmpMaker3 = new ASN1Maker();
					tmpMaker3.add(util.OID2BIN(Extension.ReasonCode));
					byte[] tmpBufZK = tmpMaker3.merge(6);
					tmpMaker3.clear();
					tmpMaker3.add((new BigInteger(reason.get(1), 16)).toByteArray());
					byte[] tmpBufZK2 = tmpMaker3.merge(10);
					tmpMaker3.clear();
					tmpMaker3.add(tmpBufZK2);
					tmpBufZK2 = tmpMaker3.merge(4);
					tmpMaker3.clear();
					tmpMaker3.add(tmpBufZK);
					tmpMaker3.add(tmpBufZK2);
					tmpBufZK2 = tmpMaker3.merge(16);
					tmpMaker3.clear();
					tmpMaker1.add(tmpBufZK2);
				}

				// Tag 161 is constructed [1], wrapping the time and the optional reason.
				tmpBuf3 = tmpMaker1.merge(161);
				tmpMaker1.clear();
			} else {
				// Unknown status is an empty tag 130 ([2]).
				tmpBuf3 = tmpMaker1.merge(130);
			}

			String updateTimeTmp = this.updateTime + "Z";
			tmpMaker1.add(updateTimeTmp.getBytes());
			byte[] tmpBuf4 = tmpMaker1.merge(24);
			tmpMaker1.clear();
			// Order within a single response: CertID, status, thisUpdate, then the optional
			// nextUpdate.
			tmpMaker1.add(tmpBuf2);
			tmpMaker1.add(tmpBuf3);
			tmpMaker1.add(tmpBuf4);
			// nextUpdate is written only when non-empty, as a bare GeneralizedTime.
			if (this.nextUpdateTime != null && this.nextUpdateTime.length() > 0) {
				ASN1Maker tmpMaker3 = new ASN1Maker();
				tmpMaker3.add((this.nextUpdateTime + "Z").getBytes());
				tmpBuf2 = tmpMaker3.merge(24);
				tmpMaker3.clear();
				tmpMaker1.add(tmpBuf2);
			}

			tmpBuf2 = tmpMaker1.merge(16);
			tmpMaker2.add(tmpBuf2);
		}

		// sequence of single responses, appended after the header fields
		byte[] responsesBuf = tmpMaker2.merge(16);
		tmpMaker2.clear();
		// Header fields go into tmpMaker2 before the responses, so the final sequence holds
		// version, responder name, produced time, then responses.
		if (this.version != null && this.version.length() > 0) {
			tmpMaker1 = new ASN1Maker();
			tmpMaker1.clear();
			// version is hex, so "0" gives an INTEGER whose content is one zero byte, wrapped in
			// explicit [0] (tag 160).
			tmpMaker1.add((new BigInteger(this.version, 16)).toByteArray());
			tmpBuf2 = tmpMaker1.merge(2);
			tmpMaker1.clear();
			tmpMaker1.add(tmpBuf2);
			tmpBuf2 = tmpMaker1.merge(160);
			tmpMaker1.clear();
			tmpMaker2.add(tmpBuf2);
		}

		// The CN attribute is nested as SEQUENCE{OID, value}, inside a SET (17), inside a
		// SEQUENCE, and finally inside [1] (161). The result is a name with one relative name
		// holding only the CN.
		if (this.responseName != null && this.responseName.length() > 0) {
			tmpMaker1 = new ASN1Maker();
			tmpMaker1.add(util.OID2BIN(X509Name.CN.getId()));
			tmpBuf2 = tmpMaker1.merge(6);
			tmpMaker1.clear();
			// Value bytes are GBK-encoded under tag 30, and the parser decodes with GBK, so both
			// sides depend on that charset.
			tmpMaker1.add(this.responseName.getBytes("GBK"));
			byte[] tmpBuf1 = tmpMaker1.merge(30);
			tmpMaker1.clear();
			tmpMaker1.add(tmpBuf2);
			tmpMaker1.add(tmpBuf1);
			tmpBuf2 = tmpMaker1.merge(16);
			tmpMaker1.clear();
			tmpMaker1.add(tmpBuf2);
			tmpBuf2 = tmpMaker1.merge(17);
			tmpMaker1.clear();
			tmpMaker1.add(tmpBuf2);
			tmpBuf2 = tmpMaker1.merge(16);
			tmpMaker1.clear();
			tmpMaker1.add(tmpBuf2);
			tmpBuf2 = tmpMaker1.merge(161);
			tmpMaker1.clear();
			tmpMaker2.add(tmpBuf2);
		}

		tmpMaker1 = new ASN1Maker();
		// produceTime is always written; a null value would become the text "nullZ".
		String dateTime = this.produceTime + "Z";
		tmpMaker1.add(dateTime.getBytes());
		tmpBuf2 = tmpMaker1.merge(24);
		tmpMaker1.clear();
		tmpMaker2.add(tmpBuf2);
		tmpMaker2.add(responsesBuf);
		// The cached bytes are what getOCSPResponse later embeds.
		this.tbsResponse = tmpMaker2.merge(16);
		return this.tbsResponse;
	}

	/**
	 * Returns the status alone when no response data is cached; otherwise it returns the status
	 * plus responseBytes. responseStatus must be a hex string, and null makes the BigInteger
	 * constructor throw.
	 */
	public byte[] getOCSPResponse() {
		ASN1Maker tmpMaker = new ASN1Maker();
		byte[] tmpBuf = null;
		if (this.getTbsResponse() != null) {
			tmpMaker.add(this.getTbsResponse());
			ASN1Maker tmpMaker1;
			byte[] tmpBuf3;
			byte[] tmpBuf2;
			// The algorithm identifier and signature are written only when a signature is present;
			// without one, the basic response holds just the response data and optional certs.
			if (this.signedData != null && this.signedData.length > 0) {
				tmpMaker1 = new ASN1Maker();
				tmpMaker1.clear();
				// asymmAlgo must be set here, since a null value throws NullPointerException on
				// equals.
				if (this.getAsymmAlgo().equals(AsymmAlgo.asymmAlgo.SM2)) {
					tmpMaker1.add(util.OID2BIN(GMUtil.sm2Withsm3));
				} else {
					tmpMaker1.add(util.OID2BIN(ASN1Constants.sha1WithRSA));
				}

				tmpBuf3 = tmpMaker1.merge(6);
				tmpMaker1.clear();
				// The empty merge under tag 5 supplies the NULL parameters of the algorithm
				// identifier.
				tmpBuf2 = tmpMaker1.merge(5);
				tmpMaker1.clear();
				tmpMaker1.add(tmpBuf3);
				tmpMaker1.add(tmpBuf2);
				tmpBuf3 = tmpMaker1.merge(16);
				tmpMaker1.clear();
				tmpMaker1.add(this.getSignedData());
				// Signature bytes go under tag 3 (BIT STRING) exactly as given.
				tmpBuf2 = tmpMaker1.merge(3);
				tmpMaker1.clear();
				tmpMaker.add(tmpBuf3);
				tmpMaker.add(tmpBuf2);
			}

			// Certs are added as given, then wrapped in a sequence and in explicit [0] (tag 160).
			if (this.getCerts() != null && this.getCerts().length > 0) {
				tmpMaker1 = new ASN1Maker();
				for(int i = 0; i < this.getCerts().length; ++i) {
					tmpMaker1.add(this.getCerts()[i]);
				}

				tmpBuf3 = tmpMaker1.merge(16);
				tmpMaker1.clear();
				tmpMaker1.add(tmpBuf3);
				tmpBuf3 = tmpMaker1.merge(160);
				tmpMaker.add(tmpBuf3);
			}

			// The basic response sequence is placed in an octet string (tag 4) and paired with the
			// OID formed by appending ".1" to id-ad-ocsp. The pair is then wrapped in explicit
			// [0].
			tmpBuf3 = tmpMaker.merge(16);
			tmpMaker.clear();
			tmpMaker.add(tmpBuf3);
			tmpBuf2 = tmpMaker.merge(4);
			tmpMaker.clear();
			tmpMaker.add(util.OID2BIN(AccessDescription.id_ad_ocsp.getId() + ".1"));
			tmpBuf3 = tmpMaker.merge(6);
			tmpMaker.clear();
			tmpMaker.add(tmpBuf3);
			tmpMaker.add(tmpBuf2);
			tmpBuf3 = tmpMaker.merge(16);
			tmpMaker.clear();
			tmpMaker.add(tmpBuf3);
			tmpBuf = tmpMaker.merge(160);
			tmpMaker.clear();
		}

		// The hex status is encoded as ENUMERATED (tag 10); "0", for example, gives one zero byte.
		tmpMaker.add((new BigInteger(this.getResponseStatus(), 16)).toByteArray());
		byte[] statusBuf = tmpMaker.merge(10);
		tmpMaker.clear();
		tmpMaker.add(statusBuf);
		if (tmpBuf != null) {
			tmpMaker.add(tmpBuf);
		}

		tmpBuf = tmpMaker.merge(16);
		tmpMaker.clear();
		// Every field except asymmAlgo is wiped, so read anything needed first. A second call
		// without new data throws, because responseStatus is then null.
		this.clear();
		return tmpBuf;
	}

	/**
	 * Each top-level element is dispatched by its tag, and tags not handled here are skipped, so
	 * the parse does not depend on element order.
	 */
	private void parseTBSOCSPResponse() throws Exception {
		ASN1String input = new ASN1String(this.getTbsResponse());
		if (input.getType() != 16) {
			throw new Exception("OCSP TBS响应的第一个字节错误");
		} else {
			ASN1Name tguStartName = new ASN1Name(input.getBody());
			// Fewer than three elements is rejected.
			if (tguStartName.getSubStringCount() < 3) {
				throw new Exception("OCSP TBS响应序列数量错误");
			} else {
				for(int i = 0; i < tguStartName.getSubStringCount(); ++i) {
					input.input(tguStartName.getSubObj(i));
					ASN1Name issuedCertName;
					String oidStr;
					if (input.getType() == 160) {
						input.input(input.getBody());
						if (input.getType() != 2) {
							throw new Exception("OCSP请求版本信息错误");
						}

						this.setVersion((new BigInteger(input.getBody())).toString(16));
					} else if (input.getType() == 161) {
						input.input(input.getBody());
						if (input.getType() != 16) {
							throw new Exception("OCSP请求响应名称信息错误");
						}

						// Only the CN attribute is kept; other attributes are shape-checked but
						// dropped, and a later CN replaces an earlier one.
						ASN1Name responderName = new ASN1Name(input.getBody());

						for(int j = 0; j < responderName.getSubStringCount(); ++j) {
							input.input(responderName.getSubObj(j));
							if (input.getType() != 17) {
								throw new Exception("OCSP请求响应名称信息错误");
							}

							input.input(input.getBody());
							if (input.getType() != 16) {
								throw new Exception("OCSP请求响应名称信息错误");
							}

							issuedCertName = new ASN1Name(input.getBody());
							if (issuedCertName.getSubStringCount() != 2) {
								throw new Exception("OCSP请求响应名称信息序列数错误");
							}

							oidStr = util.BIN2OID(issuedCertName.getSubString(0));
							if (oidStr.equalsIgnoreCase(X509Name.CN.getId())) {
								this.setResponseName(new String(issuedCertName.getSubString(1), "GBK"));
							}
						}
					} else if (input.getType() == 24) {
						this.setProduceTime((new String(input.getBody())).replaceAll("Z", ""));
					} else if (input.getType() == 16) {
						issuedCertName = new ASN1Name(input.getBody());
						// Arrays are sized by the number of single responses and assigned to the
						// fields only after every entry has parsed.
						byte[][] certIdByteArrayTmp = new byte[issuedCertName.getSubStringCount()][];
						String[] certSnTmp = new String[issuedCertName.getSubStringCount()];
						String[] certStateTmp = new String[issuedCertName.getSubStringCount()];
						Map revokeMapTmp = new HashMap();

						for(int j = 0; j < issuedCertName.getSubStringCount(); ++j) {
							input.input(issuedCertName.getSubObj(j));
							if (input.getType() != 16) {
								throw new Exception("OCSP请求响应证书状态信息错误");
							}

							ASN1Name tmpCertIdName = new ASN1Name(input.getBody());
							if (tmpCertIdName.getSubStringCount() < 3) {
								throw new Exception("OCSP请求响应证书状态序列数错误");
							}

							// Keeps the whole encoded CertID so the encoder can echo it back.
							certIdByteArrayTmp[j] = tmpCertIdName.getSubObj(0);
							input.input(tmpCertIdName.getSubObj(0));
							if (input.getType() != 16) {
								throw new Exception("OCSP请求响应证书状态序列信息错误");
							}

							ASN1Name tmpCertIdSeq = new ASN1Name(input.getBody());
							if (tmpCertIdSeq.getSubStringCount() != 4) {
								throw new Exception("OCSP请求响应CertID序列信息错误");
							}

							// The fourth CertID element is the serial number; its content is read
							// as a signed big-endian value and turned into hex.
							certSnTmp[j] = (new BigInteger(tmpCertIdSeq.getSubString(3))).toString(16);
							input.input(tmpCertIdName.getSubObj(1));
							String dateTime;
							// Tag 0 or 128 means good and 161 means revoked; any other tag is
							// recorded as "2".
							if (input.getType() != 0 && input.getType() != 128) {
								if (input.getType() == 161) {
									certStateTmp[j] = "1";
									// tmpCertIdSeq is reused to list the elements inside the
									// revocation structure.
									tmpCertIdSeq.input(input.getBody());
									// the time, and the reason only when there is a second element
									if (tmpCertIdSeq.getSubStringCount() != 1 && tmpCertIdSeq.getSubStringCount() != 2) {
										throw new Exception("OCSP请求响应注销信息序列数量错误");
									}

									dateTime = (new String(tmpCertIdSeq.getSubString(0))).replaceAll("Z", "");
									ArrayList listTmp = new ArrayList();
									listTmp.add(dateTime);
									if (tmpCertIdSeq.getSubStringCount() == 2) {
										// The second element must be a two-element sequence of the
										// ReasonCode OID and an octet string; the body of the
										// encoded value inside that octet string becomes the hex
										// reason.
										tmpCertIdSeq.input(tmpCertIdSeq.getSubString(1));
										if (tmpCertIdSeq.getSubStringCount() != 2) {
											throw new Exception("OCSP请求响应注销原因信息序列数量错误");
										}

										oidStr = util.BIN2OID(tmpCertIdSeq.getSubString(0));
										if (!oidStr.equalsIgnoreCase(Extension.ReasonCode)) {
											throw new Exception("OCSP请求响应注销原因OID错误");
										}

										input.input(tmpCertIdSeq.getSubString(1));
										String revokeReason = (new BigInteger(input.getBody())).toString(16);
										listTmp.add(revokeReason);
									}
									// Keys here are the serial strings also stored in certSn, the
									// same keys the encoder looks up.
									revokeMapTmp.put(certSnTmp[j], listTmp);
								} else {
									certStateTmp[j] = "2";
								}
							} else {
								certStateTmp[j] = "0";
							}

							input.input(tmpCertIdName.getSubObj(2));
							if (input.getType() != 24) {
								throw new Exception("OCSP请求响应此次更新时间错误");
							}

							this.setUpdateTime((new String(input.getBody())).replaceAll("Z", ""));
							// A fourth element, if present, is taken as nextUpdate and must be a
							// GeneralizedTime.
							if (tmpCertIdName.getSubStringCount() > 3) {
								input.input(tmpCertIdName.getSubObj(3));
								if (input.getType() != 24) {
									throw new Exception("OCSP请求响应下次更新时间错误");
								}

								this.setNextUpdateTime((new String(input.getBody())).replaceAll("Z", ""));
							}
						}

						this.setCertId(certIdByteArrayTmp);
						this.setCertSn(certSnTmp);
						this.setCertState(certStateTmp);
						this.setRevokeMap(revokeMapTmp);
					}
				}

			}
		}
	}

	/**
	 * Any structural mismatch throws an Exception with a message, possibly after some fields have
	 * already been set.
	 */
	public void parseOCSPResponse(byte[] response) throws Exception {
		this.clear();
		ASN1String tmpString = new ASN1String(response);
		if (tmpString.getType() != 16) {
			throw new Exception("OCSP响应的第一个字节错误");
		} else {
			ASN1Name tgsName = new ASN1Name(tmpString.getBody());
			// The outer body starts with the status, so reading it as one object yields the
			// ENUMERATED status.
			tmpString.input(tmpString.getBody());
			if (tmpString.getType() != 10) {
				throw new Exception("OCSP响应状态信息错误");
			} else {
				this.setResponseStatus((new BigInteger(tmpString.getBody())).toString(16));
				// A status-only response has one element and leaves tbsResponse null, so the inner
				// parse is skipped.
				if (tgsName.getSubStringCount() > 1) {
					tmpString.input(tgsName.getSubObj(1));
					if (tmpString.getType() != 160) {
						throw new Exception("OCSP响应扩展信息错误");
					}

					tmpString.input(tmpString.getBody());
					if (tmpString.getType() != 16) {
						throw new Exception("OCSP响应扩展序列信息错误");
					}

					tgsName.input(tmpString.getBody());
					if (tgsName.getSubStringCount() != 2) {
						throw new Exception("OCSP响应扩展具体信息错误");
					}

					// The responseBytes type must equal the same OID the encoder writes.
					String idTmp = AccessDescription.id_ad_ocsp.getId() + ".1";
					if (!idTmp.equals(util.BIN2OID(tgsName.getSubString(0)))) {
						throw new Exception("OCSP响应扩展信息identifier错误");
					}

					tmpString.input(tgsName.getSubObj(1));
					if (tmpString.getType() != 4) {
						throw new Exception("OCSP响应扩展具体信息内容错误");
					}

					tmpString.input(tmpString.getBody());
					if (tmpString.getType() != 16) {
						throw new Exception("OCSP响应扩展具体信息内容第一个字节错误");
					}

					tgsName.input(tmpString.getBody());
					// Only one element (response data alone) or four (data, algorithm, signature,
					// certs) are accepted.
					if (tgsName.getSubStringCount() != 1 && tgsName.getSubStringCount() != 4) {
						throw new Exception("OCSP响应扩展具体信息内容序列错误");
					}

					this.setTbsResponse(tgsName.getSubObj(0));
					if (tgsName.getSubStringCount() > 1) {
						// Element 2 is the signature; the algorithm at element 1 is not read, so
						// asymmAlgo is left as it was.
						this.setSignedData(tgsName.getSubString(2));
					}

					if (tgsName.getSubStringCount() == 4) {
						tgsName.input(tgsName.getSubString(3));
						byte[][] certificateArrayTmp = new byte[tgsName.getSubStringCount()][];

						for(int i = 0; i < tgsName.getSubStringCount(); ++i) {
							certificateArrayTmp[i] = tgsName.getSubString(i);
						}

						this.setCerts(certificateArrayTmp);
					}
				}

				if (this.getTbsResponse() != null) {
					this.parseTBSOCSPResponse();
				}

			}
		}
	}

	public String getResponseStatus() {
		return this.responseStatus;
	}

	/**
	 * Stored as a hex string; getOCSPResponse parses it with radix 16.
	 */
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getResponseName() {
		return this.responseName;
	}

	public void setResponseName(String responseName) {
		this.responseName = responseName;
	}

	public byte[][] getCertId() {
		return this.certId;
	}

	public void setCertId(byte[][] certId) {
		this.certId = certId;
	}

	public String[] getCertSn() {
		return this.certSn;
	}

	public void setCertSn(String[] certSn) {
		this.certSn = certSn;
	}

	public String[] getCertState() {
		return this.certState;
	}

	public void setCertState(String[] certState) {
		this.certState = certState;
	}

	public byte[][] getCerts() {
		return this.certs;
	}

	public void setCerts(byte[][] certs) {
		this.certs = certs;
	}

	public String getProduceTime() {
		return this.produceTime;
	}

	public void setProduceTime(String produceTime) {
		this.produceTime = produceTime;
	}

	public Map getRevokeMap() {
		return this.revokeMap;
	}

	public void setRevokeMap(Map revokeMap) {
		this.revokeMap = revokeMap;
	}

	public String getNextUpdateTime() {
		return this.nextUpdateTime;
	}

	public void setNextUpdateTime(String nextUpdateTime) {
		this.nextUpdateTime = nextUpdateTime;
	}

	public byte[] getTbsResponse() {
		return this.tbsResponse;
	}

	/**
	 * Setting this directly lets getOCSPResponse wrap response data encoded elsewhere, without
	 * calling getOCSPTBSResponse.
	 */
	public void setTbsResponse(byte[] tbsResponse) {
		this.tbsResponse = tbsResponse;
	}

	public byte[] getSignedData() {
		return this.signedData;
	}

	public void setSignedData(byte[] signedData) {
		this.signedData = signedData;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public AsymmAlgo.asymmAlgo getAsymmAlgo() {
		return this.asymmAlgo;
	}

	/**
	 * Needed before getOCSPResponse whenever signedData is non-empty, and kept across clear().
	 */
	public void setAsymmAlgo(AsymmAlgo.asymmAlgo asymmAlgo) {
		this.asymmAlgo = asymmAlgo;
	}
}
