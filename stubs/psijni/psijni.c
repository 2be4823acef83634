/*
 * Stand-in for the psijni native library (psic.PSIJni's System.loadLibrary("psijni")) and the
 * SDF/PKCS#11 crypto device behind it: each native method the psic classes call hands its
 * arguments on to the same-named static method of the Java device standin.psijni.Device.
 * Built with: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux psijni.c -o libpsijni.so
 */
#include <jni.h>

static jclass device;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
	jclass c = (*env)->FindClass(env, "standin/psijni/Device");
	if (c == NULL) return JNI_ERR;
	device = (jclass) (*env)->NewGlobalRef(env, c);
	return JNI_VERSION_1_6;
}

#define CALL(name, sig, ...) \
	static jmethodID m; \
	if (m == NULL) m = (*env)->GetStaticMethodID(env, device, name, sig); \
	return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, device, m, __VA_ARGS__);

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiLoadDll(JNIEnv *env, jobject self, jobject a0) {
	CALL("pkiLoadDll", "(Ljava/lang/String;)I", a0)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiOpenDevice(JNIEnv *env, jobject self, jobject a0) {
	CALL("pkiOpenDevice", "(Lpsic/Handle;)I", a0)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiOpenSession(JNIEnv *env, jobject self, jobject a0, jobject a1) {
	CALL("pkiOpenSession", "(Lpsic/Handle;Lpsic/Handle;)I", a0, a1)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiGenerateRandom(JNIEnv *env, jobject self, jobject a0, jint a1, jobject a2) {
	CALL("pkiGenerateRandom", "(Lpsic/Handle;ILpsic/PKI_DATA;)I", a0, a1, a2)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiGetKeyPairDer(JNIEnv *env, jobject self, jobject a0, jint a1, jint a2, jobject a3, jobject a4) {
	CALL("pkiGetKeyPairDer", "(Lpsic/Handle;IILpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiSealEnvelopeEx(JNIEnv *env, jobject self, jobject a0, jobjectArray a1, jint a2, jint a3, jobject a4, jobject a5) {
	CALL("pkiSealEnvelopeEx", "(Lpsic/Handle;[Lpsic/PKI_DATA;IILpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4, a5)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiOpenEnvelope(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5) {
	CALL("pkiOpenEnvelope", "(Lpsic/Handle;Ljava/lang/String;Ljava/lang/String;Lpsic/PKI_DATA;Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4, a5)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiSymmCryptData(JNIEnv *env, jobject self, jobject a0, jint a1, jint a2, jobject a3, jobject a4, jobject a5) {
	CALL("pkiSymmCryptData", "(Lpsic/Handle;IILpsic/PKI_DATA;Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4, a5)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiSymmCryptDataNoPadding(JNIEnv *env, jobject self, jobject a0, jint a1, jint a2, jobject a3, jobject a4, jobject a5) {
	CALL("pkiSymmCryptDataNoPadding", "(Lpsic/Handle;IILpsic/PKI_DATA;Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4, a5)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiPubKeyEncrypt(JNIEnv *env, jobject self, jobject a0, jint a1, jobject a2, jobject a3, jobject a4) {
	CALL("pkiPubKeyEncrypt", "(Lpsic/Handle;ILpsic/PKI_DATA;Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiCloseDevice(JNIEnv *env, jobject self, jobject a0) {
	CALL("pkiCloseDevice", "(Lpsic/Handle;)I", a0)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiCloseSession(JNIEnv *env, jobject self, jobject a0) {
	CALL("pkiCloseSession", "(Lpsic/Handle;)I", a0)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiHashData(JNIEnv *env, jobject self, jobject a0, jint a1, jobject a2, jobject a3, jobject a4, jobject a5) {
	CALL("pkiHashData", "(Lpsic/Handle;ILpsic/PKI_DATA;Lpsic/PKI_DATA;Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4, a5)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiVerifySignatureEx(JNIEnv *env, jobject self, jobject a0, jint a1, jint a2, jobject a3, jobject a4, jobject a5) {
	CALL("pkiVerifySignatureEx", "(Lpsic/Handle;IILpsic/PKI_DATA;Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1, a2, a3, a4, a5)
}

JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiBase64Decode(JNIEnv *env, jobject self, jobject a0, jobject a1) {
	CALL("pkiBase64Decode", "(Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1)
}
JNIEXPORT jint JNICALL Java_psic_PSIJni_pkiBase64Encode(JNIEnv *env, jobject self, jobject a0, jobject a1) {
	CALL("pkiBase64Encode", "(Lpsic/PKI_DATA;Lpsic/PKI_DATA;)I", a0, a1)
}
