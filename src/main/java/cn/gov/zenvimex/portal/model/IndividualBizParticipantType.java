/*
 * Gives each participant role a fixed integer value, read through value().
 */
package cn.gov.zenvimex.portal.model;

public enum IndividualBizParticipantType {
	Operator(1873),FamilyMember(35528);
	private final int value;
	
	IndividualBizParticipantType(int val){
		this.value=val;
	}
	public int value(){
		return value;
	}	
}
