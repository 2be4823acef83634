// Stand-in for the SecureCore SDK's key container interface.
package com.melvinix.securecore.interfaces;

import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.exception.SecureCoreException;

public interface ILocalContainer {
    ECCPublicKeyBlob SKF_GenECCKeyPair() throws SecureCoreException;
    ECCPublicKeyBlob SKF_ExportPublicKey() throws SecureCoreException;
    byte[] SKF_ECCSignData(byte[] data) throws SecureCoreException;
    void SKF_ImportCertificate(boolean sign, byte[] cert) throws SecureCoreException;
    byte[] SKF_ExportCertificate(boolean sign) throws SecureCoreException;
    void SKF_CloseContainer() throws SecureCoreException;
}
