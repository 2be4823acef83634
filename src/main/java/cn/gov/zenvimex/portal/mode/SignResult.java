/*
 * Serializable bean describing one sign task: the business, its documents, the signer and where it
 * came from, with plain accessors and no logic.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A sign task of the user; wsdj marks online-registration (source "2") tasks.
 */
public class SignResult implements Serializable {

    /**
     * Identifies the business as text.
     */
    private String businessId;
    private String businessName;
    private String businessType;
    /**
     * Creation date as text; no format is enforced.
     */
    private String createDate;
    /**
     * Same BusinessDocument type as in SignFileResult; null when not set.
     */
    private List<BusinessDocument> documents;
    private String entityName;
    /**
     * A nested Signer object, null unless set.
     */
    private Signer signer;
    /**
     * The source code is kept as text, so compare it with "2" as a string.
     */
    private String source;
    /**
     * A separate primitive flag, false by default; setting source to "2" does not change it, so
     * both must be set to agree.
     */
    private boolean wsdj;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<BusinessDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<BusinessDocument> documents) {
        this.documents = documents;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Signer getSigner() {
        return signer;
    }

    public void setSigner(Signer signer) {
        this.signer = signer;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isWsdj() {
        return wsdj;
    }

    public void setWsdj(boolean wsdj) {
        this.wsdj = wsdj;
    }
}
