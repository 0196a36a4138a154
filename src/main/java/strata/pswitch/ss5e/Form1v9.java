/*
 * Builds form 1v9 commands for the MDNL feature, pairing a TN with the station's directory number
 * as mastertn. getCommand picks add, change, or delete-then-add from the action code and from
 * whether the TN changed. Each command starts with a shared form and TN header.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

/**
 * Handles the MDNL feature; submits its tn, mastertn and mdndring.
 */
public class Form1v9 extends SS5EBaseForm {
  private static final String FORM = "1v9";

  private String masterTN;

  private String mdnDring;
  private static final String MDNDRING = "MDN DRING";
  private String oldTN;


  public Form1v9(FeatureMember fm) {
    super(fm);

    if (fm.getAction().getProcessingState() == 3) {
      return;
    }

    this.form = FORM;
    
    if (fm.getFeatureCode().equals("MDNL")) {
      tn = fm.getPropertyValue("TN");
      masterTN = fm.getStation().getDirectoryNumber();

      mdnDring = fm.getPropertyValue(MDNDRING);

      // Action codes 1 and 2 need the TN from the original feature member, because deletes and
      // renumbered changes address the old TN. For code 0, oldTN stays null.
      if (actionCode == 1 || actionCode == 2) {
        oldTN = fm.getAction().getOriginalFeatureMember().getPropertyValue("TN");
      }
    }

  }

  public String getCommand() {

    if (actionCode == 0) {
      return getChangeCommand("new");
    } else if (actionCode == 1) {
      // If the TN is unchanged, a single chg is sent. If it changed, the old TN is taken out and
      // the new TN added, for example out on 5551234 then new on 5559999.
      if (oldTN.equals(tn)) {
        return getChangeCommand("chg");
      } else {
        return getDeleteCommand() + getChangeCommand("new");
      }
    } else {
      return getDeleteCommand();
    }
  }

  /**
   * Builds the add or change command for the given action
   */
  private String getChangeCommand(String action) {
    StringBuffer sb = new StringBuffer();

    sb.append(getCommandHeader(action, tn));
    sb.append(",mastertn=\"").append(masterTN).append("\",");
    sb.append("mdndring=\"").append(mdnDring).append("\",");
    sb.append(action).append("!");
    // An mdndring value of "A" adds an extra ign! command after the main one.
    if (mdnDring.equals("A")) {
      sb.append("ign!");
    }

    return sb.toString();
  }

  private String getDeleteCommand() {
    // Produces, for example, form="1v9"&"out",tn="5551234",out!. The header carries no trailing
    // comma, so the comma is added here.
    return getCommandHeader("out", oldTN)+","+"out"+"!";
  }

  private String getCommandHeader(String action, String tn) {
    StringBuffer sb = new StringBuffer();

    sb.append("form=\"").append(form);
    sb.append("\"&\"").append(action).append("\",");
    sb.append("tn=\"").append(tn).append("\"");

    return sb.toString();
  }

  //////////////////////////////////////////////////////////
  // Following methods are not applied in this form
  //////////////////////////////////////////////////////////
  public String getDNCommand(String action) {
    // Both inherited builders return null on this form, because getCommand builds its text through
    // getChangeCommand and getDeleteCommand instead.
    return null;
  }

  public String getFirstPart (String action) {
    return null;
  }


}
