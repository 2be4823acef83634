package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * The documents of a business to sign, and whether the user may sign them now.
 */
public class SignFileResult implements Serializable {

    private List<BusinessDocument> documents;
    private boolean canSign;
    private String errCode;

    public List<BusinessDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<BusinessDocument> documents) {
        this.documents = documents;
    }

    public boolean isCanSign() {
        return canSign;
    }

    public void setCanSign(boolean canSign) {
        this.canSign = canSign;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }
}
