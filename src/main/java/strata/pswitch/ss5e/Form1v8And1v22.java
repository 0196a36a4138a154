/*
 * Emits form 1v8 followed by form 1v22 for one feature member by joining the commands of the two
 * sub-forms. When the feature, or its parent feature, is a call-forwarding code, the forwarding
 * settings are copied onto the 1v8 part only.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form1v8And1v22 extends SS5EBaseForm {
  private SS5EBaseForm form1v8;
  private SS5EBaseForm form1v22;

  /**
   * Issues form 1v8 followed by form 1v22; call forwarding settings go to form 1v8.
   */
  public Form1v8And1v22(FeatureMember fm) {
    super(fm);
    flName = "feature";

    form1v8 = new Form1v8(fm);
    form1v22 = new Form1v22(fm);

    String parentFeatureCode = fm.getFeature().getParentFeatureCode();
    // The match is a /CF prefix on either the feature code or the parent feature code. Other
    // features leave the 1v8 forwarding setters uncalled.
    if (fm.getFeatureCode().startsWith("/CF") || (parentFeatureCode != null && parentFeatureCode.startsWith("/CF"))) {
      String fwdDN = fm.getPropertyValue("FWD TO DN");
      form1v8.setTimeout(fm.getPropertyValue("TIMEOUT"));
      form1v8.setFwdToDN(fwdDN);
      form1v8.setSimInter(fm);
      form1v8.setSimIntra(fm);
      form1v8.setBsRing(fm);
      form1v8.setCfvAlert(fm);
    }
  }

  public String getCommand() {
    return form1v8.getCommand() + form1v22.getCommand();
  }

  protected String getFirstPart (String action) {
    return "";
  }

  protected String getDNCommand (String action) {
    return "";
  }

  /**
   * Only the text after the last comma is removed, so the form and tn header is kept. This differs
   * from the Form1v8 version, which also strips the first two fields.
   */
  public String getClusterFeatureCommandPart() {
    String fullCommand = getAddFeatureCommand();
    int indexLastComma = fullCommand.lastIndexOf(',');
    fullCommand = fullCommand.substring(0, indexLastComma+1);

    return fullCommand;
  }
}
