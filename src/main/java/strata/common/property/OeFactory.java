/*
 * Maps a switch-type name to a new OE implementation for that switch; determineOE matches
 * case-sensitively against seven names and returns null for any other name, and a null name throws
 * NullPointerException.
 */
package strata.common.property;

import java.io.Serializable;

public class OeFactory implements Serializable {

  /**
   * Returns null; no default OE is built here.
   */
  public OE createOE() {
    return null;
  }

  public OE determineOE(String prmSwitchType) {
    OE pO = null;

    if (prmSwitchType.equals("DMS100")) {
      pO = new DMS100OEType();
    } else if (prmSwitchType.equals("CS1000")) {
      pO = new CS1000OEType();
    } else if (prmSwitchType.equals("EWSD")) {
      pO = new EWSDOEType();
    } else if (prmSwitchType.equals("1AESS")) {
      pO = new SS1AOEType();
    } else if (prmSwitchType.equals("5ESS")) {
      pO = new SS5EOEType();
    } else if (prmSwitchType.equals("VOCAL")) {
      pO = new VOCALOEType();
    } else if (prmSwitchType.equals("C15")) {
      pO = new C15OEType();
    }

    return pO;
  }


}
