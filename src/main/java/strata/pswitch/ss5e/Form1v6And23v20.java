/*
 * Emits form 1v6 then form 23v20 for one feature member, with the 23v20 part fixed to action type
 * 1.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form1v6And23v20 extends SS5EBaseForm {
   private SS5EBaseForm form1v6;
   private SS5EBaseForm form23v20;

  /**
   * Issues form 1v6 followed by form 23v20.
   */
  public Form1v6And23v20(FeatureMember fm) {
    super(fm);

    form1v6 = new Form1v6(fm);
    // Loads the DN prompts again, which also covers processing state 3, where the Form1v6
    // constructor skips them.
    form1v6.setDNPrompts(fm);

    form23v20 = new Form23v20(fm);
    form23v20.setActionTypeCode(1);
  }

  public String getCommand() {
    return form1v6.getCommand() + form23v20.getCommand();
  }

  protected String getDNCommand(String action) { return ""; }
  protected String getFirstPart(String action) { return ""; }
}
