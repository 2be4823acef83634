/*
 * Holds a request to cancel an individual business: its identifier, the reason as a value and as
 * text, and an IndividualBizDelegate.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * 个体工商户注销
 *
 */
public class IndividualBizCancellation implements Serializable {

    private static final long serialVersionUID = 1L;
    private String individualIdentifier;
    /**
     * Named reason here but reasonCode in GthClose, so mapping code must pair them by hand.
     */
    private String reason;
    private String reasonStr;

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public String getIndividualIdentifier() {
        return individualIdentifier;
    }

    public void setIndividualIdentifier(String individualIdentifier) {
        this.individualIdentifier = individualIdentifier;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * May remain null until set; nothing here creates one.
     */
    private IndividualBizDelegate delegate;

    public IndividualBizDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(IndividualBizDelegate delegate) {
        this.delegate = delegate;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
