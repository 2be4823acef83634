/*
 * Enum with one constant that pairs a type code with a detail-type code, both fixed at
 * construction and read through type() and detailType().
 */
package cn.gov.zenvimex.portal.mode;

public enum EntityType {
    Gth("20", "77");


    private final String type;
    private final String detailType;


    EntityType(String type, String detailType) {
        this.type = type;
        this.detailType = detailType;
    }

    public String type() {
        return this.type;
    }

    public String detailType() {
        return this.detailType;
    }

}
