/*
 * Extends RegisterInfo with what registering an individual business needs: its participants, the
 * number of licence copies, the premises, member count, capital and a delegate. Values are held as
 * given, with nullable wrapper types for the numbers.
 */
package cn.gov.zenvimex.portal.model;

import java.math.BigDecimal;
import java.util.List;

public class IndividualBizRegisterInfo extends RegisterInfo {

	private static final long serialVersionUID = 1L;

	/* 主要信息 */
	private List<IndividualBizParticipant> participants;
	private Long bizLicenseCopies; // 营业执照副本
	private BusinessSite businessSite; // 经营场所
	/**
	 * Kept apart from participants and not computed from the list's size, so the two can disagree
	 * unless the caller keeps them in step.
	 */
	private Integer numberOfMembers;

	private BigDecimal registeredCapital;

	public Integer getNumberOfMembers() {
		return numberOfMembers;
	}

	public void setNumberOfMembers(Integer numberOfMembers) {
		this.numberOfMembers = numberOfMembers;
	}

	public Long getBizLicenseCopies() {
		return bizLicenseCopies;
	}

	public void setBizLicenseCopies(Long bizLicenseCopies) {
		this.bizLicenseCopies = bizLicenseCopies;
	}

	public BigDecimal getRegisteredCapital() {
		return registeredCapital;
	}

	public void setRegisteredCapital(BigDecimal registeredCapital) {
		this.registeredCapital = registeredCapital;
	}

	public BusinessSite getBusinessSite() {
		return businessSite;
	}

	public void setBusinessSite(BusinessSite businessSite) {
		this.businessSite = businessSite;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this
	 * object; it is null until set.
	 */
	public List<IndividualBizParticipant> getParticipants() {
		return participants;
	}

	public void setParticipants(
			List<IndividualBizParticipant> participants) {
		this.participants = participants;
	}

    public IndividualBizDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(IndividualBizDelegate delegate) {
        this.delegate = delegate;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Declared after the methods that use it, which Java allows; it starts null like the other
	 * fields.
	 */
	private IndividualBizDelegate delegate;

}
