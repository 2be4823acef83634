package iie.dcs.securecore.cls;

import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.excep.SecureCoreException;

/** The calls on a MAC computation (SKF, GM/T 0016), as the SDK's SecureCoreDevice implements them. */
public interface IMac extends IElement {
    byte[] SKF_Mac(byte[] data) throws SecureCoreException;
    byte[] SKF_MacFinal() throws SecureCoreException;
    ResultCode SKF_MacUpdate(byte[] data);
}
