/*
 * Gson-mapped request body carrying login credentials, the device serial and name, the client
 * alias and the app name and version, filled by AppSession.buildAuthUserData through the
 * constructor.
 */
package pl.tallevel.flota.apimodels;

import com.google.gson.annotations.Expose;

public class AuthApiUserData {
    @Expose
    public String user_name;
    @Expose
    public String user_password;
    @Expose
    public String device_sn;
    @Expose
    public String device_name;
    @Expose
    public String client_alias;
    @Expose
    public String app_name;
    @Expose
    public String app_version;
    @Expose
    public String user_new_password;

    /**
     * Sets every field except user_new_password, which stays null unless assigned directly.
     */
    public AuthApiUserData(String userName, String userPassword, String deviceSn, String deviceName, String clientAlias, String appName, String appVersion) {
        this.user_name = userName;
        this.user_password = userPassword;
        this.device_sn = deviceSn;
        this.device_name = deviceName;
        this.client_alias = clientAlias;
        this.app_name = appName;
        this.app_version = appVersion;
    }
}
