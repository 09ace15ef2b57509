package app.fleet.support;

public class UrlSuffix {
    /**
     * App-features path on the auth API; the %s takes auth_user_id.
     */
    public static String build() {
        return "/user/appfeatures?auth_user_id=%s";
    }
}
