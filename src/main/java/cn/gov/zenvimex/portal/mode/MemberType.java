/*
 * Enum of two member kinds, each tied to a fixed code string.
 */
package cn.gov.zenvimex.portal.mode;

public enum MemberType {
    /**
     * 自然人
     */
    Person("1933"),

    /**
     * 家庭成员
     */
    Family("1934");

    private final String value;

    MemberType(String value) {
        this.value = value;
    }

    /**
     * Returns null for a null or unrecognised code rather than throwing as valueOf does, so
     * callers must check the result. Matching is exact and case-sensitive.
     */
    public static MemberType fromString(String value) {
        if (value != null) {
            if (Person.value.equals(value))
                return Person;
            if (Family.value.equals(value))
                return Family;
        }
        return null;
    }

    public String value() {
        return this.value;
    }

}
