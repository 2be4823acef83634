/*
 * Builds a JSON reply describing the licenses stored on the device: message_header carries buss_id
 * "313", errorCode and errorInfo, and message_content carries a licence_list array. When
 * license.txt is missing, the reply has errorCode "001" and an empty list. Otherwise it has
 * errorCode "0" and one entry with the company name and code that eblPara parsed from the file.
 * JSON errors are only logged, and whatever was built up to that point is still returned.
 */
package com.quavovia.businessmodule.main.downloadlicense.downloadInit;

import android.content.Context;

import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalLicenceList {
	//获取本地执照列表
	public String getList(final Context mContext){
		JSONObject jSObject = new JSONObject();
		JSONObject o_header = new JSONObject();
		JSONObject o_content = new JSONObject();
		JSONArray licenceList = new JSONArray();
		FileHelper help = new FileHelper(mContext);
		// Presence of license.txt alone decides between the empty reply and the one-entry reply.
		boolean tody= help.existsFile("license.txt");
		if(!tody){
			//无电子营业执照
			try{
				o_header.put("buss_id","313");
				o_header.put("errorCode", "001");
				o_header.put("errorInfo", "无电子营业执照");
				o_content.put("licence_list", licenceList);
				jSObject.put("message_header", o_header);
				jSObject.put("message_content", o_content);
				
			}catch (Exception e) {
				Log.e("------错误信息---------", "获取执照列表json出错");
			}
			
			return jSObject.toString();
		}else{
			String jsonLicense = help.readZZ("license.txt");
			// Parses the file into eblPara's static fields, which the entry below reads.
			eblPara.TemplateHelper(jsonLicense);
			try{
				JSONObject obj=new JSONObject();
				obj.put("companyName", eblPara.name);
				obj.put("companyCode",eblPara.societyCode);
				o_header.put("buss_id","313");
				o_header.put("errorCode", "0");
				o_header.put("errorInfo","获取本地执照列表成功");
				// The list never holds more than one entry, because only one license file is read.
				licenceList.put(obj);
				o_content.put("licence_list",licenceList);
				jSObject.put("message_header",o_header);
				jSObject.put("message_content",o_content);
				
				}catch (Exception e) {
					Log.e("------错误信息---------", "拼装执照JSON列表出错");
				}
			
			Log.d("----------本地执照列表-------------", jSObject.toString());
			
			return jSObject.toString();
		}
	}
}
