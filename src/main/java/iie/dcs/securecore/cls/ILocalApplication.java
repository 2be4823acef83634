/*
 * Declares the operations on one application of the device: reading, writing, creating, listing,
 * inspecting and deleting files; creating, opening, listing and deleting key containers; and
 * verifying, changing and unblocking PINs, reading PIN information and clearing the secure state.
 * Opening or creating a container gives an ILocalContainer, the next level below the application.
 * Calls that return a ResultCode pass extra results back through parameters such as lists, PLong,
 * PINInfo and FileAttribute. Calls that return data or an object throw SecureCoreException
 * instead.
 */
package iie.dcs.securecore.cls;

import iie.dcs.securecore.data.FileAttribute;
import iie.dcs.securecore.data.PINInfo;
import iie.dcs.securecore.data.PLong;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.excep.SecureCoreException;

import java.util.List;

/** The calls on an application on the device (SKF, GM/T 0016), as the SDK's SecureCoreDevice implements them. */
public interface ILocalApplication extends IElement {
    byte[] SKF_ReadFile(String pin, String fileName, long offset, long readSize) throws SecureCoreException;
    ResultCode SKF_CloseApplication();
    ResultCode SKF_WriteFile(String pin, String fileName, long offset, byte[] data, long writeSize);
    ResultCode SKF_EnumFiles(List<String> files);
    ResultCode SKF_DeleteFile(String fileName);
    ResultCode SKF_GetFileInfo(String fileName, FileAttribute fileInfo);
    ResultCode SKF_CreateFile(String fileName, long fileSize);
    ResultCode SKF_DeleteContainer(String containerName);
    ILocalContainer SKF_CreateContainer(String containerName) throws SecureCoreException;
    ResultCode SKF_EnumContainer(List<String> containerNameList);
    ILocalContainer SKF_OpenContainer(String containerName) throws SecureCoreException;
    ResultCode SKF_UnblockPIN(String adminPIN, String newUserPIN, PLong handle);
    ResultCode SKF_ClearSecureState();
    ResultCode SKF_ChangePIN(long userType, String oldUserPIN, String newUserPIN, PLong RetryCount);
    ResultCode SKF_GetPINInfo(long userType, PINInfo pinInfo);
    ResultCode SKF_VerifyPIN(long userType, String userPIN, PLong retryCount);
}
