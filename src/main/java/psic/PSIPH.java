/*
 * Implements JNIInterface on top of PSIJni, turning each native status and out-parameter into a
 * byte[] result or an exception. init must run first: it loads the library, opens the device, and
 * opens the session whose handle nearly every method passes to the native layer. release closes
 * that session and then the device. Public-key lookup and signing go through PKI_HN static calls
 * instead of the session. sealKey chains the other methods: it generates a random symmetric key,
 * encrypts the private key with it, encrypts that key under the seal public key, and packages the
 * result through util. The shared field ret always holds the status of the most recent native
 * call, which appears in exception messages.
 */
package psic;

import com.melvinix.phpkijni.ASN1Name;
import com.melvinix.phpkijni.ASN1String;
import com.melvinix.phpkijni.PKI_HN;
import com.melvinix.phpkijni.PublicKeyObject;
import com.melvinix.phpkijni.RSAPrivateKey;
import com.melvinix.phpkijni.RSAPublicKey;
import com.melvinix.phpkijni.SM2PrivateKey;
import com.melvinix.phpkijni.SM2PublicKey;
import com.melvinix.phpkijni.hexStringtoByte;
import com.melvinix.phpkijni.util;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.exception.PKIException;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class PSIPH implements JNIInterface{

	/**
	 * Stays null if the PSIJni constructor throws an Exception, and the int constructor never
	 * assigns it.
	 */
	private PSIJni jni = null;
	/**
	 * Filled by pkiOpenSession in init. release only closes it while getHandle() is nonzero.
	 */
	private Handle sessionHandle = new Handle();
	/**
	 * Filled by pkiOpenDevice in init. It is needed to open the session and is closed last in
	 * release.
	 */
	private Handle deviceHandle = new Handle();
	private int ret;

	public PSIPH() {
		try {
			jni = new PSIJni();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new array holding the bytes in reverse order and leaves the input unchanged. For
	 * example, {1,2,3} becomes {3,2,1}, and an empty array gives an empty array.
	 */
	private static byte[] reserve(byte[] pubKey) {
		byte[] pubKey2 = new byte[pubKey.length];
		for (int i = 0; i < pubKey.length; i++) {

			pubKey2[i] = pubKey[pubKey.length - 1 - i];
		}
		return pubKey2;
	}

	public PSIPH(int a) {

	}

	/**
	 * Each step runs only if the previous one returned 0, so a failure stops the chain and throws
	 * PSIJNIException carrying that status. The session opens only after the device has.
	 */
	public void init(int deivceType, String deviceName, String passWd, String conTainerId) throws Exception {
		System.out.println("---deviceType---" + deivceType);
		System.out.println("---deviceName---" + deviceName);
		String devName = deviceName;
		// A null or empty name falls back to a fixed default library name.
		if (deviceName == null || deviceName.equals("")) {
			devName = "ph_sdf.dll";
		}
		if ((ret = jni.pkiLoadDll(devName)) != 0) {
			throw new PSIJNIException(ret, "pkiLoadDll error");
		}

		if ((ret = jni.pkiOpenDevice(deviceHandle)) != 0) {
			throw new PSIJNIException(ret, "pkiOpenDevice err ret=" + ret);
		}

		if ((ret = jni.pkiOpenSession(deviceHandle, sessionHandle)) != 0) {
			throw new PSIJNIException(ret, "pkiOpenSession err");
		}
	}

	public byte[] pkiHashData(int i_HashAlgo, PKI_DATA i_PublicKey, PKI_DATA i_ID, PKI_DATA i_RawData)
			throws Exception {
		PKI_DATA o_HashData = new PKI_DATA();
		PKI_DATA in_keyData = new PKI_DATA();

		// The key is converted only when present and non-empty. It is parsed with SM2PublicKey in
		// mode 2 and re-exported through getClientPublicKey. Otherwise an empty PKI_DATA is passed
		// in its place.
		if (i_PublicKey != null && i_PublicKey.getSize() != 0) {
			SM2PublicKey key = new SM2PublicKey();

			key.SM2PublicKey(i_PublicKey.getValue(), 2);
			byte[] array_key = key.getClientPublicKey();
			in_keyData = new PKI_DATA(array_key);
		}
		// The native call takes the ID before the public key, while this method's parameters list
		// the public key first.
		if ((ret = jni.pkiHashData(sessionHandle, i_HashAlgo, in_keyData, i_ID, i_RawData, o_HashData)) != 0) {
			throw new PSIJNIException(ret, "pkiHashData error");
		}

		return o_HashData.getValue();
	}

	public byte[] pkiGenerateRandom(int randomLen) throws Exception {
		PKI_DATA random = new PKI_DATA();

		// Asks the session for randomLen random bytes and returns them as filled into the
		// out-parameter.
		if ((ret = jni.pkiGenerateRandom(sessionHandle, randomLen, random)) != 0) {
			throw new PSIJNIException(ret, "pkiHashData error");
		}

		return random.getValue();
	}

	public void release() {
		// Closes the session before the device. Handles still at 0 are skipped, so calling this
		// before a successful init makes no native call. Close statuses are stored in ret but
		// never thrown.
		if (sessionHandle.getHandle() != 0) {
			ret = jni.pkiCloseSession(sessionHandle);
		}

		if (deviceHandle.getHandle() != 0) {
			ret = jni.pkiCloseDevice(deviceHandle);
		}
	}

	public byte[] pkiGetPublicKey(int i_keyType, String index, int keyBit) throws Exception {
		// Looks the key up by index through PKI_HN and converts the returned hex string to bytes.
		// i_keyType and keyBit are not consulted.
		String pubkey = PKI_HN.pkiGetpubKey(index);
		return hexStringtoByte.hexStringtoBytes(pubkey);
	}

	public byte[] pkiGetSignature(String i_keyIndex, String keyPasswd, int i_HashAlgo, int i_intputType,
			PKI_DATA i_inData) throws Exception {
		// ISO-8859-1 maps every byte to exactly one char from 0 to 255, so the input bytes reach
		// PKI_HN.pkiSign one-to-one. The hex signature it returns is converted back to bytes.
		String signdata = new String(i_inData.getValue(), "ISO-8859-1");
		String sign = PKI_HN.pkiSign(i_keyIndex, signdata);
		return hexStringtoByte.hexStringtoBytes(sign);
	}

	/**
	 * Returns false on a nonzero status instead of throwing. For input type 65536 the reversed
	 * signature is tried first and, on failure, the original order is tried once more. Any other
	 * type gets a single attempt.
	 */
	public boolean pkiVerifySignatureEx(int i_HashAlgo, int i_intputType, PKI_DATA i_PublicKey, PKI_DATA i_RawData,
			PKI_DATA i_SignData) {
		PKI_DATA in_SignData;
		// RSA signatures are first tried in reversed byte order
		if (i_intputType == 65536) {

			in_SignData = new PKI_DATA(reserve(i_SignData.getValue()));
		} else {
			in_SignData = new PKI_DATA(i_SignData.getValue());
		}

		if ((ret = jni.pkiVerifySignatureEx(sessionHandle, i_HashAlgo, i_intputType, i_PublicKey, i_RawData,
				in_SignData)) == 0) {
			return true;
		} else {
			if (i_intputType == 65536) {
				in_SignData = new PKI_DATA(i_SignData.getValue());

			} else {
				return false;

			}
			if ((ret = jni.pkiVerifySignatureEx(sessionHandle, i_HashAlgo, i_intputType, i_PublicKey, i_RawData,
					in_SignData)) == 0) {
				return true;
			} else {
				return false;

			}

		}

	}

	public byte[] pkiPubKeyEncrypt(int i_algorithm, PKI_DATA i_keyData, PKI_DATA i_inData) throws Exception {
		PKI_DATA o_outData = new PKI_DATA();
		if ((ret = jni.pkiPubKeyEncrypt(sessionHandle, i_algorithm, i_keyData, i_inData, o_outData)) != 0) {
			throw new PSIJNIException(ret, "pkiGetSignature error");
		}
		// For algorithm 65536 the ciphertext is returned byte-reversed, the same reversal
		// pkiVerifySignatureEx applies to signatures of type 65536.
		if (i_algorithm == 65536) {

			return reserve(o_outData.getValue());
		} else {
			return o_outData.getValue();
		}

	}

	public byte[] pkiSymmCryptData(int i_enOrDecrypt, int i_algorithm, PKI_DATA i_key, PKI_DATA i_data)
			throws Exception {
		PKI_DATA finalData = new PKI_DATA();
		ret = jni.pkiSymmCryptData(sessionHandle, i_enOrDecrypt, i_algorithm, i_key, i_data, finalData);

		if (ret != 0) {
			throw new PSIJNIException(ret, "pkiSymmCryptData error ret=" + ret);
		}

		return finalData.getValue();
	}

	public byte[] pkiSymmCryptDataNoPadding(int i_enOrDecrypt, int i_algorithm, PKI_DATA i_keyData, PKI_DATA i_inData)
			throws Exception {
		PKI_DATA o_outData = new PKI_DATA();

		if ((ret = jni.pkiSymmCryptDataNoPadding(sessionHandle, i_enOrDecrypt, i_algorithm, i_keyData, i_inData,
				o_outData)) != 0) {
			throw new PSIJNIException(ret, "pkiSymmCryptDataNoPadding error");
		}

		return o_outData.getValue();
	}

	/**
	 * Generates the pair on the device and re-encodes both halves. The 131328 branch uses
	 * SM2PrivateKey, and any other key size uses RSAPrivateKey. Element 0 holds the public key and
	 * element 1 the private key.
	 */
	public byte[][] pkiGetKeyPairDer(int i_keyType, int i_keyBit) throws Exception {
		PKI_DATA publicKeyDer = new PKI_DATA();
		PKI_DATA privateKeyDer = new PKI_DATA();
		if ((ret = jni.pkiGetKeyPairDer(sessionHandle, i_keyType, i_keyBit, publicKeyDer, privateKeyDer)) != 0) {
			throw new PSIJNIException(ret, "pkiGetKeyPairDer error");
		}
		byte[][] temp = new byte[2][];

		if (i_keyBit == 131328) {
			SM2PrivateKey sm2Private_key = new SM2PrivateKey(privateKeyDer.getValue(), 0, publicKeyDer.getValue(), 2);
			byte[] pub_key = sm2Private_key.getAsnBPublicKey();
			byte[] priv_key = sm2Private_key.getAsnBPrivateKey();
			temp[0] = pub_key;
			temp[1] = priv_key;

		} else {
			RSAPrivateKey rsaPrivateKey = new RSAPrivateKey(privateKeyDer.getValue(), 2, publicKeyDer.getValue(), 2);
			temp[0] = rsaPrivateKey.getASNPublicKey();
			temp[1] = rsaPrivateKey.getASNPrivateKey();
		}

		return temp;
	}

	public byte[] decodeEncData(byte[] data) {

		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] ASN_data = null;
		try {

			ASN_data = base64Decoder
					.decodeBuffer("MIGJAiEA/SqLXrFwKAmYOicQLuWPAZ80xypTa8fzi/0wdG8shKYCIEqzN68p28UVZjbnjsXw/AHvCqul8zpQVS1V2pTiarB/BCC/imQdxGrcfYSjzNJZPvn2W8KStnV0bfkJjoHoEBLeIwQgjugATMo+S0Bfff5crdZDQPsw+QhHwSEcDctyPzTj62M=");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ASN1String str = new ASN1String(ASN_data);
		int type = str.getType();
		byte[] b_value = str.getBody();
		ASN1Name name = new ASN1Name(b_value);
		int size = name.getSubStringCount();

		return null;
	}

	public static void main(String[] args) {
		byte[] dd = null;
		PSIPH php = new PSIPH();
		php.decodeEncData(dd);

	}

	/**
	 * Rearranges data into a 228-byte block (64+64+32+4+64). Bytes 0..31 go to offset 32 of the
	 * first 64-byte part, and bytes 32..63 to offset 32 of the second. Bytes 80..111 form the
	 * 32-byte third part. Then come the four bytes 10 00 00 00, and finally a 64-byte part
	 * starting with bytes 64..79. data must hold at least 112 bytes, or arraycopy throws
	 * IndexOutOfBoundsException.
	 */
	private byte[] symmKey_56(byte[] data) {
		byte[] data1 = new byte[32 * 2];
		for (int i = 0; i < 32 * 2; i++) {

			data1[i] = 0;
		}
		byte[] data2 = new byte[32 * 2];
		for (int i = 0; i < 32 * 2; i++) {

			data2[i] = 0;
		}
		byte[] data3 = new byte[32 * 1];
		for (int i = 0; i < 32 * 1; i++) {

			data3[i] = 0;
		}
		byte[] data4 = new byte[4];
		data4[0] = 0x10;
		data4[1] = 0x00;
		data4[2] = 0x00;
		data4[3] = 0x00;

		byte[] data5 = new byte[32 * 2];
		for (int i = 0; i < 32 * 2; i++) {

			data5[i] = 0;
		}
		System.out.println(data.length);
		System.arraycopy(data, 32 * 0, data1, 32 * 1, 32);
		System.arraycopy(data, 32 * 1, data2, 32 * 1, 32);
		System.arraycopy(data, 32 * 2 + 16, data3, 0, 32);

		System.arraycopy(data, 32 * 2, data5, 0, 16);

		byte[] data6 = new byte[32 * 2 * 3 + 32 * 1 + 4];
		System.arraycopy(data1, 0, data6, 0, data1.length);
		System.arraycopy(data2, 0, data6, data1.length, data2.length);
		System.arraycopy(data3, 0, data6, data1.length + data2.length, data3.length);
		System.arraycopy(data4, 0, data6, data1.length + data2.length + data3.length, data4.length);
		System.arraycopy(data5, 0, data6, data1.length + data2.length + data3.length + data4.length, data5.length);
		return data6;
	}

	/**
	 * Takes the bytes of the first BIT STRING or OCTET STRING element in the DER sequence. A
	 * 65-byte value becomes a 132-byte block: the header 00 01 00 00, bytes 1..32 right-aligned in
	 * a 64-byte field, then bytes 33..64 right-aligned in the final 64 bytes. Any other length
	 * leaves the 132-byte block all zero.
	 */
	private byte[] sm1PubKey(byte[] bt) {
		byte[] data = null;
		ASN1InputStream dis = null;
		try {
			dis = new ASN1InputStream(bt);
			ASN1Sequence sq = (ASN1Sequence) dis.readObject();
			Enumeration e = sq.getObjects();
			Object o = null;
			while (e.hasMoreElements()) {
				o = e.nextElement();
				if (o instanceof DERBitString) {
					DERBitString bit = (DERBitString) o;
					data = bit.getBytes();

					break;
				} else if (o instanceof DEROctetString) {
					DEROctetString octer = (DEROctetString) o;
					data = octer.getOctets();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 4-byte header followed by 64-byte x and 64-byte y coordinates
		byte[] data1 = new byte[4 + 32 * 2 * 2];
		byte[] data2 = null;
		byte[] data3 = null;
		if (data.length == 65) {
			data2 = new byte[32 * 2];
			for (int i = 0; i < 32 * 2; i++) {
				data2[i] = 0;
			}

			System.arraycopy(data, 1, data2, 32, 32);

			data3 = new byte[32 * 2];
			for (int i = 0; i < 32 * 2; i++) {
				data3[i] = 0;
			}
			System.arraycopy(data, 33, data3, 32, 32);
			byte[] data4 = new byte[4];
			data4[0] = 0x00;
			data4[1] = 0x01;
			data4[2] = 0x00;
			data4[3] = 0x00;
			System.arraycopy(data4, 0, data1, 0, 4);
			System.arraycopy(data2, 0, data1, 4, 64);
			System.arraycopy(data3, 0, data1, data1.length - data3.length, data3.length);

		}
		return data1;
	}

	public byte[] sealKey_56(int keyType, int algo, int envType, byte[] privKeyDer, byte[] envelopePubKey,
			byte[] sealPubKey) throws Exception {

		byte[] final_envelopPubKey = null;
		// Used unchanged as the key part unless keyType is 131328.
		byte[] final_envelopKey = privKeyDer;
		if (keyType == 131328) {

			byte[] sm2_privatekey = new byte[32 * 2];
			for (int i = 0; i < 32 * 2; i++) {

				sm2_privatekey[i] = 0;
			}
			// Keeps only the last 32 bytes of privKeyDer, right-aligned in a 64-byte buffer.
			System.arraycopy(privKeyDer, privKeyDer.length - 32, sm2_privatekey, 32, 32);

			byte[] symm_Key_56 = symmKey_56(sealPubKey);
			final_envelopKey = util.makeEnvelopedKey_56(algo, envType, sm1PubKey(envelopePubKey), symm_Key_56,
					sm2_privatekey);

		} else {
			// Outside the 131328 branch, the seal public key goes into the key object reversed,
			// and the private key is passed through as given.
			final_envelopPubKey = reserve(sealPubKey);
		}

		return util.makeKeyObj(keyType, algo, final_envelopKey, final_envelopPubKey);
	}

	/**
	 * For keyType 131328, the raw SM2 private key is encrypted without padding and left-padded to
	 * 64 bytes. Otherwise the ASN-encoded RSA private key is encrypted with padding. In both cases
	 * the random symmetric key is then encrypted under sealPubKey before util.makeKeyObj builds
	 * the result.
	 */
	@Override
	public byte[] sealKey(int keyType, int algo, int envType, byte[] privKeyDer, byte[] envelopePubKey,
			byte[] sealPubKey) throws Exception {

		PKI_DATA in_signData = new PKI_DATA();

		byte[] final_envelopPubKey = null;
		byte[] final_envelopKey = null;
		byte[] pubKey = null;

		if (keyType == 131328) {		
			
			SM2PrivateKey sm2PrivateKey = new SM2PrivateKey(privKeyDer, 2, envelopePubKey, 2);
			
			byte[] array_rawKey = sm2PrivateKey.getClientPrivateKey();
			
			pubKey=sm2PrivateKey.getClientPublicKey();
			byte[] rawPubKey=new byte[pubKey.length-4];
			System.arraycopy(pubKey, 4, rawPubKey, 0, rawPubKey.length);
					
			// skip leading zero bytes of the raw private key
			int index = 4;
			// Scanning starts at offset 4, so the first four bytes are always dropped. For
			// example, four prefix bytes followed by 00 00 AB leave index at 6, and privKeyDer
			// starts at AB. If every byte from offset 4 on is zero, privKeyDer becomes empty.
			for (; index < array_rawKey.length; index++) {
				
				if (array_rawKey[index] != 0) {
					break;
				}
			}
			privKeyDer=new byte[array_rawKey.length - index];
			System.arraycopy(array_rawKey, index, privKeyDer, 0, privKeyDer.length);
			
			SM2PublicKey pub_key2 = new SM2PublicKey();
			pub_key2.SM2PublicKey(sealPubKey, 2);
			byte[] xcoordByte = pub_key2.getxCoordinate();
			byte[] ycoordByte = pub_key2.getyCoordinate();
			
			// Algorithm 26115 gets a 24-byte random key, and every other algorithm a 16-byte key.
			// The same rule appears in the RSA branch.
			if (algo == 26115) {
				
				
				in_signData = new PKI_DATA(pkiGenerateRandom(24));

			} else {
				in_signData = new PKI_DATA(pkiGenerateRandom(16));
			}
			
			PKI_DATA prikey_data = new PKI_DATA(privKeyDer);

			// Mode 1 is passed here and for the RSA encryption below. Ciphertext shorter than 64
			// bytes is right-aligned in a zero-filled 64-byte array. For example, 32 bytes of
			// ciphertext end up after 32 zero bytes, while 64 or more bytes are used as is.
			byte[] encry_private_key = pkiSymmCryptDataNoPadding(1, algo, in_signData, prikey_data);
			final_envelopKey = new byte[64];
			if (encry_private_key.length < 64) {

				int index2;
				for (index2 = 0; index2 < 64 - encry_private_key.length; index2++) {

					final_envelopKey[index2] = 0;

				}
				System.arraycopy(encry_private_key, 0, final_envelopKey, index2, encry_private_key.length);
			} else {
				final_envelopKey = encry_private_key;
			}

		} else {
			RSAPrivateKey newRSAPrivate = new RSAPrivateKey(privKeyDer, 2, null, 2);

			// The RSA private key is re-encoded through RSAPrivateKey before encryption, and that
			// padded ciphertext becomes the key part.
			privKeyDer = newRSAPrivate.getASNPrivateKey();

			RSAPublicKey rsaPublicKey = new RSAPublicKey();
			rsaPublicKey.RSAPublicKey(sealPubKey, 2);
			byte[] rsapub = rsaPublicKey.getModulus();


			if (algo == 26115) {

				 in_signData = new PKI_DATA(pkiGenerateRandom(24));

			} else {
				in_signData=new PKI_DATA(pkiGenerateRandom(16));
			}

			PKI_DATA symDec_Data = new PKI_DATA();
			byte[] pub_symm_Key = pkiSymmCryptData(
					1,
					algo,
					in_signData,
					new PKI_DATA(privKeyDer));
			
			pkiSymmCryptData(
					0,
					algo,
					in_signData,
					new PKI_DATA(pub_symm_Key));

			final_envelopKey = pub_symm_Key;
		}
		byte[] encry_cert;
		try {
			// The random symmetric key is encrypted under sealPubKey, with keyType passed as the
			// algorithm. Any failure is rethrown as PKIException carrying the last native status.
			encry_cert = pkiPubKeyEncrypt(
					keyType,
					new PKI_DATA(sealPubKey),
					in_signData);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret, "pkiSymmCryptData err ret" + ret);
		}
		
		// For 131328, util.makeEnvelopedKey combines the public key (including its 4-byte header),
		// the encrypted symmetric key, and the encrypted private key into the key part. Otherwise
		// the encrypted symmetric key becomes the public-key part.
		if (keyType == 131328) {

			byte[] encry_val=util.makeEnvelopedKey(algo, envType,pubKey, encry_cert, final_envelopKey);
			final_envelopKey =encry_val;
		} else {

			final_envelopPubKey = encry_cert;
		}
		return util.makeKeyObj(keyType, algo, final_envelopKey, final_envelopPubKey);

	}

	@Override
	public byte[] pkiSealEnvelopeEx(PKI_DATA[] i_certsDaten, int i_count, int i_algorithm, PKI_DATA i_intputData)
			throws Exception {
		PKI_DATA outData = new PKI_DATA();
		// Passes the certificate array and count straight to the native call, and returns the
		// envelope as filled into outData.
		if ((ret = jni.pkiSealEnvelopeEx(sessionHandle, i_certsDaten, i_count, i_algorithm, i_intputData,
				outData)) != 0) {
			throw new PSIJNIException(ret, "pkiSealEnvelopeEx error");
		}

		return outData.getValue();
	}

	@Override
	public byte[] pkiOpenEnvelope(String keyIndex, String i_keyPasswd, PKI_DATA i_envelopeCert, PKI_DATA i_inData)
			throws Exception {
		PKI_DATA outData = new PKI_DATA();

		System.out.println("keyIndex" + keyIndex);
		System.out.println("cert" + i_envelopeCert);
		System.out.println("inData" + i_inData);
		System.out.println("o_outData" + outData);

		// The native call takes the key index and PIN as strings. Any nonzero status is thrown
		// after being printed.
		ret = jni.pkiOpenEnvelope(sessionHandle, keyIndex, i_keyPasswd, i_envelopeCert, i_inData, outData);
		System.out.println("pkiSealEnvelopeEx error " + ret);
		if (ret != 0) {
			throw new PSIJNIException(ret, "pkiSealEnvelopeEx error " + ret);
		}

		return outData.getValue();
	}

	@Override
	public PublicKeyObject convertPublicKey(int algo, String envelopePubKey) {
		PublicKeyObject envelopPublicKey = new PublicKeyObject();
		PKI_DATA retData = new PKI_DATA();

		if (algo == 65536) {
			envelopPublicKey.setAsymmAlgo(AsymmAlgo.asymmAlgo.RSA);

			RSAPublicKey in = new RSAPublicKey();
			PKI_DATA out_data = new PKI_DATA();
			try {
				jni.pkiBase64Decode(new PKI_DATA(envelopePubKey), out_data);
				in.RSAPublicKey(out_data.getValue(), 2);
				envelopPublicKey.setPublicKeyStuct(envelopePubKey);
				jni.pkiBase64Encode(new PKI_DATA(in.getASNPublicKeyData()), retData);
				envelopPublicKey.setPublicKeyData(retData.getValueString());

			} catch (Exception e) {
				try {
					in.RSAPublicKey(out_data.getValue(), 3);
					envelopPublicKey.setPublicKeyData(envelopePubKey);
					jni.pkiBase64Encode(new PKI_DATA(in.getASNPublicKey()), retData);
					envelopPublicKey.setPublicKeyStuct(retData.getValueString());

				} catch (Exception e1) {
					// If both attempts fail, an IllegalArgumentException is thrown.
					throw new IllegalArgumentException("RSA public key parse error", e1);
				}
			}
		} else {
			// Any algo other than 65536 is marked SM2, and the input string is stored unchanged as
			// both the key data and the structure.
			envelopPublicKey.setAsymmAlgo(AsymmAlgo.asymmAlgo.SM2);
			envelopPublicKey.setPublicKeyData(envelopePubKey);
			envelopPublicKey.setPublicKeyStuct(envelopePubKey);
		}
		return envelopPublicKey;
	}

}
