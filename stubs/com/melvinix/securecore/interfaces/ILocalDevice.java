// Stand-in for the SecureCore SDK's device interface (soft token: applications hold a PIN and key containers).
package com.melvinix.securecore.interfaces;

import android.content.Context;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.exception.SecureCoreException;
import java.util.List;

public interface ILocalDevice {
    void setServerAuthInfo(String appAuthInfo, String secret, List<ServerInfo> servers);
    void Initialize(Context context) throws SecureCoreException;
    ILocalApplication SKF_OpenApplication(String name) throws SecureCoreException;
    ILocalApplication SKF_CreateApplication(String name, String pin) throws SecureCoreException;
    void SKF_DeleteApplication(String name) throws SecureCoreException;
    List<String> SKF_EnumApplication() throws SecureCoreException;
    String SKF_BackupKey(String appName) throws SecureCoreException;
    void SKF_RecoveryKey(String appName, String pin, String keyID) throws SecureCoreException;
    void SKF_DisconnectDev() throws SecureCoreException;
}
