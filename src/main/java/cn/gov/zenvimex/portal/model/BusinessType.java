/*
 * Maps business kinds to the two-character codes stored with them.
 */
package cn.gov.zenvimex.portal.model;

public enum BusinessType {
    Open("01"),Change("03"),Cancel("02");
    private final String value;
    
    BusinessType(String val) {
        this.value = val;
    }
    
    /**
     * Compares the input exactly against each code, so "03" gives Change, while null, "3" or any
     * other text gives null.
     */
    public static BusinessType fromString(String val) {
        if(Open.value().equals(val))
            return Open;
        if(Change.value().equals(val))
            return Change;
        if(Cancel.value().equals(val))
            return Cancel;
            
        return null;
    }
    
    public String value() {
        return value;
    }
}
