/*
 * Stores login details, profile fields, address and map data as strings in the app's default
 * SharedPreferences. Each save opens an editor, writes one or more keys and commits synchronously
 * on the calling thread. Each getter returns an empty string when its key has never been written.
 * Keys are the field values below plus the literal MAPINFO, ADDRESS and GOODSTYPED strings.
 */
package com.training.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * 数据持久化工具类
 * */
public class SharedPreference {
    /**
     * These strings are the stored key names, so changing a value orphans data already saved under
     * the old key.
     */
    private String ISFRISt = "ISFRISt";
    private String USERPID = "USERPID";
    private String USERPHONE = "USERPHONE";
    private String USERPASSWORD = "USERPASSWORD";
    private String NICKNAME = "NICKNAME";
    private String HEADURL = "HEADURL";
    private String USERADDRESS = "USERADDRESS";
    private String USERLATITUDE = "USERLATITUDE";
    private String USERLONGITUDE = "USERLONGITUDE";
    /**
     * Both stay null when the constructor gets a null context, and every method then dereferences
     * sharedPreferences, so a non-null context is required.
     */
    private Context mContext = null;
    private SharedPreferences sharedPreferences = null;

    public SharedPreference(Context context) {
        if (context != null) {
            mContext = context;
        } else {
            return;
        }
        // Every instance in the app reads and writes this one default preferences file, so a value
        // saved through one is seen by the others.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    //第一次进入app状态保持
    public void saveFristOpenInfo(String info) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ISFRISt, info);
        // commit writes to disk before returning; its boolean result is ignored here and in every
        // save below.
        editor.commit();
    }

    //获取第一次进入app状态
    public String getFristOpenInfo() {
        String info = sharedPreferences.getString(ISFRISt, "");
        return info;
    }

    //保存用户信息
    public void saveUserLoginInfo(String pid, String headul, String nickname) {
        // pid, headul and nickname go in one commit, so a reader sees all three new values or none
        // of them.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPID, pid);
        editor.putString(HEADURL, headul);
        editor.putString(NICKNAME, nickname);
        editor.commit();
    }

    //用户退出清除data中的信息
    public void logoutUser() {
        // Blanks the phone, id, avatar and nickname; the password, address, map and goods-type
        // keys keep their values.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPHONE, "");
        editor.putString(USERPID, "");
        editor.putString(HEADURL, "");
        editor.putString(NICKNAME, "");
        editor.commit();

    }

    //获取userid
    public String getUserId() {
        // An empty string here means no user id was saved or the user has logged out.
        String userId = sharedPreferences.getString(USERPID, "");
        return userId;
    }

    //获取昵称
    public String getUserNick() {
        return sharedPreferences.getString(NICKNAME, "");
    }

    //保存用户头像链接信息
    public void saveUserHeaderImgUrl(String url) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(HEADURL, url);
        editor.commit();
    }

    //获取用户头像链接信息
    public String getUserHeaderImgUrl() {
        String headurl = sharedPreferences.getString(HEADURL, "");
        return headurl;
    }

    public void savePhonePasswordInfo(String phone, String password) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPHONE, phone);
        // The password is not kept in plain text; one saved before is removed
        editor.remove(USERPASSWORD);
        editor.commit();
    }

    //获取登录时手机号码
    public String getUserLoginPhone() {
        String phone = sharedPreferences.getString(USERPHONE, "");
        return phone;
    }

    //获取登录时的密码
    public String getUserLoginPassWord() {
        // Returns a value only if saveUserLoginPassWord wrote one after the last
        // savePhonePasswordInfo, which removes this key.
        String password = sharedPreferences.getString(USERPASSWORD, "");
        return password;
    }

    //单独修改存储手机号
    public void saveUserLoginPhone(String phone) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPHONE, phone);
        editor.commit();
    }

    //单独修改存储登录时的密码
    public void saveUserLoginPassWord(String password) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPASSWORD, password);
        editor.commit();
    }

    //存储当前用户家庭住址状态保持  纬度 经度
    public void saveUserAddress(String lat, String lon, String address) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Latitude and longitude are kept as the caller's strings, with no parsing or range check.
        editor.putString(USERLATITUDE, lat);
        editor.putString(USERLONGITUDE, lon);
        editor.putString(USERADDRESS, address);
        editor.commit();
    }

    //获取当前用户纬度信息
    public String getUserLatitude() {
        String lat = sharedPreferences.getString(USERLATITUDE, "");
        return lat;
    }

    //获取当前用户经度信息
    public String getUserLongitude() {
        String lon = sharedPreferences.getString(USERLONGITUDE, "");
        return lon;
    }

    //获取当前用户家庭详细地址信息
    public String getUserAddress() {
        String address = sharedPreferences.getString(USERADDRESS, "");
        return address;
    }

    //保存地图信息
    public void saveMapInfo(String mapInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // MAPINFO and ADDRESS are literal keys not held in fields; ADDRESS is separate from the
        // USERADDRESS key used by saveUserAddress.
        editor.putString("MAPINFO", mapInfo);
        editor.commit();
    }

    //获取地图信息
    public String getMapInfo() {
        String result = sharedPreferences.getString("MAPINFO", "");
        return result;
    }

    //保存地址
    public void saveAddress(String mapInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ADDRESS", mapInfo);
        editor.commit();
    }

    //获取地址
    public String getAddress() {
        String result = sharedPreferences.getString("ADDRESS", "");
        return result;
    }
    public void saveHistoryGoodsType(String type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the latest type is kept; each call overwrites the previous one.
        editor.putString("GOODSTYPED", type);
        editor.commit();
    }
    public String getHistoryGoodsType() {
        String result = sharedPreferences.getString("GOODSTYPED", "");
        return result;
    }
}
