/*
 * Posts JSON requests to the mobile service over HTTP and returns each reply body as a string.
 * Three methods build an envelope {"message_header":{"buss_id":code},"message_content":{...}} from
 * their arguments, while moreVerifyDown posts a caller-built string as it is. Every method then
 * runs the same steps with its own DefaultHttpClient: set headers and 60-second timeouts, attach a
 * UTF-8 body, execute, read the body as UTF-8, and shut the client down. Any exception is printed
 * and yields an empty string, the same value an empty reply body gives.
 */
package com.quavovia.businessmodule.interfaceImp.impl;

import android.util.Log;

import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.contants.Constant;
import com.quavovia.businessmodule.interfaceImp.IInterface;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * @describe： 功能描述 网络请求接口
 */
public class IInterfaceImpl implements IInterface {


    /**
     * Holds the response of the request that ran last on this instance. Each method resets it to
     * null before executing, so a failed execute leaves null here rather than an earlier response.
     */
    private HttpResponse httpResponse;


    /**
     * 获取营业执照pdf
     */
    @Override
    public String checkLicense(String orgCode, String companyName) {
        String response = "";
        // A new client for each call. The connection manager shutdown in the finally block closes
        // its connections whether or not the request succeeded.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            String path = BasePath.mobileFuWu + "/mobileFuwu/licence/getPdfLic.action";
            JSONObject jObject = new JSONObject();
            JSONObject jHeader = new JSONObject();
            JSONObject jContent = new JSONObject();
            // "109" equals Constant.APP_SELECT_PDF, the PDF licence query code, written here as a
            // literal.
            jHeader.put(Constant.APP_BUSS_ID, "109");

            jContent.put("orgCode", orgCode);
            jContent.put("companyName", companyName);

            jObject.put(Constant.MSG_HEADER, jHeader);
            jObject.put(Constant.MSG_CONTENT, jContent);
            String jsonStr = jObject.toString();
            System.out.println("reqJson====>>>" + jsonStr);
            HttpPost httpPost = new HttpPost();
            // These headers declare a JSON body in UTF-8, and the StringEntity below encodes the
            // body in UTF-8 too, so the two must stay in step.
            httpPost.addHeader("Content-Type", "text/json");
            httpPost.addHeader("charset", "UTF-8");
            httpPost.addHeader("Cache-Control", "no-cache");
            httpPost.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            HttpParams httpParameters = httpPost.getParams();
            //设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            // The socket timeout bounds each wait for incoming data, not the whole exchange, so a
            // slow but steady reply can take longer than 60000 ms in total.
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            httpPost.setParams(httpParameters);
            // new URI throws URISyntaxException for a malformed path; like any failure here, it is
            // caught below and yields "".
            httpPost.setURI(new URI(path));
            StringEntity entity = new StringEntity(jsonStr, HTTP.UTF_8);
            httpPost.setEntity(entity);
            httpResponse = null;
            // execute blocks until the reply arrives, so callers must run these methods off the
            // Android main thread, as ChooseLoginModeActivity does with a worker thread.
            httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            //获取返回数据
            response = EntityUtils.toString(httpEntity, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs after the body has been fully read into response, so closing the connections
            // cannot cut the returned text short.
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }


    @Override
    public String queryDownCert(String path, String phoneCode) {
        String response = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            JSONObject jObject = new JSONObject();
            JSONObject jHeader = new JSONObject();
            JSONObject jContent = new JSONObject();
            // "206" equals Constant.APP_QUERY_DOWN. Unlike checkLicense, this method takes its URL
            // from the caller.
            jHeader.put(Constant.APP_BUSS_ID, "206");
            jContent.put("phoneCode", phoneCode);

            jObject.put(Constant.MSG_HEADER, jHeader);
            jObject.put(Constant.MSG_CONTENT, jContent);
            String jsonstr = jObject.toString();

            System.out.println("获取phoneCode信息打印----" + jsonstr + " ------------------ ");

            HttpPost httpPost = new HttpPost();
            httpPost.addHeader("Content-Type", "text/json");
            httpPost.addHeader("charset", "UTF-8");
            httpPost.addHeader("Cache-Control", "no-cache");
            httpPost.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            HttpParams httpParameters = httpPost.getParams();
            //设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            httpPost.setParams(httpParameters);
            httpPost.setURI(new URI(path));
            StringEntity entity = new StringEntity(jsonstr, HTTP.UTF_8);
            httpPost.setEntity(entity);
            httpResponse = null;
            httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            //获取返回数据
            response = EntityUtils.toString(httpEntity, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }


    @Override
    public String moreVerifyDown(String path, String jsonStr) {
        String response = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            System.out.println("reqJson====>>>" + jsonStr);
            HttpPost httpPost = new HttpPost();
            httpPost.addHeader("Content-Type", "text/json");
            httpPost.addHeader("charset", "UTF-8");
            httpPost.addHeader("Cache-Control", "no-cache");
            httpPost.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            HttpParams httpParameters = httpPost.getParams();
            //设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            httpPost.setParams(httpParameters);
            httpPost.setURI(new URI(path));
            // The caller's string is sent with no envelope added, so the caller must supply the
            // message_header and message_content structure the service expects.
            StringEntity entity = new StringEntity(jsonStr, HTTP.UTF_8);
            httpPost.setEntity(entity);
            httpResponse = null;
            httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            //获取返回数据
            response = EntityUtils.toString(httpEntity, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }

    @Override
    public String obtainOfficialSeal(String type, String idCard) {
        String response = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            String path = BasePath.mobileFuWu + "/mobileFuwu/licence/getCachetImg.action";
            JSONObject jObject = new JSONObject();
            JSONObject jHeader = new JSONObject();
            JSONObject jContent = new JSONObject();
            // "112" equals Constant.ZZ_CACHET_IMG, the seal image download code.
            jHeader.put(Constant.APP_BUSS_ID, "112");
            jContent.put("idCard", idCard);
            jContent.put("type", type);

            jObject.put(Constant.MSG_HEADER, jHeader);
            jObject.put(Constant.MSG_CONTENT, jContent);
            String jsonStr = jObject.toString();
            System.out.println("reqJson====>>>" + jsonStr ) ;
            HttpPost httpPost = new HttpPost();
            httpPost.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            httpPost.addHeader("Content-Type", "text/json");
            httpPost.addHeader("charset", "UTF-8");
            httpPost.addHeader("Cache-Control", "no-cache");
            HttpParams httpParameters = httpPost.getParams();
            //设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            httpPost.setParams(httpParameters);
            httpPost.setURI(new URI(path));
            StringEntity entity = new StringEntity(jsonStr, HTTP.UTF_8);
            httpPost.setEntity(entity);
            httpResponse = null;
            httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            //获取返回数据
            response = EntityUtils.toString(httpEntity, "UTF-8");
            // This is the only method that logs the reply through Android's Log; the others print
            // just the request to standard output.
            Log.i("resJson", ">>>>resJson:"+ response) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }
}
