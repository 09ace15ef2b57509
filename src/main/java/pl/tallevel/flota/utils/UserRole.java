/*
 * User roles coded 0 and 1, each with a short symbol. fromValue and getSymbol return null for any
 * other code, such as 2.
 */
package pl.tallevel.flota.utils;

public enum UserRole {
  prFM(0),
  prUZYTKOWNIK(1);

  private final int value;

  private  UserRole(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static UserRole fromValue(int value) {
    for (UserRole v : UserRole.values()) {
      if (v.getValue() == value)
        return v;
    }
    return null;
  }


  public String getSymbol() {
    switch (value){
      case 0: return "FM";
      case 1: return "UZYTK";
    }
    return null;
  }
}
