/*
 * Stores the signed-in user's profile, access token, consignee details and app flags in one
 * private SharedPreferences file. The constructor opens the file and creates a single Editor that
 * every setter reuses. Each setter writes one key and commits immediately, so the value is
 * persisted before it returns. Getters read with a fallback default, and two consignee getters
 * fall back to other stored fields when their own key was never written.
 */
package net.jaldanix.pegasus.company.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 此类保存系统的基础数据
 */
public class ApkSharedPreferences {
    /**
     * Used only by the constructor to open the preferences.
     */
    private Context mContext;
    /**
     * The file name and the key strings below must stay unchanged, or values saved by earlier runs
     * of the app are no longer found.
     */
    private final String preferencesName = "net.jaldanix.pegasus.company.vecent.preferences";
    private SharedPreferences preferences;
    /**
     * Created once in the constructor; each setter puts its value and commits through this same
     * editor.
     */
    private SharedPreferences.Editor editor;
    private final String Extra_USERNAME = "net.jaldanix.pegasus.company.vecent.Extra_USERNAME";
    private final String Extra_PASSWORD = "net.jaldanix.pegasus.company.vecent.Extra_PASSWORD";
    private final String Extra_USERID = "net.jaldanix.pegasus.company.vecent.Extra_USERID";
    private final String Extra_NIKENAME = "net.jaldanix.pegasus.company.vecent.Extra_NIKENAME";
    private final String Extra_Image = "net.jaldanix.pegasus.company.vecent.Extra_Image";
    private final String Extra_ACCESSTOKEN = "net.jaldanix.pegasus.company.vecent.Extra_ACCESSTOKEN";
    private final String Extra_POINT = "net.jaldanix.pegasus.company.vecent.Extra_POINT";
    private final String Extra_ISFIRSTUSE = "net.jaldanix.pegasus.company.vecent.Extra_ISFIRSTUSE";
    private final String Extra_Remark = "net.jaldanix.pegasus.company.vecent.Extra_Remark";
    private final String Extra_Remark_Repair = "net.jaldanix.pegasus.company.vecent.Extra_Remark_Repair";
    private final String Extra_ConsigneeName = "net.jaldanix.pegasus.company.vecent.Extra_ConsigneeName";
    private final String Extra_ConsigneePhone = "net.jaldanix.pegasus.company.vecent.Extra_ConsigneePhone";
    private final String Extra_ConsigneeAdd = "net.jaldanix.pegasus.company.vecent.Extra_ConsigneeAdd";

    private final String Extra_Role = "net.jaldanix.pegasus.company.vecent.Extra_Role";

    public ApkSharedPreferences(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = mContext.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setIsFirstUse(boolean IsFirstUse) {
        // commit writes synchronously on the calling thread, so every setter blocks until the file
        // is saved.
        editor.putBoolean(Extra_ISFIRSTUSE, IsFirstUse);
        editor.commit();
    }

    public boolean getIsFirstUse() {
        // Defaults to true, so a fresh install reports first use until setIsFirstUse(false) is
        // stored.
        return preferences.getBoolean(Extra_ISFIRSTUSE, true);
    }

    public void setUserName(String name) {
        editor.putString(Extra_USERNAME, name);
        editor.commit();
    }

    public String getUserName() {
        // Returns an empty string when no name was saved.
        return preferences.getString(Extra_USERNAME, "");
    }


    public void setUserID(String userID) {
        editor.putString(Extra_USERID, userID);
        editor.commit();
    }

    public String getUserID() {
        return preferences.getString(Extra_USERID, "");
    }

    public void setPassword(String psw) {
        // 密码不保存到本地(明文可从备份读出), 只清除以前保存的; 登录时由用户输入
        editor.remove(Extra_PASSWORD);
        editor.commit();
    }

    /**
     * Returns the empty default once setPassword has removed the key.
     */
    public String getPassword() {
        return preferences.getString(Extra_PASSWORD, "");
    }

    public void setAccessToken(String accesstoken) {
        editor.putString(Extra_ACCESSTOKEN, accesstoken);
        editor.commit();
    }

    public String getAccessToken() {
        return preferences.getString(Extra_ACCESSTOKEN, "");
    }

    public void setNikeName(String nikeName) {
        editor.putString(Extra_NIKENAME, nikeName);
        editor.commit();
    }

    public String getNikeName() {
        return preferences.getString(Extra_NIKENAME, "");
    }

    public void setPoint(int point) {
        editor.putInt(Extra_POINT, point);
        editor.commit();
    }

    public int getPoint() {
        // Points default to 0 when never saved.
        return preferences.getInt(Extra_POINT, 0);
    }

    public void setHeadImage(String img) {
        editor.putString(Extra_Image, img);
        editor.commit();
    }

    public String getHeadImage() {
        return preferences.getString(Extra_Image, "");
    }

    /**
     * Stores the whole list as one string; any separator format is left to the caller.
     */
    public void setRemarkIDList(String remarkID) {
        editor.putString(Extra_Remark, remarkID);
        editor.commit();
    }

    public String getRemarkIDList() {
        return preferences.getString(Extra_Remark, "");
    }

    public void setRemarkIDRepairList(String remarkID) {
        editor.putString(Extra_Remark_Repair, remarkID);
        editor.commit();
    }

    public String getRemarkIDRepairList() {
        return preferences.getString(Extra_Remark_Repair, "");
    }


    public void setConsigneeName(String ConsigneeName) {
        editor.putString(Extra_ConsigneeName, ConsigneeName);
        editor.commit();
    }

    public String getConsigneeName() {
        // Falls back to the stored nickname when no consignee name has been saved, e.g. nickname A
        // and no consignee key gives A.
        return preferences.getString(Extra_ConsigneeName, getNikeName());
    }

    public void setConsigneePhone(String ConsigneePhone) {
        editor.putString(Extra_ConsigneePhone, ConsigneePhone);
        editor.commit();
    }

    public String getConsigneePhone() {
        // Falls back to the login user name, which itself defaults to an empty string, so the user
        // name doubles as the consignee phone.
        return preferences.getString(Extra_ConsigneePhone, getUserName());
    }

    public void setConsigneeAdd(String ConsigneeAdd) {
        editor.putString(Extra_ConsigneeAdd, ConsigneeAdd);
        editor.commit();
    }

    public String getConsigneeAdd() {
        return preferences.getString(Extra_ConsigneeAdd, "");
    }
    public void setRole(int role) {
        editor.putInt(Extra_Role, role);
        editor.commit();
    }

    public int getRole() {
        // Role defaults to 0 when none was saved.
        return preferences.getInt(Extra_Role, 0);
    }

}
