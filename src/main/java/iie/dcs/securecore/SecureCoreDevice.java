/*
 * Wraps a native crypto library, held in the static coreLib, in an SKF-style object tree. The
 * single device object owns applications and hash objects. Each application owns containers, and
 * each container owns session keys, MAC objects and ECC agreements. Apart from the call in
 * finalize, every native call runs inside synchronized(SecureCoreDevice.this), so the one device
 * monitor serializes all library access across the tree. Each level keeps a list of its open
 * children, capped at MAX_OPENED_OBJECTS; closing a parent drains those lists by closing each
 * child, and each child removes itself. Callers set auth info and servers, then call Initialize
 * before touching applications; PIN-protected operations recover a data encryption key first and
 * erase it right after their native call.
 */
package iie.dcs.securecore;

import android.content.Context;
import android.os.Environment;

import iie.dcs.securecore.blob.BlockCipherParam;
import iie.dcs.securecore.blob.ECCCipherBlob;
import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.blob.ECCSignatureBlob;
import iie.dcs.securecore.blob.EnvelopedKeyBlob;
import iie.dcs.securecore.blob.RSAPublicKeyBlob;
import iie.dcs.securecore.cls.IElement;
import iie.dcs.securecore.cls.IHash;
import iie.dcs.securecore.cls.ILocalAgreement;
import iie.dcs.securecore.cls.ILocalApplication;
import iie.dcs.securecore.cls.ILocalContainer;
import iie.dcs.securecore.cls.ILocalDevice;
import iie.dcs.securecore.cls.IMac;
import iie.dcs.securecore.cls.ISessionKey;
import iie.dcs.securecore.data.ByteArray;
import iie.dcs.securecore.data.DeviceInfo;
import iie.dcs.securecore.data.ElementType;
import iie.dcs.securecore.data.FileAttribute;
import iie.dcs.securecore.data.Handle;
import iie.dcs.securecore.data.PINInfo;
import iie.dcs.securecore.data.PLong;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.data.SMAlgorithm;
import iie.dcs.securecore.excep.SecureCoreException;
import iie.dcs.securecore.tool.EnumUtils;
import iie.dcs.utils.PhoneStateUtils;
import iie.dcs.utils.RegexsUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide singleton at the root of the object tree. getInstance creates it lazily, and its
 * monitor is the lock every nested class synchronizes on. The device's own state (the initialized
 * flag, the saved auth info, the server list, and the open applications and hashes) gates many of
 * the other methods, which return SAR_NOTINITIALIZEERR or throw it until Initialize has succeeded.
 */
public class SecureCoreDevice extends BaseElement implements ILocalDevice
{
    /**
     * An opened or created application whose name is the full name "<callingPackage>/<appName>"
     * built by the device. It owns the Container objects listed in containers and serves the file
     * operations. Its handle is the one the native library returned for it. Each method first
     * rejects use after close with SAR_ALREADYCLOSED, and it performs its native call under the
     * device lock.
     */
    class Application extends BaseElement implements ILocalApplication
    {
        /**
         * An open container under an Application. It tracks three lists of live children (session
         * keys, MAC objects and agreements), and SKF_CloseContainer closes all of them before the
         * container itself. Key pairs, certificates and session key creation all go through the
         * container's native handle. ECC decryption and signing with the container's own keys also
         * go through that handle.
         */
        class Container extends BaseElement implements ILocalContainer
        {
            /**
             * Holds the native handle of ECC agreement data that the container produced. It also
             * keeps the session key algorithm chosen at that time, so a later
             * SKF_GenerateKeyWithECC can derive a SessionKey tagged with the same algorithm.
             */
            class ECCAgreement extends BaseElement implements ILocalAgreement
            {
                private ECCAgreement(IElement parent, long handle)
                {
                    super(parent, handle, "");
                    elementType = ElementType.Agreement;
                }

                /**
                 * Used by Container.SKF_GenerateAgreementDataWithECC. The stored algorithm later
                 * becomes the algorithm of the session key derived from this agreement.
                 */
                ECCAgreement(IElement parent, long handle, long algorithm)
                {
                    super(parent, handle, "");
                    elementType = ElementType.Agreement;
                    this.keyAlgorithm = algorithm;
                }

                @Override
                public ResultCode SKF_CloseHandle()
                {
                    // A second close returns SAR_ALREADYCLOSED without touching the list.
                    // Otherwise the agreement is removed from the container's agreements list
                    // before BaseElement releases the handle. SKF_CloseContainer depends on this
                    // removal, because its drain loop only shrinks when each close takes its
                    // element out.
                    if (false == isOpened())
                        return ResultCode.SAR_ALREADYCLOSED;
                    synchronized (SecureCoreDevice.this)
                    {
                        agreements.remove(this);
                    }
                    return super.SKF_CloseHandle();
                }

                /**
                 * 使用ECC密钥协商算法，计算会话密钥并返回该会话密钥对象
                 *
                 * @param pin           容器的访问口令
                 * @param publicKey     发送方的ECC公钥
                 * @param tempPublicKey 发送方的临时ECC公钥
                 * @param id            响应方的ID，ID的长度不大于32个字节
                 * @return 会话密钥对象。如果执行失败，则抛出SecureCoreException
                 */
                @Override
                public ISessionKey SKF_GenerateKeyWithECC(String pin, ECCPublicKeyBlob publicKey, ECCPublicKeyBlob tempPublicKey, byte[] id) throws SecureCoreException
                {
                    if (false == isOpened())
                    {
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    }
                    if (false == RegexsUtils.isValidPIN(pin))
                    {
                        throw new SecureCoreException(ResultCode.SAR_PININVALID.value());
                    }
                    if (null == publicKey || null == tempPublicKey || null == id)
                    {
                        throw new SecureCoreException(ResultCode.SAR_OBJERR.value());
                    }
                    // IDs of up to DIGEST_LENGTH bytes pass. A 32-byte id is accepted, while a
                    // 33-byte id gives SAR_INDATALENERR before any native work is done.
                    if (id.length > DIGEST_LENGTH)
                    {
                        throw new SecureCoreException(ResultCode.SAR_INDATALENERR.value());
                    }
                    if (false == publicKey.isValid() || false == tempPublicKey.isValid())
                    {
                        throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
                    }
                    long ret;
                    synchronized (SecureCoreDevice.this)
                    {
                        // The limit counts the container's sessionKeys list. That list is shared
                        // with keys from import, export and both agreement paths, so with 16 keys
                        // already open the request fails with SAR_MAXOPENEDCIPHEROBJCOUNT whatever
                        // created them. The count check and the add run under one lock hold, which
                        // keeps the list at no more than 16.
                        if (sessionKeys.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                        {
                            // ensureDataEncryptionKey recovers the data key from the PIN when
                            // needed. Any failure there is reported as SAR_DATAKEYERR rather than
                            // the native reason, and no erase is attempted on that path.
                            if (ResultCode.SAR_OK.value() != ensureDataEncryptionKey(pin))
                            {
                                ret = ResultCode.SAR_DATAKEYERR.value();
                            }
                            else    // 数据密钥恢复成功
                            {
                                Handle Session_key_handle = new Handle();
                                ret = coreLib.GenerateKeyWithECC(handle, publicKey, tempPublicKey, id, Session_key_handle);
                                // Runs right after the native call whatever its result, so the
                                // recovered key exists only for this one operation. The return
                                // value of the erase is ignored.
                                coreLib.EraseDataEncryptionKey();

                                if (ResultCode.SAR_OK.value() == ret)    // 会话密钥生成成功
                                {
                                    // The new key's parent is this agreement, but the key is
                                    // listed in the container's sessionKeys. Closing the container
                                    // therefore releases it, while closing this agreement does
                                    // not. The key inherits the algorithm recorded when the
                                    // agreement was made.
                                    ISessionKey sessionKey = new SessionKey(this, Session_key_handle.getHandle(), keyAlgorithm);
                                    sessionKeys.add(sessionKey);
                                    return sessionKey;
                                }
                            }
                        }
                        else
                        {
                            ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                        }
                    }
                    // Shared exit for every failure: a data key error, a native error code, or the
                    // open-object limit.
                    throw new SecureCoreException(ret);
                }

                /**
                 * Session key algorithm identifier given to SKF_GenerateAgreementDataWithECC. It
                 * stays 0 for an agreement built with the two-argument constructor.
                 */
                private long keyAlgorithm = 0L;
            }// class ECCAgreement

            /**
             * Wraps a native session key handle. The algorithm field decides whether EncryptInit
             * and DecryptInit demand a 16-byte IV. The single-shot Encrypt and Decrypt methods and
             * the Init, Update and Final sequences all act on the same handle. The class records
             * no stage between those calls, so it is the caller who must keep the Init, Update,
             * Final order.
             */
            class SessionKey extends BaseElement implements ISessionKey
            {
                private SessionKey(IElement parent, long handle)
                {
                    super(parent, handle, "");
                    elementType = ElementType.SessionKey;
                }

                /**
                 * Every creator in the container uses this constructor. It passes the algorithm
                 * that was requested, so the IV rule in EncryptInit and DecryptInit matches the
                 * key.
                 */
                SessionKey(IElement parent, long handle, long algorithm)
                {
                    super(parent, handle, "");
                    elementType = ElementType.SessionKey;
                    this.algorithm = algorithm;
                }

                /**
                 * 释放会话密钥句柄
                 *
                 * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
                 */
                @Override
                public ResultCode SKF_CloseHandle()
                {
                    // Same close pattern as the other children: the key leaves the container's
                    // sessionKeys before the handle is released, so SKF_CloseContainer's loop
                    // advances by one element per call.
                    if (false == isOpened())
                        return ResultCode.SAR_ALREADYCLOSED;
                    synchronized (SecureCoreDevice.this)
                    {
                        sessionKeys.remove(this);
                    }
                    return super.SKF_CloseHandle();
                }

                /**
                 * 使用会话密钥，对提供的数据进行数据解密运算
                 *
                 * @param cipher 待解密数据密文
                 * @return 解密后的明文数据
                 */
                @Override
                public byte[] SKF_Decrypt(byte[] cipher) throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    if (null == cipher)
                        throw new SecureCoreException(ResultCode.SAR_OBJERR.value());
                    long ret;
                    // plain is an output holder that the native call fills. Its bytes are returned
                    // only on SAR_OK; any other native code is thrown as a SecureCoreException.
                    ByteArray plain = new ByteArray();
                    synchronized (SecureCoreDevice.this)
                    {
                        ret = coreLib.Decrypt(handle, cipher, plain);
                    }
                    if (ResultCode.SAR_OK.value() == ret)    // 解密成功
                        return plain.getByteArray();
                    throw new SecureCoreException(ret);
                }

