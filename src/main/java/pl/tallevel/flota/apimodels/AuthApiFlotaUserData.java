/*
 * Gson-mapped session record of user ids, API base URL, page size, role and token, which
 * AppSession loads from and saves to session storage.
 */
package pl.tallevel.flota.apimodels;

import com.google.gson.annotations.Expose;

public class AuthApiFlotaUserData {
    @Expose
    public Integer auth_user_id;
    @Expose
    public Integer flota_user_id;
    @Expose
    public String flota_api_url;
    @Expose
    public Integer flota_page_size;
    @Expose
    public String flota_user_rola;
    @Expose
    public String flota_api_token;
}
