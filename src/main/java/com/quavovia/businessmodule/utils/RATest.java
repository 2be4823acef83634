/*
 * Builds an XML certificate request from a p10 string and a subject map, posts it over HTTP and
 * reads one value from the XML reply. getRequestData fills the request with dates and an ID from
 * getTime and with the escaped subject fields. postSend sends the request, and parseCertRespose
 * walks the reply through the element names in label. postRASend chains these steps and returns
 * the text, while the AsyncTask path only sends the request and discards the reply.
 */
package com.quavovia.businessmodule.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RATest extends AsyncTask{
    /**
     * Element names to follow from the reply's root, in order: the first is looked up among the
     * root's children, and the next among that element's children.
     */
    private static String[] label = {
        "content","signCert"  
      };

      @Override
      protected Object doInBackground(Object... params) {
          // url, p10, 证书主题信息
      try {
		// params must be the URL, the p10 and the subject map in that order, or the casts fail.
		// The response stream is closed unread, and the task always returns null.
		InputStream in = postSend((String)params[0], (String)params[1], (Map<String,String>)params[2]);
		if (in != null) {
			in.close();
		}
		
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
          return null;
    }



   /**
    * The key=value string is only printed and is not put into the XML. An empty map throws,
    * because substring(0, -1) is out of range.
    */
   private static String getRequestData(String p10 ,  Map<String,String> map){

          String s = "";
        for (String key : map.keySet()) {
                    s += key + "="+map.get(key)+",";
        }
        s = s.substring(0, s.length()-1);
        System.out.println(s);

          Map<String,String> timeMap = getTime();
          // The seven subject keys are read in a fixed order, and a missing key becomes the text
          // "null" through String.valueOf in escapeXml. p10 is inserted as given, without
          // escaping.
          String str =
 "<?xml version='1.0' encoding='utf-8'?>"+
 "<request>"+
  "<opt-type>1.3.6.1.4.1.18760.11.11.1.1.1</opt-type>"+  
  "<comm-type>2</comm-type>"+ 
  "<req-obj>bbbbb</req-obj>"+
  "<content>"+
     "<transactionID>"+timeMap.get("transactionID")+"</transactionID>"+
	      "<symmAlgo>257</symmAlgo>"+
	      "<userInfo>"+
	      "<certClass>1</certClass>"+
	      "<subjectDn>C="+escapeXml(map.get("C"))+",CN="+escapeXml(map.get("CN"))+",S="+escapeXml(map.get("S"))+",L="+escapeXml(map.get("L"))+",O="+escapeXml(map.get("O"))+",OU="+escapeXml(map.get("OU"))+",E="+escapeXml(map.get("E"))+"</subjectDn>"+
	      "<p10>"+   p10+"</p10>"+
	       "<beginDate>"+timeMap.get("beginDate")+"</beginDate>"+   
	       "<endDate>"+timeMap.get("endDate")+"</endDate>"+   
	        "<old-sign-entity></old-sign-entity>"+
	       "</userInfo>"+
	       "<templateID>2779</templateID>"+    
	      "<operatorInfo>"+
	       "<operatorID>5224</operatorID>"+    
	       "<operSignature>123123123</operSignature>"+    
	      "</operatorInfo>"+   
	      "</content>"+ 
  "<sign-value></sign-value>"+
	      "<sign-algo>131328</sign-algo>"+
	      "<sign-hash>1</sign-hash>"+
	   "</request>";
           return str;
  }

   // 转义XML特殊字符，避免主题信息破坏请求报文
   private static String escapeXml(String value){
          // "&" is replaced first so that entities added later are not escaped again. "<" becomes
          // "&lt;", not "&amp;lt;".
          return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                 .replace("\"", "&quot;").replace("'", "&apos;");
   }

   /**
    * Opens a new client on each call and returns the body stream without checking the status code.
    * The caller must close the stream.
    */
   private InputStream postSend(String url ,  String p10 ,  Map<String,String> map) throws ClientProtocolException, IOException{
          String xmlString = getRequestData(p10 ,  map);
          DefaultHttpClient httpClient = new DefaultHttpClient();
          HttpPost httpPost = new HttpPost(url);
          ByteArrayEntity reqEntity = new ByteArrayEntity(xmlString.getBytes("UTF-8"));
          reqEntity.setContentType("text/plain");
          httpPost.setEntity(reqEntity);
          HttpResponse response = httpClient.execute(httpPost);
          return response.getEntity().getContent();
   }

   private static Map<String,String> getTime(){
	  Map<String,String> cMap = new HashMap<String, String>();
       Calendar c = Calendar.getInstance();
    // 这里获取公历的年份、月份、日期
       int year = c.get(Calendar.YEAR);
       int month = c.get(Calendar.MONTH);
       int day = c.get(Calendar.DAY_OF_MONTH);
       long n  = c.getTimeInMillis();
       System.out.println(n);
       // Calendar months are zero-based, hence the +1, and no zero padding is added: month index 2
       // and day 5 give year-3-5.
       cMap.put("beginDate", year+"-"+(month+1)+"-"+day);
       // endDate is two years after beginDate, moved to the month's last day if that date does not exist.
       Calendar e = (Calendar) c.clone();
       e.add(Calendar.YEAR, 2);
       cMap.put("endDate", e.get(Calendar.YEAR)+"-"+(e.get(Calendar.MONTH)+1)+"-"+e.get(Calendar.DAY_OF_MONTH));
       // The ID is the current time in milliseconds, so two requests made in the same millisecond
       // get the same ID.
       cMap.put("transactionID", n+"");
       
       return cMap;
   }

   /**
    * Throws RuntimeException when no stream comes back, and Exception when an expected element is
    * missing from the reply.
    */
   public String postRASend(String url ,  String p10, Map<String,String> map) throws ClientProtocolException, IOException, ParserConfigurationException, SAXException, Exception{
        return parseCertRespose(postSend(url,p10,map));
   }

   private String parseCertRespose(InputStream is) throws ParserConfigurationException, SAXException, IOException, Exception{
          if(is == null){
                 throw new RuntimeException("request fail");
          }

          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          // 禁止解析外部实体
          try {
                 factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                 factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          } catch (ParserConfigurationException e) {
                 factory.setExpandEntityReferences(false);
          }
          DocumentBuilder builder = factory.newDocumentBuilder();
          Document document;
          // The stream is closed even when parsing throws.
          try {
                 document = builder.parse(is);
          } finally {
                 is.close();
          }
          Element root = document.getDocumentElement();
          NodeList itemsList = root.getChildNodes();
          
          Node result = null;

          for (int i = 0; i < label.length; i++) {
                 result = parseHandler(label[i], itemsList);
                 // The descent is skipped after the last name, so result stays on the final
                 // element. With label as shown, the text of the first signCert inside the first
                 // content is returned.
                 if(i+1 != label.length)
                        itemsList = result.getChildNodes();
          }
          return result.getTextContent();
    }

    /**
     * Searches only direct children and takes the first match. If none matches, it throws "request
     * fail", which parseCertRespose passes on to its caller.
     */
    private static Node parseHandler(String label, NodeList list) throws Exception{
        int size = list.getLength();
        Node result = null;
        for (int i = 0; i < size; i++) {
               Node item = list.item(i);
               if (label.equals(item.getNodeName())) {
                      result = item;
                      break;
               }
        }
  
 
    if(result == null){
           throw new Exception("request fail");
    }
    return result;
    }
   

}
