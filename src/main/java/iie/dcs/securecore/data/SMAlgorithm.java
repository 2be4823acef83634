/*
 * Each constant carries a fixed long that value() returns, which lets EnumUtils.getEnum map a
 * number back to its constant.
 */
package iie.dcs.securecore.data;

/** Algorithm identifiers of GM/T 0006. */
public enum SMAlgorithm {
    SGD_SM4_CBC(0x00000402L), SGD_SM2_1(0x00020100L), SGD_SM3(0x00000001L);

    private final long value;

    SMAlgorithm(long value) {
        this.value = value;
    }

    public long value() {
        return value;
    }
}
