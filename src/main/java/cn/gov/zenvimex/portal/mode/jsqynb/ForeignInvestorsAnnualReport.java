/*
 * Describes one investor entry as a serializable bean made of identity and classification Strings,
 * a list of ForeignOption entries and a list of ForeignAnnualReportActualController objects from
 * the adapter package. Several codes come with a companion Name field (invtype, country, certype,
 * capsoul). The bean stores each half separately, so a name is only as current as whoever last set
 * it. Getters and setters pass values and list references through unchanged, and both lists are
 * null until set.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import cn.gov.zenvimex.portal.adapter.jsqynb.ForeignAnnualReportActualController;
import java.util.List;
import java.io.Serializable;

/**
 * 外商投资者
 */
public class ForeignInvestorsAnnualReport implements Serializable {
    /**
     * Identifier of this entry; it is not checked for null, empty or uniqueness here.
     */
    private String invid;
    private String investor;
    private String eninvestor;
    private String invtype;
    /**
     * Set independently of invtype; changing invtype neither updates nor clears this name.
     */
    private String invtypeName;
    private String invnature;
    private String country;
    private String countryName;
    private String certype;
    private String certypeName;
    /**
     * Stored exactly as given; no format check tied to certype is made.
     */
    private String cerno;
    private String capsoul;
    private String capsoulName;
    /**
     * contequam and contequrratio are both Strings, so no ratio is computed from the amount and no
     * range is enforced on either value.
     */
    private String contequam;
    private String contequrratio;
    private String entname;
    /**
     * Stored by reference, so changes a caller later makes to the list, or to an option's checked
     * flag, are visible through this bean.
     */
    private List<ForeignOption> enterprises;
    /**
     * mcinvestor through worldentinv are four further plain Strings; no set of allowed values is
     * enforced.
     */
    private String mcinvestor;
    private String mcserprovider;
    private String invoverseachinese;
    private String worldentinv;
    private String tzzxx;
    /**
     * Java serialization of this bean also serializes this list, so it works only if the list and
     * its ForeignAnnualReportActualController elements are serializable, which is decided outside
     * this class.
     */
    private List<ForeignAnnualReportActualController> actualController;

    public String getInvid() {
        return invid;
    }

    public void setInvid(String invid) {
        this.invid = invid;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getEninvestor() {
        return eninvestor;
    }

    public void setEninvestor(String eninvestor) {
        this.eninvestor = eninvestor;
    }

    public String getInvtype() {
        return invtype;
    }

    public void setInvtype(String invtype) {
        this.invtype = invtype;
    }

    public String getInvtypeName() {
        return invtypeName;
    }

    public void setInvtypeName(String invtypeName) {
        this.invtypeName = invtypeName;
    }

    public String getInvnature() {
        return invnature;
    }

    public void setInvnature(String invnature) {
        this.invnature = invnature;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCertype() {
        return certype;
    }

    public void setCertype(String certype) {
        this.certype = certype;
    }

    public String getCertypeName() {
        return certypeName;
    }

    public void setCertypeName(String certypeName) {
        this.certypeName = certypeName;
    }

    public String getCerno() {
        return cerno;
    }

    public void setCerno(String cerno) {
        this.cerno = cerno;
    }

    public String getCapsoul() {
        return capsoul;
    }

    public void setCapsoul(String capsoul) {
        this.capsoul = capsoul;
    }

    public String getCapsoulName() {
        return capsoulName;
    }

    public void setCapsoulName(String capsoulName) {
        this.capsoulName = capsoulName;
    }

    public String getContequam() {
        return contequam;
    }

    public void setContequam(String contequam) {
        this.contequam = contequam;
    }

    public String getContequrratio() {
        return contequrratio;
    }

    public void setContequrratio(String contequrratio) {
        this.contequrratio = contequrratio;
    }

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
    }

    public List<ForeignOption> getEnterprises() {
        return enterprises;
    }

    public void setEnterprises(List<ForeignOption> enterprises) {
        this.enterprises = enterprises;
    }

    public String getMcinvestor() {
        return mcinvestor;
    }

    public void setMcinvestor(String mcinvestor) {
        this.mcinvestor = mcinvestor;
    }

    public String getMcserprovider() {
        return mcserprovider;
    }

    public void setMcserprovider(String mcserprovider) {
        this.mcserprovider = mcserprovider;
    }

    public String getInvoverseachinese() {
        return invoverseachinese;
    }

    public void setInvoverseachinese(String invoverseachinese) {
        this.invoverseachinese = invoverseachinese;
    }

    public String getWorldentinv() {
        return worldentinv;
    }

    public void setWorldentinv(String worldentinv) {
        this.worldentinv = worldentinv;
    }

    public String getTzzxx() {
        return tzzxx;
    }

    public void setTzzxx(String tzzxx) {
        this.tzzxx = tzzxx;
    }

    public List<ForeignAnnualReportActualController> getActualController() {
        return actualController;
    }

    public void setActualController(List<ForeignAnnualReportActualController> actualController) {
        this.actualController = actualController;
    }
}
