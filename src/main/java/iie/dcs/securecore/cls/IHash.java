package iie.dcs.securecore.cls;

import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.excep.SecureCoreException;

/** The calls on a hash computation (SKF, GM/T 0016), as the SDK's SecureCoreDevice implements them. */
public interface IHash extends IElement {
    byte[] SKF_Digest(byte[] data) throws SecureCoreException;
    byte[] SKF_DigestFinal() throws SecureCoreException;
    ResultCode SKF_DigestUpdate(byte[] data);
}
