/*
 * Sends a JSON body as an HTTP POST on a shared thread pool and passes the response text and
 * status code to a listener. A caller sets a listener, calls iniRequest with a relative path and a
 * JSON object, then calls execute, which queues run on the pool. All instances share one
 * thread-safe HttpClient and one cached thread pool, while each instance keeps its own HttpPost
 * and result fields. The static checkNetState reports whether the device has an available active
 * network.
 */
package com.quavovia.businessmodule.utils;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.quavovia.businessmodule.base.BasePath;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * HTTP PostRequest请求处理类
 * 
 */
public class PostRequest implements Runnable {
	/**
	 * 定义此次请求的常用的属性接口
	 */
	public static final String	PING					= "/ping";
	/**
	 * Relative paths meant for iniRequest's uri argument: iniRequest(ADD, json) posts to URL
	 * followed by "/add".
	 */
	public static final String	ADD						= "/add";
	public static final String	UPDATE					= "/update";
	public static final String	URL						= BasePath.mobileFuWu+"/mobileFuwu";

	/**
	 * 无服务器时的错误编码
	 */
	private static final int NO_SERVER_ERROR = 1000;
	/**
	 * 网络连接超时（毫秒）
	 */
	private static int connectionTimeout = 60 * 1000;
	/**
	 * Scoket 连接超时（毫秒）
	 */
	private static int socketTimeout = 60 * 1000;

	/**
	 * 定义Post请求类
	 */
	private static HttpClient httpClient = createHttpClient();

	/**
	 * Builds a client with a thread-safe connection manager that reuses the default client's
	 * scheme registry and parameters, because every request running on the pool uses this one
	 * static client at the same time.
	 */
	private static HttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params,
				mgr.getSchemeRegistry()), params);
	}

	
	/**
	 * 执行请求的线程池
	 */
	private static ExecutorService executorService = Executors
			.newCachedThreadPool();

	/**
	 * StatusCode：需要父类来进行显示，这里只进行存储调用传递
	 */
	private int statusCode;
	/**
	 * 请求结果JSON对象
	 */
	private String strResult = null;
	/**
	 * HttpResponse对象
	 */
	private HttpResponse httpResponse = null;
	/**
	 * HttpPost请求对象
	 */
	private HttpPost httpPost = new HttpPost();

	/**
	 * 在获得请求数据后回调接口
	 */
	private OnReceiveDataListener onReceiveDataListener;

	/**
	 * Runs on a pool thread, so the listener is called there, not on the Android UI thread. If
	 * reading the body fails after a response arrived, the listener gets null text with the real
	 * HTTP status; if no response arrives, it gets null with 1000. Uncaught runtime exceptions
	 * still pass through finally, so the listener gets 1000 before the exception propagates.
	 */
	@Override
	/**
	 * 执行请求，并将结果和状态码回调给监听者
	 */
	public void run() {
		// Cleared first so that a reused instance cannot report the previous run's status code.
		httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
			strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (ClientProtocolException e) {
			strResult = null;
			e.printStackTrace();
		} catch (IOException e) {
			strResult = null;
			e.printStackTrace();
		} finally {
			statusCode = httpResponse != null ? httpResponse.getStatusLine()
					.getStatusCode() : NO_SERVER_ERROR;
			if (onReceiveDataListener != null) {
				onReceiveDataListener.onReceiveData(strResult,
						statusCode);
			}
		}
	}

	/**
	 * 设置在获得请求数据后回调接口
	 * 
	 * @param onReceiveDataListener
	 */
	public void setOnReceiveDataListener(OnReceiveDataListener onReceiveDataListener) {
		this.onReceiveDataListener = onReceiveDataListener;
	}

	/**
	 * 设置PostRequest请求数据
	 * 
	 * @param uri
	 *            请求的URI的相对路径
	 * @param params
	 *            请求的JSON参数
	 */
	public void iniRequest(String uri, JSONObject params) {
		httpPost.setHeader("Content-Type", "text/json");
		httpPost.setHeader("charset", "UTF-8");
		httpPost.setHeader("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
		// 添加缓存控制头，要求不使用缓存的应答
		httpPost.setHeader("Cache-Control", "no-cache");
		// Both 60 000 ms timeouts are set on this request's own parameters, so they apply to each
		// request rather than to the shared client.
		HttpParams httpParameters = httpPost.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
		httpPost.setParams(httpParameters);
		// If the URI is malformed, the error is only printed and neither the URI nor the body is
		// set. params must be non-null, or toString throws.
		try {
			httpPost.setURI(new URI(URL + uri));
			httpPost.setEntity(new StringEntity(params.toString(), "UTF-8"));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * post请求执行方法
	 */
	public void execute() {
		// Queues this object on the cached pool, which starts a new thread when none is idle. The
		// call returns at once, and the result arrives through the listener.
		executorService.execute(this);
	}

	// 用于检测网络是否连接
	public static boolean checkNetState(Activity context) {
		// Returns false when there is no active network; otherwise it returns whether that network
		// reports itself available.
		boolean netstate = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService("connectivity");
		if (connectivity.getActiveNetworkInfo() != null) {
			netstate = connectivity.getActiveNetworkInfo().isAvailable();
		}
		return netstate;
	}

	/**
	 * 获得请求数据后的回调接口
	 * 
	 */
	public interface OnReceiveDataListener {
		/**
		 * 请求结束后，回调接口
		 * 
		 * @param responseDatas
		 *            应答数据部分
		 * @param statusCode
		 *            响应状态码
		 */
		public void onReceiveData(String responseDatas, int statusCode);
	}
}
