/*
 * Wraps a hardware crypto device from the net.netca.pki library behind JNIInterface, offering
 * hashing, signing, signature checks, public-key encryption, symmetric ciphering, key-pair
 * generation, key sealing and enveloping. init must run first: it finds the device, checks its
 * password and stores the Device in a field that the other operations read through getDevice() or
 * directly. release frees that device and clears the field. Keys that arrive as encoded bytes are
 * parsed with the phpkijni RSAPublicKey or SM2PublicKey classes, re-packed into the device's own
 * blob by NetCAPublicKey or NetCAPrivateKey, and then imported into the device; device exports
 * travel the opposite way and come back as ASN.1 encodings.
 */
package psic;

import com.melvinix.phpkijni.PublicKeyObject;
import com.melvinix.phpkijni.RSAPrivateKey;
import com.melvinix.phpkijni.RSAPublicKey;
import com.melvinix.phpkijni.SM2PrivateKey;
import com.melvinix.phpkijni.SM2PublicKey;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.exception.PKIException;

import net.netca.pki.Certificate;
import net.netca.pki.Cipher;
import net.netca.pki.Device;
import net.netca.pki.EnvelopedData;
import net.netca.pki.Hash;
import net.netca.pki.KeyPair;
import net.netca.pki.PkiException;
import net.netca.pki.PublicKey;
import net.netca.pki.Signature;
import net.netca.pki.SignedData;

public class PSINetCA implements JNIInterface {

	/**
	 * Device handle shared by every operation. It is null until init succeeds and null again after
	 * release; any operation that dereferences it in that state throws a NullPointerException.
	 */
	private Device device = null;

	/**
	 * Holds the password given to init; the operations shown here read it only through
	 * getDevicePassWd.
	 */
	private String devicePassWd;

