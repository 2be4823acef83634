/*
 * Declares the operations on one key container: generating or importing key pairs, importing and
 * exporting certificates and public keys, signing, decrypting, and making session keys by export,
 * import or ECC key agreement. Results come back as a ResultCode with blob out-parameters, or as
 * returned data or objects that throw SecureCoreException on failure. The blob types set the size
 * rules these calls work within.
 */
package iie.dcs.securecore.cls;

import iie.dcs.securecore.blob.ECCCipherBlob;
import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.blob.ECCSignatureBlob;
import iie.dcs.securecore.blob.EnvelopedKeyBlob;
import iie.dcs.securecore.blob.RSAPublicKeyBlob;
import iie.dcs.securecore.data.PLong;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.excep.SecureCoreException;

/** The calls on a key container of an application (SKF, GM/T 0016), as the SDK's SecureCoreDevice implements them. */
public interface ILocalContainer extends IElement {
    ResultCode SKF_CheckKeyPairExistence(boolean type);
    ResultCode SKF_CloseContainer();
    /**
     * ECCCipherBlob only accepts more than 96 bytes, that is, the 64-byte C1 and 32-byte C3 plus
     * at least one byte of C2. So a one-byte plain text gives a 97-byte cipher.
     */
    byte[] SKF_ECCDecrypt(String pin, ECCCipherBlob cipher) throws SecureCoreException;
    byte[] SKF_ECCDecryptBySignKeyPair(String pin, ECCCipherBlob cipher) throws SecureCoreException;
    ISessionKey SKF_ECCExportSessionKey(long algorithm, ECCPublicKeyBlob publicKey, ECCCipherBlob sessionKeyCipher) throws SecureCoreException;
    ISessionKey SKF_GenerateAgreementDataAndKeyWithECC(String pin, long algorithm, ECCPublicKeyBlob publicKey, ECCPublicKeyBlob TempECCPubKey, ECCPublicKeyBlob responderPublicKey, byte[] senderId, byte[] responderId) throws SecureCoreException;
    /**
     * Returns an ILocalAgreement whose SKF_GenerateKeyWithECC later takes a PIN, public keys and
     * an ID and gives the session key. The call above yields the ISessionKey in a single step.
     */
    ILocalAgreement SKF_GenerateAgreementDataWithECC(long algorithm, ECCPublicKeyBlob responderPublicKey, byte[] senderId) throws SecureCoreException;
    ResultCode SKF_GetContainerType(PLong containerType);
    ResultCode SKF_ImportCertificate(boolean sign, byte[] certificate);
    /**
     * An EnvelopedKeyBlob counts as valid only when its envelope is non-null and non-empty.
     */
    ResultCode SKF_ImportECCKeyPair(String pin, EnvelopedKeyBlob enveloped);
    ISessionKey SKF_ImportSessionKey(String pin, long algorithm, byte[] sessionKeyBlob) throws SecureCoreException;
    byte[] SKF_ExportCertificate(boolean sign) throws SecureCoreException;
    byte[] SKF_ExportPublicKey(boolean sign) throws SecureCoreException;
    /**
     * The publicKey out-parameter's readFromByteArray accepts 64 bytes, or 65 bytes starting with
     * 04, and keeps only the last 64.
     */
    ResultCode SKF_GenECCKeyPair(long algorithm, ECCPublicKeyBlob publicKey);
    ResultCode SKF_GenRSAKeyPair(long algorithm, RSAPublicKeyBlob RSAPubKeyBlob);
    ResultCode SKF_ImportRSAKeyPair(long symAlgId, byte[] wrappedKey, byte[] encryptedData);
    byte[] SKF_RSASignData(byte[] data) throws SecureCoreException;
    ISessionKey SKF_RSAExportSessionKey(long algorithm, RSAPublicKeyBlob publicKey, byte[] session_key) throws SecureCoreException;
    /**
     * signature is an out-parameter whose readFromByteArray accepts exactly 64 bytes, r then s.
     */
    ResultCode SKF_ECCSignData(String pin, byte[] data, ECCSignatureBlob signature);
    ResultCode SKF_ECCHashAndSignData(String pin, byte[] data, ECCSignatureBlob signature);
}
