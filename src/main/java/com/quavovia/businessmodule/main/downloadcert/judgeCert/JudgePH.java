/*
 * Checks a secure-core device for a named application and container, and in the certificate check
 * also exports the signing certificate as Base64 into CommConstant.cert. Both public methods run
 * the same steps: reset the handles, pick the server address from BasePath.mobileSafeCore,
 * register the auth info and server list, call Initialize with the context, open the application,
 * then open the container. The handles and settings live in static fields, so every instance and
 * both methods share them. Each call's finally block closes the container, then the application,
 * then disconnects the device.
 */
package com.quavovia.businessmodule.main.downloadcert.judgeCert;

import android.content.Context;

import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.data.ServerInfo;
import iie.dcs.securecore.excep.SecureCoreException;
import iie.dcs.securecore.cls.ILocalApplication;
import iie.dcs.securecore.cls.ILocalContainer;
import iie.dcs.securecore.cls.ILocalDevice;
import iie.dcs.securecore.SecureCoreDevice;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;

import java.util.ArrayList;
import java.util.List;

//判断安全模块中的应用、容器和证书
public class JudgePH {


    /**
     * 下载证书相关参数
     */
    private static ILocalDevice mSecureCoreDevice = null;
    /**
     * These fields are static, so both methods and every instance share them; each call resets
     * the container and application handles to null first.
     */
    private static ILocalContainer mContainer = null;
    /**
     * appAuthInfo and secrets are passed to setServerAuthInfo, and both branches below assign them
     * the same values.
     */
    private static String appAuthInfo = null; // APP验证信息
    private static ILocalApplication mApp = null;
    private static String secrets = null;
    private static Integer port = null;
    protected static String ip = null;
    private static ECCPublicKeyBlob encPubKeyBlobs = null;
    static ResultCode rc = null;
    static String errorCode = null;
    static String errorInfo = null;

    //判断安全模块里是否有本地证书，有则保存到CommConstant.cert
    public boolean isPHLocalCer(Context context, String adminName, String adminPassword) {
        try {
            // Resetting to null keeps the finally block from closing handles left over from an
            // earlier call when this call fails before opening its own.
            mContainer = null;
            mApp = null;

            // Only the IP and port differ between the two branches; the flag chooses between the
            // BasePath.safeCorreIP and BasePath.safeCorreIPtest address pairs.
            if (BasePath.mobileSafeCore) {
                ip = BasePath.safeCorreIP;
                port = BasePath.safeCorePort;
                appAuthInfo = "YOUR_APP_AUTH_INFO";
                secrets = "YOUR_APP_SECRET";
            } else {
                ip = BasePath.safeCorreIPtest;
                port = BasePath.safeCorePortTest;
                appAuthInfo = "YOUR_APP_AUTH_INFO";
                secrets = "YOUR_APP_SECRET";
            }

            // 服务器配置
            mSecureCoreDevice = SecureCoreDevice.getInstance();
            List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setIP(ip); // 安全模块地址
            serverInfo.setPort(port); // 安全模块端口
            serverInfoList.add(serverInfo);

            // 设置SecureCoreDevice节点AppName、AppSecret和对应server的IP列表
            mSecureCoreDevice.setServerAuthInfo(appAuthInfo, secrets,
                    serverInfoList);
            // 初始化设备
            mSecureCoreDevice.Initialize(context);
            // 1、根据应用名称打开对应应用，返回应用的数字句柄
            mApp = mSecureCoreDevice.SKF_OpenApplication(adminName);
            if (mApp == null) {
                return false;
            }
            // 2、根据容器名称打开对应容器
            try {
                // adminPassword is passed as the container name, not as a PIN.
                mContainer = mApp.SKF_OpenContainer(adminPassword);
                if (mContainer == null) {
                    return false;
                } else {
                    try {
                        // 3、根据签名容器对象的句柄，获取签名容器中的签名证书
                        byte[] cert = mContainer.SKF_ExportCertificate(true);

                        // CommConstant.cert is written only after a successful export, so a false
                        // result leaves any earlier value in place.
                        CommConstant.cert = Base64Code.Encode(cert);

                    } catch (Exception e) {

                        return false;
                    }
                }
            } catch (SecureCoreException e1) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            // This finally block runs after every return above. Each close step has its own try,
            // so a failure closing the container still lets the application close and the device
            // disconnect.
            try {
                if (mContainer != null) {
                    mContainer.SKF_CloseContainer();
                }
            } catch (Exception e) {
                String ex_str = "安全模块关闭容器异常" + e.getMessage();
            }
            try {
                if (mApp != null) {
                    mApp.SKF_CloseApplication();
                }
            } catch (Exception e) {
            }
            try {
                // mSecureCoreDevice is set before Initialize, so the device is disconnected even
                // when initialization or opening fails.
                if (mSecureCoreDevice != null) {
                    mSecureCoreDevice.SKF_DisconnectDev();
                }
            } catch (Exception e) {
            }
        }
    }

    //判断安全模块里能否打开指定应用下的特定容器
    public boolean isPHLocalLic(Context context, String adminName, String adminPassword) {
        // Uses the same setup as isPHLocalCer but stops after the container opens, with no
        // certificate export and no change to CommConstant.cert.
        try {
            mContainer = null;
            mApp = null;

            if (BasePath.mobileSafeCore) {
                ip = BasePath.safeCorreIP;
                port = BasePath.safeCorePort;
                appAuthInfo = "YOUR_APP_AUTH_INFO";
                secrets = "YOUR_APP_SECRET";
            } else {
                ip = BasePath.safeCorreIPtest;
                port = BasePath.safeCorePortTest;
                appAuthInfo = "YOUR_APP_AUTH_INFO";
                secrets = "YOUR_APP_SECRET";
            }

            // 服务器配置
            mSecureCoreDevice = SecureCoreDevice.getInstance();
            List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setIP(ip); // 安全模块地址
            serverInfo.setPort(port); // 安全模块端口
            serverInfoList.add(serverInfo);

            // 设置SecureCoreDevice节点AppName、AppSecret和对应server的IP列表
            mSecureCoreDevice.setServerAuthInfo(appAuthInfo, secrets,
                    serverInfoList);
            // 初始化设备
            mSecureCoreDevice.Initialize(context);
            // 1、根据应用名称打开对应应用，返回应用的数字句柄
            mApp = mSecureCoreDevice.SKF_OpenApplication(adminName);
            if (mApp == null) {
                return false;
            }
            // 2、根据容器名称打开对应容器
            try {
                mContainer = mApp.SKF_OpenContainer(adminPassword);
                if (mContainer == null) {
                    return false;
                } else {
                    // The container opened here is closed again in the finally block, so the
                    // caller gets only a yes or no answer.
                    return true;
                }
            } catch (SecureCoreException e1) {
                return false;
            }
        } catch (Exception ex) {
            // Any exception during setup, initialization or opening the application makes the
            // result false.
            return false;
        } finally {
            try {
                if (mContainer != null) {
                    mContainer.SKF_CloseContainer();
                }
            } catch (Exception e) {
                String ex_str = "安全模块关闭容器异常" + e.getMessage();
            }
            try {
                if (mApp != null) {
                    mApp.SKF_CloseApplication();
                }
            } catch (Exception e) {
            }

            try {
                if (mSecureCoreDevice != null) {
                    mSecureCoreDevice.SKF_DisconnectDev();
                }
            } catch (Exception e) {
            }
        }
    }
}
