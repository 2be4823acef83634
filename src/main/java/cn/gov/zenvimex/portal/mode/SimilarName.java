/*
 * Serializable answer of the similar-name check, with a text result and message plus a nested
 * SimilarData.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * Answer of the similar-name check ("failure" when the check itself failed).
 */
public class SimilarName implements Serializable {

    private String result;
    private String msg;
    /**
     * One SimilarData object holding total and records, not a list; it can be null on its own.
     */
    private SimilarData dataList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SimilarData getDataList() {
        return dataList;
    }

    public void setDataList(SimilarData dataList) {
        this.dataList = dataList;
    }
}
