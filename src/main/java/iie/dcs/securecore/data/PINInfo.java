package iie.dcs.securecore.data;

/** The state of a PIN (SKF_GetPINInfo, which this SDK does not support). */
public class PINInfo {
}
