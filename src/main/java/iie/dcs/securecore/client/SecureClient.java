/*
 * Singleton client that sends JSON requests to an ordered server list and turns the replies into
 * response objects. Each public query first calls initialize, which treats a loaded local config
 * (serial number and server list) as a logged-in session. It then serializes a request with Gson
 * and hands it to dispatch. dispatch tries servers in order over an SSL socket, leaves the reply
 * text in the shared response field and moves the first server that answers to the front; the
 * caller parses that field and maps its body code through ResultMapper. A second path,
 * sendRequest, encrypts a framed packet with CoreLib, sends it over a plain socket and decrypts
 * the reply.
 */
package iie.dcs.securecore.client;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import iie.dcs.securecore.CoreLib;
import iie.dcs.securecore.client.request.AuthRequest;
import iie.dcs.securecore.client.request.CertRequest;
import iie.dcs.securecore.client.request.InfoRequest;
import iie.dcs.securecore.client.request.KeyRequest;
import iie.dcs.securecore.client.request.ListRequest;
import iie.dcs.securecore.client.request.StatusRequest;
import iie.dcs.securecore.client.response.AuthResponse;
import iie.dcs.securecore.client.response.CertResponse;
import iie.dcs.securecore.client.response.InfoResponse;
import iie.dcs.securecore.client.response.KeyResponse;
import iie.dcs.securecore.client.response.ListResponse;
import iie.dcs.securecore.client.response.StatusResponse;
import iie.dcs.securecore.blob.ECCCipherBlob;
import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SecureClient {
    private static final String                 SERVER_TAG = "SC-SVR";
    /**
     * Mode argument passed to CoreLib.SM3KDFDecrypt in verifyResponse.
     */
    private static final int                    DECRYPT_MODE = 1;
    /**
     * Body code the query methods report when initialize returns nonzero, whatever the reason (no
     * data path or unreadable config).
     */
    public static final long                    NOT_LOGGED_IN_CODE = ResultCode.SAR_SERVERNOLOGINAUTH.value();
    /**
     * Timeouts in milliseconds, applied through connect and setSoTimeout; static, so every
     * instance shares them.
     */
    private static int                          connectTimeout = 3000;
    private static int                          readTimeout = 5000;

    private static SecureClient                 instance;

    /**
     * Full config file path, set by setDataDir to the directory plus data.txt; while empty,
     * initialize returns 2.
     */
    public String                               localPath = "";
    public String                               serialNumber;
    public boolean                              loggedIn;
    /**
     * Ordered server list; dispatch and sendRequest reorder it in place, so it must be a mutable
     * list.
     */
    public List<InetSocketAddress>              servers = new ArrayList<InetSocketAddress>();
    private SSLSocketFactory                    socketFactory = null;
    private JsonParser                          jsonParser = new JsonParser();
    public Gson                                 gson = new Gson();
    /**
     * Reply text of the last request; the query methods parse it right after their own dispatch
     * call.
     */
    public String                               response = "";
    /**
     * Raw reply body from sendOverSocket, read by sendRequest for decryption.
     */
    private byte[]                              responseBytes = null;
    private boolean                             useSsl = true;
    private Random                              random  = new SecureRandom();
    /**
     * Key and reusable cipher buffer for encryptRequest; the blob is overwritten on every
     * encryption.
     */
    private ECCPublicKeyBlob                    publicKey = new ECCPublicKeyBlob();
    private ECCCipherBlob                       cipherBlob = new ECCCipherBlob();

    private SecureClient() 
    {
        this.serialNumber = "";
        this.loggedIn = false;
        
        try { 
            SSLContext sc = SSLContext.getInstance("SSL"); 
            // trustManager is already set here because instance field initializers run before the
            // constructor body. A null array makes the context use its default trust managers. Any
            // failure is swallowed and leaves socketFactory null, so sendOverSsl then fails inside
            // its try and returns the connect error code.
            sc.init(null, (null == trustManager) ? null : new TrustManager[]{trustManager}, new SecureRandom());
            socketFactory= sc.getSocketFactory(); 
        } catch (Exception e) { 
              
        }       
        
        
		// Loads the fixed key that encryptRequest encrypts with from a hex constant.
		this.publicKey.readFromByteArray(StringUtils.hexStringToBytes(
				"09f9df311e5421a150dd7d161e4bc5c672179fad1833fc076bb08ff356f35020ccea490ce26775a52dc6ea718cc1aa600aed05fbf35e084a6632f6072da9ad13"));
    }
    
    // 使用SSL的发送请求
    private long sendOverSsl(SocketAddress endPoint, byte[] reqBytes) 
    {
        // ret is advanced before each stage (connect, send, receive, release), so an exception
        // caught below returns the code of the stage that failed.
        long ret = ResultCode.SAR_SERVERCONNECTERR.value();
        this.response = "";
        SSLSocket socket = null;
        try {
            //创建Socket
            socket = (SSLSocket)socketFactory.createSocket(); 
            SocketAddress address = endPoint; 
            socket.connect(address, SecureClient.connectTimeout);
            socket.setSoTimeout(SecureClient.readTimeout);
            socket.startHandshake();
            // The handshake alone does not match the host name, so the session is checked against
            // the endpoint's host name with the default HTTPS verifier. A mismatch throws and
            // returns SAR_SERVERCONNECTERR; the cast needs an InetSocketAddress.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(
                    ((InetSocketAddress) endPoint).getHostName(), socket.getSession())) {
                throw new SSLPeerUnverifiedException("hostname mismatch");
            }
            
            // 发送数据
            ret = ResultCode.SAR_SERVERSENDERR.value();
            OutputStream os = socket.getOutputStream();
            os.write(reqBytes);
            os.flush();
            
            // 读取响应
            ret = ResultCode.SAR_SERVERRECVERR.value();
            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String respLine = null;
            // Reads until the server closes the stream or readTimeout expires; line breaks are
            // dropped, so a multi-line reply becomes one string.
            while((respLine = br.readLine()) != null){
                response += respLine;
            }

            // 释放资源
            ret = ResultCode.SAR_SERVERRELEASESOCKETERR.value();
            br.close();
            os.close();
            socket.close();
            // An empty reply leaves ret at SAR_SERVERRELEASESOCKETERR, so dispatch moves on to the
            // next server.
            if(!response.equals("")) {
                ret = ResultCode.SAR_OK.value();
            } 
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closes again in case an exception skipped the close above; closing an already closed
            // socket has no effect.
            if (socket != null) {
                try {
                    socket.close();
                }
                catch (IOException e) {
                }
            }
        }
        return ret;
    }

    // 登录关联设备
    private AuthResponse login(String account, String password, String server) 
    {
        AuthResponse authResp = new AuthResponse();
        AuthRequest authReq = new AuthRequest(account, password, server);
        String request = this.gson.toJson(authReq, AuthRequest.class);
        
        // A transport failure becomes the body code without any parsing.
        long ret = this.dispatch(request);
        if(ret != ResultCode.SAR_OK.value()) {
        	authResp.body = ret;
        	return authResp;
        }

        authResp = this.gson.fromJson(this.response, AuthResponse.class);
        // Only a mapped body of 0 stores the serial number, writes it with the server list to the
        // config file and marks the client logged in.
        authResp.body = ResultMapper.convert(authResp.body);

        long l = authResp.body;
        if(0 == l) {
            this.serialNumber = authResp.serialNumber;
            this.saveConfig();
            this.loggedIn = true;
        }
        
        return authResp;
    }
    
    // 取单例
    public synchronized static SecureClient getInstance() 
    {
        // Lazy creation under the class lock, so concurrent first calls still build one instance.
        if(null == SecureClient.instance) {
            SecureClient.instance = new SecureClient();
        }
        
        return SecureClient.instance;
    }

    private static void setConnectTimeout(int timeout) 
    {
        SecureClient.connectTimeout = timeout;
    }
    
    @Deprecated
    private void setServerAddress(String hostName, int port) 
    {
        // Replaces the whole list with one server and persists it at once.
        servers.clear();
        servers.add(new InetSocketAddress(hostName, port));
        this.saveConfig();
    }

    private void setServerList(List<InetSocketAddress> servers) 
    {
        // A null list is ignored; the given list is kept by reference and later reordered in
        // place.
        if(null != servers) {
            this.servers = servers;
        }
    }

    // 做数据校验
    private boolean verifyResponse(byte[] respArray, byte[] iv) 
    {
        if(null == respArray) {
            return false;
        }

        // The reply counts only if this call reports success and the bytes of respArray then parse
        // as JSON; only then is response replaced.
        long ret = CoreLib.getInstance().SM3KDFDecrypt(respArray, iv, SecureClient.DECRYPT_MODE);
        if(ResultCode.SAR_OK.value() != ret) {
            return false;
        }
        
        // Decoded with the platform default charset.
        String resp = new String(respArray);
        try {
            this.jsonParser.parse(resp);
        }
        catch(Exception ex) {
            return false;
        }

        this.response = resp;
        return true;
    }

    private byte[] encryptRequest(String request, byte[] iv) 
    {
        if(null == iv) {
             return null;
        }

        byte[] srcArray = request.getBytes(Charset.forName("UTF-8"));
        // Packet size is the request size plus 120 bytes and must fit the 16-bit length header, so
        // requests over 65415 bytes are refused. Example: a 100-byte request gives datalen 220.
        int datalen = srcArray.length + 120;
        if(datalen > 0xffff) {
             return null;
        }

        byte[] dataArray = new byte[srcArray.length + 20];
        byte[] timeArray = new byte[4];
        long timestamp = new java.util.Date().getTime();
        // Low 32 bits of the current millisecond time, big-endian.
        timeArray[0] = (byte)(timestamp >> 24);
        timeArray[1] = (byte)(timestamp >> 16);
        timeArray[2] = (byte)(timestamp >> 8);
        timeArray[3] = (byte)(timestamp);

        // The caller's iv array is refilled here, so the array the caller later verifies with
        // holds the value written into this packet.
        this.random.nextBytes(iv);
        // Plaintext layout: 4-byte timestamp, 16-byte iv, then the UTF-8 request, hence the extra
        // 20 bytes.
        System.arraycopy(timeArray, 0, dataArray, 0, 4);
        System.arraycopy(iv, 0, dataArray, 4, 16);
        System.arraycopy(srcArray, 0, dataArray, 20, srcArray.length);

        long ret = CoreLib.getInstance().ExtECCEncrypt(this.publicKey, dataArray, this.cipherBlob);
        if(ResultCode.SAR_OK.value() != ret) {
            return null;
        }

        byte[] cipherArray = this.cipherBlob.toByteArray();
        byte[] netPacket = new byte[datalen];
        
        // Header: big-endian length of everything after the first two bytes, a zero byte, then the
        // cipher blob from offset 3. For datalen 220, l is 218 and the packet starts 0x00 0xDA
        // 0x00.
        int l = datalen - 2;;
        netPacket[0] = (byte)(l >> 8);
        netPacket[1] = (byte)(l);
        netPacket[2] = (byte)(0);
        System.arraycopy(cipherArray, 0, netPacket, 3, cipherArray.length);

        return netPacket;
    }

    // 使用普通Socket发送请求
    private long sendOverSocket(SocketAddress endPoint, byte[] reqBytes) 
    {
        // As in sendOverSsl, ret names the current stage, so a caught exception reports where it
        // failed.
        long ret = ResultCode.SAR_SERVERCREATESOCKETERR.value();
        this.response = "";
        Socket socket = null;
        OutputStream os = null;
        InputStream ins = null;
        
        try {
            //创建Socket
            socket = new Socket();

            SocketAddress address = endPoint;
            socket.connect(address, SecureClient.connectTimeout);
            socket.setSoTimeout(SecureClient.readTimeout);
            
            // 发送数据
            ret = ResultCode.SAR_SERVERSENDERR.value();
            os = socket.getOutputStream();
            os.write(reqBytes);
            os.flush();

            // 读取响应
            ret = ResultCode.SAR_SERVERRECVERR.value();
            ins = socket.getInputStream();
            byte[] sizeArray = new byte[2];
            int len = 0;
            // Reply framing is a 2-byte big-endian length and then that many bytes; each part
            // comes from a single read, so a short read returns an error instead of waiting for
            // more.
            len = ins.read(sizeArray);
            if(2 != len) {
                return ret;
            }

            ret = ResultCode.SAR_SERVERPARSERESPONSEERR.value();
            // Masking keeps bytes above 0x7F from going negative. Example: header bytes 0x01 0x2C
            // give 1*256 + 44 = 300.
            int size = (0x000000ff & (0x00000000000000ff & sizeArray[0])) * 256 
                     + (0x000000ff & (0x00000000000000ff & sizeArray[1]));
            
            if(0 == size) {
                return ret;
            }

            responseBytes = new byte[size];
            len = ins.read(responseBytes);
            if(len != size) {
                return ret;
            }

            ret = ResultCode.SAR_OK.value();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Also runs after the early returns above, but there the return value is already
            // fixed; a close failure changes the result only on the path reaching the final
            // return.
            try {
                // 释放资源
                if (os != null) {
                    os.close();
                }
                
                if (ins != null) {
                    ins.close();
                }
                
                if (socket != null) {
                    socket.close();
                }
            }
            catch (Exception e2) {
                ret = ResultCode.SAR_SERVERRELEASESOCKETERR.value();
            }
        }
        
        return ret;
    }

    // 取设备信息
    private InfoResponse getDeviceInfo(String deviceID, String infoType) 
    {
    	InfoResponse infoResp = new InfoResponse();
        // Any initialize failure becomes NOT_LOGGED_IN_CODE and a transport failure becomes the
        // body code directly; only a successful dispatch parses response and maps its body. The
        // other query methods follow the same steps.
        long ret = this.initialize();
        if(ret != 0) {
        	infoResp.body = SecureClient.NOT_LOGGED_IN_CODE;
            return infoResp;
        }
        
        InfoRequest infoReq = new InfoRequest(this.serialNumber, deviceID, infoType);
        String request = this.gson.toJson(infoReq, InfoRequest.class);
        
        ret = this.dispatch(request);
        if(ret != ResultCode.SAR_OK.value()) {
        	infoResp.body = ret;
        	return infoResp;
        }

        infoResp = this.gson.fromJson(this.response, InfoResponse.class);
        infoResp.body = ResultMapper.convert(infoResp.body);
        return infoResp;
    }

    // 创建连接，按配置决定是否使用SSL
    private Socket createSocket(String hostName, int port) throws IOException 
    {
        // useSsl is set true at construction, so the SSL factory is used unless that field
        // changes.
        if(this.useSsl) {
            return this.socketFactory.createSocket(hostName, port);
        }

        return new Socket(hostName, port);
    }

    private static void setReadTimeout(int timeout) 
    {
        SecureClient.readTimeout = timeout;
    }

    // 设置本地存储路径
    private boolean setDataDir(String dirPath) 
    {
        // Only an existing path is accepted; nothing is created.
        File dir = new File(dirPath);
        if(!dir.exists()) {
            return false;
        }

        char c = dirPath.charAt(dirPath.length() - 1);
        this.localPath = dirPath;
        // Adds a separator only if one is missing. Example: both dir/ and dir give dir/data.txt.
        if(('/' != c) && ('\\' != c)) {
            this.localPath += '/';
        }
        
        this.localPath += "data.txt";
        return true;
    }

    // 取密钥信息
    private KeyResponse getKeyInfo(String deviceID, String keyType) 
    {
    	KeyResponse keyResp = new KeyResponse();
        // Same steps as getDeviceInfo, with a key request.
        long ret = this.initialize();
        if(ret != 0) {
        	keyResp.body = SecureClient.NOT_LOGGED_IN_CODE;
            return keyResp;
        }
        
        KeyRequest keyReq = new KeyRequest(this.serialNumber, deviceID, keyType);
        String request = this.gson.toJson(keyReq, KeyRequest.class);
        
        ret = this.dispatch(request);
        if(ret != ResultCode.SAR_OK.value()) {
        	keyResp.body = ret;
        	return keyResp;
        }

        keyResp = this.gson.fromJson(this.response, KeyResponse.class);
        keyResp.body = ResultMapper.convert(keyResp.body);
        
        return keyResp;
    }

    // 取设备列表
    private ListResponse listDevices(String comsServer) 
    {
        ListResponse listResp = new ListResponse();
        // Same steps as getDeviceInfo, sending the serial number and the given server name.
        long ret = this.initialize();
        if(ret != 0) {
        	listResp.body = SecureClient.NOT_LOGGED_IN_CODE;
            return listResp;
        }
        
        ListRequest listReq = new ListRequest(this.serialNumber, comsServer);
        String request = this.gson.toJson(listReq, ListRequest.class);
		ret = this.dispatch(request);
        if(ret != ResultCode.SAR_OK.value()) {
        	listResp.body = ret;
        	return listResp;
        }

        listResp = this.gson.fromJson(this.response, ListResponse.class);
        listResp.body = ResultMapper.convert(listResp.body);
        return listResp;
    }

    // 取本地存储配置
    private int loadConfig() 
    {
        // Returns 0 on success, 2 if the file is missing and 3 if it cannot be read or lacks a
        // marker; initialize turns every nonzero code into 3.
        File file = new File(this.localPath);
        if(!file.exists()) {
            return 2;
        }

        String line1 = null;
        String line2 = null;
        BufferedReader br = null;
        try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
            br = new BufferedReader(isr);
            line1 = br.readLine();
            line2 = br.readLine();
        }
        catch (Exception e) {
            return 3;
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (IOException e) {
                }
            }
        }

        if((null == line1) || (null == line2)) {
            return 3;
        }

        // the line1 should be: sn:serialno
        int index = line1.indexOf("sn:");
        // Markers may appear anywhere in their line; the value is the text after them.
        int index1 = line2.indexOf("sv:");
        if((-1 == index) || (-1 == index1)) {
            return 3;            
        }
        
        // Cleared only once both lines passed the checks, so a bad file leaves the previous
        // servers in place.
        this.servers.clear();
        line2 = line2.substring(index1 + 3);
        // Entries are host@port separated by commas; entries without exactly one @ or with a
        // non-numeric port are skipped. Example: sv:a@443,b@x,c@8443, yields a:443 and c:8443, and
        // split drops the trailing empty entry.
        String[] hostports = line2.split(",");
        for(int i = 0; i < hostports.length; i++) {
            String[] hostportArray = hostports[i].split("@");
            if(2 == hostportArray.length) {
                try  {
                    int s = Integer.parseInt(hostportArray[1]);
                    InetSocketAddress hp = new InetSocketAddress(hostportArray[0], s);
                    this.servers.add(hp);
                }
                catch(NumberFormatException ex) {
                }
            }
        }
        // The serial is everything after sn: on the first line, possibly empty.
        this.serialNumber = line1.substring(index + 3);
        
        return 0;
    }

    // 发送
    private long sendRequest(String request) 
    {
        byte[] iv = new byte[16];
        // encryptRequest overwrites this iv; the same array, now holding the value sent, is later
        // used to verify the reply.
        this.random.nextBytes(iv);
        byte[] netPacket = this.encryptRequest(request, iv);
        if(null == netPacket) {
            return ResultCode.SAR_SERVERMAKEREQUESTERR.value();
        }
        
        int server_count = this.servers.size();
        if(0 == server_count) {
            return ResultCode.SAR_SERVERLISTEMPTY.value();
        }

        // Servers are tried in order; a server counts only when the transport succeeds and the
        // reply decrypts and parses, and that server moves to the front.
        for(int i = 0; i < server_count; i++) {
            InetSocketAddress hp = this.servers.get(i);
            // 解析主机名
            hp.getHostName().trim();
            this.response = "";
            long ret = ResultCode.SAR_OK.value();
            ret = this.sendOverSocket(hp, netPacket);
            if((ResultCode.SAR_OK.value() == ret) && verifyResponse(this.responseBytes, iv)) {
                // make the successful server first.
                if(i > 0) {
                    this.servers.remove(i);
                    this.servers.add(0, hp);
                }
                
                return ret;
            }
        }

        return ResultCode.SAR_SERVERNOTAVAILABLE.value();

    }

    // 取设备状态
    private StatusResponse getStatus(String deviceID, String statusType) 
    {
    	StatusResponse statusResp = new StatusResponse();
        // Same steps as getDeviceInfo, with a status request.
        long ret = this.initialize();
        if(ret != 0) {
        	statusResp.body = SecureClient.NOT_LOGGED_IN_CODE;
            return statusResp;
        }
        
        StatusRequest statusReq = new StatusRequest(this.serialNumber, deviceID, statusType);
        String request = this.gson.toJson(statusReq, StatusRequest.class);
		ret = this.dispatch(request);
        if(ret != ResultCode.SAR_OK.value()) {
        	statusResp.body = ret;
        	return statusResp;
        }

        statusResp = this.gson.fromJson(this.response, StatusResponse.class);
        statusResp.body = ResultMapper.convert(statusResp.body);
        
        return statusResp;
    }

    // 取COM服务器列表
    private List<InetSocketAddress> getServers() 
    {
        // Returns the live list, so a caller's changes affect later requests.
        return this.servers;
    }

    private static int getConnectTimeout() 
    {
        return SecureClient.connectTimeout;
    }

    private static int getReadTimeout() 
    {
        return SecureClient.readTimeout;
    }
    
    // 消息派遣
    public final long dispatch(String request) 
    {
        // An empty list fails before any connection is made.
        int server_count = this.servers.size();
        if(0 == server_count) {
            return ResultCode.SAR_SERVERLISTEMPTY.value();
        }

        // Plain request bytes in the platform default charset; only the SSL socket protects them
        // on this path.
        byte[] reqBytes = request.getBytes();
        for(int i = 0; i < server_count; i++) {
            InetSocketAddress hp = this.servers.get(i);
            // 解析主机名
            hp.getHostName().trim();
            this.response = "";
            long ret = ResultCode.SAR_OK.value();
            ret = this.sendOverSsl(hp, reqBytes);
            if(ResultCode.SAR_OK.value() == ret) {
                // 成功的放到前面去
                if(i > 0) {
                    this.servers.remove(i);
                    this.servers.add(0, hp);
                }
                
                return ret;
            }
        }

        return ResultCode.SAR_SERVERNOTAVAILABLE.value();
    }

    // 取证书
    public final CertResponse getCertificate(String deviceID, String userID)
    {
        CertResponse certResp = new CertResponse();
        // Same steps as getDeviceInfo, with a certificate request for the given user.
        long ret = this.initialize();
        if(ret != 0) {
            certResp.body = SecureClient.NOT_LOGGED_IN_CODE;
            return certResp;
        }
        
        CertRequest certReq = new CertRequest(this.serialNumber, deviceID, userID);
        String request = this.gson.toJson(certReq, CertRequest.class);

        ret = dispatch(request);
        if(ret != ResultCode.SAR_OK.value()) {
            certResp.body = ret;
            return certResp;
        }

        certResp = this.gson.fromJson(this.response, CertResponse.class);
        certResp.body = ResultMapper.convert(certResp.body);

        return certResp;
    }

    // 保存配置
    public final int saveConfig() 
    {
        // Writes the two-line format loadConfig reads: sn:serial, then sv: with each host@port
        // followed by a comma. The file is overwritten in the platform default charset; any
        // failure returns 1, success 0.
        String line1 = "sn:" + this.serialNumber + "\n";
        String line2 = "sv:";

        for(int i = 0; i < this.servers.size(); i++) {
            InetSocketAddress hp = this.servers.get(i);
            line2 += (hp.getHostName() + "@" + hp.getPort() + ",");
        }
        
        try {
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(this.localPath));
            osw.write(line1, 0, line1.length());
            osw.write(line2, 0, line2.length());
            osw.flush();
            osw.close();
            return 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    // 初始化
    public final int initialize() 
    {
        // Returns 0 when already logged in, 2 without a config path and 3 when the config cannot
        // be loaded. A successful load marks the client logged in without contacting a server.
        if(this.loggedIn) {
            return 0;
        }

        if(0 == this.localPath.length()) {
            return 2;
        }
        
        int ret = this.loadConfig();
        if(0 != ret) {
            return 3;
        }

        this.loggedIn = true;
        return 0;
    }

    @Override
    protected final void finalize() throws Throwable 
    {
        super.finalize();
    }
    
    // 作用是使用平台默认的SSL证书认证
    private X509TrustManager trustManager = defaultTrustManager();

    /**
     * Returns the first X509 trust manager from the platform default trust store (a null KeyStore
     * makes the factory use its defaults). It returns null if none is found or setup throws, and
     * the constructor then passes no trust managers.
     */
    private static X509TrustManager defaultTrustManager()
    {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