                /**
                 * 完成多组数据的解密运算，返回解密后的明文，结束解密操作
                 *
                 * @return 解密后的明文数据
                 */
                @Override
                public byte[] SKF_DecryptFinal() throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    ByteArray plain = new ByteArray();
                    long ret;
                    synchronized (SecureCoreDevice.this)
                    {
                        // Takes no input. It returns the final plaintext that the native call
                        // yields for the sequence started by SKF_DecryptInit, and throws if the
                        // native call fails.
                        ret = coreLib.DecryptFinal(handle, plain);
                    }
                    if (ResultCode.SAR_OK.value() != ret)
                        throw new SecureCoreException(ret);
                    return plain.getByteArray();
                }

                /**
                 * 初始化多组数据的解密，执行解密预处理工作
                 *
                 * @param decryptParam 初始化的解密参数
                 * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
                 */
                @Override
                public ResultCode SKF_DecryptInit(BlockCipherParam decryptParam)
                {
                    if (false == isOpened())
                        return ResultCode.SAR_ALREADYCLOSED;
                    if (null == decryptParam)
                        return ResultCode.SAR_OBJERR;
                    // SM4_CBC 需要16字节的IV
                    if (decryptParam.isValid() && (SMAlgorithm.SGD_SM4_CBC.value() != algorithm
                            || null != decryptParam.getIV() && decryptParam.getIV().length == 16))
                    {
                        // Reached only when the parameter passes isValid and, for an SGD_SM4_CBC
                        // key, carries an IV of exactly 16 bytes; other algorithms skip the IV
                        // test. For example, an SM4_CBC key given an 8-byte or null IV falls
                        // through to SAR_INVALIDPARAMERR, while a key of another algorithm with no
                        // IV proceeds whenever isValid accepts the parameter.
                        long ret;
                        synchronized (SecureCoreDevice.this)
                        {
                            ret = coreLib.DecryptInit(handle, decryptParam);
                        }
                        // The Init methods report native failures as a returned ResultCode mapped
                        // by EnumUtils. The Update, Final and single-shot methods throw instead.
                        return EnumUtils.getEnum(ResultCode.class, ret);
                    }
                    return ResultCode.SAR_INVALIDPARAMERR;
                }

                /**
                 * 多组数据解密中间过程，对提供的密文数据进行解密运算
                 *
                 * @param cipher 待解密数据密文
                 * @return 解密后的明文数据
                 */
                @Override
                public byte[] SKF_DecryptUpdate(byte[] cipher) throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    if (null == cipher)
                        throw new SecureCoreException(ResultCode.SAR_OBJERR.value());
                    long ret;
                    ByteArray plain = new ByteArray();
                    // Each Update call returns whatever output the native call produced for this
                    // piece. The caller concatenates these pieces with the bytes from
                    // SKF_DecryptFinal to get the whole plaintext.
                    synchronized (SecureCoreDevice.this)
                    {
                        ret = coreLib.DecryptUpdate(handle, cipher, plain);
                    }
                    if (ResultCode.SAR_OK.value() == ret)    // 解密成功
                        return plain.getByteArray();
                    throw new SecureCoreException(ret);
                }

                /**
                 * 使用会话密钥，对提供的数据进行数据加密运算
                 *
                 * @param plain 待加密的明文数据
                 * @return 加密后的密文数据
                 */
                @Override
                public byte[] SKF_Encrypt(byte[] plain) throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    if (null == plain)
                        throw new SecureCoreException(ResultCode.SAR_OBJERR.value());
                    long ret;
                    // cipher is the native output holder. A null plain is rejected earlier with
                    // SAR_OBJERR, so the native call always receives an array.
                    ByteArray cipher = new ByteArray();
                    synchronized (SecureCoreDevice.this)
                    {
                        ret = coreLib.Encrypt(handle, plain, cipher);
                    }
                    if (ResultCode.SAR_OK.value() == ret)    // 加密成功
                        return cipher.getByteArray();
                    throw new SecureCoreException(ret);
                }

