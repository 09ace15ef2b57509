/*
 * Impact sides coded 1 to 5, each with a display title and a text symbol.
 */
package pl.tallevel.flota.utils;

public enum ImpactSide {
  usLEWYBOK(1),
  usPRZOD(2),
  usPRAWYBOK(3),
  usTYL(4),
  usGORA(5);

  private final int value;

  private  ImpactSide(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Codes start at 1, so 0 or any value above 5 returns null.
   */
  public static ImpactSide fromValue(int value) {
    for (ImpactSide v : ImpactSide.values()) {
      if (v.getValue() == value)
        return v;
    }
    return null;
  }


  public String getTitle() {
    switch (value){
      case 1: return "Lewy bok";
      case 2: return "Przód";
      case 3: return "Prawy bok";
      case 4: return "Tył";
      case 5: return "Góra";
    }
    return null;
  }

  public String getSymbol() {
    // Unlike the symbols of the other enums, three of these contain non-ASCII letters.
    switch (value){
      case 1: return "LEWY_BOK";
      case 2: return "PRZÓD";
      case 3: return "PRAWY_BOK";
      case 4: return "TYŁ";
      case 5: return "GÓRA";
    }
    return null;
  }
}
