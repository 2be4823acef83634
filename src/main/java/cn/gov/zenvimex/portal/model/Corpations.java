/*
 * Holds a company's two identifiers and its name as plain strings in a minimal Serializable bean.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

public class Corpations implements Serializable {

	/**
	 * corpId and corpIdentifier are separate values, and nothing here keeps them consistent.
	 */
	private String corpId;

	private String corpIdentifier;

	private String name;

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getCorpIdentifier() {
		return corpIdentifier;
	}

	public void setCorpIdentifier(String corpIdentifier) {
		this.corpIdentifier = corpIdentifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
