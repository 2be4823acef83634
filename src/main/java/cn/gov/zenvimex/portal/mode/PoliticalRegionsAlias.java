/*
 * Describes one selectable administrative region: a display name, a code and three flag strings,
 * carried as a serializable bean whose accessors store and return values without conversion.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

public class PoliticalRegionsAlias implements Serializable {
    private String choiceName;//所选名称
    private String code;
    /**
     * The three flags are plain strings, so any value the source supplies is kept unchecked and
     * callers must compare them as text.
     */
    private String ifQiYe;//1到6位 不为0 是否是市下县级行政区划
    private String ifNongZhuan;//1到6位 为0  是否是地市级
    private String ifGeTi;//是否有个体

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIfQiYe() {
        return ifQiYe;
    }

    public void setIfQiYe(String ifQiYe) {
        this.ifQiYe = ifQiYe;
    }

    public String getIfNongZhuan() {
        return ifNongZhuan;
    }

    public void setIfNongZhuan(String ifNongZhuan) {
        this.ifNongZhuan = ifNongZhuan;
    }

    public String getIfGeTi() {
        return ifGeTi;
    }

    public void setIfGeTi(String ifGeTi) {
        this.ifGeTi = ifGeTi;
    }
}
