/*
 * Bean with two string fields and two boolean flags. The flags use isX getters, the usual form for
 * boolean bean properties.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 党建信息
 */
public class PartyInfo implements Serializable {
    /**
     * A count held as a string, so no numeric range or format is enforced here.
     */
    private String partyMemberCount;
    private String partySystem;
    /**
     * Primitive booleans default to false, so a flag that is never set reads as false, with no
     * separate unknown state.
     */
    private boolean legalRepIsPartyMember;
    private boolean legalRepIsSecretary;

    public String getPartyMemberCount() {
        return partyMemberCount;
    }

    public void setPartyMemberCount(String partyMemberCount) {
        this.partyMemberCount = partyMemberCount;
    }

    public String getPartySystem() {
        return partySystem;
    }

    public void setPartySystem(String partySystem) {
        this.partySystem = partySystem;
    }

    public boolean isLegalRepIsPartyMember() {
        return legalRepIsPartyMember;
    }

    public void setLegalRepIsPartyMember(boolean legalRepIsPartyMember) {
        this.legalRepIsPartyMember = legalRepIsPartyMember;
    }

    public boolean isLegalRepIsSecretary() {
        return legalRepIsSecretary;
    }

    public void setLegalRepIsSecretary(boolean legalRepIsSecretary) {
        this.legalRepIsSecretary = legalRepIsSecretary;
    }
}
