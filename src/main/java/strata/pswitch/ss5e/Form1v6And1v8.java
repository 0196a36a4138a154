/*
 * Produces one command for forms 1v6 and 1v8 by joining the output of a Form1v6 and a Form1v8
 * built from the same input. v16First picks which form comes first. Neither getFirstPart nor
 * getDNCommand contributes text on this combined form.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;

public class Form1v6And1v8 extends SS5EBaseForm {
  private SS5EBaseForm form1v6;
  private SS5EBaseForm form1v8;
  private boolean v16First = false;

  public Form1v6And1v8(StationAction sa, String lineNumber, boolean v16FirstOn) {
    super(sa, lineNumber);
    this.v16First = v16FirstOn;

    form1v6 = new Form1v6(sa, lineNumber);
    form1v8 = new Form1v8(sa, lineNumber);
    // The station-action path always gives the 1v8 part action type 1, whatever action the station
    // carries.
    form1v8.setActionTypeCode(1);
  }

  public Form1v6And1v8(FeatureMember fm, boolean v16FirstOn) {
    super(fm);
    this.v16First = v16FirstOn;

    form1v6 = new Form1v6(fm);
    form1v8 = new Form1v8(fm);

    // Only /LAC1, /LAR1 and /COT1 copy their allow values, and only onto the 1v6 part.
    if (fm.getFeatureCode().equals("/LAC1")) {
      form1v6.setAcAlw(fm.getPropertyValue("ACALW"));
    }
    if (fm.getFeatureCode().equals("/LAR1")) {
      form1v6.setArAlw(fm.getPropertyValue("ARALW"));
    }
    if (fm.getFeatureCode().equals("/COT1")) {
      form1v6.setCotAlw(fm);
    }

    // Action type 0 on the member's action is passed to the 1v8 part. Otherwise it keeps the type
    // its own constructor gave it.
    if (fm.getAction().getActionTypeCode() == 0) {
      form1v8.setActionTypeCode(0);
    }

    if (fm.getAction().getProcessingState() == 3) {
      return;
    }
  }

  /**
   * Issues form 1v6 before form 1v8 when v16First is set.
   */
  public String getCommand() {
    if (v16First) {
      return form1v6.getCommand() + form1v8.getCommand();
    } else {
      return form1v8.getCommand() + form1v6.getCommand();
    }
  }

  protected String getFirstPart(String action) { return ""; }

  protected String getDNCommand(String action) { return ""; }

}
