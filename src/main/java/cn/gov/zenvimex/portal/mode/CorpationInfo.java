/*
 * Serializable pairing of one RegisterBusiness record with one IndividualBizParticipant, so both
 * travel as a single object. Each field starts null and is set on its own.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.model.RegisterBusiness;

import java.io.Serializable;

/**
 * 企业信息
 * 既有投资人也有基本信息
 */
public class CorpationInfo implements Serializable{

    /**
     * Both referenced objects must themselves be serializable for an instance to serialize.
     */
    private RegisterBusiness registerBusiness;
    private IndividualBizParticipant individualBizParticipant;

    public RegisterBusiness getRegisterBusiness() {
        return registerBusiness;
    }

    public void setRegisterBusiness(RegisterBusiness registerBusiness) {
        this.registerBusiness = registerBusiness;
    }

    public IndividualBizParticipant getIndividualBizParticipant() {
        return individualBizParticipant;
    }

    public void setIndividualBizParticipant(IndividualBizParticipant individualBizParticipant) {
        this.individualBizParticipant = individualBizParticipant;
    }
}
