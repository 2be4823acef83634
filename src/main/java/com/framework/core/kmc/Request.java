package com.framework.core.kmc;

import org.bouncycastle.asn1.DERObject;

/**
 * A request to the key management centre, written as ASN.1.
 */
public interface Request {
	DERObject toASN1DERObject();
}
