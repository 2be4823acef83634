package com.framework.core.kmc;

/**
 * An answer of the key management centre, written as DER.
 */
public interface Respond {
	byte[] toASN1Request();
}
