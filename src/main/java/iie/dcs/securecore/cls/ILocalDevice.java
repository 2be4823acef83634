/*
 * Declares the device-level operations: setup (Initialize, app authentication, server settings,
 * root key creation and recovery), device control (lock, unlock, label, random bytes, raw
 * transmit, disconnect), verification and encryption with an external public key, hash start, and
 * application enumeration, creation, opening and deletion. Opening or creating an application
 * gives an ILocalApplication, through which containers are reached.
 */
package iie.dcs.securecore.cls;

import android.content.Context;

import iie.dcs.securecore.blob.ECCCipherBlob;
import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.blob.ECCSignatureBlob;
import iie.dcs.securecore.blob.RSAPublicKeyBlob;
import iie.dcs.securecore.data.DeviceInfo;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.data.ServerInfo;
import iie.dcs.securecore.excep.SecureCoreException;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The calls on the secure core device (SKF, GM/T 0016), as the SDK's SecureCoreDevice implements them. */
public interface ILocalDevice extends IElement {
    ResultCode AppAuthenticate(String appId, String appSecret, String deviceId);
    ResultCode ChangePIN(String oldPin, String newPin);
    ResultCode SKF_ChangeDevAuthKey(byte[] deckey);
    ResultCode SKF_DisconnectDev();
    DeviceInfo SKF_GetDevInfo();
    ResultCode SKF_LockDev(long timeout);
    ResultCode SKF_UnlockDev();
    ResultCode SKF_GenRandom(byte[] rand);
    byte[] SKF_Transmit(byte[] command) throws SecureCoreException;
    IHash SKF_DigestInit(long algorithm, ECCPublicKeyBlob publicKey, byte[] id) throws SecureCoreException;
    ResultCode SKF_SetLabel(String label);
    /**
     * The cipher out-parameter only takes more than 96 bytes, so it stays invalid if fewer come
     * back.
     */
    ResultCode SKF_ExtECCEncrypt(ECCPublicKeyBlob publicKey, byte[] plaindata, ECCCipherBlob cipher);
    /**
     * The signature must hold 64 bytes of r||s, the only length ECCSignatureBlob accepts.
     */
    ResultCode SKF_ECCVerify(ECCPublicKeyBlob publicKey, byte[] plaindata, ECCSignatureBlob signature);
    ResultCode SKF_ECCHashAndVerify(ECCPublicKeyBlob publicKey, byte[] plaindata, ECCSignatureBlob signature);
    ResultCode SKF_EnumApplication(List<String> appNameList);
    ILocalApplication SKF_CreateApplication(String appName) throws SecureCoreException;
    ResultCode SKF_DeleteApplication(String appName);
    ILocalApplication SKF_OpenApplication(String appName) throws SecureCoreException;
    ResultCode SKF_RSAVerify(RSAPublicKeyBlob pubKeyBlob, byte[] plainText, byte[] signedData);
    boolean SetAppAuthInfo(String appId, String appSecret);
    ResultCode SKF_DevAuth(String appId, String appSecret);
    void SetServerInfo(String serverName, int port);
    void SetServerList(List<InetSocketAddress> serverlist);
    ResultCode Initialize(Context context);
    ResultCode CheckRootKeyExistence();
    ResultCode GenerateRootKey(String pin);
    String GetRootKeyID();
    ResultCode RecoveryRootKey(String pin, String keyID);

    /** The app's ID and secret and the key servers in one call, as the licence module sets them. */
    default void setServerAuthInfo(String appId, String appSecret, List<ServerInfo> servers) {
        // createUnresolved does no name lookup, and each ServerInfo becomes one address in list
        // order. A null servers list throws NullPointerException before either setter runs, while
        // an empty one still sets the credentials and an empty list.
        List<InetSocketAddress> list = new ArrayList<InetSocketAddress>();
        for (ServerInfo s : servers) {
            list.add(InetSocketAddress.createUnresolved(s.getIP(), s.getPort()));
        }
        // Credentials are set before the server list, and the list is installed even when
        // SetAppAuthInfo returns false, because its result is not checked.
        SetAppAuthInfo(appId, appSecret);
        SetServerList(list);
    }
}
