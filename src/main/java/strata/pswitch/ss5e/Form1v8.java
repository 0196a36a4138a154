/*
 * Builds switch form 1v8 commands, which use the chg action to set a line's DN, line-equipment,
 * MLHG and related prompts. The feature-member constructor reads DN properties, or PFA or AR group
 * values, depending on the feature code. getDNCommand then turns these fields into a
 * comma-separated list of name="value" pairs: present values are sent, and some absent ones are
 * cleared with set="name". Subclasses such as Form1v6 override getFirstPart and getCommand but
 * share these fields. The BFG and cluster helpers cut a bare prompt list out of a full command.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.util.StationValidationUtil;

public class Form1v8 extends SS5EBaseForm {
  private final String FORM = "1v8";

  /**
   * Filled only by setATHCDEFeatureProperties, and emitted by getATHCDECommandPart only when not
   * null.
   */
  private String csvAthGrp;
  private static final String CSVATHGRP = "CSVATHGRP";

  // DN prompts
  String entype;
  String pty;
  String chngTN;
  String chngEntype;
  String chngOE;
  String chngPty;
  final String CHNGPTY = "CHNG PTY";
  String ttc;
  final String TTC = "TTC";
  String pic;
  final String PIC = "PIC";

  // EDS attributes
  protected String edsGroup;
  protected static final String EDSGROUP = "EDS GROUP NAME";


  /**
   * These start empty rather than null, so getDNCommand can call length() on them. Each is sent
   * when non-empty, and most are cleared otherwise.
   */
  String rtnrng="";
  String prityrng="";
  String instrsig="";
  String plit="";
  String pslim="";
  String lneq="";

  /**
   * These defaults are sent only when the OE code begins with D or N.
   */
  String loaded="N";
  String rangex="NONE";
  String crftlock="N";
  String gndref="N";
  String elsloss="N";
  String lnlock="N";
  String mfri="N";
  String fga="N";
  String busymonitor="N";
  String ani7="N";

  final String SUSO="SUSO";
  final String SUST="SUST";
  /**
   * Empty by default. getDNCommand adds suso or sust only when the value is non-empty.
   */
  String suso="";
  String sust="";

  String nonhunt;
  static final String NONHUNT="NONHUNT";

  String chngMlhg;
  static final String CHNGMLHG="GROUP";
  String chngMemb;
  static final String CHNGMEMB="MEMBER";
  String btn;
  static final String BTN="BTN";

  static final String PTC="PTC";
  String ptc;


  public Form1v8(StationAction sa, String lineNumber) {
    super(sa, lineNumber);
    this.form = FORM;
    flName = "feature";
  }

  /**
   * Processing state 3 returns before the form name and any property is read, which leaves the
   * prompts at their defaults.
   */
  public Form1v8(FeatureMember fm) {
    super(fm);

    if (fm.getAction().getProcessingState() == 3) {
      return;
    }

    this.form = FORM;
    flName = "feature";
    String flParentFeatureCode = fm.getFeature().getParentFeatureCode();
    // The DN branch reads the full DN prompt set. The /PFA and /AR branches match either the
    // feature's own code or its parent feature code and read only a group value.
    if (flFeature.equals("DN")) {
      chngTN = fm.getPropertyValue("TN");
      oe = fm.getOECode();
      chngPty = fm.getPropertyValue(CHNGPTY);
      rax = fm.getPropertyValue("RAX");
      lcc = fm.getPropertyValue("LCC");
      ttc = fm.getPropertyValue(TTC);
      pic = fm.getPropertyValue(PIC);
      suso = fm.getPropertyValue(SUSO);
      sust = fm.getPropertyValue(SUST);
      serhln = fm.getPropertyValue("SERHLN");
      uscfalw = fm.getPropertyValue("USCFALW");
      uscfact = fm.getPropertyValue("USCFACT");
      nonhunt = fm.getPropertyValue(NONHUNT);
      ptc = fm.getPropertyValue(PTC);
      privacy = fm.getPropertyValue("PRIVACY");
      ciDial = fm.getPropertyValue("CIDIAL");
      cidcw = fm.getPropertyValue("CIDCW");

      // Getting MLHG properties as well from Station
      FeatureMember mlhgFt = fm.getStation().findFeatureMember("MLHG");
      // With no MLHG member on the station, the three MLHG fields stay null and getDNCommand
      // clears them with set entries.
      if (mlhgFt != null) {
        chngMlhg = mlhgFt.getPropertyValue(CHNGMLHG);
        chngMemb = mlhgFt.getPropertyValue(CHNGMEMB);
        btn = mlhgFt.getPropertyValue(BTN);
      }
    } else if (flFeature.equals("/PFA") || (flParentFeatureCode != null && flParentFeatureCode.equals("/PFA"))) {
        vPFAGroup = fm.getPropertyValue("CSVPFAGRP");
    } else if (flFeature.startsWith("/AR") || (flParentFeatureCode != null && flParentFeatureCode.startsWith("/AR"))) {
        vARSGroup = fm.getPropertyValue("CSVARSGRP");
    }
  }

  public String getCommand() {
    return super.getCommand();
  }


  /**
   * Produces the shared header, for example form="1v8"&"chg",tn="5551234",. The trailing comma
   * lets the next pair be appended directly.
   */
  protected String getFirstPart(String action) {
    StringBuffer sb = new StringBuffer(35);
    sb.append("form=\"").append(form);
    sb.append("\"&\"").append(action);
    sb.append("\",");

    sb.append("tn=\"").append(tn).append("\",");
    return sb.toString();
  }

  protected String getDNCommand(String action) {
    StringBuffer sb = new StringBuffer(170);

    sb.append(getNewChgFirstPart(action));
    // chngtn is sent only when the target TN differs from the current tn, so a command that leaves
    // the number unchanged has no chngtn pair.
    if (!tn.equals(chngTN)) {
      sb.append("chngtn=\"").append(chngTN).append("\",");
    }

    // chngpty, rax, lcc and ttc are always sent as pairs, even when a value is null or empty.
    sb.append("chngpty=\"").append(chngPty).append("\",");
    sb.append("rax=\"").append(rax).append("\",");
    sb.append("lcc=\"").append(lcc).append("\",");

    if (ptc != null && !ptc.equals("")) {
      sb.append("ptc=\"").append(ptc).append("\",");
    }

    sb.append("ttc=\"").append(ttc).append("\",");

    sb.append(getAttMlhgPart());

    if (pic.length() > 0 || pic.equals("")) {
      sb.append("pic=\"").append(pic).append("\",");
    }
    if (suso.length() > 0) {
      sb.append("suso=\"").append(suso).append("\",");
    }
    if (sust.length() > 0) {
      sb.append("sust=\"").append(sust).append("\",");
    }
    if (ciDial.length() > 0) {
      sb.append("cidial=\"").append(ciDial).append("\",");
    }
    if (ucr != null && ucr.length() >0) {
      sb.append("ucr=\"").append(ucr).append("\",");
    }
    if (ucrActive != null && ucrActive.length() > 0) {
      sb.append("ucractive=\"").append(ucrActive).append("\",");
    }

    // rtnrng, prityrng, instrsig, lneq and serhln are cleared with set="name" when empty. plit and
    // pslim are simply left out when empty.
    if (rtnrng.length() > 0) {
      sb.append("rtnrng=\"").append(rtnrng).append("\",");
    } else {
      sb.append("set=\"rtnrng\",");
    }
    if (prityrng.length() > 0) {
      sb.append("prityrng=\"").append(prityrng).append("\",");
    } else {
      sb.append("set=\"prityrng\",");
    }
    if (instrsig.length() > 0) {
      sb.append("instrsig=\"").append(instrsig).append("\",");
    } else {
      sb.append("set=\"instrsig\",");
    }
    if (plit.length() > 0) {
      sb.append("plit=\"").append(plit).append("\",");
    }
    if (pslim.length() > 0) {
      sb.append("pslim=\"").append(pslim).append("\",");
    }
    if (lneq.length() > 0) {
      sb.append("lneq=\"").append(lneq).append("\",");
    } else {
      sb.append("set=\"lneq\",");
    }
    // When NODL is HOT, the HTN is sent with ustwcalw "N" only if an HTN value exists. For any
    // other non-empty NODL, the old HTN is checked so it can be cleared.
    if (nodl != null && !nodl.equals("")) {
      if (nodl.equals("HOT")) {
        sb.append("nodl=\"").append(nodl).append("\",");
        if (htn != null && !htn.equals("")) {
          sb.append("ustwcalw=\"").append("N").append("\",");
          sb.append("htn=\"").append(htn).append("\",");
        }
      } else {
        // Clear a previously set HTN when NODL is no longer HOT
        if (fm.getAction().getActionTypeCode() != 0) {
          // Reads the HTN recorded on the DN member of the scheduled active station. When that HTN
          // is non-empty, the command clears htn and sets ustwcalw "Y" before sending the new
          // NODL.
          Station stn = fm.getAction().getStationAction().getScheduledActiveStation();
          FeatureMember dnFeatMem = StationValidationUtil.getDNFeatureMember(stn);
          String oldHtn = dnFeatMem.getPropertyValue("HTN");
          if (oldHtn !=null && !oldHtn.equals("")) {
            sb.append("set=\"htn\",");
            sb.append("ustwcalw=\"").append("Y").append("\",");
          }
        }
        sb.append("nodl=\"").append(nodl).append("\",");
      }
    }
    if (serhln.length() > 0) {
      sb.append("serhln=\"").append(serhln).append("\",");
    } else {
      sb.append("set=\"serhln\",");
    }


    if (uscfalw != null && !uscfalw.equals("")) {
      sb.append("uscfalw=\"").append(uscfalw).append("\",");
    }

    if (uscfact != null && !uscfact.equals("")) {
      sb.append("uscfact=\"").append(uscfact).append("\",");
    }

    // oe must hold at least one character here. Its first letter, compared without case, selects
    // the D or N line-equipment defaults.
    String oeType = this.oe.substring(0,1);
    if ( oeType.equalsIgnoreCase("D") ||
	 oeType.equalsIgnoreCase("N")  ) {

      if (loaded.length() > 0){
    	sb.append("loaded=\""+loaded+"\",");
      }
      if (rangex.length() > 0){
    	sb.append("rangex=\""+rangex+"\",");
      }
      if (crftlock.length() > 0){
    	sb.append("crftlock=\""+crftlock+"\",");
      }
      if (gndref.length() > 0){
    	sb.append("gndref=\""+gndref+"\",");
      }
      if (elsloss.length() > 0){
    	sb.append("elsloss=\""+elsloss+"\",");
      }
      if (lnlock.length() > 0){
    	sb.append("lnlock=\""+lnlock+"\",");
      }
      if (mfri.length() > 0){
    	sb.append("mfri=\""+mfri+"\",");
      }
      if (fga.length() > 0){
    	sb.append("fga=\""+fga+"\",");
      }
      if (busymonitor.length() > 0){
    	sb.append("busymonitor=\""+busymonitor+"\",");
      }
      if (ani7.length() > 0){
    	sb.append("ani7=\""+ani7+"\",");
      }
    }

    // Same group, member and BTN rule as Form1v6's MLHG command, but keyed on whether chngMlhg has
    // a value rather than on the action code.
    if (chngMlhg != null && !chngMlhg.equals("")) {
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
      sb.append("set=\"chngmlhg\",");
      sb.append("set=\"chngmemb\",");
      sb.append("set=\"btn\",");
    }

    // The "N" default is written back into the field, so later calls see "N" instead of an empty
    // value.
    if (nonhunt == null || nonhunt.equals("")) {
      nonhunt = "N";
    }
    sb.append("nonhunt=\"").append(nonhunt).append("\",");
    sb.append("privacy=\"").append(privacy).append("\",");
    sb.append("cidcw=\"").append(cidcw).append("\",");


    // The action word followed by "!" closes the command, for example chg!.
    sb.append(action);
    sb.append("!");
    return sb.toString();
  }

  /**
   * Drops everything up to the second comma and everything after the last comma. For
   * form="1v8"&"chg",tn="5",x="1",chg! the result is x="1",. This requires that the form and tn
   * values themselves contain no commas.
   */
  public String getBFGFeatureCommandPart() {
    String fullCommand = getAddFeatureCommand();
    String toReturn = "";
    int index1stComma = fullCommand.indexOf(',');
    toReturn = fullCommand.substring(index1stComma+1);

   int index2ndComma = toReturn.indexOf(',');
    toReturn = toReturn.substring(index2ndComma+1);
    int indexLastComma = toReturn.lastIndexOf(',');
    toReturn = toReturn.substring(0, indexLastComma+1);

    return toReturn;
  }

  /**
   * Uses the same cut as getBFGFeatureCommandPart: the form and tn pairs at the front and the
   * closing action at the end are removed.
   */
  public String getClusterFeatureCommandPart() {
    String fullCommand = getAddFeatureCommand();
    String toReturn = "";
    int index1stComma = fullCommand.indexOf(',');
    toReturn = fullCommand.substring(index1stComma+1);

   int index2ndComma = toReturn.indexOf(',');
    toReturn = toReturn.substring(index2ndComma+1);
    int indexLastComma = toReturn.lastIndexOf(',');
    toReturn = toReturn.substring(0, indexLastComma+1);

    return toReturn;
  }

  /**
   * Splits the OE code into its first letter, uppercased, and the rest. For example, oe "d0012345"
   * sends entype D and len 0012345. If oe was never set, it is taken from the feature member, and
   * it must be non-empty.
   */
  protected String getNewChgFirstPart(String action) {
    StringBuffer sb = new StringBuffer(75);
    sb.append(getFirstPart(action));

    if (oe == null) {
      oe = fm.getOECode();
    }
    entype = oe.substring(0,1).toUpperCase();
    String tmpOE = oe.substring(1);

    sb.append("set=\"").append("chngoe.entype").append("\"&\"").append(entype).append("\",");
    sb.append("set=\"").append("chngoe.len").append("\"&\"").append(tmpOE).append("\",");

    return sb.toString();
  }

  public void setATHCDEFeatureProperties(FeatureMember featureMember) {
      csvAthGrp = featureMember.getPropertyValue(CSVATHGRP);
  }

  protected String getATHCDECommandPart() {
    StringBuffer buffer = new StringBuffer(60);
    if (csvAthGrp != null) {
      buffer.append("athgrp=\"").append(csvAthGrp).append("\",");
    }
    return buffer.toString();
  }

  /**
   * edsGroup stays null unless this is called, and getEDSCommandPart then returns an empty string.
   */
  public void setEdsGroup(FeatureMember featureMember) {
      edsGroup = featureMember.getPropertyValue(EDSGROUP);
  }

  public String getEDSCommandPart() {
    if (edsGroup != null) {
      StringBuffer buffer = new StringBuffer(50);
      buffer.append("edsgroup").append("=\"").append(edsGroup).append("\",");
      return buffer.toString();
    } else {
      return "";
    }
  }
}
