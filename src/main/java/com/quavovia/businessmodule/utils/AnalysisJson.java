/*
 * Parses a JSON reply whose root holds a "message_header" object and a "message_content" array,
 * and prints the header's "buss_id" and, for each content entry, each string in its "docName"
 * array plus its "regDate" and "companyName". Nothing is collected: the method returns null on
 * every path, and any parse or lookup failure is printed and ends the walk early.
 */
package com.quavovia.businessmodule.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AnalysisJson {
	public static String analysisJson(String result){
		 try {
		     // nextValue yields a plain Object, so a root that is not a JSON object makes this
		     // cast throw, and the catch below absorbs that.
		     JSONObject object = (JSONObject) new JSONTokener(result).nextValue();   //注意这个转型
		    // 解析头部和内容
		   JSONObject bodyhH = object.getJSONObject("message_header");
		   JSONArray jsonH = object.getJSONArray("message_content");
		   // 重要的几个标签mag_header的buss_id
		   String MSG_HEADER = bodyhH.getString("buss_id");
		   System.out.println("MSG_HEADER====>>>"+MSG_HEADER);
		   // 获得jsonH 长度
		   int jsonHLong = jsonH.length();
		   System.out.println("JsonH长度=====>>>"+jsonHLong);
		  for(int i = 0; i < jsonHLong; i++){
			  	// optJSONObject gives null for an element that is not an object, and the next
			  	// lookup on it then throws, which skips every later entry.
			  	JSONObject bodyjsonH = jsonH.optJSONObject(i);
			  	// docName
			  	JSONArray docNameJson = bodyjsonH.getJSONArray("docName");
			  	int docNameLong = docNameJson.length();
			  	String[] docNameArr = new String[docNameLong];
			  	for(int a = 0; a<docNameLong; a++){
			  		docNameArr[a] = docNameJson.getString(a);
			  		System.out.println("docName====>>>"+docNameArr[a]);
			  	}
			  	// regDate
				String regDate = bodyjsonH.getString("regDate");
				System.out.println("regDate====>>>"+regDate);
				// companyName
				String companyName = bodyjsonH.getString("companyName");
				System.out.println("companyName====>>>"+companyName);
		  	}
		 
		 } catch (Exception e) {
		     e.printStackTrace();
		 }
		 return null;
	}
}
