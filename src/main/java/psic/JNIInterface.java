/*
 * Declares the crypto operations a device back end supplies, taking data as PKI_DATA and returning
 * raw byte arrays. Most calls throw on failure. pkiVerifySignatureEx instead answers with a
 * boolean and declares no exception, and convertPublicKey neither throws nor returns bytes.
 */
package psic;

import com.melvinix.phpkijni.PublicKeyObject;

/**
 * What PHPkiComm asks of a crypto device (PSIPH over psijni, PSINetCA over the NETCA SDK).
 */
public interface JNIInterface {

	void init(int deviceType, String deviceName, String passWd, String conTainerId) throws Exception;

	byte[] pkiHashData(int hashAlgo, PKI_DATA publicKey, PKI_DATA id, PKI_DATA rawData) throws Exception;

	byte[] pkiGenerateRandom(int randomLen) throws Exception;

	void release();

	byte[] pkiGetPublicKey(int keyType, String index, int keyBit) throws Exception;

	/**
	 * This takes the same key index and password pair as pkiOpenEnvelope.
	 */
	byte[] pkiGetSignature(String keyIndex, String keyPasswd, int hashAlgo, int inputType, PKI_DATA inData) throws Exception;

	/**
	 * No checked exception is declared, so the boolean is the caller's only signal.
	 */
	boolean pkiVerifySignatureEx(int hashAlgo, int inputType, PKI_DATA publicKey, PKI_DATA rawData, PKI_DATA signData);

	byte[] pkiPubKeyEncrypt(int algorithm, PKI_DATA keyData, PKI_DATA inData) throws Exception;

	/**
	 * One method serves both directions, selected by the enOrDecrypt flag; the NoPadding variant
	 * takes the same arguments.
	 */
	byte[] pkiSymmCryptData(int enOrDecrypt, int algorithm, PKI_DATA key, PKI_DATA data) throws Exception;

	byte[] pkiSymmCryptDataNoPadding(int enOrDecrypt, int algorithm, PKI_DATA keyData, PKI_DATA inData) throws Exception;

	/**
	 * The result is an array of byte arrays rather than a single one.
	 */
	byte[][] pkiGetKeyPairDer(int first, int second) throws Exception;

	byte[] sealKey(int keyType, int algo, int envType, byte[] privKeyDer, byte[] envelopePubKey, byte[] sealPubKey) throws Exception;

	/**
	 * The certificate count is passed separately from the certs array.
	 */
	byte[] pkiSealEnvelopeEx(PKI_DATA[] certs, int count, int algorithm, PKI_DATA inputData) throws Exception;

	byte[] pkiOpenEnvelope(String keyIndex, String keyPasswd, PKI_DATA envelopeCert, PKI_DATA inData) throws Exception;

	/**
	 * The key is taken as a String and returned as the library's PublicKeyObject, unlike the
	 * byte-based calls.
	 */
	PublicKeyObject convertPublicKey(int algo, String envelopePubKey);
}
