// Stand-in for the SecureCore SDK's application interface.
package com.melvinix.securecore.interfaces;

import com.melvinix.securecore.exception.SecureCoreException;
import java.util.List;

public interface ILocalApplication {
    void SKF_VerifyPIN(String pin) throws SecureCoreException;
    void SKF_ChangePIN(String oldPin, String newPin) throws SecureCoreException;
    ILocalContainer SKF_OpenContainer(String name) throws SecureCoreException;
    ILocalContainer SKF_CreateContainer(String name) throws SecureCoreException;
    void SKF_DeleteContainer(String name) throws SecureCoreException;
    List<String> SKF_EnumContainer() throws SecureCoreException;
    void SKF_CloseApplication() throws SecureCoreException;
}
