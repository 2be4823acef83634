/*
 * Registration payload extending RegisterInfo with scope items, licence copy count, capital, site,
 * participants, member count, delegate, name-check data and internet entries. It only holds these
 * values through getters and setters. An explicit serialVersionUID fixes the identifier used when
 * instances are serialized.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.BusinessSite;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.model.RegisterInfo;

import java.math.BigDecimal;
import java.util.List;

public class GthRegisterInfo extends RegisterInfo {
    /**
     * Declared explicitly so that adding fields does not change the serialization identifier;
     * getSerialversionuid returns it unchanged.
     */
    private static final long serialVersionUID = 1L;
    private List<BusinessScope> businessScopeItems;//经营范围
    /**
     * Boxed Long, so null means no count was set, which differs from zero; unboxing a null into a
     * long throws NullPointerException.
     */
    private Long bizLicenseCopies;//营业执照副数
    private BigDecimal registeredCapital;//注册资本
    private BusinessSite businessSite;//所在地
    private List<IndividualBizParticipant> participants;//投资人
    /**
     * Boxed Integer, so null and zero are distinct here as well.
     */
    private Integer numberOfMembers;//合伙人人数
    private GthDelegate delegate;//委托人
    /**
     * Typed as NameCheckInfos (namePinyin, materials and Similar items), not as the NameCheckInfo
     * class with duplicate, forbidden-word and trademark lists.
     */
    private NameCheckInfos nameCheckInfo;//名称
    private List<BusinessOnline> businessOnline;//互联网域名

    public List<BusinessScope> getBusinessScopeItems() {
        return businessScopeItems;
    }

    public void setBusinessScopeItems(List<BusinessScope> businessScopeItems) {
        this.businessScopeItems = businessScopeItems;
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

    public List<IndividualBizParticipant> getParticipants() {
        return participants;
    }

    public List<BusinessOnline> getBusinessOnline() {
        return businessOnline;
    }

    public void setBusinessOnline(List<BusinessOnline> businessOnline) {
        this.businessOnline = businessOnline;
    }

    public void setParticipants(List<IndividualBizParticipant> participants) {
        this.participants = participants;
    }

    public Integer getNumberOfMembers() {
        return numberOfMembers;
    }

    public void setNumberOfMembers(Integer numberOfMembers) {
        this.numberOfMembers = numberOfMembers;
    }

    public GthDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(GthDelegate delegate) {
        this.delegate = delegate;
    }

    public NameCheckInfos getNameCheckInfo() {
        return nameCheckInfo;
    }

    public void setNameCheckInfo(NameCheckInfos nameCheckInfo) {
        this.nameCheckInfo = nameCheckInfo;
    }


    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
