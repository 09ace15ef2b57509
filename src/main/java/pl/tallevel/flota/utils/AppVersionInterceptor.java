package pl.tallevel.flota.utils;

import c.A;
import c.H;
import c.L;

import java.io.IOException;

import pl.tallevel.flota.application.AppInit;

public class AppVersionInterceptor implements A {

  private String headerName = "app_version";
  /**
   * Read once, when the object is built, so later changes to the version are not picked up.
   */
  private String headerValue = AppInit.getAppVersion();

  @Override
  public L a(A.a_2 chain) throws IOException {

    H.a_2 builder = chain.j().f();

    builder.a(headerName, headerValue);

    return chain.a(builder.a());
  }
}
