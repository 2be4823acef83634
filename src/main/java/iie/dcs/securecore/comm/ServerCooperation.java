/*
 * Sends JSON requests for app authentication and key operations to one server over TLS, and turns
 * the replies into typed response objects. Callers reach it through the lazily created singleton.
 * Before any key operation sends, isAppAuthenticated must succeed, either because
 * checkAppIDAndToken succeeded or because a session can be restored from the config file. Each
 * public request method serializes a request with Gson and passes the string to cooperateTaskSSL,
 * which leaves the raw reply in the shared mServerResponse field for the method to parse. The
 * session ID, server address and port are kept as three prefixed lines in a file under the
 * directory given to setRootDir.
 */
package iie.dcs.securecore.comm;

import android.util.Log;

import com.google.gson.Gson;

import iie.dcs.securecore.comm.request.AuthAppRequest;
import iie.dcs.securecore.comm.request.DecryptRequest;
import iie.dcs.securecore.comm.request.GenKeyRequest;
import iie.dcs.securecore.comm.request.KeyBackupRequest;
import iie.dcs.securecore.comm.request.KeyRecoveryRequest;
import iie.dcs.securecore.comm.request.SignDataRequest;
import iie.dcs.securecore.comm.response.AuthAppResponse;
import iie.dcs.securecore.comm.response.DecryptResponse;
import iie.dcs.securecore.comm.response.GenKeyResponse;
import iie.dcs.securecore.comm.response.KeyBackupResponse;
import iie.dcs.securecore.comm.response.KeyRecoveryResponse;
import iie.dcs.securecore.comm.response.SignDataResponse;
import iie.dcs.securecore.data.ResultCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class ServerCooperation {
    private static final String TAG = "ServerCooperation";
    /**
     * Sent as the first argument of every request object built below.
     */
    private static final int mCurrentVersion = 1;
    /**
     * Created on first use by getInstance; the constructor is private, so this is the only
     * instance handed out.
     */
    private static ServerCooperation mInstance = null;

    /**
     * Synchronized so that two threads calling it at once cannot each construct an instance.
     */
    public static synchronized ServerCooperation getInstance() {
        if (null == mInstance) {
            mInstance = new ServerCooperation();
        }
        
        return mInstance;
    }
    
    /**
     * Writes the current session, address and port to the config file when the singleton is
     * collected, so parseConfigFile can read them back on a later start.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        saveConfigFile();
    }
    
    /**
     * Authenticates the app with the server. On a transport failure the returned object is empty
     * apart from the transport status code. Otherwise it is the server's parsed reply, with its
     * status passed through ServerError.checkServerStatus, and only a resulting status of 0 stores
     * the session ID.
     */
    public synchronized AuthAppResponse checkAppIDAndToken(String appID, String token, String deviceID) {
        AuthAppRequest req = new AuthAppRequest(mCurrentVersion, 21, appID, token, deviceID);
        String reqStr = new Gson().toJson(req, AuthAppRequest.class);
        Log.i(TAG, "checkAppIDAndToken: appID=" + appID + ", deviceID=" + deviceID);
        
        AuthAppResponse res = new AuthAppResponse();
        // Any result other than SAR_OK means mServerResponse holds nothing usable, so the reply is
        // not parsed.
        long ret = cooperateTaskSSL(reqStr);
        if (ret != ResultCode.SAR_OK.value()) {
            res.setStatus(ret);
            Log.e(TAG, "checkAppIDAndToken: failed to communicate with server, ret=" + Long.toHexString(ret));
            return res;
        }
        
        AuthAppResponse serverRes = new Gson().fromJson(mServerResponse, AuthAppResponse.class);
        serverRes.setStatus(ServerError.checkServerStatus(serverRes.getStatus()));
        Log.i(TAG, "checkAppIDAndToken: get server response= " + mServerResponse + ", ret=" + serverRes.getStatus());
        if (serverRes.getStatus() == 0L) {
            mSessionID = serverRes.getSessionID();
            Log.i(TAG, "checkAppIDAndToken: set session id to " + mSessionID);
            // The session is saved before the flag is set. If no root dir was set, the save
            // returns 1, but the session still takes effect in memory for later calls.
            saveConfigFile();
            mAppAuthenticate = true;
        }
        
        return serverRes;
    }

    /**
     * Points the config file at data.txt inside dir. Returns false and keeps the old path when dir
     * doesn't exist; an empty dir fails that check before charAt is reached.
     */
    public boolean setRootDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return false;
        }
        
        // A separator is added only when dir lacks one: both "/data/app" and "/data/app/" give
        // "/data/app/data.txt".
        char lastChar = dir.charAt(dir.length() - 1);
        mDataFile = dir;
        if (('/' != lastChar) && ('\\' != lastChar)) {
            mDataFile += "/";
        }
        mDataFile += DataFileName;
        
        return true;
    }
    
    /**
     * Replaces the target server and rewrites the config file at once, which also stores the
     * current session ID next to the new address.
     */
    public void setServerInfo(String ip, int port) {
        mServerIP = ip;
        mServerPort = port;
        Log.i(TAG, "setServerInfo: ip=" + ip + ", port=" + port);
        
        saveConfigFile();
    }
    
    /**
     * Joins address and port with " : ", so the default port 8080 gives a string ending in " :
     * 8080".
     */
    public String getServerInfo() {
        return mServerIP + " : " + mServerPort;
    }
    
    /**
     * Asks the server to generate a key from the given random value and client public key under
     * the current session. The other key operations follow the same flow: an authentication check,
     * a request built from mSessionID and an operation number, one TLS exchange, then parsing of
     * mServerResponse.
     */
    public synchronized GenKeyResponse generateKey(String random, String clientPubKey) {
        Log.i(TAG, "generateKey: begin");
        
        GenKeyResponse res = new GenKeyResponse();
        // Returns before any network traffic when isAppAuthenticated reports anything other than
        // 0, with the status set to NotAuthError.
        if (0 != isAppAuthenticated()) {
            res.setStatus(NotAuthError);
            Log.e(TAG, "generateKey: client hasn't been authenticated");
            return res;
        }
        
        GenKeyRequest req = new GenKeyRequest(mCurrentVersion, 16, mSessionID, random, clientPubKey);
        String reqStr = new Gson().toJson(req, GenKeyRequest.class);
        Log.i(TAG,  "generateKey: " + reqStr);
        
        long ret = cooperateTaskSSL(reqStr);
        if (ret != ResultCode.SAR_OK.value()) {
            Log.e(TAG, "generateKey: failed to communicate with server, ret=" + Long.toHexString(ret));
            res.setStatus(ret);
            return res;
        }
        
        // Gson builds the response from the raw reply. The server's status is then replaced by the
        // value ServerError.checkServerStatus derives from it, and checkAppIDAndToken treats 0 as
        // success.
        GenKeyResponse serverRes = new Gson().fromJson(mServerResponse, GenKeyResponse.class);
        serverRes.setStatus(ServerError.checkServerStatus(serverRes.getStatus()));
        Log.i(TAG, "generateKey: get server response= " + mServerResponse + ", ret=" + serverRes.getStatus());
        
        return serverRes;
    }
    
    /**
     * Sends a backup request for keyID with the given random value; on a missing session or a
     * transport failure, the status alone carries the error code.
     */
    public synchronized KeyBackupResponse backupKey(String keyID, String random) {
        Log.i(TAG, "backupKey: begin");
        
        KeyBackupResponse res = new KeyBackupResponse();
        if (0 != isAppAuthenticated()) {
            res.setStatus(NotAuthError);
            Log.e(TAG, "backupKey: client hasn't been authenticated");
            return res;
        }
        
        KeyBackupRequest req = new KeyBackupRequest(mCurrentVersion, 36, mSessionID, keyID, random);
        String reqStr = new Gson().toJson(req, KeyBackupRequest.class);
        
        long ret = cooperateTaskSSL(reqStr);
        if (ret != ResultCode.SAR_OK.value()) {
            Log.e(TAG, "backupKey: failed to communicate with server, ret=" + Long.toHexString(ret));
            res.setStatus(ret);
            return res;
        }
        
        KeyBackupResponse serverRes = new Gson().fromJson(mServerResponse, KeyBackupResponse.class);
        serverRes.setStatus(ServerError.checkServerStatus(serverRes.getStatus()));
        Log.i(TAG, "backupKey: get server response= " + mServerResponse + ", ret=" + serverRes.getStatus());
        
        return serverRes;
    }
    
    /**
     * Sends keyID and the signature string for a signing operation and returns the server's parsed
     * reply.
     */
    public synchronized SignDataResponse signData(String keyID, String signature) {
        Log.i(TAG, "signData: begin");
        
        SignDataResponse res = new SignDataResponse();
        if (0 != isAppAuthenticated()) {
            res.setStatus(NotAuthError);
            Log.e(TAG, "signData: client hasn't been authenticated");
            return res;
        }
        
        SignDataRequest req = new SignDataRequest(mCurrentVersion, 17, mSessionID, keyID, signature);
        String reqStr = new Gson().toJson(req, SignDataRequest.class);
        
        long ret = cooperateTaskSSL(reqStr);
        if (ret != ResultCode.SAR_OK.value()) {
            Log.e(TAG, "signData: failed to communicate with server, ret=" + Long.toHexString(ret));
            res.setStatus(ret);
            return res;
        }
        
        SignDataResponse serverRes = new Gson().fromJson(mServerResponse, SignDataResponse.class);
        serverRes.setStatus(ServerError.checkServerStatus(serverRes.getStatus()));
        Log.i(TAG, "signData: get server response= " + mServerResponse + ", ret=" + serverRes.getStatus());
        
        return serverRes;
    }
    
    /**
     * Sends keyID and cipher for decryption. Its log line leaves out the server's reply, unlike
     * those in checkAppIDAndToken, generateKey, backupKey and signData.
     */
    public synchronized DecryptResponse decrypt(String keyID, String cipher) {
        Log.i(TAG, "decrypt: begin");
        
        DecryptResponse res = new DecryptResponse();
        if (0 != isAppAuthenticated()) {
            res.setStatus(NotAuthError);
            Log.e(TAG, "decrypt: client hasn't been authenticated");
            return res;
        }
        
        DecryptRequest req = new DecryptRequest(mCurrentVersion, 18, mSessionID, keyID, cipher);
        String reqStr = new Gson().toJson(req, DecryptRequest.class);
        
        long ret = cooperateTaskSSL(reqStr);
        if (ret != ResultCode.SAR_OK.value()) {
            Log.e(TAG, "decrypt: failed to communicate with server, ret=" + Long.toHexString(ret));
            res.setStatus(ret);
            return res;
        }
        
        DecryptResponse serverRes = new Gson().fromJson(mServerResponse, DecryptResponse.class);
        serverRes.setStatus(ServerError.checkServerStatus(serverRes.getStatus()));
        Log.i(TAG, "decrypt: get server response, ret=" + serverRes.getStatus());
        
        return serverRes;
    }
    
    /**
     * Requests recovery of keyID; the request carries only the session and the key ID.
     */
    public synchronized KeyRecoveryResponse recovery(String keyID) {
        Log.i(TAG, "recovery: begin");
        
        KeyRecoveryResponse res = new KeyRecoveryResponse();
        if (0 != isAppAuthenticated()) {
            res.setStatus(NotAuthError);
            Log.e(TAG, "recovery: client hasn't been authenticated");
            return res;
        }
        
        KeyRecoveryRequest req = new KeyRecoveryRequest(mCurrentVersion, 35, mSessionID, keyID);
        String reqStr = new Gson().toJson(req, KeyRecoveryRequest.class);
        
        long ret = cooperateTaskSSL(reqStr);
        if (ret != ResultCode.SAR_OK.value()) {
            Log.e(TAG, "recovery: failed to communicate with server, ret=" + Long.toHexString(ret));
            res.setStatus(ret);
            return res;
        }
        
        KeyRecoveryResponse serverRes = new Gson().fromJson(mServerResponse, KeyRecoveryResponse.class);
        serverRes.setStatus(ServerError.checkServerStatus(serverRes.getStatus()));
        Log.i(TAG, "recovery: get server response, ret=" + serverRes.getStatus());
        
        return serverRes;
    }
    
    /**
     * @return 0 if authenticated, 2 if no root dir is set, 3 if the config file can't be read or holds no session
     */
    public int isAppAuthenticated() {
        // A positive result is cached here, so once any check succeeds the config file is not read
        // again.
        if (mAppAuthenticate) {
            return 0;
        }
        
        // Without a root dir there is no file to restore a session from.
        if (0 == mDataFile.length()) {
            return 2;
        }
        
        // parseConfigFile overwrites mSessionID, mServerIP and mServerPort from the file, and
        // mSessionID is tested only when that parse returned 0. A file line of just "sn:" yields
        // an empty session, which is treated like an unreadable file.
        if (0 != parseConfigFile() || 0 == mSessionID.length()) {
            return 3;
        }
        
        mAppAuthenticate = true;
        return 0;
    }
    
    /**
     * Private so that instances come only from getInstance; the server address and port keep their
     * field defaults until setServerInfo or parseConfigFile changes them.
     */
    private ServerCooperation() {
        mSessionID = "";
        mAppAuthenticate = false;

        Log.i(TAG, "ServerCooperation constructed");
    }
    
    /**
     * Overwrites the config file with three lines in the order parseConfigFile expects: "sn:",
     * "ip:" and "port:", each followed by its value. Returns 0 on success and 1 on any exception,
     * including an empty mDataFile when setRootDir never succeeded.
     */
    private int saveConfigFile() {
        Log.i(TAG, "saveConfigFile: begin");
        
        File file = new File(mDataFile);
        String sessionID = "sn:" + mSessionID + "\n";
        String serverIP = "ip:" + mServerIP + "\n";
        String serverPort = "port:" + mServerPort + "\n";
        try {
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(mDataFile));
            osw.write(sessionID, 0, sessionID.length());
            osw.write(serverIP, 0, serverIP.length());
            osw.write(serverPort, 0, serverPort.length());
            osw.flush();
            osw.close();
            Log.i(TAG, "saveConfigFile: save server config info: " + sessionID + ", " + mServerIP + ", " + mServerPort);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "saveConfigFile: failed to save server config info: " + ex.toString());
            return 1;
        }
        
        return 0;
    }
    
    /**
     * @return 0 on success, 2 if the config file doesn't exist, 3 if it can't be parsed
     */
    private int parseConfigFile() {
        Log.i(TAG, "parseConfigFile: begin");
        
        File file = new File(mDataFile);
        if (!file.exists()) {
            Log.e(TAG, "parseConfigFile: server config file " + mDataFile + " doesn't exist");
            return 2;
        }
        
        String readString = "";
        String sessionID = "";
        String serverIP = "";
        String serverPort = "";
        // Only the first three lines are read, and all three must be present in the order
        // saveConfigFile writes them; a file with fewer lines returns 3.
        try (InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
             BufferedReader br = new BufferedReader(isr)) {
            
            readString = br.readLine();
            if (null == readString) {
                return 3;
            }
            sessionID = readString;
            
            readString = br.readLine();
            if (null == readString) {
                return 3;
            }
            serverIP = readString;
            
            readString = br.readLine();
            if (null == readString) {
                return 3;
            }
            serverPort = readString;
        } catch (Exception e) {
            Log.e(TAG, "parseConfigFile: failed to parse server config info from file " + mDataFile);
            return 3;
        }
        
        // indexOf finds each prefix anywhere in its line, and the value is everything after it, so
        // "sn:abc" gives the session "abc".
        int pos1 = sessionID.indexOf("sn:");
        if (-1 == pos1) {
            return 3;
        }
        int pos2 = serverIP.indexOf("ip:");
        if (-1 == pos2) {
            return 3;
        }
        int pos3 = serverPort.indexOf("port:");
        if (pos3 == -1) {
            return 3;
        }
        // The fields are assigned only after all three prefixes were found, so a file that returns
        // 3 leaves the current session, address and port unchanged.
        String server = serverPort.substring(pos3 + "port:".length());
        mServerPort = Integer.parseInt(server);
        mServerIP = serverIP.substring(pos2 + "ip:".length());
        mSessionID = sessionID.substring(pos1 + "sn:".length());
        Log.i(TAG, "parseConfigFile: parse server config info from " + mDataFile + ", " + serverIP + ", " + serverPort);
        return 0;
    }
    
    /**
     * Plain-socket counterpart of cooperateTaskSSL, with the same stage-by-stage result codes and
     * no TLS or hostname check.
     */
    private long cooperateTaskNoSSL(String request) {
        // ret is set to each stage's code before that stage runs, so an exception leaves the code
        // of the stage that failed.
        long ret = ResultCode.SAR_SERVERCREATESOCKETERR.value();
        mServerResponse = "";
        
        Socket socket = null;
        OutputStream os = null;
        BufferedReader br = null;
        try {
            socket = new Socket();
            ret = ResultCode.SAR_SERVERCONNECTERR.value();
            socket.connect(new InetSocketAddress(mServerIP, mServerPort), 5 * 1000);
            
            ret = ResultCode.SAR_SERVERSENDERR.value();
            os = socket.getOutputStream();
            os.write(request.getBytes());
            os.flush();
            
            ret = ResultCode.SAR_SERVERRECVERR.value();
            br = new BufferedReader(new InputStreamReader(socket.getInputStream
                    ()));
            String line;
            // Lines are read until the server closes its side, and they are joined without their
            // line breaks.
            while ((line = br.readLine()) != null) {
                mServerResponse += line;
            }
            
            ret = ResultCode.SAR_SERVERRELEASESOCKETERR.value();
            br.close();
            os.close();
            socket.close();
            
            // An empty reply leaves ret at SAR_SERVERRELEASESOCKETERR even though the socket was
            // released.
            if (!mServerResponse.equals("")) {
                ret = ResultCode.SAR_OK.value();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Performs one request/reply exchange over TLS and stores the reply in mServerResponse.
     * Returns SAR_OK only when a non-empty reply was read; otherwise the code names the stage
     * reached: socket creation, connect, send, receive or release.
     */
    private long cooperateTaskSSL(String request) {
        long ret = ResultCode.SAR_SERVERCREATESOCKETERR.value();
        // Cleared first so that a reply from an earlier call never shows up in this call's result.
        mServerResponse = "";
        
        SSLContext context;
        SSLSocketFactory factory;
        SSLSocket socket = null;
        OutputStream os = null;
        BufferedReader br = null;
        try {
            context = SSLContext.getInstance("SSL");
            // Null key and trust managers make the context use the platform's default ones.
            context.init(null, null, new SecureRandom());
            factory = context.getSocketFactory();
            
            ret = ResultCode.SAR_SERVERCONNECTERR.value();
            Log.i(TAG, "cooperateTaskSSL: create socket, server=" + mServerIP + ", port=" + mServerPort);
            socket = (SSLSocket) factory.createSocket();
            socket.connect(new InetSocketAddress(mServerIP, mServerPort), 5 * 1000);
            // Reads block for at most 5 seconds, matching the 5-second connect timeout; a read
            // timeout throws and returns SAR_SERVERRECVERR.
            socket.setSoTimeout(5 * 1000);
            // getSession runs the handshake, and the certificate must match mServerIP under the
            // default HTTPS hostname rules. A mismatch is thrown, so it reports
            // SAR_SERVERCONNECTERR.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mServerIP, socket.getSession())) {
                throw new SSLPeerUnverifiedException("server certificate does not match " + mServerIP);
            }
            
            ret = ResultCode.SAR_SERVERSENDERR.value();
            os = socket.getOutputStream();
            os.write(request.getBytes());
            os.flush();
            
            ret = ResultCode.SAR_SERVERRECVERR.value();
            br = new BufferedReader(new InputStreamReader(socket.getInputStream
                    ()));
            String line;
            // The reply ends only when the server closes the stream. If the server keeps it open,
            // the read timeout ends the exchange with SAR_SERVERRECVERR instead.
            while ((line = br.readLine()) != null) {
                mServerResponse += line;
            }
            Log.i(TAG, "cooperateTaskSSL: server response received, length=" + mServerResponse.length());
            
            ret = ResultCode.SAR_SERVERRELEASESOCKETERR.value();
            br.close();
            os.close();
            socket.close();
            
            if (!mServerResponse.equals("")) {
                ret = ResultCode.SAR_OK.value();
            } else {
                Log.e(TAG, "cooperateTaskSSL: receive empty response from server");
            }
        } catch(Exception ex) {
            Log.e(TAG, "cooperateTaskSSL: failed to cooperate with server:" + ex.toString());
            ex.printStackTrace();
        } finally {
            // Closes the socket on every path, including after an exception; closing an already
            // closed socket has no effect.
            try {
                if (null != socket) {
                    socket.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * File name that setRootDir appends to form mDataFile.
     */
    private final String DataFileName = "data.txt";
    /**
     * Empty until setRootDir succeeds; isAppAuthenticated and saveConfigFile both depend on it.
     */
    private String mDataFile = "";
    /**
     * Set by a successful checkAppIDAndToken or restored by parseConfigFile, and sent in every key
     * operation request.
     */
    private String mSessionID = "";
    /**
     * Default target used until setServerInfo or parseConfigFile replaces it.
     */
    private String mServerIP = "203.0.113.10";
    private int mServerPort = 8080;
    /**
     * Never set back to false after construction, so a session is kept for the life of the
     * singleton.
     */
    private boolean mAppAuthenticate = false;
    /**
     * Raw reply of the latest exchange, shared between cooperateTaskSSL and its caller. The
     * request methods are synchronized so one exchange cannot overwrite another's reply before it
     * is parsed.
     */
    private String mServerResponse = "";
    /**
     * Status given to key operations attempted before authentication.
     */
    private static final long NotAuthError = ResultCode.SAR_SERVERNOLOGINAUTH.value();
}
