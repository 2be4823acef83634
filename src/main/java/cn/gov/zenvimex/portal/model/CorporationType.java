/*
 * Maps corporation kinds to stored codes; only one kind exists.
 */
package cn.gov.zenvimex.portal.model;

public enum CorporationType {
    IndividualBiz("20");

    private final String value;

    CorporationType(String val) {
        this.value = val;
    }

    /**
     * Returns IndividualBiz only for exactly "20"; null and any other input give null.
     */
    public static CorporationType fromString(String val) {
        if (IndividualBiz.value().equals(val))
            return IndividualBiz;

        return null;
    }

    public String value() {
        return value;
    }
}