                /**
                 * 完成多组数据的加密运算，返回加密后的密文，结束加密操作
                 *
                 * @return 加密后的密文数据
                 */
                @Override
                public byte[] SKF_EncryptFinal() throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    ByteArray cipher = new ByteArray();
                    long ret;
                    synchronized (SecureCoreDevice.this)
                    {
                        // Ends the sequence begun by SKF_EncryptInit. The remaining ciphertext
                        // comes back only on SAR_OK; otherwise the code is thrown.
                        ret = coreLib.EncryptFinal(handle, cipher);
                    }
                    if (ResultCode.SAR_OK.value() != ret)
                        throw new SecureCoreException(ret);
                    return cipher.getByteArray();
                }

                /**
                 * 初始化多组数据的加密，执行加密预处理工作
                 *
                 * @param encryptParam 初始化的加密参数
                 * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
                 */
                @Override
                public ResultCode SKF_EncryptInit(BlockCipherParam encryptParam)
                {
                    if (false == isOpened())
                        return ResultCode.SAR_ALREADYCLOSED;
                    if (null == encryptParam)
                        return ResultCode.SAR_OBJERR;
                    // SM4_CBC 需要16字节的IV
                    if (encryptParam.isValid() && (SMAlgorithm.SGD_SM4_CBC.value() != algorithm
                            || null != encryptParam.getIV() && encryptParam.getIV().length == 16))
                    {
                        // Same gate as DecryptInit. Any algorithm other than SGD_SM4_CBC needs
                        // only isValid, while SM4_CBC also needs a 16-byte IV.
                        long ret;
                        synchronized (SecureCoreDevice.this)
                        {
                            ret = coreLib.EncryptInit(handle, encryptParam);
                        }
                        return EnumUtils.getEnum(ResultCode.class, ret);
                    }
                    return ResultCode.SAR_INVALIDPARAMERR;
                }

                /**
                 * 多组数据加密中间过程，对提供的明文数据进行数据加密运算，并返回此时的密文数据
                 *
                 * @param plain 待加密的明文数据
                 * @return 加密后的密文数据
                 */
                @Override
                public byte[] SKF_EncryptUpdate(byte[] plain) throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    if (null == plain)
                        throw new SecureCoreException(ResultCode.SAR_OBJERR.value());
                    long ret;
                    // The caller keeps every returned piece in order and appends the
                    // SKF_EncryptFinal output to form the full ciphertext.
                    ByteArray cipher = new ByteArray();
                    synchronized (SecureCoreDevice.this)
                    {
                        ret = coreLib.EncryptUpdate(handle, plain, cipher);
                    }
                    if (ResultCode.SAR_OK.value() == ret)    // 加密成功
                        return cipher.getByteArray();
                    throw new SecureCoreException(ret);
                }

                /**
                 * 执行MAC运算的初始化操作
                 *
                 * @param macParam Mac运算所需要的参数
                 * @return 返回Mac对象。如果执行失败，则抛出SecureCoreException
                 */
                @Override
                public IMac SKF_MacInit(BlockCipherParam macParam) throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    long ret;
                    if (null == macParam)
                    {
                        ret = ResultCode.SAR_OBJERR.value();
                    }
                    else if (false == macParam.isValid() || null == macParam.getIV() || macParam.getIV().length != 16)
                    {
                        // Unlike EncryptInit and DecryptInit, a 16-byte IV is required here for
                        // every key algorithm. A 12-byte IV yields SAR_INVALIDPARAMERR even when
                        // the key is not SM4_CBC.
                        ret = ResultCode.SAR_INVALIDPARAMERR.value();
                    }
                    else
                    {
                        Handle mac_handle = new Handle();
                        synchronized (SecureCoreDevice.this)
                        {
                            // The cap applies to the container's macs list, which is shared by MAC
                            // objects from every session key in the container. It is separate from
                            // the session key cap.
                            if (macs.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                            {
                                ret = coreLib.MacInit(handle, macParam, mac_handle);
                                if (ResultCode.SAR_OK.value() == ret)
                                {
                                    // The Mac gets getParent() as its parent, not this session
                                    // key, and it is stored in the container's macs list. Closing
                                    // this key therefore leaves the Mac open; it is released when
                                    // the container drains macs or when the caller closes it.
                                    IMac mac = new Mac(getParent(), mac_handle.getHandle());
                                    macs.add(mac);
                                    return mac;
                                }
                            }
                            else
                            {
                                ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                            }
                        }
                    }
                    throw new SecureCoreException(ret);
                }

                private long algorithm = 0L;
            }// end of class SessionKey

            /**
             * Wraps a native MAC handle created by SessionKey.SKF_MacInit. SKF_Mac processes one
             * piece of data in a single call, while SKF_MacUpdate calls followed by SKF_MacFinal
             * handle data given in several pieces.
             */
            class Mac extends BaseElement implements IMac
            {
                Mac(IElement parent, long handle)
                {
                    super(parent, handle, "");
                    elementType = ElementType.Mac;
                }

                /**
                 * 释放Mac句柄
                 *
                 * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
                 */
                @Override
                public ResultCode SKF_CloseHandle()
                {
                    if (false == isOpened())
                        return ResultCode.SAR_ALREADYCLOSED;
                    // Leaving the container's macs list before the handle is released keeps
                    // SKF_CloseContainer's drain loop moving.
                    synchronized (SecureCoreDevice.this)
                    {
                        macs.remove(this);
                    }
                    return super.SKF_CloseHandle();
                }

                /**
                 * 使用Mac句柄，直接在一组数据上进行MAC运算
                 *
                 * @param data 需要做MAC的数据
                 * @return MAC值。如果执行失败，则抛出SecureCoreException
                 */
                @Override
                public byte[] SKF_Mac(byte[] data) throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    long ret;
                    // A null input takes the same exception path as a native failure, carrying
                    // SAR_OBJERR.
                    if (null == data)
                    {
                        ret = ResultCode.SAR_OBJERR.value();
                    }
                    else
                    {
                        ByteArray mac_value = new ByteArray();
                        synchronized (SecureCoreDevice.this)
                        {
                            ret = coreLib.Mac(handle, data, mac_value);
                        }
                        if (ResultCode.SAR_OK.value() == ret)
                            return mac_value.getByteArray();
                    }
                    throw new SecureCoreException(ret);
                }

                /**
                 * 完成Mac值运算，结束Mac运算操作
                 *
                 * @return MAC值。如果执行失败，则抛出SecureCoreException
                 */
                @Override
                public byte[] SKF_MacFinal() throws SecureCoreException
                {
                    if (false == isOpened())
                        throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                    ByteArray mac_value = new ByteArray();
                    long ret;
                    synchronized (SecureCoreDevice.this)
                    {
                        // Returns the MAC over all data passed to SKF_MacUpdate since this handle
                        // was created.
                        ret = coreLib.MacFinal(handle, mac_value);
                    }
                    if (ResultCode.SAR_OK.value() != ret)
                        throw new SecureCoreException(ret);
                    return mac_value.getByteArray();
                }

                /**
                 * 多组数据MAC运算中间过程，对一组数据进行MAC运算
                 *
                 * @param data 需要做MAC的数据
                 * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
                 */
                @Override
                public ResultCode SKF_MacUpdate(byte[] data)
                {
                    if (false == isOpened())
                        return ResultCode.SAR_ALREADYCLOSED;
                    if (null == data)
                    {
                        return ResultCode.SAR_OBJERR;
                    }
                    long ret;
                    synchronized (SecureCoreDevice.this)
                    {
                        // Returns a code rather than data. A failed update surfaces here as a
                        // ResultCode, so a caller that ignores it would go on to SKF_MacFinal.
                        ret = coreLib.MacUpdate(handle, data);
                    }
                    return EnumUtils.getEnum(ResultCode.class, ret);
                }
            }

            /**
             * Session keys open in this container from every creator: import, export,
             * agreement-and-key generation, and ECCAgreement derivation. Like the two lists below,
             * it is capped at MAX_OPENED_OBJECTS and is only changed under the device lock.
             */
            private List<ISessionKey> sessionKeys = new ArrayList<ISessionKey>();
            /**
             * MAC objects created by SessionKey.SKF_MacInit for keys of this container.
             */
            private List<IMac> macs = new ArrayList<IMac>();
            /**
             * Agreements created by SKF_GenerateAgreementDataWithECC.
             */
            private List<ILocalAgreement> agreements = new ArrayList<ILocalAgreement>();

            Container(IElement parent, long handle, String containerName)
            {
                super(parent, handle, containerName);
                elementType = ElementType.Container;
            }

            /**
             * 检查本容器中用户密钥对是否存在
             *
             * @param type 要检查的密钥对类型，为true表示检查签名密钥对是否存在，为false时检查加密密钥对是否存在
             * @return ResultCode.SAR_OK表示存在，否则返回其他值
             */
            @Override
            public ResultCode SKF_CheckKeyPairExistence(boolean type)
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // The boolean is passed straight through: true asks about the signing key pair
                    // and false about the encryption key pair. The native code is mapped to a
                    // ResultCode.
                    ret = coreLib.CheckKeyPairExistence(handle, type);
                }
                return EnumUtils.getEnum(ResultCode.class, ret);
            }

            /**
             * 关闭容器，释放容器句柄
             *
             * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
             */
            @Override
            public ResultCode SKF_CloseContainer()
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                // Drains the child lists in a fixed order: session keys, then MACs, then
                // agreements. Each loop closes element 0, whose SKF_CloseHandle removes it, so the
                // list shrinks by one per pass. Java monitors are reentrant, so those closes can
                // take the device lock again inside this block.
                synchronized (SecureCoreDevice.this)
                {
                    while (sessionKeys.size() > 0)
                    {
                        ISessionKey obj = sessionKeys.get(0);
                        obj.SKF_CloseHandle();
                    }
                    while (macs.size() > 0)
                    {
                        IMac obj = macs.get(0);
                        obj.SKF_CloseHandle();
                    }
                    while (agreements.size() > 0)
                    {
                        ILocalAgreement obj = agreements.get(0);
                        obj.SKF_CloseHandle();
                    }
                    // The container leaves the application's list only after its children are
                    // gone, which lets SKF_OpenContainer reopen the same name afterwards.
                    containers.remove(this);
                }
                // Container does not override SKF_CloseHandle, so this is BaseElement's release of
                // the container handle.
                return SKF_CloseHandle();
            }

            /**
             * 用容器内保存的ECC加密密钥对私钥对给定密文进行解密运算，并返回明文数据
             *
             * @param pin    容器的访问口令
             * @param cipher ECC公钥加密后的密文数据
             * @return 私钥解密后的原始明文数据
             */
            @Override
            public byte[] SKF_ECCDecrypt(String pin, ECCCipherBlob cipher) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                if (false == RegexsUtils.isValidPIN(pin))
                {
                    throw new SecureCoreException(ResultCode.SAR_PININVALID.value());
                }
                if (null == cipher)
                    throw new SecureCoreException(ResultCode.SAR_OBJERR.value());
                if (false == cipher.isValid())
                {
                    throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
                }
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // The encryption key pair's private key is used under the recovered data key.
                    // If recovery fails, the result is SAR_DATAKEYERR and the native decrypt is
                    // never called.
                    if (ResultCode.SAR_OK.value() != ensureDataEncryptionKey(pin))
                    {
                        ret = ResultCode.SAR_DATAKEYERR.value();
                    }
                    else    // 数据密钥恢复成功
                    {
                        ByteArray plaindata = new ByteArray();
                        ret = coreLib.ECCDecrypt(handle, cipher, plaindata);
                        // The erase runs before the result is checked, so the key is cleared on
                        // success and on native failure alike.
                        coreLib.EraseDataEncryptionKey();
                        if (ResultCode.SAR_OK.value() == ret)    // 解密成功
                            return plaindata.getByteArray();
                    }
                }
                throw new SecureCoreException(ret);
            }

            /**
             * 用容器内的签名密钥对私钥对给定密文进行解密运算，并返回明文数据
             *
             * @param pin    容器的访问口令
             * @param cipher ECC公钥加密后的密文数据
             * @return 私钥解密后的原始明文数据
             */
            @Override
            public byte[] SKF_ECCDecryptBySignKeyPair(String pin, ECCCipherBlob cipher) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                if (false == RegexsUtils.isValidPIN(pin))
                {
                    throw new SecureCoreException(ResultCode.SAR_PININVALID.value());
                }
                if (null == cipher)
                    throw new SecureCoreException(ResultCode.SAR_OBJERR.value());
                if (false == cipher.isValid())
                {
                    throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
                }
                ByteArray plaindata = new ByteArray();
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // Unlike SKF_ECCDecrypt, no data key is recovered or erased here. The PIN goes
                    // straight to the native call, which uses the container's signing key pair.
                    ret = coreLib.ECCDecryptBySignKeyPair(handle, pin, cipher, plaindata);
                }
                if (ResultCode.SAR_OK.value() != ret)
                    throw new SecureCoreException(ret);
                return plaindata.getByteArray();
            }

            /**
             * 生成会话密钥并用外部ECC公钥加密输出
             *
             * @param algorithm        会话密钥算法标识
             * @param publicKey        外部ECC公钥
             * @param sessionKeyCipher 会话密钥密文
             * @return 会话密钥对象。如果执行失败，则抛出SecureCoreException
             */
            @Override
            public ISessionKey SKF_ECCExportSessionKey(long algorithm, ECCPublicKeyBlob publicKey, ECCCipherBlob sessionKeyCipher) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                // No PIN is needed. The native call generates the session key, writes its
                // encrypted form into the caller's sessionKeyCipher and returns a handle. Only
                // publicKey is run through isValid, while sessionKeyCipher must merely be non-null
                // because it is an output.
                long ret;
                if (null == publicKey || null == sessionKeyCipher)
                {
                    ret = ResultCode.SAR_OBJERR.value();
                }
                else if (false == publicKey.isValid())
                {
                    ret = ResultCode.SAR_INVALIDPARAMERR.value();
                }
                else
                {
                    Handle keyHandle = new Handle();
                    synchronized (SecureCoreDevice.this)
                    {
                        // Shares the sessionKeys cap with the other key creators, so the 17th open
                        // key in a container fails here before the native call.
                        if (sessionKeys.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                        {
                            ret = coreLib.ECCExportSessionKey(handle, algorithm, publicKey, sessionKeyCipher, keyHandle);
                            if (ResultCode.SAR_OK.value() == ret)
                            {
                                ISessionKey sessionKey = new SessionKey(this, keyHandle.getHandle(), algorithm);
                                sessionKeys.add(sessionKey);
                                return sessionKey;
                            }
                        }
                        else
                        {
                            ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                        }
                    }
                }
                throw new SecureCoreException(ret);
            }

            /**
             * 使用ECC密钥协商算法，产生协商数据并计算会话密钥，返回会话密钥对象
             *
             * @param pin                容器的访问口令
             * @param algorithm          会话密钥算法标识
             * @param publicKey          发送方的ECC公钥
             * @param TempECCPubKey      发送方的临时ECC公钥
             * @param responderPublicKey 响应方的ECC公钥
             * @param senderId           发送方的ID
             * @param responderId        响应方的ID
             * @return 会话密钥对象。如果执行失败，则抛出SecureCoreException
             */
            @Override
            public ISessionKey SKF_GenerateAgreementDataAndKeyWithECC(String pin, long algorithm, ECCPublicKeyBlob publicKey, ECCPublicKeyBlob TempECCPubKey, ECCPublicKeyBlob responderPublicKey, byte[] senderId, byte[] responderId) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                if (false == RegexsUtils.isValidPIN(pin))
                {
                    throw new SecureCoreException(ResultCode.SAR_PININVALID.value());
                }
                long ret;
                if (null == publicKey || null == TempECCPubKey || null == responderPublicKey || null == senderId || null == responderId)
                {
                    ret = ResultCode.SAR_OBJERR.value();
                }
                else if (senderId.length > DIGEST_LENGTH || responderId.length > DIGEST_LENGTH)
                {
                    ret = ResultCode.SAR_INDATALENERR.value();
                }
                else if (false == publicKey.isValid() || false == TempECCPubKey.isValid())
                {
                    ret = ResultCode.SAR_INVALIDPARAMERR.value();
                }
                else
                {
                    synchronized (SecureCoreDevice.this) // 只有当打开个数小于限定值时，才能创建新的密钥对象
                    {
                        if (sessionKeys.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                        {
                            if (ResultCode.SAR_OK.value() != ensureDataEncryptionKey(pin))
                            {
                                ret = ResultCode.SAR_DATAKEYERR.value();
                            }
                            else
                            {
                                Handle keyHandle = new Handle();
                                // Runs with the data key recovered just above, and the erase
                                // follows at once. The new key is tracked with the algorithm
                                // argument, not with any value stored on an agreement.
                                ret = SecureCoreDevice.coreLib.GenerateAgreementDataAndKeyWithECC(handle, algorithm, publicKey, TempECCPubKey, responderPublicKey, senderId, responderId, keyHandle);
                                coreLib.EraseDataEncryptionKey();
                                if (ResultCode.SAR_OK.value() == ret)
                                {
	                                ISessionKey sessionKey = new SessionKey(this, keyHandle.getHandle(), algorithm);
	                                sessionKeys.add(sessionKey);
	                                return sessionKey;
                                }
                            }
                        }
                        else
                        {
                            ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                        }
                    }
                }
                throw new SecureCoreException(ret);
            }

            /**
             * 使用ECC密钥协商算法，产生协商参数并返回协商对象
             *
             * @param algorithm          会话密钥算法标识
             * @param responderPublicKey 发起方的临时ECC公钥
             * @param senderId           发起方的ID
             * @return 协商对象。如果执行失败，则抛出SecureCoreException
             */
            @Override
            public ILocalAgreement SKF_GenerateAgreementDataWithECC(long algorithm, ECCPublicKeyBlob responderPublicKey, byte[] senderId) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                long ret;
                if (null == responderPublicKey || null == senderId)
                {
                    ret = ResultCode.SAR_OBJERR.value();
                }
                else if (senderId.length > DIGEST_LENGTH)
                {
                    ret = ResultCode.SAR_INDATALENERR.value();
                }
                else
                {
                    Handle Agreement_handle = new Handle();
                    synchronized (SecureCoreDevice.this)
                    {
                        // Limited by the agreements list, not by sessionKeys. A container can hold
                        // 16 agreements and 16 session keys at the same time.
                        if (agreements.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                        {
                            // No PIN or data key is involved. The native call produces the
                            // agreement data and a handle, which is wrapped as an ECCAgreement
                            // that remembers algorithm for the later key derivation.
                            ret = coreLib.GenerateAgreementDataWithECC(handle, algorithm, responderPublicKey, senderId, Agreement_handle);
                            if (ResultCode.SAR_OK.value() == ret)
                            {
                                ILocalAgreement agreement = new ECCAgreement(this, Agreement_handle.getHandle(), algorithm);
                                agreements.add(agreement);
                                return agreement;
                            }
                        }
                        else
                        {
                            ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                        }
                    }
                }
                throw new SecureCoreException(ret);
            }

            /**
             * 获取容器类型值
             *
             * @param containerType 返回的容器类型值
             * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
             */
            @Override
            public ResultCode SKF_GetContainerType(PLong containerType)
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                if (null == containerType)
                    return ResultCode.SAR_OBJERR;
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // containerType is an output holder that the native call fills. A null holder
                    // is rejected earlier with SAR_OBJERR.
                    ret = coreLib.GetContainerType(handle, containerType);
                }
                return EnumUtils.getEnum(ResultCode.class, ret);
            }

            /**
             * 将指定类型的证书导入到当前容器
             *
             * @param sign        要写入的证书类型，为true表示写入签名证书，为false写入加密证书
             * @param certificate 证书数据
             * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
             */
            @Override
            public ResultCode SKF_ImportCertificate(boolean sign, byte[] certificate)
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                if (null == certificate)
                    return ResultCode.SAR_OBJERR;
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // sign selects the slot: true writes the signing certificate and false writes
                    // the encryption certificate. The bytes are passed on as given, with only a
                    // null check.
                    ret = coreLib.ImportCertificate(handle, sign, certificate);
                }
                return EnumUtils.getEnum(ResultCode.class, ret);
            }

            /**
             * 向容器中导入ECC加密密钥对
             *
             * @param pin       容器的访问口令
             * @param enveloped 待导入的加密密钥对的数字信封结构
             * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
             */
            @Override
            public ResultCode SKF_ImportECCKeyPair(String pin, EnvelopedKeyBlob enveloped)
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                if (false == RegexsUtils.isValidPIN(pin))
                {
                    return ResultCode.SAR_PININVALID;
                }
                if (null == enveloped)
                    return ResultCode.SAR_OBJERR;
                if (false == enveloped.isValid())
                {
                    return ResultCode.SAR_INVALIDPARAMERR;
                }
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    if (ResultCode.SAR_OK.value() != ensureDataEncryptionKey(pin))
                    {
                        // Returning inside synchronized releases the monitor. No erase is needed
                        // here because ensureDataEncryptionKey only fails when recovery itself
                        // failed.
                        return ResultCode.SAR_DATAKEYERR;
                    }
                    // The PIN is handed to the native import while the data key is present, and
                    // the erase on the next line runs whatever the result.
                    ret = SecureCoreDevice.coreLib.ImportECCKeyPair(handle, pin, enveloped);
                    coreLib.EraseDataEncryptionKey();
                }
                return EnumUtils.getEnum(ResultCode.class, ret);
            }

            /**
             * 使用指定的算法导入会话密钥到容器内
             *
             * @param pin            容器的访问口令
             * @param algorithm      会话密钥算法标识
             * @param sessionKeyBlob 经公钥加密的会话密钥，长度为113字节
             * @return 会话密钥对象。如果执行失败，则抛出SecureCoreException
             */
            @Override
            public ISessionKey SKF_ImportSessionKey(String pin, long algorithm, byte[] sessionKeyBlob) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                if (false == RegexsUtils.isValidPIN(pin))
                {
                    throw new SecureCoreException(ResultCode.SAR_PININVALID.value());
                }
                long ret;
                if (null == sessionKeyBlob)
                {
                    ret = ResultCode.SAR_OBJERR.value();
                }
                else if (113 != sessionKeyBlob.length)
                {
                    ret = ResultCode.SAR_INVALIDPARAMERR.value();
                }
                else
                {
                    synchronized (SecureCoreDevice.this) // 只有当打开个数小于限定值时，才能创建新的密钥对象
                    {
                        if (sessionKeys.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                        {
                            if (ResultCode.SAR_OK.value() != ensureDataEncryptionKey(pin))
                            {
                                ret = ResultCode.SAR_DATAKEYERR.value();
                            }
                            else
                            {
                                Handle keyHandle = new Handle();
                                ret = SecureCoreDevice.coreLib.ImportSessionKey(handle, algorithm, sessionKeyBlob, keyHandle);
                                coreLib.EraseDataEncryptionKey();
                                if (ResultCode.SAR_OK.value() == ret)
                                {
	                                ISessionKey sessionKey = new SessionKey(this, keyHandle.getHandle(), algorithm);
	                                sessionKeys.add(sessionKey);
	                                return sessionKey;
                                }
                            }
                        }
                        else
                        {
                            ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                        }
                    }
                }
                throw new SecureCoreException(ret);
            }

            /**
             * 导出容器内的证书数据
             *
             * @param sign 要导出的证书类型，为true表示导出签名证书，为false导出加密证书
             * @return 证书数据。如果执行失败，则抛出SecureCoreException
             * @see SKF_ImportCertificate ()
             */
            @Override
            public byte[] SKF_ExportCertificate(boolean sign) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                ByteArray certificate = new ByteArray();
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // certificate is an output holder. Its bytes are returned only when the native
                    // export reports SAR_OK.
                    ret = coreLib.ExportCertificate(handle, sign, certificate);
                }
                if (ResultCode.SAR_OK.value() != ret)
                    throw new SecureCoreException(ret);
                return certificate.getByteArray();
            }

            /**
             * 导出容器内指定类型的ECC公钥
             *
             * @param sign 为true表示导出签名公钥，为false导出加密公钥
             * @return 公钥数据。如果执行失败，则抛出SecureCoreException
             */
            @Override
            public byte[] SKF_ExportPublicKey(boolean sign) throws SecureCoreException
            {
                if (false == isOpened())
                    throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
                ByteArray publicKey = new ByteArray();
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // Returns the raw exported bytes. SKF_ECCSignData parses this same output into
                    // an ECCPublicKeyBlob with readFromByteArray.
                    ret = coreLib.ExportPublicKey(handle, sign, publicKey);
                }
                if (ResultCode.SAR_OK.value() != ret)
                    throw new SecureCoreException(ret);
                return publicKey.getByteArray();
            }

            /**
             * 产生ECC签名密钥对并输出签名公钥
             *
             * @param algorithm 算法标识
             * @param publicKey 返回的ECC公钥
             * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
             */
            @Override
            public ResultCode SKF_GenECCKeyPair(long algorithm, ECCPublicKeyBlob publicKey)
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                if (null == publicKey)
                    return ResultCode.SAR_OBJERR;
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // The native call creates the pair and fills the caller's publicKey blob with
                    // the public half. The result is a code, not an exception.
                    ret = coreLib.GenECCKeyPair(handle, algorithm, publicKey);
                }
                return EnumUtils.getEnum(ResultCode.class, ret);
            }

            /**
             * Unimplemented.
             */
            @Override
            public ResultCode SKF_GenRSAKeyPair(long algorithm, RSAPublicKeyBlob RSAPubKeyBlob)
            {
                // RSA is not offered in this container. The four RSA methods answer
                // SAR_NOTSUPPORTYETERR, by return value or by exception as their signatures
                // require.
                return ResultCode.SAR_NOTSUPPORTYETERR;
            }

            /**
             * Unimplemented.
             */
            @Override
            public ResultCode SKF_ImportRSAKeyPair(long symAlgId, byte[] wrappedKey, byte[] encryptedData)
            {
                return ResultCode.SAR_NOTSUPPORTYETERR;
            }

            /**
             * Unimplemented.
             */
            @Override
            public byte[] SKF_RSASignData(byte[] data) throws SecureCoreException
            {
                throw new SecureCoreException(ResultCode.SAR_NOTSUPPORTYETERR.value());
            }

            /**
             * Unimplemented.
             */
            @Override
            public ISessionKey SKF_RSAExportSessionKey(long algorithm, RSAPublicKeyBlob publicKey, byte[] session_key) throws SecureCoreException
            {
                throw new SecureCoreException(ResultCode.SAR_NOTSUPPORTYETERR.value());
            }

            /**
             * 使用容器内签名私钥对给定数据进行签名运算，并用签名公钥验证签名结果
             *
             * @param pin       容器的访问口令
             * @param data      待签名的数据，长度为32字节
             * @param signature ECC签名结果
             * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
             */
            @Override
            public ResultCode SKF_ECCSignData(String pin, byte[] data, ECCSignatureBlob signature)
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                if (false == RegexsUtils.isValidPIN(pin))
                {
                    return ResultCode.SAR_PININVALID;
                }
                if (null == data || null == signature)
                    return ResultCode.SAR_OBJERR;
                // The input must already be a 32-byte digest. For example, a 20-byte value is
                // rejected, and callers with raw data use SKF_ECCHashAndSignData instead.
                if (DIGEST_LENGTH != data.length)
                {
                    return ResultCode.SAR_INVALIDPARAMERR;
                }
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // Signing and the check after it share one hold of the device lock, so no
                    // other call to the library runs between them.
                    ret = coreLib.ECCSignData(handle, pin, data, signature);
                    if (ret == ResultCode.SAR_OK.value())
                    {
                        ByteArray publicKeyBytes = new ByteArray();
                        ECCPublicKeyBlob signverifypubkey = new ECCPublicKeyBlob();
                        // The signing public key is exported and parsed back into a blob so the
                        // new signature can be checked locally at once.
                        ret = coreLib.ExportPublicKey(handle, true, publicKeyBytes); // 导出签名公钥
                        if (ret == ResultCode.SAR_OK.value() && signverifypubkey.readFromByteArray(publicKeyBytes.getByteArray()))
                        {
                            // Any failure after a successful signature becomes SAR_PININCORRECT:
                            // an export error, an unparsable key or a failed verification.
                            // Example: the sign call returns SAR_OK and ECCVerify returns an
                            // error, so the caller sees SAR_PININCORRECT. If the sign call itself
                            // fails, its code is returned unchanged.
                            ret = coreLib.ECCVerify(signverifypubkey, data, signature);
                            // 签名成功但验签失败，视为口令错误
                            if (ret != ResultCode.SAR_OK.value())
                                ret = ResultCode.SAR_PININCORRECT.value();
                        }
                        else
                        {
                            ret = ResultCode.SAR_PININCORRECT.value();
                        }
                    }
                }
                return EnumUtils.getEnum(ResultCode.class, ret);
            }

            /**
             * 使用容器内签名私钥先对给定数据进行HASH运算，再对HASH运算结果进行签名运算，并用签名公钥验证签名结果
             *
             * @param pin       容器的访问口令
             * @param data      待签名的数据
             * @param signature ECC签名结果
             * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
             */
            @Override
            public ResultCode SKF_ECCHashAndSignData(String pin, byte[] data, ECCSignatureBlob signature)
            {
                if (false == isOpened())
                    return ResultCode.SAR_ALREADYCLOSED;
                if (false == RegexsUtils.isValidPIN(pin))
                {
                    return ResultCode.SAR_PININVALID;
                }
                if (null == data || null == signature)
                    return ResultCode.SAR_OBJERR;
                long ret;
                synchronized (SecureCoreDevice.this)
                {
                    // Any data length is accepted because hashing happens natively. The later
                    // check uses ECCHashAndVerify on the same raw data, so both sides hash the
                    // same input.
                    ret = coreLib.ECCHashAndSignData(handle, pin, data, signature);
                    if (ret == ResultCode.SAR_OK.value())
                    {
                        ByteArray publicKeyBytes = new ByteArray();
                        ECCPublicKeyBlob signverifypubkey = new ECCPublicKeyBlob();
                        ret = coreLib.ExportPublicKey(handle, true, publicKeyBytes); // 导出签名公钥
                        if (ret == ResultCode.SAR_OK.value() && signverifypubkey.readFromByteArray(publicKeyBytes.getByteArray()))
                        {
                            ret = coreLib.ECCHashAndVerify(signverifypubkey, data, signature);
                            // 签名成功但验签失败，视为口令错误
                            if (ret != ResultCode.SAR_OK.value())
                                ret = ResultCode.SAR_PININCORRECT.value();
                        }
                        else
                        {
                            ret = ResultCode.SAR_PININCORRECT.value();
                        }
                    }
                }
                return EnumUtils.getEnum(ResultCode.class, ret);
            }
        }// class Container

        /**
         * 读取应用下指定文件的数据
         *
         * @throws SecureCoreException 如果执行失败，则抛出SecureCoreException 这些异常包括：
         *                             {@code ResultCode.SAR_ALREADYCLOSED}
         *                             {@code ResultCode.SAR_PININVALID}
         *                             {@code ResultCode.SAR_INVALIDPARAMERR}
         *                             {@code ResultCode.SAR_DATAKEYERR}
         */
        @Override
        public byte[] SKF_ReadFile(String pin, String fileName, long offset, long readSize) throws SecureCoreException
        {
            if (false == isOpened())
                throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
            if (false == RegexsUtils.isValidPIN(pin))
                throw new SecureCoreException(ResultCode.SAR_PININVALID.value());
            if (false == RegexsUtils.isValidFileName(fileName))
                throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
            // offset may be 0 but must not be negative, and readSize must be at least 1. offset 0
            // with readSize 0 is rejected before the data key is recovered.
            if (offset < 0)
                throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
            if (readSize <= 0)
            {
                throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
            }
            ByteArray buffer = new ByteArray();
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                if (ResultCode.SAR_OK.value() != ensureDataEncryptionKey(pin))
                {
                    // Throwing inside the synchronized block releases the monitor. Nothing needs
                    // erasing, since recovery did not succeed.
                    throw new SecureCoreException(ResultCode.SAR_DATAKEYERR.value());
                }
                ret = coreLib.ReadFile(handle, fileName, offset, readSize, buffer);
                // The data key is cleared before ret is examined, so a failed read does not leave
                // it present.
                coreLib.EraseDataEncryptionKey();
            }
            if (ResultCode.SAR_OK.value() != ret)
                throw new SecureCoreException(ret);
            return buffer.getByteArray();
        }

        /**
         * Containers opened or created through this application, capped at MAX_OPENED_OBJECTS and
         * used to refuse a second open or a delete of an open name.
         */
        private List<ILocalContainer> containers = new ArrayList<ILocalContainer>();

        Application(IElement parent, long handle, String name)
        {
            super(parent, handle, name);
            elementType = ElementType.Application;
        }

        /**
         * 关闭应用，释放应用句柄
         *
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
         */
        @Override
        public ResultCode SKF_CloseApplication()
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            synchronized (SecureCoreDevice.this)
            {
                // Each SKF_CloseContainer closes that container's children and then removes the
                // container from this list, so taking element 0 until the list is empty closes
                // every container. The application is then removed from the device list and its
                // handle released.
                while (containers.size() > 0)
                {
                    ILocalContainer obj = containers.get(0);
                    obj.SKF_CloseContainer();
                }
                applications.remove(this);
            }
            return SKF_CloseHandle();
        }

        /**
         * 将指定的数据写入到应用下的文件
         *
         * @param pin       容器的访问口令
         * @param fileName  要写入的文件名
         * @param offset    要写入的偏移位置
         * @param data      写入文件数据缓冲区
         * @param writeSize 写入的数据长度
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
         * @see SKF_ReadFile ()
         */
        @Override
        public ResultCode SKF_WriteFile(String pin, String fileName, long offset, byte[] data, long writeSize)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (false == RegexsUtils.isValidPIN(pin))
            {
                return ResultCode.SAR_PININVALID;
            }
            if (false == RegexsUtils.isValidFileName(fileName))
                return ResultCode.SAR_INVALIDPARAMERR;
            if (null == data)
                return ResultCode.SAR_OBJERR;
            if (offset < 0)
                return ResultCode.SAR_INVALIDPARAMERR;
            // writeSize must be positive and no larger than the array. A 10-byte array with
            // writeSize 12 is rejected, while writeSize 4 passes and the native call receives both
            // the whole array and the count.
            if (writeSize <= 0 || data.length < writeSize)
            {
                return ResultCode.SAR_INVALIDPARAMERR;
            }
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                if (ResultCode.SAR_OK.value() != ensureDataEncryptionKey(pin))
                {
                    return ResultCode.SAR_DATAKEYERR;
                }
                ret = SecureCoreDevice.coreLib.WriteFile(handle, fileName, offset, data, writeSize);
                coreLib.EraseDataEncryptionKey();
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 枚举应用下所有的文件。
         *
         * @param files 所有文件文件名列表
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
         * @see SKF_CreateFile ()
         * @see SKF_DeleteFile ()
         */
        @Override
        public ResultCode SKF_EnumFiles(List<String> files)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (null == files)
                return ResultCode.SAR_OBJERR;
            // The list is cleared before the native call, so old entries never mix with the new
            // names, even when the call fails.
            files.clear();
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                ret = coreLib.EnumFiles(handle, files);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 删除应用下指定名称的文件
         *
         * @param fileName 要删除的文件名称
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
         * @see SKF_EnumFiles ()
         */
        @Override
        public ResultCode SKF_DeleteFile(String fileName)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (false == RegexsUtils.isValidFileName(fileName))
                return ResultCode.SAR_INVALIDPARAMERR;
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                // The name must pass isValidFileName. No check is made here for whether the file
                // is in use; the native result decides.
                ret = coreLib.DeleteFile(handle, fileName);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 获取应用下指定名称文件的状态信息
         *
         * @param fileName 要获取状态信息的文件名称
         * @param fileInfo 文件信息
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
         */
        @Override
        public ResultCode SKF_GetFileInfo(String fileName, FileAttribute fileInfo)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (false == RegexsUtils.isValidFileName(fileName))
                return ResultCode.SAR_INVALIDPARAMERR;
            if (null == fileInfo)
                return ResultCode.SAR_OBJERR;
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                // fileInfo is an output object that the native call fills with the file's
                // attributes.
                ret = coreLib.GetFileInfo(handle, fileName, fileInfo);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 在应用下创建一个文件
         *
         * @param fileName 要创建的文件名称
         * @param fileSize 文件的大小
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
         * @see SKF_EnumFiles ()
         * @see SKF_DeleteFile ()
         */
        @Override
        public ResultCode SKF_CreateFile(String fileName, long fileSize)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (false == RegexsUtils.isValidFileName(fileName))
                return ResultCode.SAR_INVALIDPARAMERR;
            // fileSize must be positive: 0 or a negative size returns SAR_INVALIDPARAMERR before
            // the lock is taken.
            if (fileSize <= 0)
            {
                return ResultCode.SAR_INVALIDPARAMERR;
            }
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                ret = coreLib.CreateFile(handle, fileName, fileSize, 0L, 0L);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 删除应用下指定的容器
         *
         * @param containerName 要删除的容器名
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值，例如：
         *                             {@code ResultCode.SAR_ALREADYCLOSED}
         *                             {@code ResultCode.SAR_INVALIDPARAMERR}
         *                             {@code ResultCode.SAR_CONTAINERALREADYOPENED}
         * @see SKF_EnumContainer ()
         * @see SKF_CreateContainer ()
         */
        @Override
        public ResultCode SKF_DeleteContainer(String containerName)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (false == RegexsUtils.isValidContainerName(containerName))
            {
                return ResultCode.SAR_INVALIDPARAMERR;
            }
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                // An open Container whose name matches blocks the delete with
                // SAR_CONTAINERALREADYOPENED. The caller must close it first, which also removes
                // it from this list.
                for (ILocalContainer obj : containers)
                {
                    if (obj.getName().equals(containerName))
                    {
                        return ResultCode.SAR_CONTAINERALREADYOPENED;
                    }
                }
                ret = coreLib.DeleteContainer(handle, containerName);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 在应用下创建容器，并返回容器对象
         *
         * @param containerName 容器名称
         * @return 容器对象。如果操作失败，则抛出SecureCoreException。
         */
        @Override
        public ILocalContainer SKF_CreateContainer(String containerName) throws SecureCoreException
        {
            if (false == isOpened())
                throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
            long ret;
            if (false == RegexsUtils.isValidContainerName(containerName))
            {
                ret = ResultCode.SAR_INVALIDPARAMERR.value();
            }
            else
            {
                Handle container_handle = new Handle();
                synchronized (SecureCoreDevice.this)
                {
                    // Only the open-container cap is checked before creating. Unlike
                    // SKF_OpenContainer, no comparison is made against names already open.
                    if (containers.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                    {
                        ret = coreLib.CreateContainer(handle, containerName, container_handle);
                        if (ResultCode.SAR_OK.value() == ret)
                        {
                            ILocalContainer container = new Container(this, container_handle.getHandle(), containerName);
                            containers.add(container);
                            return container;
                        }
                    }
                    else
                    {
                        ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                    }
                }
            }
            throw new SecureCoreException(ret);
        }

        /**
         * 枚举应用下所有的容器
         *
         * @param containerNameList 所有容器名称列表
         * @return ResultCode.SAR_OK, 如果执行失败，则返回其他ResultCode值。
         * @see SKF_CreateContainer ()
         * @see SKF_DeleteContainer ()
         */
        @Override
        public ResultCode SKF_EnumContainer(List<String> containerNameList)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (null == containerNameList)
                return ResultCode.SAR_OBJERR;
            // Cleared before the native call, like SKF_EnumFiles, so the list holds only what this
            // call produced.
            containerNameList.clear();
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                ret = coreLib.EnumContainers(handle, containerNameList);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 打开应用下指定名称的容器，并返回容器对象
         *
         * @param containerName 容器名称
         * @return 容器对象。如果操作失败，则抛出SecureCoreException。
         * @see SKF_CloseContainer ()
         * @see SKF_EnumContainer ()
         * @see SKF_CreateContainer ()
         */
        @Override
        public ILocalContainer SKF_OpenContainer(String containerName) throws SecureCoreException
        {
            if (false == isOpened())
                throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
            long ret;
            if (false == RegexsUtils.isValidContainerName(containerName))
            {
                ret = ResultCode.SAR_INVALIDPARAMERR.value();
            }
            else
            {
                synchronized (SecureCoreDevice.this)
                {
                    // The cap is tested before the duplicate-name scan. With 16 containers open,
                    // even a name that is already open gets SAR_MAXOPENEDCIPHEROBJCOUNT rather
                    // than SAR_CONTAINERALREADYOPENED.
                    if (containers.size() >= SecureCoreDevice.MAX_OPENED_OBJECTS)
                    {
                        throw new SecureCoreException(ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value());
                    }
                    for (ILocalContainer obj : containers)
                    {
                        if (obj.getName().equals(containerName))
                        {
                            throw new SecureCoreException(ResultCode.SAR_CONTAINERALREADYOPENED.value());
                        }
                    }
                    Handle container_handle = new Handle();
                    // Only a SAR_OK result creates and tracks the Container object; otherwise the
                    // native code is thrown after the lock is left.
                    ret = coreLib.OpenContainer(handle, containerName, container_handle);
                    if (ResultCode.SAR_OK.value() == ret)
                    {
                        ILocalContainer container = new Container(this, container_handle.getHandle(), containerName);
                        containers.add(container);
                        return container;
                    }
                }
            }
            throw new SecureCoreException(ret);
        }

        /**
         * Nil method.
         */
        @Override
        @Deprecated
        public ResultCode SKF_UnblockPIN(String adminPIN, String newUserPIN, PLong handle)
        {
            // PIN handling and secure-state clearing are not done at application level. The five
            // deprecated methods here return SAR_NOTSUPPORTYETERR, while root key PIN changes go
            // through the device's ChangePIN.
            return ResultCode.SAR_NOTSUPPORTYETERR;
        }

        /**
         * Nil method.
         */
        @Override
        @Deprecated
        public ResultCode SKF_ClearSecureState()
        {
            return ResultCode.SAR_NOTSUPPORTYETERR;
        }

        /**
         * Nil method.
         */
        @Override
        @Deprecated
        public ResultCode SKF_ChangePIN(long userType, String oldUserPIN, String newUserPIN, PLong RetryCount)
        {
            return ResultCode.SAR_NOTSUPPORTYETERR;
        }

        /**
         * Nil method.
         */
        @Override
        @Deprecated
        public ResultCode SKF_GetPINInfo(long userType, PINInfo pinInfo)
        {
            return ResultCode.SAR_NOTSUPPORTYETERR;
        }

        /**
         * Nil method.
         */
        @Override
        @Deprecated
        public ResultCode SKF_VerifyPIN(long userType, String userPIN, PLong retryCount)
        {
            return ResultCode.SAR_NOTSUPPORTYETERR;
        }
    }// class Application

    /**
     * 每个对象下最多可以打开的应用、容器、会话密钥等对象个数
     */
    private static final int MAX_OPENED_OBJECTS = 16;
    /**
     * 数字摘要长度32BYTE
     */
    private static final int DIGEST_LENGTH = 32;
    /**
     * 调用本库的App的包名
     */
    private static String callingPackage = "";
    /**
     * Shared native library object, obtained once when the class is initialized and used by every
     * nested class through the outer class.
     */
    private static CoreLib coreLib = CoreLib.getInstance();
    /**
     * Set on the first getInstance call and never replaced afterwards.
     */
    private static ILocalDevice instance = null;
    /**
     * Applications opened or created through this device, capped at MAX_OPENED_OBJECTS and drained
     * by SKF_DisconnectDev.
     */
    private List<ILocalApplication> applications = new ArrayList<ILocalApplication>();
    /**
     * Hash objects are owned by the device rather than by an application, so closing applications
     * leaves them open; SKF_DisconnectDev closes them.
     */
    private List<IHash> hashes = new ArrayList<IHash>();
    /**
     * Servers given by SetServerList or SetServerInfo. Initialize hands a reordered copy to the
     * library and leaves this list as it was set.
     */
    private List<InetSocketAddress> serverList = new ArrayList<InetSocketAddress>();
    /**
     * Stored by SetAppAuthInfo and read only by Initialize's DevAuth call, so it must be set
     * before Initialize for that call to use it.
     */
    private String appId = "";
    private String appSecret = "";
    /**
     * Becomes true only when all of Initialize's steps pass, and false again in SKF_DisconnectDev.
     */
    private boolean initialized = false;

    private SecureCoreDevice() //对象初始化
    {
        // The device is the root element: it has no parent and a fixed name, and its handle is 0L.
        super(null, 0L, "SC-LOC");
        elementType = ElementType.Device;
    }

    /**
     * 确保数据密钥被恢复
     *
     * @param pin 安全容器平台的根密钥口令
     * @return ResultCode.SAR_OK的值, 如果执行失败，则返回ResultCode.SAR_FAIL的值。
     */
    private static long ensureDataEncryptionKey(String pin)   //确保数据密钥被恢复
    {
        // The PIN is used only when the status check reports the key as not ready. Any recovery
        // failure collapses to SAR_FAIL, so callers cannot see the native reason. The method takes
        // no lock itself, and every shown caller already holds the device monitor.
        ResultCode ret = ResultCode.SAR_OK;
        long retcode = coreLib.CheckDataEncryptionKeyStatus();
        if (ResultCode.SAR_OK.value() != retcode)
        {
            if (ResultCode.SAR_OK.value() != coreLib.RecoveryDataEncryptionKey(pin))
            {
                ret = ResultCode.SAR_FAIL;
            }
        }
        return ret.value();
    }

    /**
     * 用根签名密钥对加解密一段测试数据，以校验口令是否正确
     */
    private static ResultCode verifySignKeyPin(String pin)
    {
        // Proves the PIN with a round trip. A fixed three-byte sample is encrypted under the
        // exported signing public key, decrypted through the signing key pair with the PIN, and
        // compared with the original bytes.
        byte[] data = new byte[]{1, 2, 3};
        ByteArray publicKeyBytes = new ByteArray();

        // Uses the signing public key that the library exports for handle 0L. Any export, encrypt
        // or decrypt failure returns SAR_FAIL.
        long ret = coreLib.ExportPublicKey(0L, true, publicKeyBytes);
        if (ret != ResultCode.SAR_OK.value())
            return ResultCode.SAR_FAIL;

        ECCPublicKeyBlob verifyPublicKey = new ECCPublicKeyBlob();
        verifyPublicKey.readFromByteArray(publicKeyBytes.getByteArray());

        ECCCipherBlob eccCipher = new ECCCipherBlob();
        ret = coreLib.ExtECCEncrypt(verifyPublicKey, data, eccCipher);
        if (ret != ResultCode.SAR_OK.value())
            return ResultCode.SAR_FAIL;

        ByteArray decryptedData = new ByteArray();
        ret = coreLib.ECCDecryptBySignKeyPair(0L, pin, eccCipher, decryptedData);
        if (ret != ResultCode.SAR_OK.value())
            return ResultCode.SAR_FAIL;
        // Only a successful decryption that yields different bytes maps to SAR_PININCORRECT.
        // Example: decryption returns OK but gives bytes other than 1, 2, 3, so the result is
        // SAR_PININCORRECT rather than SAR_FAIL.
        if (false == Arrays.equals(decryptedData.getByteArray(), data))
            return ResultCode.SAR_PININCORRECT;
        return ResultCode.SAR_OK;
    }

    /**
     * Static synchronized, so creation is guarded by the class monitor, which is a different lock
     * from the instance monitor used by all other methods.
     */
    public static synchronized ILocalDevice getInstance()
    {
        if (null == instance)
        {
            instance = new SecureCoreDevice();
        }
        return instance;
    }

    /**
     * 使用应用ID、应用密钥进行应用认证
     */
    @Override
    public ResultCode AppAuthenticate(String appId, String appSecret, String deviceId)
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        if ((null == appId) || (null == appSecret) || (null == deviceId))
            return ResultCode.SAR_OBJERR;
        if (false == RegexsUtils.isValidAppID(appId))
            return ResultCode.SAR_INVALIDPARAMERR;
        if (false == RegexsUtils.isValidAppSecret(appSecret))
            return ResultCode.SAR_INVALIDPARAMERR;
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The caller's deviceId is the third argument here, whereas SKF_DevAuth passes
            // callingPackage in the same place and Initialize passes the phone's device ID.
            ret = coreLib.DevAuth(appId, appSecret, deviceId);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * 校验旧口令后修改根密钥口令
     */
    @Override
    public ResultCode ChangePIN(String oldPin, String newPin)
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        if (false == RegexsUtils.isValidPIN(oldPin))
            return ResultCode.SAR_PININVALID;
        if (false == RegexsUtils.isValidPIN(newPin))
            return ResultCode.SAR_PININVALID;
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The old PIN is proven by verifySignKeyPin before the change, and both steps run in
            // one hold of the lock. A failed check returns its own code (SAR_FAIL or
            // SAR_PININCORRECT), and ChangeRootKeyPIN is not called.
            ResultCode verifyResult = verifySignKeyPin(oldPin);
            if (ResultCode.SAR_OK != verifyResult)
                return verifyResult;
            ret = coreLib.ChangeRootKeyPIN(oldPin, newPin);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * Nil method.
     */
    @Override
    public ResultCode SKF_ChangeDevAuthKey(byte[] deckey)
    {
        return ResultCode.SAR_NOTSUPPORTYETERR;
    }

    /**
     * 断开与安全存储设备的连接，关闭所有打开的杂凑对象和应用.
     */
    @Override
    public ResultCode SKF_DisconnectDev()
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        synchronized (SecureCoreDevice.this)
        {
            // Hashes are closed first, then applications. Each close removes its object, so the
            // loops empty both lists. No native disconnect is called; clearing initialized means a
            // later Initialize repeats every setup step.
            while (hashes.size() > 0)
            {
                IHash obj = hashes.get(0);
                obj.SKF_CloseHandle();
            }
            while (applications.size() > 0)
            {
                ILocalApplication obj = applications.get(0);
                obj.SKF_CloseApplication();
            }
            initialized = false;
        }
        return ResultCode.SAR_OK;
    }

    /**
     * Nil method.
     */
    @Override
    public DeviceInfo SKF_GetDevInfo()
    {
        // Returns a new default DeviceInfo without asking the native library.
        return new DeviceInfo();
    }

    /**
     * Nil method.
     */
    @Override
    public ResultCode SKF_LockDev(long timeout)
    {
        // Device locking is not offered, and SKF_UnlockDev answers the same way.
        return ResultCode.SAR_NOTSUPPORTYETERR;
    }

    /**
     * Nil method.
     */
    @Override
    public ResultCode SKF_UnlockDev()
    {
        return ResultCode.SAR_NOTSUPPORTYETERR;
    }

    /**
     * 获取随机数
     *
     * @return ResultCode.SAR_OK, 如果执行失败将返回其他值。
     */
    @Override
    public ResultCode SKF_GenRandom(byte[] rand)
    {
        if (null == rand)
            return ResultCode.SAR_OBJERR;
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The caller's array goes to the native call to be filled in place. The result is only
            // a code.
            ret = coreLib.GenRandom(rand);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * Nil method.
     */
    @Override
    public byte[] SKF_Transmit(byte[] command) throws SecureCoreException
    {
        throw new SecureCoreException(ResultCode.SAR_NOTSUPPORTYETERR.value());
    }

    /**
     * 初始化杂凑运算，返回杂凑对象。
     */
    @Override
    public IHash SKF_DigestInit(long algorithm, ECCPublicKeyBlob publicKey, byte[] id) throws SecureCoreException
    {
        // publicKey and id are checked only when an id is given. A null id skips both checks and
        // passes publicKey through as it is. With an id, the key must pass
        // ECCPublicKeyBlob.isValid and the id must be at most 32 bytes.
        if (null != id)
        {
            if (false == ECCPublicKeyBlob.isValid(publicKey))
                throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
            if (id.length > DIGEST_LENGTH)
            {
                throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
            }
        }
        Handle pHash = new Handle();
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The cap counts hashes across the whole device, so a 17th open hash fails no matter
            // which caller opened the others.
            if (hashes.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
            {
                ret = coreLib.DigestInit(algorithm, publicKey, id, pHash);
                if (ResultCode.SAR_OK.value() == ret)
                {
                    IHash digest = new Hash(this, pHash.getHandle());
                    hashes.add(digest);
                    return digest;
                }
            }
            else
            {
                ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
            }
        }
        throw new SecureCoreException(ret);
    }

    /**
     * Wraps a native hash handle created by SKF_DigestInit. SKF_Digest works on one piece of data,
     * while SKF_DigestUpdate calls followed by SKF_DigestFinal work on several pieces.
     */
    class Hash extends BaseElement implements IHash
    {
        Hash(IElement parent, long handle)
        {
            super(parent, handle, "");
            elementType = ElementType.Hash;
        }

        /**
         * 对单一分组的消息进行杂凑运算。
         *
         * @param data 待杂凑的消息数据
         * @return 杂凑后的数据
         * @see SKF_DigestUpdate ()
         * @see SKF_DigestFinal ()
         */
        @Override
        public byte[] SKF_Digest(byte[] data) throws SecureCoreException
        {
            if (false == isOpened())
                throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
            long ret;
            // A null input reaches the common throw with SAR_OBJERR instead of returning early.
            if (null == data)
            {
                ret = ResultCode.SAR_OBJERR.value();
            }
            else
            {
                ByteArray digest = new ByteArray();
                synchronized (SecureCoreDevice.this)
                {
                    ret = SecureCoreDevice.coreLib.Digest(handle, data, digest);
                }
                if (ResultCode.SAR_OK.value() == ret)
                    return digest.getByteArray();
            }
            throw new SecureCoreException(ret);
        }

        /**
         * 完成多组数据的杂凑计算，并返回杂凑数据。
         *
         * @return 杂凑后的数据
         * @see SKF_DigestUpdate ()
         */
        @Override
        public byte[] SKF_DigestFinal() throws SecureCoreException
        {
            if (false == isOpened())
                throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
            ByteArray digest = new ByteArray();
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                // Returns the hash of all data given to SKF_DigestUpdate on this handle. Failures
                // are thrown, not returned.
                ret = coreLib.DigestFinal(handle, digest);
            }
            if (ret != ResultCode.SAR_OK.value())
                throw new SecureCoreException(ret);
            return digest.getByteArray();
        }

        /**
         * 多组数据杂凑计算过程。
         *
         * @param data 待杂凑的数据
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值
         * @see SKF_DigestFinal ()
         */
        @Override
        public ResultCode SKF_DigestUpdate(byte[] data)
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            if (null == data)
                return ResultCode.SAR_OBJERR;
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                // Reports failure only as a returned code; the caller checks it before calling
                // SKF_DigestFinal.
                ret = SecureCoreDevice.coreLib.DigestUpdate(handle, data);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }

        /**
         * 关闭杂凑句柄
         *
         * @return ResultCode.SAR_OK, 如果执行失败则返回其他值。
         */
        @Override
        public ResultCode SKF_CloseHandle()
        {
            if (false == isOpened())
                return ResultCode.SAR_ALREADYCLOSED;
            synchronized (SecureCoreDevice.this)
            {
                // Leaving the device's hashes list first lets SKF_DisconnectDev's drain loop
                // advance.
                hashes.remove(this);
            }
            return super.SKF_CloseHandle();
        }
    }// class Hash

    /**
     * Nil method.
     */
    @Override
    public ResultCode SKF_SetLabel(String label)
    {
        // Labels are not supported, and the call has no effect.
        return ResultCode.SAR_NOTSUPPORTYETERR;
    }

    /**
     * 使用外部传入的ECC公钥对数据进行加密。
     */
    @Override
    public ResultCode SKF_ExtECCEncrypt(ECCPublicKeyBlob publicKey, byte[] plaindata, ECCCipherBlob cipher)
    {
        // cipher is an output blob that the native call fills. Only publicKey is validated with
        // isValid; plaindata just has to be non-null.
        if (null == publicKey || null == plaindata || null == cipher)
        {
            return ResultCode.SAR_OBJERR;
        }
        else if (false == publicKey.isValid())
        {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            ret = coreLib.ExtECCEncrypt(publicKey, plaindata, cipher);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * 使用ECC公钥对签名进行验证，数据长度须为32字节
     *
     * @return ResultCode.SAR_OK, 如果执行失败则返回其他值。
     */
    @Override
    public ResultCode SKF_ECCVerify(ECCPublicKeyBlob publicKey, byte[] plaindata, ECCSignatureBlob signature)
    {
        if (null == publicKey || null == plaindata || null == signature)
        {
            return ResultCode.SAR_OBJERR;
        }
        else if (false == publicKey.isValid())
        {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        else if (false == signature.isValid())
        {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        else if (DIGEST_LENGTH != plaindata.length)
        {
            // plaindata must be exactly 32 bytes, a digest already computed. For example, a
            // 64-byte message is rejected, and SKF_ECCHashAndVerify takes raw data of any length.
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            ret = coreLib.ECCVerify(publicKey, plaindata, signature);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * 使用ECC公钥先对数据进行HASH计算，再对签名进行验证
     *
     * @return ResultCode.SAR_OK, 如果执行失败则返回其他值。
     */
    @Override
    public ResultCode SKF_ECCHashAndVerify(ECCPublicKeyBlob publicKey, byte[] plaindata, ECCSignatureBlob signature)
    {
        if (null == publicKey || null == plaindata || null == signature)
        {
            return ResultCode.SAR_OBJERR;
        }
        else if (false == publicKey.isValid())
        {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        else if (false == signature.isValid())
        {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The native call hashes plaindata before checking, so this pairs with
            // Container.SKF_ECCHashAndSignData.
            ret = coreLib.ECCHashAndVerify(publicKey, plaindata, signature);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * 枚举当前调用应用下所有的应用名称。
     *
     * @param appNameList 枚举所得的应用名称列表
     * @return ResultCode.SAR_OK, 如果执行失败则返回其他值。
     */
    @Override
    public ResultCode SKF_EnumApplication(List<String> appNameList)
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        if (null == appNameList)
            return ResultCode.SAR_OBJERR;
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The caller's directory is checked first, and the list is cleared only when that
            // check passes. On failure the caller's list keeps its earlier entries.
            ret = coreLib.CheckCallingAppDirectory(callingPackage);
            if (ret == ResultCode.SAR_OK.value())
            {
                appNameList.clear();
                ret = coreLib.EnumApplications(callingPackage, appNameList);
            }
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * 创建应用，并返回应用对象。
     *
     * @param appName 应用名称
     * @return 该方法返回应用对象
     * @throws SecureCoreException SAR_NOTINITIALIZEERR:       设备未初始化<pre/>
     *                             SAR_INVALIDPARAMERR:        参数错误<pre/>
     *                             SAR_MAXOPENEDCIPHEROBJCOUNT:超过最大可打开的应用个数<pre/>
     */
    @Override
    public ILocalApplication SKF_CreateApplication(String appName) throws SecureCoreException
    {
        if (false == initialized)
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        long ret;
        if (false == RegexsUtils.isValidApplicationName(appName))
        {
            ret = ResultCode.SAR_INVALIDPARAMERR.value();
        }
        else
        {
            synchronized (SecureCoreDevice.this)
            {
                if (applications.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
                {
                    // Application names are scoped to the calling package. The directory check
                    // runs before creating, and the name becomes "<callingPackage>/<appName>", so
                    // with package "pkg" and name "app1" the stored name is "pkg/app1".
                    ret = coreLib.CheckCallingAppDirectory(callingPackage);
                    if (ResultCode.SAR_OK.value() == ret)
                    {
                        Handle application_handle = new Handle();
                        String fullName = callingPackage + "/" + appName;
                        ret = coreLib.CreateApplication(fullName, "123456", 10, "123456", 10, 0, application_handle);
                        if (ResultCode.SAR_OK.value() == ret)
                        {
                            // The Application is named with the full name, which is what
                            // SKF_OpenApplication and SKF_DeleteApplication compare against.
                            Application application = new Application(this, application_handle.getHandle(), fullName);
                            applications.add(application);
                            return application;
                        }
                    }
                }
                else
                {
                    ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
                }
            }
        }
        throw new SecureCoreException(ret);
    }

    /**
     * 删除设备中指定的应用。请注意，该函数将删除应用下的所有容器和文件。
     *
     * @param appName 应用名称
     * @return ResultCode.SAR_OK, 如果执行失败则返回其他值，例如：
     *                             SAR_NOTINITIALIZEERR：        设备未初始化<pre/>
     *                             SAR_INVALIDPARAMERR:          参数错误<pre/>
     *                             SAR_APPLICATIONALREADYOPENED：指定应用已经打开<pre/>
     */
    @Override
    public ResultCode SKF_DeleteApplication(String appName)
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        if (false == RegexsUtils.isValidApplicationName(appName))
            return ResultCode.SAR_INVALIDPARAMERR;
        String fullName = callingPackage + "/" + appName;
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // Comparing full names means an application open in this process blocks its own
            // deletion with SAR_APPLICATIONALREADYOPENED until it is closed.
            for (ILocalApplication obj : applications)
            {
                if (obj.getName().equals(fullName))
                {
                    return ResultCode.SAR_APPLICATIONALREADYOPENED;
                }
            }
            ret = coreLib.CheckCallingAppDirectory(callingPackage);
            if (ResultCode.SAR_OK.value() == ret)
            {
                ret = coreLib.DeleteApplication(fullName);
            }
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * 打开设备上指定名称的应用，返回应用对象。
     *
     * @param appName 应用名称
     * @return 返回指定名称的应用对象。如果执行失败，则抛出SecureCoreException
     * @throws SecureCoreException SAR_NOTINITIALIZEERR：       设备未初始化<pre/>
     *                             SAR_INVALIDPARAMERR:        错误的参数值<pre/>
     *                             SAR_APPLICATIONALREADYOPENED:指定应用已经打开<pre/>
     *                             SAR_MAXOPENEDCIPHEROBJCOUNT:超过最大可打开的应用个数<pre/>
     */
    @Override
    public ILocalApplication SKF_OpenApplication(String appName) throws SecureCoreException
    {
        if (false == initialized)
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        if (false == RegexsUtils.isValidApplicationName(appName))
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        String fullName = callingPackage + "/" + appName;
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The cap is checked before the duplicate scan, then the directory check, then the
            // native open. With 16 applications open, any name gets SAR_MAXOPENEDCIPHEROBJCOUNT.
            if (applications.size() < SecureCoreDevice.MAX_OPENED_OBJECTS)
            {
                for (ILocalApplication obj : applications)
                {
                    if (obj.getName().equals(fullName))
                    {
                        throw new SecureCoreException(ResultCode.SAR_APPLICATIONALREADYOPENED.value());
                    }
                }
                ret = coreLib.CheckCallingAppDirectory(callingPackage);
                if (ResultCode.SAR_OK.value() == ret)
                {
                    Handle application_handle = new Handle();
                    ret = coreLib.OpenApplication(fullName, application_handle);
                    if (ret == ResultCode.SAR_OK.value())
                    {
                        ILocalApplication application = new Application(this, application_handle.getHandle(), fullName);
                        applications.add(application);
                        return application;
                    }
                }
            }
            else
            {
                ret = ResultCode.SAR_MAXOPENEDCIPHEROBJCOUNT.value();
            }
        }
        throw new SecureCoreException(ret);
    }

    /**
     * Nil method
     */
    @Override
    public ResultCode SKF_RSAVerify(RSAPublicKeyBlob pubKeyBlob, byte[] plainText, byte[] signedData)
    {
        // RSA verification is not offered at device level.
        return ResultCode.SAR_NOTSUPPORTYETERR;
    }

    /**
     * 保存初始化时用于设备认证的应用ID和应用密钥。
     *
     * @return 参数合法并保存成功时返回true，否则返回false
     */
    @Override
    public boolean SetAppAuthInfo(String appId, String appSecret)
    {
        // Any null or ill-formed argument returns false and leaves the stored pair unchanged. A
        // successful call only stores the pair; it is used when Initialize next runs.
        if ((null == appId) || (null == appSecret))
            return false;
        else if (false == RegexsUtils.isValidAppID(appId))
            return false;
        else if (false == RegexsUtils.isValidAppSecret(appSecret))
            return false;
        else
        {
            synchronized (SecureCoreDevice.this)
            {
                this.appId = appId;
                this.appSecret = appSecret;
            }
            return true;
        }
    }

    /**
     * 使用应用ID和应用密钥，以调用应用的包名进行设备认证。
     *
     * @return ResultCode.SAR_OK, 如果执行失败则返回其他值。
     */
    @Override
    public ResultCode SKF_DevAuth(String appId, String appSecret)
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR; //设备未初始化
        else if ((null == appId) || (null == appSecret))
            return ResultCode.SAR_OBJERR; //参数值错误
        else
        {
            long ret;
            synchronized (SecureCoreDevice.this)
            {
                // Authenticates with callingPackage as the third argument, which is set only after
                // Initialize succeeds.
                ret = coreLib.DevAuth(appId, appSecret, callingPackage);
            }
            return EnumUtils.getEnum(ResultCode.class, ret);
        }
    }

    @Override
    @Deprecated
    public void SetServerInfo(String serverName, int port)
    {
        synchronized (SecureCoreDevice.this)
        {
            // Replaces the whole list with one address. InetSocketAddress(String, int) tries to
            // resolve the host name, so this can block on a lookup while holding the device lock.
            serverList.clear();
            serverList.add(new InetSocketAddress(serverName, port));
        }
    }

    @Override
    public void SetServerList(List<InetSocketAddress> serverlist)
    {
        synchronized (SecureCoreDevice.this)
        {
            // Stores the caller's list object itself, so changes the caller makes later are seen
            // by the next Initialize, which copies it then.
            this.serverList = serverlist;
        }
    }

    /**
     * 初始化底层库，设置服务器列表，进行设备认证并检查调用应用的目录。已初始化时直接返回SAR_OK。
     */
    @Override
    public ResultCode Initialize(Context context)
    {
        // A second call after success returns SAR_OK at once without repeating any step.
        if (initialized)
            return ResultCode.SAR_OK;
        if (null == context)
            return ResultCode.SAR_OBJERR;
        // The app's private files path and the external Downloads path are both handed to the
        // native Initialize.
        String filesDirectory = context.getFilesDir().getPath();
        String downloadDirectory = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
        synchronized (SecureCoreDevice.this)
        {
            long ret = coreLib.Initialize(context, filesDirectory, downloadDirectory);
            if (ret != ResultCode.SAR_OK.value())
                return EnumUtils.getEnum(ResultCode.class, ret);
            final String deviceID = PhoneStateUtils.getDeviceID(context);
            // Only the parity of the last character's code matters. For example, with an ID ending
            // in '7' (code 55, odd), servers [A, B, C] become [B, A, C]; an ending of '4' (code
            // 52) keeps the order. An empty ID leaves '\0', which is even, and a list of zero or
            // one server is never reordered.
            char lastBit = '\0';
            if (deviceID.length() > 0)
            {
                lastBit = deviceID.charAt(deviceID.length() - 1);
            }
            // 设备ID末位为奇数时，将第二个服务器移到列表首位
            List<InetSocketAddress> orderedList = new ArrayList<InetSocketAddress>(serverList);
            if (orderedList.size() > 1)
            {
                if ((lastBit % 2) != 0)
                {
                    InetSocketAddress addr = orderedList.get(1);
                    orderedList.remove(1);
                    orderedList.add(0, addr);
                }
            }
            // The library gets the reordered copy, while serverList keeps its original order for
            // later calls.
            coreLib.SetServerList(orderedList);
            // Device authentication uses the pair saved by SetAppAuthInfo and the phone's device
            // ID. A failure returns here, leaving initialized false.
            ret = coreLib.DevAuth(appId, appSecret, deviceID);
            if (ret != ResultCode.SAR_OK.value())
                return EnumUtils.getEnum(ResultCode.class, ret);
            // callingPackage is set only after DevAuth succeeds. From then on it prefixes
            // application names and is passed to the directory checks.
            callingPackage = context.getApplicationInfo().packageName;
            ret = coreLib.CheckCallingAppDirectory(callingPackage);
            if (ret != ResultCode.SAR_OK.value())
                return EnumUtils.getEnum(ResultCode.class, ret);
            // Reached only after the native init, DevAuth and the directory check all return
            // SAR_OK. An earlier failure leaves the flag false, so a retry repeats every step,
            // including coreLib.Initialize.
            initialized = true;
        }
        return ResultCode.SAR_OK;
    }

    @Override
    public ResultCode CheckRootKeyExistence()
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // Reports the native code directly; no PIN is involved.
            ret = coreLib.CheckRootKeyExistence();
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    @Override
    public ResultCode GenerateRootKey(String pin)
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        else if (false == RegexsUtils.isValidPIN(pin))
        {
            return ResultCode.SAR_PININVALID;
        }
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            // The PIN must pass isValidPIN before the native call creates the root key.
            ret = coreLib.GenerateRootKey(pin);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    @Override
    public String GetRootKeyID()
    {
        // Returns an empty string before Initialize instead of an error code, because the method
        // returns a String.
        if (false == initialized)
            return "";
        synchronized (SecureCoreDevice.this)
        {
            return coreLib.GetRootKeyID();
        }
    }

    @Override
    public ResultCode RecoveryRootKey(String pin, String keyID)
    {
        if (false == initialized)
            return ResultCode.SAR_NOTINITIALIZEERR;
        else if (false == RegexsUtils.isValidPIN(pin))
        {
            return ResultCode.SAR_PININVALID;
        }
        else if (false == RegexsUtils.isValidKeyID(keyID))
        {
            // keyID must pass isValidKeyID in addition to the PIN check before the native recovery
            // runs.
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        long ret;
        synchronized (SecureCoreDevice.this)
        {
            ret = coreLib.RecoveryRootKey(pin, keyID);
        }
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    /**
     * 释放底层库资源。
     */
    @Override
    protected void finalize() throws Throwable
    {
        // Runs when the collector finalizes this object: the base finalize runs first, then the
        // native library's resources are released through coreLib.
        super.finalize();
        coreLib.Finalize();
    }
}// class SecureCoreDevice
