/*
 * Document kinds with fixed integer codes 0 to 7, each mapped to a text symbol.
 */
package pl.tallevel.flota.utils;

public enum DocumentType {
  dcUmowa(0),
  dcProtokolWyd(1),
  dcProtokolZd(2),
  dcKasaKp(3),
  dcKasaKw(4),
  dcKasaKpK(5),
  dcKasaKwK(6),
  dcRegulamin (7);

  private final int value;

  private  DocumentType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Searches all constants in turn. A code outside 0 to 7 returns null, while 3, for example,
   * gives dcKasaKp.
   */
  public static DocumentType fromIntValue(int value) {
    for (DocumentType v : DocumentType.values()) {
      if (v.getValue() == value)
        return v;
    }
    return null;
  }

  public String getSymbol() {
    // Keyed on the code, so a new constant needs a case here or its symbol is null.
    switch (value){
      case 0: return "UMOWA";
      case 1: return "PROT_WYD";
      case 2: return "PROT_ZD";
      case 3: return "KASA_DOK_KP";
      case 4: return "KASA_DOK_KW";
      case 5: return "KASA_DOK_KPK";
      case 6: return "KASA_DOK_KWK";
      case 7: return "REGULAMIN";
    }
    return null;
  }
}
