package iie.dcs.securecore.cls;

import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.excep.SecureCoreException;

/** The calls on a key agreement started in a container (SKF, GM/T 0016), as the SDK's SecureCoreDevice implements them. */
public interface ILocalAgreement extends IElement {
    ISessionKey SKF_GenerateKeyWithECC(String pin, ECCPublicKeyBlob publicKey, ECCPublicKeyBlob tempPublicKey, byte[] id) throws SecureCoreException;
}
