/*
 * Persists login session data, cached dictionary lists and a few flags in Android
 * SharedPreferences through static helpers. Session, user and corporation fields go to the "JSGS"
 * file (SP_NAME). Dictionary lists, ID card image paths and the download flag go to the
 * "everyType" file (TYPE_NAME). Lists are stored as fastjson JSON array text and read back with
 * JSON.parseArray; an absent key or empty text gives a fresh empty list rather than null. One
 * arbitrary object is kept as Base64 text of its Java serialization through save and get, and
 * every writer ends with a synchronous commit.
 */
package cn.gov.zenvimex.portal.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import cn.gov.zenvimex.portal.mode.PoliticalRegion;
import cn.gov.zenvimex.portal.mode.TypeValue;
import cn.gov.zenvimex.portal.mode.UserBean;
import cn.gov.zenvimex.portal.mode.jsqynb.LoginResult;
import cn.gov.zenvimex.portal.model.ChangesInfo;
import cn.gov.zenvimex.portal.model.CompositionForm;
import cn.gov.zenvimex.portal.model.DictCorpType;
import cn.gov.zenvimex.portal.model.DictTMUnit;
import cn.gov.zenvimex.portal.model.MainPlaceProperty;
import cn.gov.zenvimex.portal.model.PersonnelType;
import cn.gov.zenvimex.portal.model.ReasonInfo;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharedPredUtil {
    /**
     * Preference file for session, user and corporation login keys; updateInfo and setJurisdiction
     * also write caller-chosen keys here.
     */
    public static final String SP_NAME = "JSGS";
    /**
     * Preference file for cached dictionary lists, ID card paths and the download flag;
     * clearInfoPart never opens it, so these survive a logout reset.
     */
    public static final String TYPE_NAME = "everyType";

    /**
     * 存储登录过程信息(保存函数)
     */
    public static void setUser(Context context, UserBean userBean) {
        // Token and expiry are always written; every user field is written only when getUser() is
        // non-null, so a bean without a user leaves earlier profile keys as they were.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (userBean.getUser() != null) {
            edit.putString("identifier", userBean.getUser().getIdentifier());
        }
        edit.putString("access_token", userBean.getAccessToken());
        if (userBean.getUser() != null) {
            edit.putString("type", userBean.getUser().getType());
            edit.putString("name", userBean.getUser().getName());
            edit.putString("mobile", userBean.getUser().getMobile());
            edit.putString("idTypeCode", userBean.getUser().getIdTypeCode());
            edit.putString("idNumber", userBean.getUser().getIdNumber());
            edit.putString("address", userBean.getUser().getAddress());
            edit.putString("zipCode", userBean.getUser().getZipCode());
            // Any previously stored "password" entry is dropped whenever user details are saved.
            edit.remove("password");
            edit.putString("signDate", userBean.getUser().getSignDate());
            edit.putString("expiryDate", userBean.getUser().getExpiryDate());
            // Region name and id are overwritten only when a region is present; without one, the
            // values from an earlier save remain.
            if (userBean.getUser().getPreferredRegion() != null) {
                PoliticalRegion p = userBean.getUser().getPreferredRegion();
                edit.putString("user_preferredRegion_name", p.getShortName());
                edit.putString("user_preferredRegion_id", p.getId());
            }
            edit.putBoolean("certified", userBean.getUser().isCertified());
            edit.putBoolean("test", userBean.getUser().isTest());
            edit.putString("gender_code", userBean.getUser().getGender());
        }
        edit.putString("expiry", userBean.getExpiry());
        edit.commit();
    }

    /**
     * 记录企业类型
     */
    public static void setEnterpriseType(Context context, String enterYype) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Kept in JSGS; clearInfoPart resets it to an empty string.
        edit.putString("EnterpriseType", enterYype);
        edit.commit();
    }

    /**
     * 记录登录状态(变量值)
     */
    public static void isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Only ever writes true; clearInfoPart is the one place that writes false.
        edit.putBoolean("isLogin", true);
        edit.commit();
    }

    /**
     * 存储登录过程信息(保存函数)
     */
    public static void setLoginResult(Context context, LoginResult loginResult) {
        // Same JSGS file as setUser, opened here with MODE_MULTI_PROCESS; its keys are separate
        // from setUser's, e.g. "ACCESS_TOKEN" here and "access_token" there.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        // Requires getCorporation() and getAgent() to be non-null; a null anywhere in the chain
        // throws NullPointerException before commit, so nothing from this call is written.
        edit.putString("CORP_NAME", loginResult.getCorporation().getName());
        edit.putString("LIAISON_MAN", loginResult.getCorporation().getAgent().getName());
        edit.putString("LIAISON_PHONE", loginResult.getCorporation().getAgent().getMobile());
        edit.putString("regNo", loginResult.getCorporation().getRegisterNumber());
        edit.putString("liaisonCertNo", loginResult.getCorporation().getAgent().getIdNumber());
        edit.putString("ACCESS_TOKEN", loginResult.getAccessToken());
        edit.putString("EXPIRY", loginResult.getExpiry());
        edit.commit();
    }

    /**
     * 清除记录参数
     */
    public static void clearInfoPart(Context context) {
        // Blanks the keys written by setLoginResult except "regNo", plus EnterpriseType and the
        // isLogin flag; keys written by setUser keep their values.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("CORP_NAME", "");
        edit.putString("LIAISON_MAN", "");
        edit.putString("LIAISON_PHONE", "");
        edit.putString("liaisonCertNo", "");
        edit.putString("ACCESS_TOKEN", "");
        edit.putString("EXPIRY", "");
        edit.putString("EnterpriseType", "");
        edit.putBoolean("isLogin", false);
        edit.commit();
    }

    /**
     * 存储年报信息
     */
    public static void save(Context context, Object annualReportInfo) {
        // Serializes the object with Java serialization and stores the Base64 text under
        // "annualReportInfo" in JSGS, opened through the application context.
        Log.e("hello", "save--save--save");
        if (annualReportInfo == null) Log.e("hello","null...");
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Log.e("hello", "annualReportInfo = " );
        String obj = "";
        // object2String returns null on IOException, which includes an object that is not
        // Serializable; putString with a null value removes the key, so a later get returns null.
        obj = object2String(annualReportInfo);
        Log.e("hello", "annualReportInfo = " +obj);
        editor.putString("annualReportInfo", obj);
        editor.commit();
    }

    /**
     * 提取年报信息
     */
    public static Object get(Context context) {
        Log.e("hello", "get--get--get");
        Object obj = null;
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key yields null without attempting to deserialize anything.
        String objString = sp.getString("annualReportInfo", null);
        if (objString != null) {
            obj = string2Object(objString);
        }
        return obj;
    }

    /**
     * Writes the object into an in-memory ObjectOutputStream and Base64-encodes the bytes with
     * DEFAULT flags, which wrap the text into lines; string2Object decodes with the same flags.
     */
    private static String object2String(Object annualReportInfo) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(annualReportInfo);
            String str = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            objectOutputStream.close();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("hello", "e = " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Reverses object2String: it Base64-decodes the text and reads one object back. Any exception
     * while reading, such as a class that is no longer present or a changed serialVersionUID, is
     * printed and yields null.
     */
    private static Object string2Object(String objString) {
        Object obj = null;
        //读取byte数组
        byte[] mByte = Base64.decode(objString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    //    民族类型
    public static void setNation(Context context, List<TypeValue> values) {
        // Replaces the whole cached nation list with its JSON array text; getNation parses it back
        // into TypeValue objects.
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("value_nation", JSON.toJSON(values).toString());
        edit.commit();
    }

    //    身份证正反面图片存储
    public static void setCard(Context context, String front_path, String back_path) {
        // Stores path strings for the back and front ID card images, not the image data.
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("back_IDCard_path", back_path);
        edit.putString("front_IDCard_path", front_path);
        edit.commit();
    }

    //    人脸base64存储
    public static void setFaceBase(Context context, String path) {
        // Stores the given string under "IDCard_path" as is; nothing here reads or encodes a file.
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("IDCard_path", path);
        edit.commit();
    }


    /**
     * An absent key and a stored empty string both return a new empty ArrayList. Otherwise
     * parseArray builds a new list, so callers may change the result without touching the stored
     * text.
     */
    public static List<TypeValue> getNation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_nation", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }

    /**
     * 存储企业地区信息
     */
    public static void setDictTMUnit(Context context, List<DictTMUnit> units, String cityId) {
        // The list and the city id are committed together, so getDictTMUnitId reports the id that
        // was passed with the list now cached.
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("value_dictarea", JSON.toJSON(units).toString());
        edit.putString("city_id", cityId);
        edit.commit();
    }

    /**
     * Returns an empty string when no area list has been cached.
     */
    public static String getDictTMUnitId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        return sp.getString("city_id", "");
    }


    /**
     * Parses the area list stored by setDictTMUnit; returns an empty list when nothing is cached.
     */
    public static List<DictTMUnit> getDictTMUnit(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_dictarea", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, DictTMUnit.class);
        }
    }


    /**
     * 存储经营异常原因信息
     */
    public static void setReasonInfo(Context context, List<ReasonInfo> reasonInfos, String type) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The type argument is stored under "reasons_time" and returned by getReasonInfoTime; it
        // and the list are replaced in the same commit.
        edit.putString("reasons_time", type);
        edit.putString("value_reasonInfos", JSON.toJSON(reasonInfos).toString());
        edit.commit();
    }

    //    经营异常时间
    public static String getReasonInfoTime(Context context) {
        // Returns an empty string when setReasonInfo has not run.
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        return sp.getString("reasons_time", "");
    }

    /**
     * Parses the list written by setReasonInfo into ReasonInfo objects.
     */
    public static List<ReasonInfo> getReasonInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_reasonInfos", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, ReasonInfo.class);
        }
    }


    /**
     * 存储变更信息
     */
    public static void setChangesInfo(Context context, List<ChangesInfo> changesInfos) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Overwrites any previously cached change list in full.
        edit.putString("value_changes", JSON.toJSON(changesInfos).toString());
        edit.commit();
    }

    /**
     * Returns an empty list when "value_changes" is absent or empty.
     */
    public static List<ChangesInfo> getChangesInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_changes", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, ChangesInfo.class);
        }
    }


    /**
     * 主要生产经营地性质
     */
    public static void setMainPlaceProperty(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Written from TypeValue objects; getMainPlaceProperty parses the same JSON as
        // MainPlaceProperty, so fastjson matches fields by property name.
        edit.putString("value_places", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * Reads "value_places", the key setMainPlaceProperty writes.
     */
    public static List<MainPlaceProperty> getMainPlaceProperty(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_places", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, MainPlaceProperty.class);
        }
    }

    /**
     * 文化程度
     */
    public static void setEducationDegree(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The key is spelled "value_educationDegres", and getEducationDegree reads exactly that
        // spelling.
        edit.putString("value_educationDegres", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * Reads "value_educationDegres"; an empty list results when nothing is cached.
     */
    public static List<TypeValue> getEducationDegree(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_educationDegres", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }

    /**
     * 就业状况
     */
    public static void setOccupationalStatus(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The key is spelled "value_ocupationalStatus", and getOccupationalStatus must match it.
        edit.putString("value_ocupationalStatus", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * Reads "value_ocupationalStatus" back into TypeValue objects.
     */
    public static List<TypeValue> getOccupationalStatus(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_ocupationalStatus", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }

    /**
     * 政治面貌
     */
    public static void setPoliticalOutlook(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Read back by getPoliticalOutlook further down.
        edit.putString("value_politicalOutlook", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * 住宅性质
     */
    public static void setHouseOwership(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Unlike most lists here, this key has no "value_" prefix; getHouseOwership reads the same
        // "houseOwnership" key.
        edit.putString("houseOwnership", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * Returns an empty list when "houseOwnership" is absent or empty.
     */
    public static List<TypeValue> getHouseOwership(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("houseOwnership", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }

    /**
     * 住宅用途
     */
    public static void setHourseUsages(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Key "hourseUsages", without the "value_" prefix; getHourseUsages reads the same
        // spelling.
        edit.putString("hourseUsages", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    public static List<TypeValue> getHourseUsages(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("hourseUsages", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }

    /**
     * Reads the list written by setPoliticalOutlook.
     */
    public static List<TypeValue> getPoliticalOutlook(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_politicalOutlook", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }


    /**
     * 经办人身份证件 类型
     */
    public static void setAgentCertificateType(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Replaces the cached agent certificate type list.
        edit.putString("value_agentCertificateType", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * Returns an empty list when "value_agentCertificateType" is absent or empty.
     */
    public static List<TypeValue> getAgentCertificateType(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_agentCertificateType", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }

    /**
     * 司法企业类
     */
    public static void setDictCorpType(Context context, List<DictCorpType> dictCorpType) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Replaces the cached DictCorpType list in full.
        edit.putString("value_dictCorpType", JSON.toJSON(dictCorpType).toString());
        edit.commit();
    }

    /**
     * Parses "value_dictCorpType" into DictCorpType objects, or returns an empty list.
     */
    public static List<DictCorpType> getDictCorpType(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_dictCorpType", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, DictCorpType.class);
        }
    }

    /**
     * 组成形式
     */
    public static void setCompositionForm(Context context, List<CompositionForm> compositionForms) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Replaces the cached CompositionForm list in full.
        edit.putString("value_compositionForm", JSON.toJSON(compositionForms).toString());
        edit.commit();
    }

    /**
     * Parses "value_compositionForm" into CompositionForm objects, or returns an empty list.
     */
    public static List<CompositionForm> getCompositionForm(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_compositionForm", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, CompositionForm.class);
        }
    }

    /**
     * 个独合伙人员类型
     */
    public static void setPersonnelType(Context context, List<PersonnelType> personnelTypes) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Replaces the cached PersonnelType list in full.
        edit.putString("value_personnelType", JSON.toJSON(personnelTypes).toString());
        edit.commit();
    }

    /**
     * Parses "value_personnelType" into PersonnelType objects, or returns an empty list.
     */
    public static List<PersonnelType> getPersonnelType(Context context) {

        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("value_personnelType", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, PersonnelType.class);
        }
    }

    /**
     * 保存下次不再登录引导
     */
    public static void saveFirstInstallation(Context context) {
        // Only ever writes false; getFirstInstallation returns true until this has run once.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("firstInstallation", false);
        edit.commit();
    }


    /**
     *
     * 点击下载后置状态为True
     *
     */
    public static void setDownLoadTag(Context context) {
        // Stored in everyType, so clearInfoPart does not reset it; nothing here sets it back to
        // false.
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("download", true);
        edit.commit();
    }

    /**
     * False until setDownLoadTag has run.
     */
    public static boolean getDownLoadTag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        return sp.getBoolean("download",false);
    }

    /**
     * Writes any string under a caller-chosen key in JSGS, so it can overwrite keys set by setUser
     * or setLoginResult.
     */
    public static void updateInfo(Context context, String key, String info) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, info);
        edit.commit();
    }

    /**
     * Same behavior as updateInfo: a caller-chosen string key in JSGS.
     */
    public static void setJurisdiction(Context context, String key, String info) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, info);
        edit.commit();
    }

    /**
     * True while "firstInstallation" is absent, that is, until saveFirstInstallation has run.
     */
    public static boolean getFirstInstallation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        return sp.getBoolean("firstInstallation", true);
    }

    public static void setInvestmentCurrencys(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Key "investmentCurrencys" in everyType, replaced in full on each call.
        edit.putString("investmentCurrencys", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * Returns an empty list when "investmentCurrencys" is absent or empty.
     */
    public static List<TypeValue> getInvestmentCurrencys(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("investmentCurrencys", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }

    public static void setInvestorTypes(Context context, List<TypeValue> typeValues) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Key "investorTypes" in everyType, replaced in full on each call.
        edit.putString("investorTypes", JSON.toJSON(typeValues).toString());
        edit.commit();
    }

    /**
     * Reads "investorTypes"; an empty list results when nothing is cached.
     */
    public static List<TypeValue> geInvestorTypes(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TYPE_NAME, Activity.MODE_PRIVATE);
        String str = sp.getString("investorTypes", "");
        if (str.equals("")) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(str, TypeValue.class);
        }
    }
}
