/*
 * Declares the session-key calls of the SKF init/update/final pattern: an Init call takes a
 * BlockCipherParam, and data then goes through the one-shot call or Update calls closed by Final.
 */
package iie.dcs.securecore.cls;

import iie.dcs.securecore.blob.BlockCipherParam;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.excep.SecureCoreException;

/** The calls on a session key (SKF, GM/T 0016), as the SDK's SecureCoreDevice implements them. */
public interface ISessionKey extends IElement {
    byte[] SKF_Decrypt(byte[] cipher) throws SecureCoreException;
    byte[] SKF_DecryptFinal() throws SecureCoreException;
    /**
     * Init reports a ResultCode instead of throwing, unlike the data calls, so callers must check
     * its value.
     */
    ResultCode SKF_DecryptInit(BlockCipherParam decryptParam);
    byte[] SKF_DecryptUpdate(byte[] cipher) throws SecureCoreException;
    byte[] SKF_Encrypt(byte[] plain) throws SecureCoreException;
    byte[] SKF_EncryptFinal() throws SecureCoreException;
    ResultCode SKF_EncryptInit(BlockCipherParam encryptParam);
    byte[] SKF_EncryptUpdate(byte[] plain) throws SecureCoreException;
    /**
     * Unlike the cipher Init calls, the MAC Init hands back an IMac object on which the MAC calls
     * continue.
     */
    IMac SKF_MacInit(BlockCipherParam macParam) throws SecureCoreException;
}
