/*
 * Builds the command string for switch form 1v6 by reusing the DN prompt fields and command
 * building it inherits from Form1v8. For the MLHG feature, getCommand produces its own change
 * command that either sends the group, member and BTN values or clears them. Every other feature
 * falls through to the Form1v8 command. The feature-member constructor loads the DN prompts first,
 * then scans the other feature actions on the same station action to decide whether the MLHG
 * command is sent at all.
 */
package strata.pswitch.ss5e;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;

public class Form1v6 extends Form1v8 {
  // Set when the DN on the same station action is not just changed; the MLHG command is then skipped
  private boolean mlhgNull = false;

  private final String FORM = "1v6";

  public Form1v6(StationAction sa, String lineNumber) {
    super(sa, lineNumber);
    this.form = FORM;

    // Same attributes as Form1v8
  }

  public Form1v6(FeatureMember fm) {
    super(fm);

    Log.debug("Constructing "+this+", feature="+fm.getFeatureCode());
    // Processing state 3 returns before the form name and DN prompts are set, so none of the
    // 1v6-specific values are loaded.
    if (fm.getAction().getProcessingState() == 3) {
      return;
    }
    this.form = FORM;
    setDNPrompts(fm);

    // A DN feature action on the same station action whose action type is anything but 3 sets
    // mlhgNull, and getCommand then returns an empty string. The loop does not stop early, but one
    // match is enough.
    if (flFeature.equals("MLHG")) {
      Iterator i = fm.getAction().getStationAction().getFeatureActions().iterator();
      while (i.hasNext()) {
        FeatureAction fa = (FeatureAction)i.next();
        if (fa.getFeatureCode().equals("DN") &&
            fa.getActionTypeCode() != 3) {
          mlhgNull = true;
        }
      }
      chngMlhg = fm.getPropertyValue(CHNGMLHG);
      chngMemb = fm.getPropertyValue(CHNGMEMB);
      btn = fm.getPropertyValue(BTN);
    }
  }

  public void setDNPrompts(FeatureMember fm) {
    rtnrng = fm.getPropertyValue("RTNRNG");
    prityrng = fm.getPropertyValue("PRITYRNG");
    instrsig = fm.getPropertyValue("INSTRSIG");
    plit = fm.getPropertyValue("PLIT");
    pslim = fm.getPropertyValue("PSLIM");
    lneq = fm.getPropertyValue("LNEQ");
    nodl = fm.getPropertyValue("NODL");
    privacy = fm.getPropertyValue("PRIVACY");
    setAttMlhg(fm);

    // HTN is read only when NODL has a value. Otherwise htn keeps whatever value it already had.
    if (nodl != null && !nodl.equals("")) {
      htn = fm.getPropertyValue("HTN");
    }
    serhln = fm.getPropertyValue("SERHLN");
    uscfalw = fm.getPropertyValue("USCFALW");
    uscfact = fm.getPropertyValue("USCFACT");
    ptc = fm.getPropertyValue(PTC);
    ciDial = fm.getPropertyValue("CIDIAL");
    ucr = fm.getPropertyValue("UCR");
    ucrActive = fm.getPropertyValue("UCRACTIVE");
  }


  public String getCommand() {
    // mlhgNull is checked before any text is built, so a suppressed MLHG member contributes
    // nothing when its command is joined with others.
    if (flFeature.equals("MLHG")) {
      if (mlhgNull) {
        return "";
      }

      StringBuffer sb = new StringBuffer();
      sb.append(getFirstPart("chg"));

      // Action codes 0 and 1 send the stored values, and any other code clears all three fields.
      // For example, chngMlhg "G1", chngMemb "5" and an empty btn give
      // chngmlhg="G1",chngmemb="5",set="btn",chg!.
      if (actionCode == 0 || actionCode == 1) {
        sb.append("chngmlhg=\"");
        sb.append(chngMlhg);
        sb.append("\",");
        sb.append("chngmemb=\"");
        sb.append(chngMemb);
        sb.append("\",");

        if (btn != null && !btn.equals("")) {
          sb.append("btn=\"");
          sb.append(btn);
          sb.append("\",");
        } else {
          sb.append("set=\"btn\",");
        }
      } else {
        sb.append("set=\"chngmlhg\",set=\"chngmemb\",set=\"btn\",");
      }
      sb.append("chg!");
      return sb.toString();
    } else {
      return super.getCommand();
    }
  }

  /**
   * The opening part comes either from the additional-processing prompts or from the chngoe first
   * part. Both paths end with chg!.
   */
  protected String getAddFeatureCommand() {
    StringBuffer sb = new StringBuffer(170);

    if (getNeedsAdditionalProcessing(fm)) {
      sb.append(getAdditionalCommandPrompts(fm));
    } else {
      sb.append(getNewChgFirstPart("chg"));
    }
    sb.append("chg!");
    return sb.toString();
  }

}
