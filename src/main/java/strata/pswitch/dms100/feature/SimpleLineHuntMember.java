/*
 * Builds DMS-100 switch commands for a line-hunt feature and keeps its hunt groups consistent
 * while an order is edited. Each hunt feature member is either a pilot (PILOT "Y"), which carries
 * the group DN, or a link, whose LINK_LEN and LINK_KEY name the terminal and key of the member it
 * follows. Property and model change events registered in establishReferences drive joins and
 * leaves. Joins and leaves work through GroupAction objects found in the current order or loaded
 * through StationAdminManager. patchGroupOnJoin and patchGroupOnLeave then re-point
 * LINK_LEN/LINK_KEY and re-sequence the members. A per-thread flag is held for the length of each
 * handler, so the property writes the handlers make do not re-enter them.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strata.common.bo.BOCollection;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionRequestByFeatureMember;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.FeatureCommandIF;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.dms100.DMSSwitchType;
import strata.sa.StationUtil;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Subclasses supply only the hunt type code. That code names the listened-for events, leads the
 * est/add/del commands and is the group type matched when group actions in the order are searched.
 */
public abstract class SimpleLineHuntMember extends SimpleFeature
  implements GroupFeature
{
  static final long serialVersionUID = -6238917114435981593L;

  private static final int MAX_GROUP_SIZE = 1024;

  // Per-thread guard so that changes made while handling an event do not re-trigger the handlers.
  private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

  /**
   * Returned value is compared with == against interned feature codes in modelChange, so it must
   * be the interned instance of the code for those branches to fire.
   */
  protected abstract String getHuntType();

  /**
   * Only an exact "Y" makes a pilot; an empty PILOT value is treated as a link here, while
   * propertyIsRequired treats empty like a pilot.
   */
  protected boolean isPilot(FeatureMember instance)
  {
    return instance.getPropertyValue("PILOT").equals("Y");
  }

  /**
   * GroupMember form, used when walking group members during sequencing and patching.
   */
  protected boolean isPilot(GroupMember instance)
  {
    return instance.getPropertyValue("PILOT").equals("Y");
  }

  /**
   * Event names are built from the hunt type; for example a subclass returning "MLH" listens for
   * "DMS100.MLH.FEATURE_ACTION_CHANGE" and "DMS100.MLH.PROPERTY_CHANGE", plus the shared station
   * OE change event that reaches stationLENChanged through propertyChange.
   */
  public void establishReferences(Map boMap)
  {
    SwitchTypeBO switchTypeBO = getSwitchType();
    switchTypeBO.addModelChangeListener("DMS100." + getHuntType() + ".FEATURE_ACTION_CHANGE", this);

    switchTypeBO.addPropertyChangeListener("DMS100." + getHuntType() + ".PROPERTY_CHANGE", this);
    switchTypeBO.addPropertyChangeListener("DMS100.STATION_OE_CHANGE", this);
  }

  /**
   * Command always addresses key 1 of the station's terminal; the trailing fields depend on the
   * station type code, and codes not listed get no suffix.
   */
  protected String getChangeLCCCommand(FeatureMember fm)
  {
    StringBuffer buffer = new StringBuffer(80);
    String stationTypeCode = fm.getStationTypeCode();
    buffer.append("CHG $ LINE ").append(fm.getStation().getTerminal()).append(" 1 LCC ").append(fm.getStationTypeCode());
    // Example: station type M5312 on terminal T gives "CHG $ LINE T 1 LCC M5312 N 0", M5316 gives
    // "... LCC M5316 0" and PSET gives "... LCC PSET N".
    if ((stationTypeCode.equals("M5316")) || (stationTypeCode.equals("M5216")))
    {
      buffer.append(" 0");
    }
    else if ((stationTypeCode.equals("M5312")) || (stationTypeCode.equals("M5212")) || (stationTypeCode.equals("M5209")) || (stationTypeCode.equals("M5112")) || (stationTypeCode.equals("M5009")))
    {
      buffer.append(" N");
      buffer.append(" 0");
    } else if (stationTypeCode.equals("PSET")) {
      buffer.append(" N");
    }
    return buffer.toString();
  }

  /**
   * Default activation leaves LCC out of link commands; doFeatureCommandCheck asks again with
   * includeLCC true when the switch reports a remote line card.
   */
  protected SwitchMessage getActivateMessage(FeatureMember instance)
  {
    return getActivateMessage(instance, false);
  }

  /**
   * Pilots get an est command that creates the hunt DN, links get an add command that attaches
   * them behind LINK_LEN/LINK_KEY.
   */
  public SwitchMessage getActivateMessage(FeatureMember instance, boolean includeLCC)
  {
    return isPilot(instance) ? getActivateMessageForPilot(instance, includeLCC) : getActivateMessageForLink(instance, includeLCC);
  }

  /**
   * Fields are appended in a fixed order with trailing spaces: optional HGRPNUM, DN, LCC or
   * station type, ring type and hands-free data for supported sets, CUSTGRP, SUBGROUP, NCOS, key
   * and RINGING on multi-button sets, optional LATANAME and LTG, terminal, line options between $
   * separators, then 1024. The text is passed through removeExtraSpaces before it is wrapped.
   */
  protected SwitchMessage getActivateMessageForPilot(FeatureMember instance, boolean includeLCC)
  {
    StringBuffer command = new StringBuffer(80);
    command.append("est $ " + getHuntType() + " ");
    // HGRPNUM is sent only when the switch summary has GNFC enabled; propertyIsRequired drops the
    // same property otherwise.
    if (instance.getSwitchSummary().isGNFCEnabled()) {
      command.append(instance.getPropertyValue("HGRPNUM") + " ");
    }
    command.append(instance.getPropertyValue("DN") + " ");
    // RES stations send their LCC property in this slot, all others send the station type code
    // itself.
    if ("RES".equals(instance.getStationTypeCode()))
      command.append(instance.getPropertyValue("LCC") + " ");
    else
      command.append(instance.getStationTypeCode() + " ");
    String stationTypeCode = instance.getStationTypeCode();
    if (DN.ringTypeSupportedStations.contains(stationTypeCode))
    {
      String ringType = "";
      // Keys above 1 take RINGTYPE from the line feature on key 1, so every key of the set sends
      // the key-1 ring type.
      if (instance.getKeyNumber() > 1) {
        FeatureMember keyOneFm = instance.getStation().getStationKey(1).getLineFeature();
        ringType = keyOneFm.getPropertyValue("RINGTYPE");
      } else {
        ringType = instance.getPropertyValue("RINGTYPE");
      }
      command.append(ringType + " ");

      // For M2616 and M2008 the HANDSFREE value comes from the other line feature found on key 1,
      // not from this member.
      if ((stationTypeCode.equalsIgnoreCase("M2616")) || (stationTypeCode.equalsIgnoreCase("M2008"))) {
        FeatureMember lineFeature = instance.getStation().findOtherLineFeatureMember(1, "");
        command.append(lineFeature.getPropertyValue("HANDSFREE")).append(" ");
      }
    }
    if (DN.gListenSupportedStations.contains(stationTypeCode)) {
      command.append(getHfAndGlProperties(instance));
    }
    command.append(instance.getPropertyValue("CUSTGRP") + " ");
    command.append(instance.getPropertyValue("SUBGROUP") + " ");
    command.append(instance.getPropertyValue("NCOS") + " ");
    if (instance.getStation().isMultiButton()) {
      command.append(instance.getParentKey().getNumber() + " ");
      command.append(instance.getPropertyValue("RINGING") + " ");
    }
    // LATANAME and LTG are sent only on non-international generics and only when the respective
    // isLATARequired/isLTGRequired check passes.
    if ((!DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) && (isLATARequired(instance)))
    {
      command.append(instance.getPropertyValue("LATANAME")).append(" ");
    }
    if ((!DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) && (isLTGRequired(instance)))
    {
      command.append(instance.getPropertyValue("LTG")).append(" ");
    }
    command.append(instance.getStation().getTerminal() + " ");
    command.append(" $ ");
    appendLineOptions(command, instance);
    command.append(" $ ");
    command.append("1024 ");

    return new StringSwitchMessage(removeExtraSpaces(command.toString()));
  }

  /**
   * Paired by index with switchPrompts: each property name here is sent to the switch under the
   * prompt at the same position.
   */
  private static final String[] c3cPrompts = { "SUBGROUP", "NCOS", "RINGING", "LATANAME" };

  /**
   * Loop length comes from this array, so the checked pairs are SUBGROUP/SUBGRP, NCOS/NCOS and
   * RINGING/RING.
   */
  private static final String[] switchPrompts = { "SUBGRP", "NCOS", "RING" };

  /**
   * Emits one CHG or CHF line for each property whose value differs from the action's source
   * member, joined by newlines. Example: only NCOS changed from 1 to 2 on a single-button set with
   * no terminal ID and OE code X gives "CHG $ LINE X NCOS 2".
   */
  protected SwitchMessage getModifyMessage(FeatureMember instance) {
    StringSwitchMessage command = new StringSwitchMessage(100);
    for (int i = 0; i < switchPrompts.length; ++i) {
      if (didItChange(instance, c3cPrompts[i])) {
        // A newline is added only once something is already in the buffer, so the first command
        // never starts with a line break.
        if (command.length() > 0) command.append("\n");
        command.append("CHG $ ").append("LINE ");
        command.append(getLenOrTerminalId(instance));
        command.append(" ");
        if (instance.getStation().isMultiButton()) {
          command.append(instance.getParentKey().getNumber()).append(" ");
        }
        command.append(switchPrompts[i]).append(" ").append(getNewValue(instance, c3cPrompts[i]));
      }
    }
    // Hands-free and group-listening changes are sent only for station types in
    // DN.handsFreeSupportedStations.
    if (DN.handsFreeSupportedStations.contains(instance.getStationTypeCode())) {
      if (didItChange(instance, "HANDSFREE")) {
        if (command.length() > 0) command.append("\n");
        command.append(" CHF $ ").append(getLenOrTerminalId(instance)).append(" ").append(instance.getKeyNumber()).append(" HNDSFREE ").append(getNewValue(instance, "HANDSFREE")).append(" $ Y");
      }

      // GLISTEN is sent only while the new HANDSFREE value is "Y"; propertyChange also forces
      // GROUPLISTENING to "N" when hands-free is off.
      if ((didItChange(instance, "GROUPLISTENING")) && (getNewValue(instance, "HANDSFREE").equals("Y"))) {
        if (command.length() > 0) command.append("\n");
        command.append(" CHF $ ").append(getLenOrTerminalId(instance)).append(" ");
        command.append(instance.getKeyNumber()).append(" GLISTEN ").append(getNewValue(instance, "GROUPLISTENING")).append(" $ Y");
      }
    }

    // Ring type changes are addressed by the parent key number, not by the member's own key number
    // used for the CHF hands-free lines.
    if (didItChange(instance, "RINGTYPE")) {
      if (command.length() > 0) command.append("\n");
      command.append(" CHF $ ").append(getDirectoryNumber(instance)).append(getLenOrTerminalId(instance)).append(" ").append(instance.getParentKey().getNumber()).append(" RINGTYPE ").append(getNewValue(instance, "RINGTYPE")).append(" $ Y");
    }

    System.out.println("MODIFY COMMAND - DLH/MLH = [" + command.toString() + "]");
    return command;
  }

  /**
   * Null-aware comparison: a null on one side only counts as a change, two nulls do not, otherwise
   * equals decides. Example: original null and new "" is a change; "1" and "1" is not.
   */
  private boolean didItChange(FeatureMember instance, String promptName) {
    String s1 = getOriginalValue(instance, promptName);
    String s2 = getNewValue(instance, promptName);
    if ((s1 != null) && (s2 == null)) return true;
    if ((s1 == null) && (s2 != null)) return true;
    if ((s1 == null) && (s2 == null)) return false;
    return !(s1.equals(s2));
  }

  /**
   * Original value is read from the action's source feature member, the state before this order's
   * change.
   */
  private String getOriginalValue(FeatureMember instance, String promptName) {
    return instance.getAction().getSourceFeatureMember().getPropertyValue(promptName);
  }

  private String getNewValue(FeatureMember instance, String promptName) {
    return instance.getPropertyValue(promptName);
  }

  /**
   * A non-empty terminal ID is preferred; otherwise the OE code addresses the line.
   */
  private String getLenOrTerminalId(FeatureMember fm) {
    if ((fm.getTerminalID() != null) && (!fm.getTerminalID().equals("")))
    {
      return fm.getTerminalID(); }
    return fm.getOECode();
  }

  /**
   * Builds "add $ <type>" followed by optional HGRPNUM and IIG, LINK_LEN, LINK_KEY when needed,
   * the own terminal, set data, optional LCC, key, line options, 1024 and the confirmation " Y",
   * possibly followed by a second LCC change command.
   */
  protected SwitchMessage getActivateMessageForLink(FeatureMember instance, boolean includeLCC)
  {
    StringBuffer command = new StringBuffer(100);
    command.append("add $ ").append(getHuntType()).append(" ");
    if (instance.getSwitchSummary().isGNFCEnabled()) {
      // IIG is always sent as "Y" when GNFC is enabled; the member's IIG property is not read
      // here.
      String iig = "Y";
      command.append(instance.getPropertyValue("HGRPNUM") + " ").append(iig + " ");
    }

    String linkLEN = instance.getPropertyValue("LINK_LEN");
    command.append(" ").append(linkLEN).append(" ");

    // LINK_KEY is sent only when LINK_LEN is an LTID or its OE is multi-line at the station's
    // active date; a single-line LEN is addressed by LEN alone.
    if ((DMSSwitchType.isLTID(linkLEN)) || (StationAdminManager.instance().oeIsMultiLine(instance.getPkSwitch(), linkLEN, instance.getStation().getActiveDateTime())))
    {
      command.append(instance.getPropertyValue("LINK_KEY")).append(" ");
    }
    command.append(" ").append(instance.getStation().getTerminal()).append(" ");

    String stationTypeCode = instance.getStationTypeCode();
    // Station model, key and hands-free/group-listening data are sent for supported sets on key 1,
    // or when PILOT is "Y".
    if ((DN.gListenSupportedStations.contains(stationTypeCode)) && ((instance.getKeyNumber() == 1) || (instance.getPropertyValue("PILOT").equals("Y")) == true))
    {
      command.append(instance.getStation().getStationModelCode()).append(" ");
      command.append(instance.getKeyNumber()).append(" ");
      command.append(getHfAndGlProperties(instance)).append(" ");
    }

    // Ring type data is sent only for supported sets on key 1; later keys inherit it from key 1.
    if ((DN.ringTypeSupportedStations.contains(stationTypeCode)) && (instance.getKeyNumber() == 1))
    {
      command.append(stationTypeCode + " ");
      command.append(instance.getKeyNumber()).append(" ");
      String ringType = instance.getPropertyValue("RINGTYPE");
      command.append(ringType + " ");
    }

    // LCC or station type is always included on international generics; elsewhere only when
    // includeLCC is set.
    if ((DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) || (includeLCC))
    {
      if ("RES".equals(instance.getStationTypeCode()))
        command.append(instance.getPropertyValue("LCC") + " ");
      else
        command.append(instance.getStationTypeCode() + " ");
    }
    // On CS2100 key 1 the key number is written once by the first branch, and only for sets
    // outside the group-listening and ring-type lists. Keys above 1 get the parent key number. On
    // other switches the parent key number is always appended.
    if (instance.getStation().isMultiButton()) {
      if ((!DN.gListenSupportedStations.contains(stationTypeCode)) && (!DN.ringTypeSupportedStations.contains(stationTypeCode)) && (instance.getSwitchSummary().isCS2100()) && (instance.getKeyNumber() == 1))
      {
        command.append(instance.getKeyNumber()).append(" ");
      }
      if ((!instance.getSwitchSummary().isCS2100()) || (instance.getKeyNumber() > 1))
      {
        command.append(instance.getParentKey().keyNumber);
      }
    }
    command.append(" $ ");
    appendLineOptions(command, instance);
    command.append(" $ ");
    command.append(1024);

    // For key 1 of a multi-button set being activated on a non-international generic, an LCC
    // change command follows after " ; ". Example: "... 1024 Y ; CHG $ LINE T 1 LCC M5312 N 0".
    if ((!DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) && (instance.isMultiButton()) && (instance.isBeingActivated()) && (instance.getKeyNumber() == 1))
    {
      command.append(" Y ; ").append(getChangeLCCCommand(instance));
    } else {
      command.append(" Y ");
    }
    return new StringSwitchMessage(removeExtraSpaces(command.toString()));
  }

  /**
   * Same pilot/link split as activation: pilots remove the DN, links are detached from the hunt.
   */
  protected SwitchMessage getDeleteMessage(FeatureMember instance)
  {
    return isPilot(instance) ? getDeleteMessageForPilot(instance) : getDeleteMessageForLink(instance);
  }

  /**
   * Pilot removal outs the DN on the station terminal and ends with the station action's deletion
   * intercept handling text; no space clean-up is applied.
   */
  protected SwitchMessage getDeleteMessageForPilot(FeatureMember instance)
  {
    StringBuffer command = new StringBuffer(80);

    command.append("out $ ");
    command.append(instance.getPropertyValue("DN") + " ");
    command.append(instance.getStation().getTerminal() + " ");
    command.append(instance.getAction().getStationAction().getDeletionInterceptHandling());
    return new StringSwitchMessage(command.toString());
  }

  /**
   * Builds "del $ <type> <terminal> [key] $".
   */
  protected SwitchMessage getDeleteMessageForLink(FeatureMember instance)
  {
    StringSwitchMessage command = new StringSwitchMessage();

    command.append("del $ ").append(getHuntType()).append(" ");

    command.append(instance.getStation().getTerminal()).append(" ");

    // Key number is added only when the station's own OE code is multi-line at its active date.
    if (StationAdminManager.instance().oeIsMultiLine(instance.getPkSwitch(), instance.getStation().getOECode(), instance.getStation().getActiveDateTime()))
    {
      command.append(instance.getParentKey().keyNumber);
    }
    command.append(" $ ");
    return command;
  }

  /**
   * Rules are checked in sequence and the first matching one decides; anything not excluded is
   * required. Example: for a link (PILOT "N") on a switch without GNFC, HGRPNUM returns false,
   * while LINK_LEN falls through to the final true.
   */
  public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
  {
    // An empty PILOT is grouped with pilots here, so a fresh member does not require LINK_LEN or
    // LINK_KEY before its role is chosen.
    if ((instance.getPropertyValue("PILOT").equals("Y")) || (instance.getPropertyValue("PILOT").equals("")))
    {
      if ((propertyDef.getName().equals("LINK_LEN")) || (propertyDef.getName().equals("LINK_KEY")))
      {
        return false;
      }
      if ((propertyDef.getName().equals("HGRPNUM")) && 
        (!instance.getSwitchSummary().isGNFCEnabled()))
        return false;
      if (propertyDef.getName().equals("RINGING"))
      {
        // For pilots RINGING is required exactly when the member is multi-button, with no further
        // checks.
        return instance.isMultiButton();
      }
    }
    else if ((propertyDef.getName().equals("HGRPNUM")) || (propertyDef.getName().equals("IIG")))
    {
      // Links need HGRPNUM and IIG only when GNFC is enabled; otherwise these names fall through
      // to the rules below.
      if (!instance.getSwitchSummary().isGNFCEnabled()) {
        return false;
      }
    }
    // LATANAME is optional whenever StationUtil.isLATARequired says no, on international and other
    // generics alike.
    if ((propertyDef.getName().equals("LATANAME")) && 
      (DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) && (!StationUtil.isLATARequired(instance)))
    {
      return false;
    }if ((propertyDef.getName().equals("LATANAME")) && (!StationUtil.isLATARequired(instance)))
    {
      return false;
    }if ((propertyDef.getName().equals("LTG")) && (DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) && (!StationUtil.isLTGRequired(instance)))
    {
      return false;
    }if ((propertyDef.getName().equals("HANDSFREE")) || (propertyDef.getName().equals("GROUPLISTENING")))
    {
      // HANDSFREE and GROUPLISTENING can be required only on CS2100, key 1, with a known station
      // type in the matching station list. If all of that holds, checking continues past this
      // block and ends at the final true.
      if (!instance.getSwitchSummary().isCS2100()) {
        return false;
      }

      if (instance.getKeyNumber() > 1) {
        return false;
      }

      if (StringUtil.isEmpty(instance.getStationTypeCode())) {
        return false;
      }

      if ((propertyDef.getName().equals("HANDSFREE")) && (!DN.handsFreeSupportedStations.contains(instance.getStationTypeCode()))) {
        return false;
      }

      if ((propertyDef.getName().equals("GROUPLISTENING")) && (!DN.gListenSupportedStations.contains(instance.getStationTypeCode())))
      {
        return false;
      }
    }
    // LTG, like LATANAME, becomes optional whenever StationUtil.isLTGRequired says no.
    if ((propertyDef.getName().equals("LTG")) && (DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) && (!StationUtil.isLTGRequired(instance)))
    {
      return false;
    }if ((propertyDef.getName().equals("LTG")) && (!StationUtil.isLTGRequired(instance)))
    {
      return false;
    }

    String stationTypeCode = instance.getStationTypeCode();
    // RINGTYPE is decided here alone. It is required when there is no station on a CS2100 switch,
    // or for a supported set on key 1, and is otherwise not required.
    if (propertyDef.getName().equals("RINGTYPE"))
    {
      if ((instance.getStation() == null) && (instance.getSwitchSummary().isCS2100()))
      {
        return true;
      }

      if ((DN.ringTypeSupportedStations.contains(stationTypeCode)) && (instance.getKeyNumber() == 1))
      {
        return true;
      }

      return false;
    }

    // RES stations do not require CUSTGRP, SUBGROUP or NCOS; the pilot est command sends LCC in
    // place of the station type for them.
    if ((("CUSTGRP".equals(propertyDef.getName())) || ("SUBGROUP".equals(propertyDef.getName())) || ("NCOS".equals(propertyDef.getName()))) && ("RES".equals(instance.getStationTypeCode())))
    {
      return false;
    }

    // LCC is required only on RES stations, and there only for pilots or on international
    // generics, matching when the command builders send it.
    if ("LCC".equals(propertyDef.getName())) {
      if ("RES".equals(instance.getStationTypeCode()))
      {
        if ((isPilot(instance)) || (DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())))
        {
          return true;
        }
        return false;
      }

      return false;
    }

    return true;
  }

  /**
   * Checks run in order and the first rule that applies wins. These checks cover: the superclass
   * veto, members with no action, deactivations, templates, HGRPNUM, the hands-free pair and LCC.
   * After that, separate pilot and link rules apply.
   */
  public boolean isPropertyEditable(FeaturePropertyMember property)
  {
    if (!(super.isPropertyEditable(property))) {
      return false;
    }
    FeatureMember featureMember = property.getFeatureMember();
    String pilot = featureMember.getPropertyValue("PILOT");
    String propName = property.getName();

    // Without an action there is no order context, so every property that passed the superclass
    // check stays editable.
    if (featureMember.getAction() == null)
    {
      return true;
    }
    if (featureMember.getAction().isDeactivate()) {
      return false;
    }
    // Template station actions allow only the role (PILOT) and HGRPNUM to be set.
    if (featureMember.getAction().getStationAction().isTemplate())
    {
      if ((!(propName.equals("PILOT"))) && (!(propName.equals("HGRPNUM"))))
      {
        return false;
      }
      return true;
    }
    // HGRPNUM is fixed once the member exists on the switch; only an activation may set it.
    if ((propName.equals("HGRPNUM")) && (!(featureMember.isBeingActivated())))
    {
      return false;
    }
    if ((propName.equals("HANDSFREE")) || (propName.equals("GROUPLISTENING"))) {
      return true;
    }
    if (propName.equals("LCC")) {
      if (featureMember.isBeingActivated()) {
        return true;
      }
      return false;
    }
    // Pilot rules: link fields are locked, group-defining fields are editable on activation or
    // outside a group, and other pilot fields stay editable.
    if (pilot.equals("Y")) {
      if ((propName.equals("LINK_LEN")) || (propName.equals("LINK_KEY")))
      {
        return false;
      }if ((propName.equals("DN")) || (propName.equals("CUSTGRP")) || (propName.equals("LATANAME")) || (propName.equals("LTG")))
      {
        if ((featureMember.getAction().isActivate()) || (!(featureMember.isInGroup())))
          return true;
        return false;
      }if (propName.equals("PILOT")) {
        if (!(featureMember.getAction().isActivate()))
        {
          return false;
        }
        if (!(featureMember.isInGroup()))
          return true;
        Group group = featureMember.getGroup();
        // A pilot in a group with other members cannot drop its role, since the links would be
        // left without a head.
        if (group.size() > 1)
          return false;
      }
      return true;
    }

    // Link rules: PILOT and the link fields are editable only on activation, RINGTYPE only for
    // ring-type sets, and every other link property is locked.
    if (propName.equals("PILOT")) {
      if (featureMember.getAction().isActivate()) {
        return true;
      }
      return false;
    }

    if ((propName.equals("LINK_LEN")) || (propName.equals("LINK_KEY")))
    {
      return featureMember.getAction().isActivate();
    }

    if ((!(DN.ringTypeSupportedStations.contains(featureMember.getStationTypeCode()))) || (!(propName.equals("RINGTYPE"))))
    {
      return false;
    }

    return true;
  }

  public boolean isIgnoreEditablePermission(FeaturePropertyMember property)
  {
    return true;
  }

  /**
   * Independent of propertyIsRequired: station type and switch are not consulted. The first empty
   * property found throws VLD_REQPRP with its name and the feature code.
   */
  public void checkRequiredProperties(FeatureMember instance)
    throws RuleViolationException
  {
    // Pilots must fill every property except LINK_LEN and LINK_KEY.
    if (isPilot(instance)) {
      Iterator i = instance.getProperties().iterator();
      while (i.hasNext()) {
        Property p = (Property)i.next();
        if (((!(p.getName().equals("LINK_LEN"))) && (!(p.getName().equals("LINK_KEY")))) && (p.valueEquals("")))
        {
          FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getName(), instance.getFeatureCode() });

          throw new RuleViolationException(msg);
        }
      }

    }
    else
    {
      // Links must fill only LINK_LEN, LINK_KEY and RINGTYPE.
      Iterator i = instance.getProperties().iterator();
      while (i.hasNext()) {
        Property p = (Property)i.next();
        if (((p.getName().equals("LINK_LEN")) || (p.getName().equals("LINK_KEY")) || (p.getName().equals("RINGTYPE"))) && (p.valueEquals("")))
        {
          FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getName(), instance.getFeatureCode() });

          throw new RuleViolationException(msg);
        }
      }
    }
  }

  /**
   * Any non-null value means disabled. The field is static, so while one handler runs, events for
   * every hunt type on the same thread are ignored.
   */
  private boolean isEventHandlingDisabled()
  {
    return (eventHandlingDisabled.get() != null);
  }

  /**
   * Clearing stores null rather than FALSE, so the thread-local holds either TRUE or nothing.
   */
  private void setEventHandlingDisabled(boolean disabled)
  {
    if (disabled)
      eventHandlingDisabled.set(Boolean.TRUE);
    else
      eventHandlingDisabled.set(null);
  }

  /**
   * Links do not carry their own DN (joinGroupAsLink clears it), so only pilots go through the
   * superclass DN checks.
   */
  protected void validateDN(FeatureMember fm) throws RuleViolationException {
    if (!(isPilot(fm))) {
      return;
    }

    super.validateDN(fm);
  }

  /**
   * Runs these checks in order: the pilot deletion guard, an early exit for deactivation, the RAG
   * conflict, DN, self-reference, group membership, superclass rules, one group per station, the
   * CFF/CWT conflict and customer resource profile limits.
   */
  public void validate(FeatureMember instance)
    throws RuleViolationException
  {
    // Outside a station activation, adding or removing the hunt while the key-1 line feature
    // changes is refused when other pilots exist.
    if ((!(instance.getAction().getStationAction().isActivate())) && (instance.isLineFeatureChanging(1)) && ((instance.isBeingDeactivated()) || (instance.isBeingActivated())))
    {
      assertTrue(!instance.doesOtherPilotsExist(), "NO_DEL_WITH_PILOTS");
    }

    if (instance.isBeingDeactivated()) {
      return;
    }

    // Switch synch orders skip the RAG check; otherwise a RAG feature that is not simply kept
    // conflicts with the hunt.
    if (!(instance.getOrder().isSwitchSynchOrder())) {
      FeatureMember ragFM = instance.getStation().findFeatureMember("RAG");
      if ((ragFM != null) && (!(ragFM.getAction().isKeep()))) {
        throwRuleViolation("VLD_OPTOPT", new String[] { "RAG", instance.getFeatureCode() });
      }
    }

    validateDN(instance);

    // A link whose LINK_LEN equals its own terminal would point at itself, so it is rejected.
    if ((!(isPilot(instance))) && (instance.getTerminal() != null) && (!(instance.getTerminal().equals("")))) {
      assertFalse(instance.getPropertyValue("LINK_LEN").equals(instance.getTerminal()), "VLD_LINK_LEN_REFLECT", new String[] { getHuntType() });
    }

    // Every non-template member must already belong to a group by this point; joinGroup is what
    // puts it there.
    assertTrue((instance.isInGroup()) || (instance.getAction().getStationAction().isTemplate()), "VLD_MBR_NOT_IN_GRP", new String[] { instance.getFeatureCode() });

    super.validate(instance);

    // The member itself is removed from the list so it is not compared against itself below.
    List lineHuntMbrsOnStation = instance.getStation().getFeatureMembersOnStation(instance.getFeatureCode());

    lineHuntMbrsOnStation.remove(instance);

    if (lineHuntMbrsOnStation.size() > 0) {
      Iterator i = lineHuntMbrsOnStation.iterator();
      while (i.hasNext()) {
        FeatureMember otherMember = (FeatureMember)i.next();

        if (!(otherMember.isInGroup()))
          continue;
        // Groups are compared by reference: two hunt members on one station may not be in the same
        // group.
        assertFalse(instance.getGroup() == otherMember.getGroup(), "VLD_SAME_GRP_MBR", new String[] { instance.getFeatureCode() });
      }

    }

    // Links may not share their key with CFF or CWT features.
    if (!(isPilot(instance))) {
      Iterator i = getKeyListedFeatureMembers(instance).iterator();
      while (i.hasNext()) {
        String featureCode = ((FeatureMember)i.next()).getFeatureCode();
        assertFalse((featureCode.equals("CFF")) || (featureCode.equals("CWT")), "VLD_HUNT_MEMBER", new String[] { new StringBuffer().append(instance.getFeatureCode()).append(" member").toString(), featureCode });
      }

    }

    // Profile checks run only when the station has a customer resource profile.
    CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
    if (crp != null)
      validateFeaturesFromCRP(instance, crp);
  }

  /**
   * Each failing check logs an error and then throws VLD_FEAT_NOT_IN_PROFILE with the property
   * name, its value and the profile name.
   */
  private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp)
    throws RuleViolationException
  {
    String dN = instance.getPropertyValue("DN");
    String custGrp = instance.getPropertyValue("CUSTGRP");
    String linkLen = instance.getPropertyValue("LINK_LEN");
    String pilot = instance.getPropertyValue("PILOT");
    String crpCustGrp = crp.getCustGroup();

    // Only an explicit "N" (any case) runs the endpoint check, so an empty PILOT skips it.
    // LINK_LEN must be a key of the endpoints map; with no map, any non-empty LINK_LEN fails.
    if ("N".equalsIgnoreCase(pilot))
    {
      if (((crp.getEndpointsMap() != null) && (!(crp.getEndpointsMap().containsKey(linkLen)))) || ((crp.getEndpointsMap() == null) && (StringUtil.isNotEmpty(linkLen))))
      {
        Log.error(new StringBuilder().append("Endpoint is not assigned to Customer Resource Profile '").append(crp.getResourceProfileName()).append("'.").toString());
        throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "LINK_LEN", linkLen, crp.getResourceProfileName() });
      }
    }

    // A non-empty DN must be one of the DN map's values; with no map, any non-empty DN fails.
    if ((StringUtil.isNotEmpty(dN)) && ((((crp.getDnMap() != null) && (!(crp.getDnMap().containsValue(dN)))) || (crp.getDnMap() == null))))
    {
      Log.error(new StringBuilder().append("DN is not assigned to Customer Resource Profile '").append(crp.getResourceProfileName()).append("'.").toString());
      throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "DN", dN, crp.getResourceProfileName() });
    }

    // For non-RES sets the CUSTGRP must match the profile's group ignoring case. Example: profile
    // "ABC" accepts "abc" and rejects "". A profile with no group accepts only an empty CUSTGRP.
    if ((!("RES".equals(instance.getStationTypeCode()))) && (((StringUtil.isNotEmpty(crpCustGrp)) && (!(crpCustGrp.equalsIgnoreCase(custGrp)))) || ((StringUtil.isEmpty(crpCustGrp)) && (StringUtil.isNotEmpty(custGrp)))))
    {
      Log.error(new StringBuilder().append("Cust Group is not assigned to Customer Resource Profile '").append(crp.getResourceProfileName()).append("'.").toString());
      throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "CUSTGRP", custGrp, crp.getResourceProfileName() });
    }
  }

  /**
   * Handles hunt property edits and station OE changes. Exceptions are logged and not passed on,
   * and the finally block always clears the per-thread flag.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    if (isEventHandlingDisabled()) {
      return;
    }
    try
    {
      FeatureActionPropertyChange fapc = null;
      if (event instanceof FeatureActionPropertyChange) {
        fapc = (FeatureActionPropertyChange)event;
        // Edits outside an order, or on switch synch orders, are ignored before the flag is set.
        if ((fapc.getFeatureAction().getOrder() == null) || (fapc.getFeatureAction().getOrder().isSwitchSynchOrder()))
        {
          return;
        }
      }
      setEventHandlingDisabled(true);
      if ((event instanceof FeatureActionPropertyChange) && (fapc != null)) {
        FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
        FeatureMember fm = fpm.getFeatureMember();
        String oldValue = StringUtil.safeString((String)event.getOldValue());
        String newValue = StringUtil.safeString((String)event.getNewValue());
        // DN edits: the target group's members are captured first, because handleDNChange may
        // leave and rejoin the group. Each captured link is then rebuilt by
        // handleGroupMembersChange.
        if (fpm.getName().equals("DN")) {
          Collection<GroupMember> groupMembers = new BOCollection();
          if ((fm.getGroup() != null) && (fm.getGroup().getAction() != null)) {
            Group targetGroup = fm.getGroup().getAction().getTargetGroup();
            for (int i = 0; i < targetGroup.getMembers().size(); ++i) {
              groupMembers.add((GroupMember)targetGroup.getMembers().get(i));
            }
          }
          handleDNChange(fpm.getFeatureMember(), event);
          handleGroupMembersChange(groupMembers);
        } else if ((fpm.getName().equals("LINK_LEN")) || (fpm.getName().equals("LINK_KEY")))
        {
          handleLinkLENOrKeyChange(fpm.getFeatureMember(), event);
        } else if (fpm.getName().equals("PILOT")) {
          // Both directions of a PILOT change do the same thing: the member leaves its group and
          // its pilot-side properties return to defaults.
          if ((oldValue.equals("Y")) && (newValue.equals("N")))
          {
            leaveGroup(fm);
            resetProperties(fm);
          } else {
            leaveGroup(fm);
            resetProperties(fm);
          }
        }
        else if (((!fpm.getName().equals("HANDSFREE")) && (!fpm.getName().equals("GROUPLISTENING"))) || (!fm.getPropertyValue("HANDSFREE").equals("N")))
        {
          // Any other property is copied onto the member's group, except HANDSFREE or
          // GROUPLISTENING edits while HANDSFREE is "N".
          if (fm.isInGroup()) {
            Group group = fm.getGroup();
            group.setPropertyValue(fpm.getName(), newValue);
          }

          // A CUSTGRP change writes NCOS back with its current value; a PropertyTypeException from
          // that write is ignored.
          if ((fm.getFeatureCode().equals(getHuntType())) && (fpm.getName().equals("CUSTGRP")))
          {
            try
            {
              fm.setPropertyValue("NCOS", fm.getPropertyValue("NCOS"));
            }
            catch (PropertyTypeException ptExp)
            {
            }
          }

        }
        else {
          // Group listening depends on hands-free being enabled.
          try {
            // The message is shown only when GROUPLISTENING itself was edited; in both cases the
            // value is forced back to "N".
            if (fpm.getName().equals("GROUPLISTENING"))
              Display.message("VLD_GROUPLISTEN_DEP");
            fm.setPropertyValue("GROUPLISTENING", "N");
          }
          catch (PropertyTypeException ptExp) {
            ptExp.printStackTrace();
          }
        }

      }
      else if (event.getPropertyName().intern() == "DMS100.STATION_OE_CHANGE") {
        // The event name is interned before ==, so it matches the literal; the event source is
        // taken as the Station.
        stationLENChanged((Station)event.getSource(), event);
      }
    }
    catch (Exception exp) {
      Log.error(exp);
    } finally {
      setEventHandlingDisabled(false);
    }
  }

  /**
   * Routes hunt feature action additions and removals in the order to the group helpers, guarded
   * by the same per-thread flag as propertyChange.
   */
  public void modelChange(ModelChangeEvent event)
  {
    if (isEventHandlingDisabled()) {
      return;
    }
    // Cast assumes every model event delivered here is a FeatureActionChange; establishReferences
    // registers only the FEATURE_ACTION_CHANGE name.
    FeatureActionChange fac = (FeatureActionChange)event;
    FeatureAction featureAction = fac.getFeatureAction();
    StationAction sa = featureAction.getStationAction();
    String featureCode = featureAction.getFeatureCode().intern();

    // Orders that are missing or switch synch are ignored, so group actions are never changed for
    // them.
    if ((featureAction.getOrder() == null) || (featureAction.getOrder().isSwitchSynchOrder()))
    {
      return;
    }
    try
    {
      setEventHandlingDisabled(true);

      if (featureAction.getOrder() == null) {
        return;
      }
      // Added actions: code 0 goes to addHuntActivate, 1 to addHuntModify, 2 to addHuntDeactivate
      // and 3 to addHuntKeep, each only when the action's feature code is this hunt type.
      if (fac.isAdded()) {
        switch (featureAction.getActionTypeCode()) {
        case 0:
          if (featureCode == getHuntType())
            addHuntActivate(featureAction.getTargetFeatureMember());
          break;
        case 1:
          if (featureCode == getHuntType())
            addHuntModify(featureAction);
          break;
        case 2:
          if (featureCode == getHuntType())
            addHuntDeactivate(featureAction);
          break;
        case 3:
          if (featureCode == getHuntType())
            addHuntKeep(featureAction);
          break;
        }

      }
      else if (fac.isRemoved())
        switch (featureAction.getActionTypeCode()) {
        // Removing an activation takes the member back out of its group.
        case 0:
          if (featureCode == getHuntType())
            removeHuntActivate(featureAction);
          break;
        case 2:
          // Removing a deactivation with code 2, for any feature code, also deactivates RCVD on
          // the same key when the member is deleted and RCVD is present.
          FeatureMember dnh = featureAction.getFeatureMember();
          if ((dnh.findFeatureMember("RCVD") != null) && (dnh.isDeleted()))
          {
            sa.deactivate(dnh.getKeyNumber(), "RCVD");
          }
          break;
        }
    }
    finally
    {
      setEventHandlingDisabled(false);
    }
  }

  /**
   * A kept hunt member is carried into the group action as kept, when its link criteria hold and a
   * group action is found.
   */
  private void addHuntKeep(FeatureAction huntKeepAction)
  {
    FeatureMember sourceHunt = huntKeepAction.getSourceFeatureMember();

    if (!(linkCriteriaSatisfied(sourceHunt))) {
      return;
    }
    GroupAction ga = getGroupActionForMember(sourceHunt);

    if (ga != null)
      ga.keep(huntKeepAction.getSourceFeatureMember(), huntKeepAction.getTargetFeatureMember());
  }

  /**
   * Modifications are mirrored into the group action only for members not already in a group;
   * grouped members are handled by the join paths.
   */
  private void addHuntModify(FeatureAction huntModifyAction)
  {
    FeatureMember targetHunt = huntModifyAction.getTargetFeatureMember();

    if (!(linkCriteriaSatisfied(targetHunt))) {
      return;
    }

    if (targetHunt.isInGroup()) {
      return;
    }
    GroupAction ga = getGroupActionForMember(huntModifyAction.getSourceFeatureMember());

    if (ga != null)
      ga.modify(huntModifyAction.getSourceFeatureMember(), huntModifyAction.getTargetFeatureMember());
  }

  /**
   * New hunt members go straight into the join path, which picks pilot or link handling.
   */
  private void addHuntActivate(FeatureMember hunt)
  {
    joinGroup(hunt);
  }

  private void addHuntDeactivate(FeatureAction huntDeactivate)
  {
    FeatureMember hunt = huntDeactivate.getSourceFeatureMember();
    if (hunt == null) {
      return;
    }
    // Loads the member's group action into the order before it leaves the group.
    getGroupActionForMember(hunt);

    // Leaving updates the group action and patches the links around the member.
    leaveGroup(hunt);
  }

  /**
   * Undoing an activation reverses the join done by addHuntActivate.
   */
  private void removeHuntActivate(FeatureAction huntActivate)
  {
    FeatureMember hunt = huntActivate.getTargetFeatureMember();
    if (hunt == null) {
      return;
    }
    leaveGroup(hunt);
  }

  /**
   * Templates never link. Pilots always qualify, and links qualify only when both LINK_LEN and
   * LINK_KEY are non-empty. Example: LINK_LEN "X" with LINK_KEY "" gives false.
   */
  private boolean linkCriteriaSatisfied(FeatureMember targetHunt)
  {
    if (targetHunt == null) {
      return false;
    }
    if (targetHunt.getStation().isTemplate()) {
      return false;
    }
    if (isPilot(targetHunt)) {
      return true;
    }

    return ((targetHunt.getPropertyValue("LINK_LEN").length() != 0) && (targetHunt.getPropertyValue("LINK_KEY").length() != 0));
  }

  /**
   * Only members new in this order react to DN edits (featureWasPresent false). Members that
   * existed before keep their group, and the DN change reaches the switch through the modify
   * command.
   */
  private void handleDNChange(FeatureMember hunt, PropertyChangeEvent event)
  {
    String oldEventValue = StringUtil.safeString((String)event.getOldValue());
    String newEventValue = StringUtil.safeString((String)event.getNewValue());

    int actionType = hunt.featureWasPresent(getHuntType()) ? 1 : 0;

    switch (actionType) {
    case 0:
      // Leaves first only when an earlier DN was set and differs. Example: "100" to "200" leaves
      // the old group, then joins the group for "200". From "" no leave happens, and joinGroup
      // returns at once if a group member already exists.
      if ((hunt.isInGroup()) && 
        (!(oldEventValue.equals(""))) && (!(oldEventValue.equals(newEventValue))))
      {
        leaveGroup(hunt);
      }

      joinGroup(hunt);
      break;
    case 1:
      break;
    default:
      throw new IllegalStateException();
    }
  }

  /**
   * Reacts to the station's terminal changing. Every hunt member on the station is joined,
   * detached or has its followers re-pointed, depending on whether the old and new LEN values are
   * empty.
   */
  private void stationLENChanged(Station station, PropertyChangeEvent ev)
  {
    String oldLEN = StringUtil.safeString((String)ev.getOldValue());
    String newLEN = StringUtil.safeString((String)ev.getNewValue());

    FeatureMember stnHuntFeatureMember = null;

    Collection stnLineHuntFeatureMembers = station.getFeatureMembersOnStation(getHuntType());
    Iterator i = stnLineHuntFeatureMembers.iterator();
    while (i.hasNext())
    {
      stnHuntFeatureMember = (FeatureMember)i.next();

      // An ungrouped member can join only when the station had no LEN before; if it is still
      // ungrouped it is skipped.
      if (!(stnHuntFeatureMember.isInGroup()))
      {
        if (oldLEN.equals("")) {
          joinGroup(stnHuntFeatureMember);
        }

        if (!(stnHuntFeatureMember.isInGroup()))
          continue;
      }

      // Old LEN empty means the station just got a terminal, so a join is attempted.
      if (oldLEN.equals("")) {
        joinGroup(stnHuntFeatureMember);
      }
      else if (newLEN.equals(""))
      {
        // New LEN empty: the member leaves, and the old LEN is passed on, since its terminal is
        // already blank.
        leaveGroupWhenLENCleared(stnHuntFeatureMember, oldLEN);
      } else {
        // LEN replaced by another value: links after this member are pointed at the new terminal.
        reOrderLinksOnStationLENChange(stnHuntFeatureMember);
      }
    }
  }

  /**
   * Walks the group list after this member and sets each link's LINK_LEN to the terminal of the
   * member before it. LINK_KEY is left as is. Example: with members [P, A, B] and A changed, B's
   * LINK_LEN becomes A's terminal.
   */
  private void reOrderLinksOnStationLENChange(FeatureMember stnFeatureMember)
  {
    GroupMember groupMember = stnFeatureMember.getGroupMember();
    Group group = groupMember.getGroup();
    String currentMemberTerminal = groupMember.getTerminal();

    int indexOfMember = group.getMembers().indexOf(groupMember);

    // The last member in the list has no followers to update.
    if (indexOfMember + 1 == group.size()) {
      return;
    }

    try
    {
      for (int i = indexOfMember + 1; i < group.size(); ++i) {
        GroupMember link = (GroupMember)group.getMembers().get(i);

        link.setPropertyValue("LINK_LEN", currentMemberTerminal);
        currentMemberTerminal = link.getTerminal();
      }

      return;
    }
    catch (PropertyTypeException pExp)
    {
      throw new IllegalStateException(new StringBuilder().append(getHuntType()).append(" ").append(pExp.getMessage()).toString());
    }
  }

  /**
   * Like handleDNChange for members new in this order, except that it leaves whenever the value
   * changed, even from empty, before joining again.
   */
  private void handleLinkLENOrKeyChange(FeatureMember featureMember, PropertyChangeEvent event)
  {
    FeatureMember hunt = featureMember;
    String oldEventValue = StringUtil.safeString((String)event.getOldValue());
    String newEventValue = StringUtil.safeString((String)event.getNewValue());

    int actionType = hunt.featureWasPresent(getHuntType()) ? 1 : 0;

    switch (actionType) {
    case 0:
      if ((hunt.isInGroup()) && 
        (!(oldEventValue.equals(newEventValue)))) {
        leaveGroup(hunt);
      }

      joinGroup(hunt);
      break;
    case 1:
      break;
    default:
      throw new IllegalStateException();
    }
  }

  /**
   * Entry point for joining a hunt group, used by the event handlers and
   * patchDanglingLinksInOrder. Afterwards the member's feature action, if any, is validated.
   */
  public void joinGroup(FeatureMember featureMember)
  {
    // Already having a group member means the join was done; calling again changes nothing.
    if (featureMember.getGroupMember() != null) {
      return;
    }

    String terminal = featureMember.getTerminal();

    // No join without a terminal, or while the station action reports the station's OE in use.
    if ((terminal == null) || (terminal.equals("")) || (featureMember.getStation().getStationAction().isStationsOEInUse()))
    {
      return;
    }

    FeatureMember huntMember = featureMember;
    if (isPilot(huntMember))
      joinGroupAsPilot(huntMember);
    else {
      joinGroupAsLink(huntMember);
    }
    FeatureAction fa = featureMember.getAction();
    if (fa != null)
      fa.validate();
  }

  /**
   * Joins a pilot by DN. It adds to the group action found for that DN, or composes a new group
   * when none exists in the order or the store.
   */
  private void joinGroupAsPilot(FeatureMember huntPilot)
  {
    if (huntPilot.getPropertyValue("DN").equals("")) {
      return;
    }
    try
    {
      // A DN failing validation stops the join quietly; validate reports the error later.
      validateDN(huntPilot);
    }
    catch (RuleViolationException ignoredException) {
      return;
    }

    // joining is true, so a failed store lookup throws instead of composing a duplicate group.
    GroupAction groupAction = getGroupActionForPilot(huntPilot, true);

    if (groupAction == null)
      groupAction = composeGroup(huntPilot);
    else
      groupAction.activate(huntPilot);
    // patchGroupOnJoin returns at once for pilots; composeGroup has already handled waiting links.
    patchGroupOnJoin(huntPilot);
  }

  /**
   * Joins a link to the group that contains the member named by its LINK_LEN/LINK_KEY.
   */
  private void joinGroupAsLink(FeatureMember huntLink) {
    String linkLEN = huntLink.getPropertyValue("LINK_LEN");
    String linkKey = huntLink.getPropertyValue("LINK_KEY");
    try {
      // Links never keep a DN, so it is cleared even when the join is abandoned below.
      huntLink.setPropertyValue("DN", "");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // No join when a link field is empty, the terminal is missing, or LINK_LEN names the link's
    // own terminal.
    if ((linkLEN.equals("")) || (linkKey.equals("")) || (huntLink.getTerminal() == null) || (huntLink.getTerminal().equals("")) || (huntLink.getTerminal().equals(linkLEN)))
    {
      return;
    }

    // When no group contains the target member, the link stays ungrouped until a later event finds
    // one.
    GroupAction groupAction = getGroupActionForLink(huntLink);
    if (groupAction == null) {
      return;
    }
    groupAction.activate(huntLink);

    patchGroupOnJoin(huntLink);
  }

  /**
   * Lookups here are not joins, so a store failure for a pilot yields null rather than an
   * exception.
   */
  protected GroupAction getGroupActionForMember(FeatureMember member)
  {
    if (isPilot(member)) {
      return getGroupActionForPilot(member, false);
    }
    return getGroupActionForLink(member);
  }

  /**
   * Searches the order first. Otherwise it loads the group action from StationAdminManager by the
   * pilot's SID, adds it to the order and searches again.
   */
  private GroupAction getGroupActionForPilot(FeatureMember huntPilot, boolean joining)
  {
    GroupAction grpActionForPilot = null;

    grpActionForPilot = getGroupActionForPilotInOrder(huntPilot);
    if (grpActionForPilot != null) {
      return grpActionForPilot;
    }
    Order order = huntPilot.getOrder();

    // A member created in this order has no stored group, so null is returned and the join
    // composes a new group.
    if (!(huntPilot.isSourceFeatureMember())) {
      return null;
    }
    ActionRequest queryRequest = GroupActionRequestByFeatureMember.createModify(huntPilot.getSID());

    OrderComponentRequest request = order.createOrderComponentRequest();
    request.add(queryRequest);
    try {
      OrderComponents components = StationAdminManager.instance().getOrderComponents(request);

      order.addComponents(components);
      grpActionForPilot = getGroupActionForPilotInOrder(huntPilot);
    } catch (OrderException e) {
      Log.error(e);
      // A joining pilot stops here, so no second group is composed beside the one not loaded.
      if (joining)
        throw new IllegalStateException(new StringBuilder().append(getHuntType()).append(" ").append(e.getMessage()).toString());
    }
    return grpActionForPilot;
  }

  /**
   * Matches a group action by hunt type and DN. A deactivation is matched by its source group, all
   * others by their target group. Example: a pilot with DN "200" matches the action whose group DN
   * is "200".
   */
  private GroupAction getGroupActionForPilotInOrder(FeatureMember huntPilot)
  {
    String dn = huntPilot.getPropertyValue("DN");

    Iterator i = huntPilot.getOrder().getGroupActions().iterator();
    while (i.hasNext()) {
      GroupAction action = (GroupAction)i.next();
      Group group = null;
      if (action.isDeactivate())
        group = action.getSourceGroup();
      else {
        group = action.getTargetGroup();
      }
      if ((group != null) && (group.getGroupTypeCode().equals(getHuntType())))
      {
        if (group.getPropertyValue("DN").equals(dn)) {
          return action;
        }
      }
    }
    return null;
  }

  /**
   * Creates a new group action for the pilot: profile key (null without a profile), switch key and
   * hunt type. It names the group, sets its DN, activates the pilot and pulls in waiting links.
   */
  private GroupAction composeGroup(FeatureMember huntPilot)
  {
    GroupAction groupAction = null;
    Integer pkResProf = null;

    if (huntPilot.getStationCustomerResourceProfile() != null) {
      pkResProf = huntPilot.getStationCustomerResourceProfile().getPkResourceProfile();
    }
    groupAction = GroupAction.createActivateAction(huntPilot.getOrder(), pkResProf, huntPilot.getPKSwitch(), getHuntType());

    // The display name comes from DSPLYNAME1 of the NAME feature on the pilot's parent key.
    // Without one, name and description become "<type>: <DN>", e.g. "MLH: 200".
    FeatureMember nameFM = huntPilot.getParentKey().findFeatureMember("NAME");
    if ((nameFM != null) && (!(nameFM.getPropertyValue("DSPLYNAME1").equals(""))))
    {
      groupAction.getTargetGroup().setName(nameFM.getPropertyValue("DSPLYNAME1"));

      groupAction.getTargetGroup().setDescription(new StringBuilder().append(getHuntType()).append(": ").append(nameFM.getPropertyValue("DSPLYNAME1")).toString());
    }
    else
    {
      groupAction.getTargetGroup().setName(new StringBuilder().append(getHuntType()).append(": ").append(huntPilot.getPropertyValue("DN")).toString());

      groupAction.getTargetGroup().setDescription(new StringBuilder().append(getHuntType()).append(": ").append(huntPilot.getPropertyValue("DN")).toString());
    }

    try
    {
      // A PropertyTypeException while setting up the group is rethrown as
      // IllegalArgumentException.
      groupAction.getTargetGroup().setPropertyValue("DN", huntPilot.getPropertyValue("DN"));

      groupAction.activate(huntPilot);
      patchDanglingLinks(huntPilot);
    }
    catch (PropertyTypeException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
    return groupAction;
  }

  /**
   * Accepts only pilots. It scans the order for ungrouped links that point at the pilot, twice,
   * with the set emptied between the passes.
   */
  private void patchDanglingLinks(FeatureMember huntPilot)
  {
    if (!(isPilot(huntPilot)))
      throw new IllegalArgumentException("Expected a PILOT");
    Set patchedTerminals = new HashSet();
    patchDanglingLinksInOrder(huntPilot, patchedTerminals);
    patchedTerminals.clear();
    patchDanglingLinksInOrder(huntPilot, patchedTerminals);
  }

  // Joins ungrouped links in the order whose LINK_LEN/LINK_KEY point at the given member, following the chain.
  private void patchDanglingLinksInOrder(FeatureMember huntMember, Set patchedTerminals)
  {
    List stationActions = huntMember.getOrder().getStationActions();
    String huntTerminal = huntMember.getTerminal();
    String huntKey = new StringBuilder().append("").append(huntMember.getKeyNumber()).toString();

    for (int i = 0; i < stationActions.size(); ++i)
    {
      StationAction stnAction = (StationAction)stationActions.get(i);

      // Deactivated station actions are skipped; their members are leaving.
      if (stnAction.isDeactivate())
      {
        continue;
      }

      List huntMembers = stnAction.getTargetStation().getFeatureMembersOnStation(getHuntType());

      for (int j = 0; j < huntMembers.size(); ++j) {
        FeatureMember currHuntMember = (FeatureMember)huntMembers.get(j);
        // Skips the member itself, members already in a group and pilots, so only waiting links
        // are considered.
        if ((currHuntMember == huntMember) || (currHuntMember.isInGroup()) || (isPilot(currHuntMember)))
        {
          continue;
        }
        String mbrLinkLEN = currHuntMember.getPropertyValue("LINK_LEN");
        String mbrLinkKey = currHuntMember.getPropertyValue("LINK_KEY");

        // A match needs LINK_LEN equal to this member's terminal and LINK_KEY equal to its key
        // number as text. Example: terminal "T1", key 2 matches LINK_LEN "T1", LINK_KEY "2". Each
        // joined link is then searched for its own followers.
        if ((mbrLinkLEN.equals(huntTerminal)) && (huntKey.equals(mbrLinkKey)))
        {
          joinGroup(currHuntMember);
          patchDanglingLinksInOrder(currHuntMember, patchedTerminals);
        }
      }
    }

    // Records the member's key number and terminal in the set passed in.
    HuntFeatureAndKey featureAndKey = new HuntFeatureAndKey();
    featureAndKey.keyNumber = new Integer(huntMember.getKeyNumber());
    featureAndKey.terminalID = huntMember.getTerminal();
    patchedTerminals.add(featureAndKey);
  }

  /**
   * Pairs a key number with a terminal ID for patchedTerminals.
   */
  private static class HuntFeatureAndKey {
    public Integer keyNumber;
    public String terminalID;
  }

  /**
   * Searches the order first, then asks StationAdminManager through LineHuntGroupActionRequest for
   * the group holding the link's target. A store error is logged and gives null.
   */
  private GroupAction getGroupActionForLink(FeatureMember huntLink)
  {
    GroupAction groupAction = null;

    groupAction = getGroupActionForLinkInOrder(huntLink);

    if (groupAction != null) {
      return groupAction;
    }

    ActionRequest queryRequest = LineHuntGroupActionRequest.createModify(huntLink);

    OrderComponentRequest request = huntLink.getOrder().createOrderComponentRequest();

    request.add(queryRequest);
    try {
      OrderComponents components = StationAdminManager.instance().getOrderComponents(request);

      // An empty reply leaves the order untouched and returns null.
      if (components.getGroupActions().size() == 0) {
        return null;
      }
      huntLink.getOrder().addComponents(components);
      return getGroupActionForLinkInOrder(huntLink);
    }
    catch (OrderException e)
    {
      Log.error(e);
    }return null;
  }

  private GroupAction getGroupActionForLinkInOrder(FeatureMember huntLink)
  {
    Order order = huntLink.getOrder();
    String searchStnTerminal = huntLink.getPropertyValue("LINK_LEN");
    String searchStnKey = huntLink.getPropertyValue("LINK_KEY");

    Iterator i = order.getGroupActions().iterator();
    while (i.hasNext())
    {
      GroupAction grpAction = (GroupAction)i.next();

      // Skips deactivating group actions, and actions whose type is neither DLH nor MLH or whose
      // target group is of another hunt type.
      if ((grpAction.isDeactivate()) || ((!(grpAction.getGroupTypeCode().equals("DLH"))) && (!(grpAction.getGroupTypeCode().equals("MLH")))) || (!(grpAction.getTargetGroup().getGroupTypeCode().equals(getHuntType()))))
      {
        continue;
      }
      Iterator j = grpAction.getMemberActions().iterator();
      while (j.hasNext())
      {
        GroupMemberAction memberAction = (GroupMemberAction)j.next();

        if (memberAction.isDeactivate())
        {
          continue;
        }
        GroupMember groupMember = memberAction.getTargetGroupMember();

        // The target member must be active in the action with terminal equal to LINK_LEN and key
        // number equal to LINK_KEY. Example: LINK_LEN "T1" with LINK_KEY "1" matches the member on
        // T1 key 1.
        if ((groupMember.getTerminal().equals(searchStnTerminal)) && (searchStnKey.equals(new StringBuilder().append("").append(groupMember.getKeyNumber()).toString())))
        {
          // The group's own action is returned, not the loop's grpAction.
          return groupMember.getGroup().getAction();
        }
      }

    }

    return null;
  }

  /**
   * Removes a member from its group and re-points the links that followed it; members not in a
   * group are left alone.
   */
  public void leaveGroup(FeatureMember featureMember)
  {
    if (!(featureMember.isInGroup())) {
      return;
    }
    GroupMember gm = featureMember.getGroupMember();

    if ((gm == null) || (gm.getGroup() == null))

      return;
    GroupAction groupAction = gm.getGroup().getAction();

    // The terminal is read before deactivation, so patchGroupOnLeave can find links whose LINK_LEN
    // named the leaving member.
    String memberTerminal = featureMember.getTerminal();
    groupAction.deactivate(featureMember);
    patchGroupOnLeave(gm, groupAction, memberTerminal);
  }

  /**
   * Same as leaveGroup, but the link search uses the LEN the station had before it was cleared.
   */
  private void leaveGroupWhenLENCleared(FeatureMember featureMember, String oldLEN)
  {
    if (!(featureMember.isInGroup())) {
      return;
    }
    GroupMember gm = featureMember.getGroupMember();

    if ((gm == null) || (gm.getGroup() == null))

      return;
    GroupAction groupAction = gm.getGroup().getAction();

    groupAction.deactivate(featureMember);
    patchGroupOnLeave(gm, groupAction, oldLEN);
  }

  // Re-links and re-sequences the group so that a joining link is inserted ahead of the member that pointed at the same LINK_LEN.
  private void patchGroupOnJoin(FeatureMember huntMember)
  {
    // Pilots keep sequence 0. Other members are numbered from 1 in list order until a member whose
    // LINK_LEN equals the joiner's LINK_LEN is found.
    String linkLEN = huntMember.getPropertyValue("LINK_LEN");
    Group group = huntMember.getGroup();

    if (isPilot(huntMember))
    {
      return;
    }
    GroupMember memberThatJoined = huntMember.getGroupMember();
    int currentPosition = 0;

    Iterator i = group.getMembers().iterator();
    while (i.hasNext()) {
      GroupMember member = (GroupMember)i.next();

      if (isPilot(member)) {
        member.setSequence(new Integer(0));
        ++currentPosition;
      } else {
        String memberLinkLEN = member.getPropertyValue("LINK_LEN");
        // That member followed the same predecessor. It now points at the joiner, takes the
        // joiner's old place plus one, and the joiner takes its place. Example: P(0), A(1,
        // LINK_LEN of P); joiner J with the same LINK_LEN makes J 1 and A 2, with A pointing at J.
        if ((memberLinkLEN.equals(linkLEN)) && (member != memberThatJoined))
        {
          member.ensureLoaded();
          currentPosition = member.getSequence();
          try
          {
            member.setPropertyValue("LINK_LEN", huntMember.getTerminal());
            member.setPropertyValue("LINK_KEY", new StringBuilder().append("").append(huntMember.getKeyNumber()).toString());
            memberThatJoined.setSequence(new Integer(currentPosition));
            ++currentPosition;
            member.setSequence(new Integer(currentPosition));
            ++currentPosition;

            // Remaining members, skipping the joiner, continue the numbering.
            while (i.hasNext()) {
              member = (GroupMember)i.next();
              if (member == memberThatJoined)
                continue;
              member.setSequence(new Integer(currentPosition));
              ++currentPosition;
            }

          }
          catch (PropertyTypeException pExp)
          {
            throw new IllegalStateException(new StringBuilder().append("Hunt:Unexpected ").append(pExp.getMessage()).toString());
          }

        }
        else
        {
          member.setSequence(new Integer(currentPosition));
          ++currentPosition;
        }
      }
    }
    // Group members and member actions are sorted after the new sequences are set.
    group.sortMembers();

    group.getAction().sortMemberActions();
  }

  // Points the links that followed the leaving member at its predecessor and re-sequences the group.
  private void patchGroupOnLeave(GroupMember memberThatLeftGroup, GroupAction groupAction, String memberTerminal)
  {
    // A group being deactivated as a whole needs no patching.
    if (groupAction.isDeactivate()) {
      return;
    }
    Group group = groupAction.getTargetGroup();
    // A group first created in this order with no member actions left has its properties reset to
    // defaults.
    if ((groupAction.getMemberActions().isEmpty()) && (groupAction.isActivate()))
    {
      if (group != null) {
        group.setPropertiesToDefault();
      }
      return;
    }

    // Only a leaving link in a multi-member group needs re-pointing; otherwise the group is just
    // renumbered.
    if ((!(isPilot(memberThatLeftGroup))) && (group.size() != 1)) {
      GroupMember parentOfLinkThatLeft = null;

      // Finds the remaining member whose terminal is the leaver's LINK_LEN, skipping past
      // predecessors that also left, through getNewLinkLenForMember.
      Iterator iter = group.getMembers().iterator();
      while (iter.hasNext()) {
        GroupMember member = (GroupMember)iter.next();
        if (member == memberThatLeftGroup)
          continue;
        String memberLen = member.getTerminal();
        String memberThatLeftLINK_LEN = memberThatLeftGroup.getPropertyValue("LINK_LEN");

        memberThatLeftLINK_LEN = getNewLinkLenForMember(group, memberThatLeftLINK_LEN);

        if (memberLen.equals(memberThatLeftLINK_LEN)) {
          parentOfLinkThatLeft = member;
          break;
        }
      }

      // Links that pointed at the leaver now point at its parent. Example: P(T0) to A(T1) to
      // B(T2); A leaves, so B gets LINK_LEN T0 and P's key.
      Iterator i = group.getMembers().iterator();
      while (i.hasNext()) {
        GroupMember member = (GroupMember)i.next();

        if (member == memberThatLeftGroup)
          continue;
        String memberLINK_LEN = member.getPropertyValue("LINK_LEN");

        if (memberLINK_LEN.equals(memberTerminal))
          try
          {
            member.ensureLoaded();
            member.setPropertyValue("LINK_LEN", parentOfLinkThatLeft.getTerminal());

            member.setPropertyValue("LINK_KEY", new StringBuilder().append("").append(parentOfLinkThatLeft.getKeyNumber()).toString());
          }
          catch (PropertyTypeException pExp)
          {
            throw new IllegalStateException(new StringBuilder().append("Hunt: Unexpected ").append(pExp.getMessage()).toString());
          }
      }
      // Members are renumbered 0..n-1 in list order, then the member actions are sorted.
      sequenceGroup(group);

      group.getAction().sortMemberActions();
    } else {
      sequenceGroup(group);
    }
  }

  /**
   * The first member action whose affected member has the given terminal decides. A deactivation
   * is followed back through its source member's LINK_LEN; otherwise the terminal is returned as
   * is. Example: T1 deactivated with source LINK_LEN T0 returns T0.
   */
  private String getNewLinkLenForMember(Group group, String originalLinkLen)
  {
    GroupAction ga = group.getAction();

    Iterator i = ga.getMemberActions().iterator();
    while (i.hasNext()) {
      GroupMemberAction gma = (GroupMemberAction)i.next();
      if (gma.getAffectedGroupMember().getTerminal().equals(originalLinkLen))
      {
        if (gma.isDeactivate()) {
          return getNewLinkLenForMember(group, gma.getSourceGroupMember().getPropertyValue("LINK_LEN"));
        }

        return originalLinkLen;
      }
    }

    return originalLinkLen;
  }

  /**
   * Restores the group-related fields, DN, CUSTGRP, SUBGROUP, NCOS, LATANAME and LTG, after a role
   * change; a PropertyTypeException becomes IllegalStateException.
   */
  protected void resetProperties(FeatureMember huntMember)
  {
    try
    {
      huntMember.setToDefaultValue("DN");
      huntMember.setToDefaultValue("CUSTGRP");

      huntMember.setToDefaultValue("SUBGROUP");

      huntMember.setToDefaultValue("NCOS");

      huntMember.setToDefaultValue("LATANAME");

      huntMember.setToDefaultValue("LTG");
    }
    catch (PropertyTypeException pExp) {
      throw new IllegalStateException("Hunt:Unexpected exception");
    }
  }

  /**
   * Copying a station clears a pilot's DN. For a link every property except PILOT returns to its
   * default, so the copy keeps its role but no link target.
   */
  public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
  {
    try
    {
      if (isPilot(copiedMember)) {
        copiedMember.setPropertyValue("DN", "");
      }
      else
      {
        Iterator i = copiedMember.getProperties().iterator();
        while (i.hasNext()) {
          Property p = (Property)i.next();
          if (p.getName().equals("PILOT"))
            continue;
          copiedMember.setToDefaultValue(p.getName());
        }
      }
    }
    catch (PropertyTypeException pExp) {
      throw new IllegalStateException(new StringBuilder().append("Exception setting default:").append(pExp.getMessage()).toString());
    }
  }

  /**
   * Members outside a group pass. Otherwise the group's type checks the action against the
   * member's group member and may throw.
   */
  public void checkAction(int actionTypeCode, FeatureMember featureMember)
    throws RuleViolationException
  {
    if (!(featureMember.isInGroup())) {
      return;
    }
    Group group = featureMember.getGroup();
    group.getGroupType().checkAction(actionTypeCode, featureMember.getGroupMember());
  }

  /**
   * Assigns 0, 1, 2 and onward in current list order; unlike patchGroupOnJoin, pilots get no
   * special place.
   */
  private void sequenceGroup(Group group)
  {
    List groupMembers = group.getMembers();
    int sequence = 0;

    Iterator i = groupMembers.iterator();
    while (i.hasNext()) {
      GroupMember groupMember = (GroupMember)i.next();
      groupMember.setSequence(new Integer(sequence));
      ++sequence;
    }
  }

  /**
   * Just before a link activation is sent, checks whether the line needs LCC in the command and
   * rewrites the command if so. Pilots, other actions and OE codes starting with "HOST" are
   * skipped.
   */
  public void doFeatureCommandCheck(FeatureCommandIF cmd, SwitchConnection con_)
  {
    FeatureAction action = cmd.getFeatureAction();
    if (!(action.isActivate())) {
      return;
    }
    FeatureMember targetHunt = action.getTargetFeatureMember();

    if (isPilot(targetHunt)) {
      return;
    }
    if (targetHunt.getOECode().startsWith("HOST")) {
      return;
    }
    // The connection is cast to a session connection, since the check is interactive: it sends
    // "qlen <terminal>" and reads the output up to the next prompt.
    SessionSwitchConnection conn = (SessionSwitchConnection)con_;
    String cmdString = new StringBuilder().append("qlen ").append(targetHunt.getTerminal()).toString();
    try {
      conn.sendln(cmdString);
      String result = conn.expectPrompt();
      // A remote line card type in the reply makes the add command be rebuilt with includeLCC
      // true. On any exception the error is logged and the command is left unchanged.
      if (isLCCRequiredInCmd(result)) {
        StringSwitchMessage msg = (StringSwitchMessage)getActivateMessage(targetHunt, true);

        cmd.setCommandString(msg.getMessageString());
      }
    }
    catch (Exception exp) {
      Log.error(exp);
    }
  }

  /**
   * True when any listed card type text appears in the qlen output at a position greater than
   * zero.
   */
  private boolean isLCCRequiredInCmd(String qlenResult) {
    String[] remoteLineCardTypes = { "RDTLS", "RDTLSG", "RDTCON", "RDTEBS", "RDTISD", "RDTLRB", "GWLEBS", "GWLPOT" };

    for (int i = 0; i < remoteLineCardTypes.length; ++i) {
      if (qlenResult.indexOf(remoteLineCardTypes[i]) <= 0)
        continue;
      return true;
    }

    return false;
  }

  /**
   * Only activations create dependencies. On key 1 every other feature member on the station
   * depends on the hunt member. On other keys only the features of the same key do.
   */
  public void establishActionDependencies(FeatureMember lh)
  {
    if (lh.isBeingActivated()) {
      if (lh.getKeyNumber() == 1) {
        Iterator i = lh.getStation().getFeatureMembersOnStation().iterator();
        while (i.hasNext()) {
          FeatureMember fm = (FeatureMember)i.next();
          if (fm == lh)
            continue;
          fm.setDependsOn(lh);
        }

      }
      else
      {
        Iterator i = lh.getParentKey().getFeatureMembers().iterator();
        while (i.hasNext()) {
          FeatureMember fm = (FeatureMember)i.next();
          if (fm == lh)
            continue;
          fm.setDependsOn(lh);
        }
      }
    }
  }

  /**
   * Rebuilds each link from the captured list through propagateDNChangeToLink; pilots and entries
   * without a feature member are skipped.
   */
  private void handleGroupMembersChange(Collection<GroupMember> groupMembers)
  {
    if (!(groupMembers.isEmpty())) {
      Iterator iter = groupMembers.iterator();
      while (iter.hasNext()) {
        GroupMember groupMember = (GroupMember)iter.next();
        FeatureMember linkFm = groupMember.getFeatureMember();
        if ((linkFm == null) || (isPilot(linkFm)))
          continue;
        propagateDNChangeToLink(linkFm);
      }
    }
  }

  /**
   * Only grouped links being activated in this order are rebuilt; others keep their place.
   */
  private void propagateDNChangeToLink(FeatureMember fm) {
    if ((!(fm.isInGroup())) || (!(fm.getAction().isActivate())))
    {
      return;
    }

    GroupMember gm = fm.getGroupMember();

    if ((gm == null) || (gm.getGroup() == null))

      return;
    // The link is deactivated, the group is renumbered and sorted, and then joinGroup runs again,
    // so the link re-enters through the normal join path with its link patching.
    GroupAction groupAction = gm.getGroup().getAction();

    Group group = groupAction.getTargetGroup();

    groupAction.deactivate(fm);
    sequenceGroup(group);
    group.getAction().sortMemberActions();

    joinGroup(fm);
  }
}
