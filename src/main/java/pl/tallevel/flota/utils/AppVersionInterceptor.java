/*
 * OkHttp interceptor that adds an app_version header, carrying the application's version name, to
 * every outgoing request before passing it down the chain.
 */
package pl.tallevel.flota.utils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import pl.tallevel.flota.application.AppInit;

public class AppVersionInterceptor implements Interceptor {

  private String headerName = "app_version";
  /**
   * Read once, when the interceptor is constructed, not on each request.
   */
  private String headerValue = AppInit.getAppVersionName();

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {

    Request.Builder builder = chain.request().newBuilder();

    builder.addHeader(headerName, headerValue);

    return chain.proceed(builder.build());
  }
}
