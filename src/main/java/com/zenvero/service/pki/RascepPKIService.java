package com.zenvero.service.pki;

/**
 * The RA's message protection: digital envelopes and signatures over request and answer bytes.
 */
public interface RascepPKIService {

	byte[] sealEnvelope(byte[] stream);

	byte[] openEnvelope(byte[] stream);

	byte[] openEnvelopeAndVerifySign(byte[] stream, String[] certs, PKiConnObjEx connExObj);

	byte[] sealEnvelopeAndSign(byte[] stream, String cert, PKiConnObjEx connExObj);

	byte[] signedData(byte[] stream);

	boolean verifySign(byte[] signedData);

	byte[] signedData_test(byte[] stream);
}
