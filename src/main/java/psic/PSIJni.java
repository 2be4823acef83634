/*
 * Loads the native library "psijni" once, when the class is first initialized, and exposes the
 * device's functions as native methods. Each native method returns an int status and hands its
 * results back by filling the Handle or PKI_DATA arguments prefixed o_. PSIPH calls pkiLoadDll,
 * then pkiOpenDevice, then pkiOpenSession, and passes the handles these fill to every later call.
 * pkiCloseSession and pkiCloseDevice release them. A private helper reads an environment variable
 * through the Windows shell.
 */
package psic;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PSIJni
{
    /**
     * Runs once per class loader before any instance exists. If the library cannot be found,
     * System.loadLibrary throws UnsatisfiedLinkError, class initialization fails, and every later
     * use of PSIJni fails too.
     */
    static 
    {
        System.out.println("java.library.path:" + System.getProperty("java.library.path"));
        System.loadLibrary("psijni");
    }    

    public PSIJni()
    {
    }
    
    /**
     * Status 0 means success. The callers in PSIPH treat any other value as an error code and put
     * it into the exception they throw.
     */
    public native int pkiLoadDll(String i_dllName);

    /**
     * Fills o_hDeviceHandle with the native device handle. That handle is the input to
     * pkiOpenSession and pkiCloseDevice.
     */
    public native int pkiOpenDevice(Handle o_hDeviceHandle);

    /**
     * Needs a device handle already filled by pkiOpenDevice, and writes the new session handle
     * into o_hSesHandle.
     */
    public native int pkiOpenSession(Handle i_hDevHandle, Handle o_hSesHandle);

    public native int pkiGenerateRandom(Handle i_hDevHandle, int i_randomLen, PKI_DATA o_random);
    
    public native int pkiGetKeyPairDer(Handle i_hDevHandle,int i_keyType,int i_keyBit, 
			PKI_DATA o_publicKeyDer, PKI_DATA o_privateKeyDer);
    
    public native int pkiSealEnvelopeEx(Handle i_hDevHandle, PKI_DATA[]i_certsDaten, int i_count, int i_algorithm,PKI_DATA i_intputData, PKI_DATA o_envelopeData);

    public native int pkiOpenEnvelope(Handle i_hDevHandle,String i_envelopeKeyIndex, String i_envelopeKeyPIN,
			PKI_DATA i_envelopeCert, PKI_DATA i_inData, PKI_DATA o_outData);
    
    public native int pkiCheckCert(Handle i_hDevHandle, PKI_DATA i_endTime, PKI_DATA o_certNotBefore,
			PKI_DATA o_certNotAfter, PKI_DATA o_cspName);
    
    public native int pkiSignData(Handle i_hDevHandle, String i_keyIndex, String i_keyPasswd, PKI_DATA i_inData,
			int i_algorithm, PKI_DATA o_p7Data, PKI_DATA o_signatureData);
    
    public native int pkiSymmCryptData(Handle i_hDevHandle, int i_enOrDecrypt, int i_algorithm,
			PKI_DATA i_keyData, PKI_DATA i_inData, PKI_DATA o_outData);
    
    public native int pkiSymmCryptDataNoPadding(Handle i_hDevHandle, int i_enOrDecrypt,int i_algorithm,
			PKI_DATA i_keyData, PKI_DATA i_inData, PKI_DATA o_outData);
    
    public native int pkiVerifyData(Handle i_hDevHandle, PKI_DATA i_cert, PKI_DATA i_p7Data);
    
    public native int pkiPubKeyEncrypt(Handle i_hDevHandle,int i_algorithm,PKI_DATA i_endKeyDer,
			PKI_DATA i_inData, PKI_DATA o_outData);
    
    public native int pkiVerifySignature(Handle i_hDevHandle,int i_algorithm,PKI_DATA i_cert, 
			PKI_DATA i_inData, PKI_DATA i_signData);
    
    public native int pkiGetPublicKey(Handle i_hDevHandle,int i_keyType, String i_keyIndex, int i_algorithm, PKI_DATA o_publicKey);

    public native int pkiCloseDevice(Handle i_hDeviceHandle);

    public native int pkiCloseSession(Handle i_hSesHandle);
    
    public native int pkiHashData(Handle i_hSesHandle, int i_HashAlgo, 
    		PKI_DATA i_ID, PKI_DATA i_PublicKey, PKI_DATA i_RawData, PKI_DATA o_HashData);
    
    public native int pkiGetSignature(Handle i_hSesHandle, String i_keyIndex,
			String i_keyPasswd, int i_HashAlgo, int i_intputType, PKI_DATA i_inData,
			PKI_DATA o_outData);
    
    public native int pkiVerifySignatureEx(Handle i_hSesHandle, 
    		int i_HashAlgo, 
    		int i_intputType,
    		PKI_DATA i_PublicKey, 
    		PKI_DATA i_RawData, 
    		PKI_DATA i_SignData);
    
    public native int pkiBase64Decode(PKI_DATA i_base64, PKI_DATA o_data);
    
    public native int pkiBase64Encode(PKI_DATA i_data, PKI_DATA o_base64Str);
    
    public native int pkiGetXMLCertInfo(PKI_DATA i_xmlInfo, PKI_DATA o_info);
    
    /**
     * Reads the value by running "cmd /c echo %name%" and joining every stdout line with no
     * separator. cmd echoes the literal %name% when the variable is undefined. Any exception is
     * swallowed, so the result is whatever was read before the failure, possibly empty.
     */
    private static String getEnv(String name) {
		StringBuffer command = new StringBuffer();

		Process pro = null;
		try {
			pro = Runtime.getRuntime().exec("cmd /c echo %" + name + "%");
			BufferedReader br = new BufferedReader(
					new InputStreamReader(pro.getInputStream()));
			String line = null;

			while ((line = br.readLine()) != null)
				command.append(line);
		} catch (Exception e) {
		}

		return command.toString();
	}
}
