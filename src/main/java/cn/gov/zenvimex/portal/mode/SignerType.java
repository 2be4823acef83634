/*
 * Maps the two signer kinds to fixed integer codes, Individual 1 and Enterprise 2, and back.
 */
package cn.gov.zenvimex.portal.mode;

public enum SignerType {
    Individual(1),
    Enterprise(2);

    private final int value;

    /**
     * Compares after unboxing type, so a null argument throws NullPointerException, and any code
     * other than 1 or 2 returns null.
     */
    public static SignerType fromInteger(Integer type) {
        if (type == Individual.value()) {
            return Individual;
        } else if (type == Enterprise.value()) {
            return Enterprise;
        }

        return null;
    }

    private SignerType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