	/**
	 * 初始化密码机方法
	 * 
	 * @param deviceType
	 *            厂商设备类型
	 * @param deviceName
	 *            设备名称
	 * @param pwd
	 *            密码机密码
	 * @param workId
	 *            工作点标识 仅设备类型为103时使用
	 * @throws Exception
	 */
	public void init(int deviceType, String deviceName, String pwd, String workId) throws Exception {

		// For device type 103 the name is first rewritten by deviceNameFromat to carry a
		// work-point suffix, e.g. name "HSM" with workId "2" becomes "HSM::2"; every other type
		// uses deviceName unchanged.
		try {
			if (deviceType == 103) { 
				device = Device.findDevice(deviceType, deviceNameFromat(deviceName, workId), 1);
			}else
			{
				device = Device.findDevice(deviceType, deviceName, 1);
			}
			// The password is stored before verifyPwd runs, so it stays set even when verification
			// throws.
			setDevicePassWd(pwd);
			device.verifyPwd(1, pwd);
		} catch (PkiException e) {
			// Both catch blocks wrap the failure into the same message and keep the original as
			// the cause.
			e.printStackTrace();
			throw new Exception("--密码机初始化异常--", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("--密码机初始化异常--", e);
		}
	}

	/**
	 * @param dataType
	 * @param certB
	 * @param uid
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public byte[] pkiHashData(int dataType, PKI_DATA certB, PKI_DATA uid, PKI_DATA data) throws Exception {

		// There are two paths. When dataType is 28672 and certB is non-empty, the result is the Z
		// value the device computes from that key and uid, and data is never hashed. Otherwise
		// data alone is hashed with dataType as the algorithm, and certB and uid are ignored.
		SM2PublicKey netSM2PublicKey = null;
		PublicKey skfSM2PublicKey = null;
		byte[] ret = null;

		// SM3且带公钥时计算Z值，否则直接做摘要
		if (28672 == dataType && (null != certB && 0 < certB.getSize())) { 

			netSM2PublicKey = new SM2PublicKey();

			try {
				netSM2PublicKey.SM2PublicKey(certB.getValue(), 2);
			} catch (PKIException e1) {
				e1.printStackTrace();
				// The parse error is printed, but the rethrown exception does not carry it as a
				// cause.
				throw new Exception("SM2PublicKey init err");
			} 

			// The parsed coordinates are re-packed into the device's public-key blob with a fixed
			// length of 256, because importPublicKey accepts only that blob format.
			NetCAPublicKey netCApublukey = new NetCAPublicKey();
			netCApublukey.setAsymmAlgo(131328);
			netCApublukey.setKeyLength(256);
			netCApublukey.setxCoordinate(netSM2PublicKey.getxCoordinate());
			netCApublukey.setyCoordinate(netSM2PublicKey.getyCoordinate());
			byte[] ctxKey = netCApublukey.getNetCAPubKey();

			try {
				skfSM2PublicKey = getDevice().importPublicKey(ctxKey);
				ret = skfSM2PublicKey.ComputeSM2Z(dataType, uid.getValue());
			} catch (PkiException e) {
				e.printStackTrace();
				throw new Exception("SM2PublicKey init err");
			} finally {
				// The imported key is a native handle, so it is freed here even when ComputeSM2Z
				// throws.
				if (skfSM2PublicKey != null) {
					skfSM2PublicKey.free();
				}
			}
		} else {
			try {
				ret = Hash.computeHash(dataType, data.getValue());
			} catch (PkiException e) {
				e.printStackTrace();
				throw new Exception(" Hash.computeHash err");
			}
		}

		return ret;
	}

	public byte[] pkiGetSignatureNetca(String signKeyConNodeName, String signKeyCont, int dataType, int signType,
			PKI_DATA data) throws Exception {

		// The Signature algorithm is picked from dataType and signType. With signType 1: 8192
		// gives 2, 16384 gives 4, 28672 gives 31. With any other signType only 28672 maps, to 25.
		// Every other combination leaves 0 and is rejected below.
		int hashAlgo = 0;
		Hash hash = null;
		byte[] dataval;
		KeyPair keyPair = null;
		Signature signature = null;
		// Looks up the key pair by its container label; a null result means no pair carries that
		// label.
		keyPair = getDevice().findKeyPair(1, signKeyConNodeName);

		if (keyPair == null) {
			throw new Exception("findKeyPair err");
		}
		if (signType == 1) {
			if (dataType == 8192) {
				hashAlgo = 2;
			} else if (dataType == 16384) {
				hashAlgo = 4;
			} else if (dataType == 28672) {
				hashAlgo = 31;
			}
		} else {
			if (dataType == 28672) {
				hashAlgo = 25;
			}
		}

		try {
			if (hashAlgo == 0) {
				// Thrown inside the try, so it is caught below and ends up as the generic
				// exception at the bottom of the method.
				throw new PkiException("HASH算法错误！") {

				};
			}

			signature = new Signature(hashAlgo, keyPair);
			// The data is hashed here with dataType, and only the digest goes to signHash.
			// pkiGetSignature instead feeds the raw data to Signature.update.
			hash = new Hash(dataType);
			hash.update(data.getValue());
			dataval = hash.doFinal();

			dataval = signature.signHash(dataval);
			signature.free();
			return dataval;
		} catch (PkiException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (keyPair != null) {
				keyPair.free();
			}
			if (signature != null) {
				signature.free();
			}
			if (hash != null) {
				hash.free();
			}
		}
		throw new Exception("pkiGetSignatureNetca err");
	}

	public byte[] pkiGenerateRandom(int generateLength) throws Exception {
		// The length is passed straight to the device, so init must have run.
		return getDevice().generateRandom(generateLength);

	}

	public void release() {
		// A second call does nothing, because the field is already null.
		if (device != null) {
			device.free();
		}
		device = null;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * 获取密钥对公钥
	 */
	public byte[] pkiGetPublicKey(int keyUsage, String keyLabel, int keyIndex) throws Exception {

		NetCAPublicKey netCAPublicKey = null;
		// The key pair is looked up by keyLabel alone, in the same way the signing methods do it.
		KeyPair keyPair = getDevice().findKeyPair(1, keyLabel);
		PublicKey publicKey = null;
		byte[] ret = null;

		if (keyPair == null) {
			throw new Exception("findKeyPair err");
		}

		publicKey = keyPair.getPublicKey();
		// The key pair is freed here by hand, because the try/finally that frees it further down
		// has not been entered yet.
		if (publicKey == null) {
			keyPair.free();
			throw new Exception(" keyPair getPublicKey err");
		}

		try {
			// The exported device blob is parsed by NetCAPublicKey. If its algorithm is 65536, the
			// raw key is read through RSAPublicKey and returned as an ASN.1 public key; any other
			// algorithm is read as SM2 and returned through getAsnBPublicKey.
			byte[] netCAEntPubKey = publicKey.export();
			netCAPublicKey = new NetCAPublicKey();
			netCAPublicKey.PublicKey(netCAEntPubKey);
			if (netCAPublicKey.getAsymmAlgo() == 65536) {

				RSAPublicKey rsaPublicKey = new RSAPublicKey();
				rsaPublicKey.RSAPublicKey(netCAPublicKey.getGMPubKey(), 0);// 偏移位置为0
				ret = rsaPublicKey.getASNPublicKey();
			} else {

				SM2PublicKey sm2PublicKey = new SM2PublicKey();
				sm2PublicKey.SM2PublicKey(netCAPublicKey.getGMPubKey(), 0);// 偏移位置为0
				ret = sm2PublicKey.getAsnBPublicKey();

			}
		} catch (Exception e2) {
			e2.printStackTrace();
			throw new Exception(" getPublicKey err ");
		} finally {

			if (keyPair != null) {
				keyPair.free();

			}
			if (publicKey != null) {
				publicKey.free();
			}
		}
		return ret;
	}

	/**
	 * 使用私钥签名
	 */
	public byte[] pkiGetSignature(String signKeyConNodeName, String signKeyCont, int dataType, int signType,
			PKI_DATA data) throws Exception {

		// Uses the same algorithm mapping as pkiGetSignatureNetca, plus 24576 mapping to 6 when
		// signType is 1. Here the raw data goes through Signature.update and sign, so the hashing
		// happens inside Signature.
		int hashAlgo = 0;
		byte[] dataval = null;
		Signature signature = null;
		KeyPair keyPair = getDevice().findKeyPair(1, signKeyConNodeName);

		if (keyPair == null) {
			throw new Exception("findKeyPair err");
		}
		if (signType == 1) { 
			if (dataType == 8192) {
				hashAlgo = 2;
			} else if (dataType == 16384) {
				hashAlgo = 4;
			} else if (dataType == 28672) {
				hashAlgo = 31;
			} else if(dataType==24576)
			{
				hashAlgo=6;
			}
		} else {
			if (dataType == 28672) {
				hashAlgo = 25;
			}
		}
		try {
			if (hashAlgo == 0) {
				// The message shows dataType, but the catch below replaces this exception with a
				// generic one.
				throw new PkiException("不支持的HASH算法，hashAlgo=" + dataType);
			}
			signature = new Signature(hashAlgo, keyPair);
			signature.update(data.getValue());
			dataval = signature.sign();
			signature.free();
			if (dataval != null) {
				return dataval;
			} else {
				throw new PkiException("HASH操作失败");
			}
		} catch (Exception e1) {
			// Every failure, including an unsupported algorithm or a null signature, is rethrown
			// as a PkiException with the same message; the original is only printed.
			e1.printStackTrace();
			throw new PkiException("HASH操作失败");
		} finally {
			if (keyPair != null) {
				keyPair.free();
			}
			if (signature != null) {
				signature.free();
			}
		}
	}

	public boolean pkiVerifySignatureEx(int dataType, int signType, PKI_DATA certb, PKI_DATA uid, PKI_DATA data)
			 {
		// Any exception makes the method return false instead of throwing, so a caller cannot tell
		// a bad signature from a key-parse or device failure.
		byte[] netCAPublicKey;
		Signature signature = null;
		PublicKey skfPublicKey = null;
		int hashAlgo = 0;

		try {

			// With signType 1, certb is parsed as an RSA key and keeps its own key length. Any
			// other signType parses it as SM2 with a fixed length of 256.
			if (signType == 1) 
			{
				RSAPublicKey rsaPublicKey = new RSAPublicKey();
				rsaPublicKey.RSAPublicKey(certb.getValue(), 2);

				NetCAPublicKey netCAPublicKey_Entity = new NetCAPublicKey();
				netCAPublicKey_Entity.setAsymmAlgo(65536);
				netCAPublicKey_Entity.setKeyLength(rsaPublicKey.getKeyLength());
				netCAPublicKey_Entity.setModulus(rsaPublicKey.getModulus());
				netCAPublicKey_Entity.setPublicExponent(rsaPublicKey.getPublicExponent());
				netCAPublicKey = netCAPublicKey_Entity.getNetCAPubKey();
			} else {
				SM2PublicKey sm2PublicKey = new SM2PublicKey();
				sm2PublicKey.SM2PublicKey(certb.getValue(), 2);

				NetCAPublicKey netCAPublicKey_Entity = new NetCAPublicKey();
				netCAPublicKey_Entity.setAsymmAlgo(131328);
				netCAPublicKey_Entity.setKeyLength(256);
				netCAPublicKey_Entity.setxCoordinate(sm2PublicKey.getxCoordinate());
				netCAPublicKey_Entity.setyCoordinate(sm2PublicKey.getyCoordinate());

				netCAPublicKey = netCAPublicKey_Entity.getNetCAPubKey();
			}
			skfPublicKey = getDevice().importPublicKey(netCAPublicKey);

			// Same dataType/signType mapping as pkiGetSignature.
			if (signType == 1) {

				if (dataType == 8192) {
					hashAlgo = 2;
				} else if (dataType == 16384) {
					hashAlgo = 4;
				} else if (dataType == 28672) {
					hashAlgo = 31;
				} else if (dataType == 24576) {
					hashAlgo = 6;
				}
			} else {
				if (dataType == 28672) {
					hashAlgo = 25;
				}
			}
			signature = new Signature(hashAlgo, skfPublicKey);
			// The content to verify is taken from uid: its UTF-8 string bytes when
			// getStringByteUtf8 returns non-null, otherwise its raw value. data supplies the
			// signature bytes passed to verify.
			byte[] udata = uid.getStringByteUtf8();
			signature.update(udata == null ? uid.getValue() : udata);
			return signature.verify(data.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (skfPublicKey != null) {
				skfPublicKey.free();
			}
			if (signature != null) {
				signature.free();
			}
		}
		return false;
	}

	/**
	 * 使用证书公钥加密数据
	 * 
	 */
	public byte[] pkiPubKeyEncrypt(int algid, PKI_DATA keyCont, PKI_DATA data) throws Exception {
		// algid 1 selects RSA parsing with padding 16; any other value selects SM2 with padding
		// 64. The key then goes through the same parse, re-pack and import steps used elsewhere.
		int paddling;
		byte[] ctxKey;
		PublicKey paraPublicKey = null;
		if (algid == 1) {
			RSAPublicKey rsaPublicKey = new RSAPublicKey();
			try {
				rsaPublicKey.RSAPublicKey(keyCont.getValue(), 2);
			} catch (PKIException e) {
				e.printStackTrace();
				throw new Exception("import RSAPublicKey err");
			}

			NetCAPublicKey netCApublukey = new NetCAPublicKey();
			netCApublukey.setAsymmAlgo(65536);
			netCApublukey.setKeyLength(rsaPublicKey.getKeyLength());
			netCApublukey.setModulus(rsaPublicKey.getModulus());
			netCApublukey.setPublicExponent(rsaPublicKey.getPublicExponent());
			ctxKey = netCApublukey.getNetCAPubKey();

		} else {
			SM2PublicKey sm2PublicKey = new SM2PublicKey();
			try {
				sm2PublicKey.SM2PublicKey(keyCont.getValue(), 2);
			} catch (PKIException e) {
				e.printStackTrace();
				throw new Exception("import SM2PublicKey err");
			}

			NetCAPublicKey netCApublukey = new NetCAPublicKey();
			netCApublukey.setAsymmAlgo(131328);
			netCApublukey.setKeyLength(256);
			netCApublukey.setxCoordinate(sm2PublicKey.getxCoordinate());
			netCApublukey.setyCoordinate(sm2PublicKey.getyCoordinate());
			ctxKey = netCApublukey.getNetCAPubKey();

		}
		// Import runs outside the try, so an exception from importPublicKey propagates unchanged;
		// only a null result is turned into an exception here.
		paraPublicKey = getDevice().importPublicKey(ctxKey);
		if (paraPublicKey == null) {
			throw new Exception("import PublicKey err");
		}
		if (algid == 1) {
			paddling = 16;
		} else {
			paddling = 64;
		}
		try {
			return paraPublicKey.encrypt(paddling, data.getValue());
		} catch (PkiException e) {
			e.printStackTrace();
			throw new Exception(" pkiPubKeyEncrypt err");
		} finally {
			// The imported key is freed whether encrypt succeeds or fails.
			if (paraPublicKey != null) {
				paraPublicKey.free();
			}
		}

	}


	public byte[] pkiSymmCryptData(int encryptFlag, int symRange, PKI_DATA keyData, PKI_DATA plainData)
			throws Exception {

		// Passes 2 as the padding type; pkiSymmCryptDataNoPadding passes 1.
		return basePkiSymmCrypt(encryptFlag, symRange, keyData, plainData, 2);
	}

	/**
	 * 不带填充的对称加解密
	 * 
	 * @param encryptFlag
	 * @param symRange
	 * @param keyData
	 * @param plainData
	 * @return
	 * @throws Exception
	 */
	public byte[] pkiSymmCryptDataNoPadding(int encryptFlag, int symRange, PKI_DATA keyData, PKI_DATA plainData)
			throws Exception {
		return basePkiSymmCrypt(encryptFlag, symRange, keyData, plainData, 1);
	}

	private byte[] basePkiSymmCrypt(int encryptFlag, int symRange, PKI_DATA keyData, PKI_DATA plainData,
			int paddingType) throws Exception {

		Cipher cipher = null;
		byte[] retMac = null;

		try {
			// Reads the device field directly rather than calling getDevice(); both refer to the
			// same handle.
			cipher = device.newCipher(symRange);
			cipher.setKey(keyData.getValue());
			// Only symRange 16777216 gets an IV, a new 8-byte array; every other algorithm goes to
			// init with no IV set here.
			if (symRange == 16777216) {
				cipher.setIV(new byte[8]);
			}
			cipher.setPadding(paddingType);

			// An encryptFlag of 1 encrypts; any other value decrypts.
			if (encryptFlag == 1) { // 加密
				cipher.init(true);
			} else {
				cipher.init(false);
			}
			// The output is the update result followed by the doFinal result. For example, 5 bytes
			// from update and 11 from doFinal give a 16-byte array. Both results must be non-null,
			// because their lengths are read.
			byte[] encrypData = cipher.update(plainData.getValue());
			byte[] encryDate = cipher.doFinal();
			retMac = new byte[encrypData.length + encryDate.length];
			System.arraycopy(encrypData, 0, retMac, 0, encrypData.length);
			System.arraycopy(encryDate, 0, retMac, encrypData.length, encryDate.length);
		} catch (PkiException e) {
			e.printStackTrace();
			throw new PkiException(" make PkiSymmCrypt ");
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new Exception(" make PkiSymmCrypt ");
		} finally {
			if (cipher != null) {

				cipher.free();
			}
		}
		return retMac;
	}

	public byte[][] pkiGetKeyPairDer(int bits, int keyType) throws Exception {
		NetCAPrivateKey _netCAPrivateKey = null;
		// Holds the result: index 0 is the ASN.1 public key and index 1 is the private key.
		byte[][] ret = new byte[2][];
		byte[] originPairData = null;
		KeyPair keyPair = null;

		// 产生临时密钥对 RSA/SM2
		if (keyType == 1) {
			// keyType 1 generates a temporary RSA pair of the given bits. Any other keyType is
			// handed as is to generateTempECCKeyPair.
			keyPair = getDevice().generateTempRSAKeyPair(bits);
		} else {
			keyPair = getDevice().generateTempECCKeyPair(keyType);
		}

		if (keyPair == null) {
			throw new Exception("pkiGetKeyPairDer err");
		}

		try {

			originPairData = keyPair.export();
			// The pair is freed right after export, and the reference is nulled so the finally
			// block does not free it a second time.
			keyPair.free();
			keyPair = null;

			_netCAPrivateKey = new NetCAPrivateKey();
			_netCAPrivateKey.PrivateKey(originPairData);
			originPairData = _netCAPrivateKey.getNetCAPrivKey();

			// With algorithm 65536 the private blob is read as RSA with no separate public part.
			// Otherwise it is read as SM2, with the public key taken from the same device blob.
			if (_netCAPrivateKey.getAsymmAlgo() == 65536) {
				RSAPrivateKey rsaPrivateKey = new RSAPrivateKey(_netCAPrivateKey.getGMPrivKey(), 0, null, 0);

				ret[0] = rsaPrivateKey.getASNPublicKey();
				ret[1] = rsaPrivateKey.getASNPrivateKey();
			} else {
				SM2PrivateKey sm2PrivateKey = new SM2PrivateKey(_netCAPrivateKey.getGMPrivKey(), 0,
						_netCAPrivateKey.getGMPubKey(), 0);

				ret[0] = sm2PrivateKey.getAsnBPublicKey();
				ret[1] = sm2PrivateKey.getAsnBPrivateKey();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			throw new Exception("pkiGetKeyPairDer err");
		} finally {

			if (keyPair != null) {
				keyPair.free();
			}
		}
		return ret;
	}

	/**
	 * 封装密钥，用保护公钥加密导出私钥
	 */
	public byte[] sealKey(int keyType, int indexFlag, int bits, byte[] publicKeyIndex, byte[] pribatecont,
			byte[] protectCont) throws Exception {

		// Builds two device blobs, a protection public key from protectCont (ctxKey) and a
		// private-key blob (wrapPriKey). The device then returns the private key encoded under
		// that public key, using indexFlag.
		NetCAPrivateKey _netCAPrivateKey = new NetCAPrivateKey();
		byte[] ctxKey;
		byte[] wrapPriKey = null;
		PublicKey wrapPublicKey = null;

		if (keyType == 1) {

			RSAPublicKey rsaPublicKey = new RSAPublicKey();
			try {
				rsaPublicKey.RSAPublicKey(protectCont, 2);
			} catch (PKIException e1) {
				e1.printStackTrace();
				throw new Exception("import RSAPublicKey init err");
			}

			// publicKeyIndex is parsed as the RSA private key to be sealed; its modulus,
			// exponents, primes and coefficient are copied into the private blob below.
			RSAPrivateKey rsaPrivateKey = new RSAPrivateKey(publicKeyIndex, 2, null, 0);

			NetCAPublicKey netCApublukey = new NetCAPublicKey();
			netCApublukey.setAsymmAlgo(65536);
			netCApublukey.setKeyLength(rsaPublicKey.getKeyLength());
			netCApublukey.setModulus(rsaPublicKey.getModulus());
			netCApublukey.setPublicExponent(rsaPublicKey.getPublicExponent());
			ctxKey = netCApublukey.getNetCAPubKey();

			_netCAPrivateKey.setAsymmAlgo(65536);
			_netCAPrivateKey.setCoefficient(rsaPrivateKey.getCoefficient());
			_netCAPrivateKey.setKeyLength(rsaPrivateKey.getKeyLength());
			_netCAPrivateKey.setModulus(rsaPrivateKey.getModulus());
			_netCAPrivateKey.setPrime1(rsaPrivateKey.getPrime1());
			_netCAPrivateKey.setPrime2(rsaPrivateKey.getPrime2());
			_netCAPrivateKey.setPrime2Exponent(rsaPrivateKey.getPrime2Exponent());
			_netCAPrivateKey.setPrime1Exponent(rsaPrivateKey.getPrime1Exponent());
			_netCAPrivateKey.setPrivateExponent(rsaPrivateKey.getPrivateExponent());
			_netCAPrivateKey.setPublicExponent(rsaPrivateKey.getPublicExponent());

		} else {
			SM2PublicKey sm2PublicKey = new SM2PublicKey();
			// The SM2 private key is built from publicKeyIndex and pribatecont outside any try, so
			// a parse error here propagates unchanged. On this path both blobs use bits as the key
			// length, not a fixed 256.
			SM2PrivateKey sm2PK = new SM2PrivateKey(publicKeyIndex, 2, pribatecont, 1);
			try {
				sm2PublicKey.SM2PublicKey(protectCont, 2);
			} catch (PKIException e) {
				e.printStackTrace();
				throw new Exception("import SM2PrivateKey init err");
			}

			NetCAPublicKey netCApublukey = new NetCAPublicKey();
			netCApublukey.setAsymmAlgo(131328);
			netCApublukey.setKeyLength(bits);
			netCApublukey.setxCoordinate(sm2PublicKey.getxCoordinate());
			netCApublukey.setyCoordinate(sm2PublicKey.getyCoordinate());

			ctxKey = netCApublukey.getNetCAPubKey();

			_netCAPrivateKey.setAsymmAlgo(131328);
			_netCAPrivateKey.setKeyLength(bits);
			_netCAPrivateKey.setSm2PrivateKey(sm2PK.getPrivateKey());
			_netCAPrivateKey.setxCoordinate(sm2PK.getxCoordinate());
			_netCAPrivateKey.setyCoordinate(sm2PK.getyCoordinate());

		}
		try {
			// The imported protection key is freed in finally; any failure is rethrown without its
			// cause.
			wrapPublicKey = getDevice().importPublicKey(ctxKey);
			wrapPriKey = _netCAPrivateKey.getNetCAPrivKey();

			return getDevice().encodeEncryptKeyPair(indexFlag, wrapPublicKey, wrapPriKey);

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("make encodeEncryptKeyPair err");
		} finally {
			if (wrapPublicKey != null) {
				wrapPublicKey.free();
			}
		}

	}

	/**
	 * 加密数据打包
	 */

	public byte[] pkiSealEnvelopeEx(PKI_DATA[] certs, int recipientCount, int symmRange, PKI_DATA data)
			throws Exception {

		EnvelopedData envelopedData = null;
		// Certificates are kept in an array so that every one created so far can be freed in
		// finally, even when parsing stops partway. Slots never filled stay null and are skipped.
		Certificate[] netCertificates = new Certificate[certs.length];

		byte[] ret = null;

		try {
			envelopedData = new EnvelopedData(true);// 初始化数据对象
			envelopedData.setEncryptAlgorithm(symmRange);// 设置加密算法
			for (int pos = 0; pos < certs.length; pos++) {
				// Each certificate is parsed from its value, using getSize as the length, and
				// added as a recipient.
				netCertificates[pos] = new Certificate(certs[pos].getValue(), 0, certs[pos].getSize());

				envelopedData.addCertificate(netCertificates[pos], false);
			}
			// The device must be attached before encrypt so the envelope runs its operations on
			// that device.
			envelopedData.setDevice(device);
			ret = envelopedData.encrypt(data.getValue());
			return ret;
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new Exception("make pkiSealEnvelopeEx err");
		} finally {
			if (envelopedData != null) {
				envelopedData.free();
			}
			for (int i = 0; i < certs.length; i++) {
				if (netCertificates[i] != null) {
					netCertificates[i].free();
				}
			}
		}
	}

	/**
	 * 解包加密数据
	 */

	public byte[] pkiOpenEnvelope(String o_nodeName, String signContName, PKI_DATA certB, PKI_DATA recData)
			throws Exception {
		Certificate netCertificate = null;
		EnvelopedData envelopedData = null;
		try {

			// certB names the recipient; decryption then runs on the attached device.
			netCertificate = new Certificate(certB.getValue());

			envelopedData = new EnvelopedData(false);
			// 此处未处理证书信任性。可以调用验证证书信任接口，对证书信任性进行校验
			// 此处未处理证书有效期。
			// 此处未处理证书是否被吊销。
			// 此处未处理证书P7SignedData的签名值。
			envelopedData.setDevice(device);
			// Both native objects are freed in finally on success and on failure alike.
			envelopedData.addDecryptCertificate(netCertificate);
			return envelopedData.decrypt(recData.getValue());

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("make pkiOpenEnvelope err");
		} finally {
			if (netCertificate != null) {
				netCertificate.free();
			}
			if (envelopedData != null) {
				envelopedData.free();
			}
		}
	}

	public PublicKeyObject convertPublicKey(int algid, String keyCont) {
		// Does no parsing: algid 1 marks the key as RSA, anything else as SM2, and the same
		// keyCont string is stored as both the key data and the key structure.
		PublicKeyObject publicKey = new PublicKeyObject();
		if (algid == 1) {
			publicKey.setAsymmAlgo(AsymmAlgo.asymmAlgo.RSA);
		} else {
			publicKey.setAsymmAlgo(AsymmAlgo.asymmAlgo.SM2);
		}
		publicKey.setPublicKeyData(keyCont);
		publicKey.setPublicKeyStuct(keyCont);
		return publicKey;
	}

	public String getDevicePassWd() {
		return devicePassWd;
	}

	public void setDevicePassWd(String devicePassWd) {
		this.devicePassWd = devicePassWd;
	}
	private String deviceNameFromat(String name,String field)
	{

		// A name that already has ':' after its first character is returned unchanged; a ':' at
		// position 0 does not count.
		if(name.indexOf(':')>0)
			return name;
		// A null or empty field defaults to "1", so name "dev" becomes "dev::1".
		if(field==null || "".equals(field))
			field="1";
		String arr[]={};
		// If field has '_' after its first character, only the second '_' segment is used, e.g.
		// "A_7" with name "dev" gives "dev::7".
		if(field.indexOf('_')>0)
		{
			arr=field.split("_");
			return name+"::"+arr[1];
		}
		else
		{
			return name+"::"+field;
		}

	}
	/**
	 * Stand-alone entry point. Constructing a SignedData exercises the native library, and the two
	 * printed lines are fixed values.
	 */
	public static void main (String[] args)
	{

		try {
			@SuppressWarnings("unused")
			SignedData sd=new SignedData(true);
		} catch (PkiException e) {

			e.printStackTrace();
		}
		// The string has no '_', so split returns one element and this line prints "8881".
		System.out.println("888"+"G114A10009516".split("_").length);
		System.out.println(-1);
	}

}
