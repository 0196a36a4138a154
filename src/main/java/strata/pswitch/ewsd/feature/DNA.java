package strata.pswitch.ewsd.feature;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Switch commands for a DNA call appearance. The builders read CT, CAT, CSTMGRP and CHRG from the
 * station's own DN feature member, so that member has to be present.
 */
public class DNA extends SimpleFeature
{
  static final long serialVersionUID = -3926921254524804563L;

  /**
     * Util method to check if the associated call_appearance's
     * directory number is analog type or not.
     *
     * @return true if DN is active and Analog, otherwise false
     */
  public boolean isANALOG(FeatureMember fm)
  {
    String dn = fm.getPropertyValue("DN");

    // An empty DN returns false without a station lookup.
    if(dn.equals(""))
    {
      return false;
    }

    boolean isAnalog = false;
    // Any exception while reading the active station is logged and gives false, not only the case
    // of a station that is not yet active.
    try
    {
      Station station = Station.readActiveStation(dn);

      if(station.getStationTypeCode().equals("ANALOG"))
      {
        isAnalog = true;
      }
    }
    catch(Exception ignoredException)
    {
      Log.info("Station not active yet.");
    }

    return isAnalog;
  }

  /**
     * Checks whether the call appearance is the last one
     * for this directory number
     *
     * @param fm <code>FeatureMember</code> instance of a
     * <code>DNA</code> feature
     */
  private boolean isLastDNCallAppearance(FeatureMember fm)
  {
    // list of the DNA feature members on this station;
    // count the ones that point to the same directory number
    List dnaList = fm.getStation().getFeatureMembersOnStation("DNA");
    // The count includes fm itself when it is in the station's list. A count of 0 or 1 means this
    // is the last one; 2 or more means another call appearance still uses the DN.
    String dn = fm.getPropertyValue("DN");

    int dnCount = 0;
    Iterator i = dnaList.iterator();
    while(i.hasNext())
    {
      FeatureMember dna = (FeatureMember)i.next();
      if(dna.getPropertyValue("DN").equals(dn))
      {
        dnCount++;
      }
    }

    if(dnCount > 1)
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * The order matters. The CR SUB access command comes first and ends in ";". EDIT TSP follows
   * with TSPID, DN and CT. Then come the DNCA or DNKEY noun and the optional ALERTPAT and AUTH
   * parts, each carrying its own leading comma.
   */
  protected String getActivateMessagePrefix(FeatureMember instance)
  {
    StringBuffer prefix = new StringBuffer(100);

    prefix.append(getAddAccessCommand(instance));

    prefix.append("EDIT TSP:");
    prefix.append("TSPID=");
    prefix.append(getTspIDPart(instance));
    prefix.append(",");

    prefix.append("DN=");

    if(isDnPrMultEnabled(instance)){
      prefix.append(instance.getPropertyValue("DN"));
    }
    else {
      // Without prefix multi, the first three characters of DN are dropped, e.g. "5551234567"
      // becomes "1234567". A DN shorter than three characters throws
      // StringIndexOutOfBoundsException.
      prefix.append(instance.getPropertyValue("DN").substring(3));
    }

    prefix.append(",");
    // should be the same as the station ACT
    prefix.append("CT=");
    prefix.append(instance.getStation()
        .findFeatureMember("DN").getPropertyValue("CT"));

    prefix.append(getAddModifyCommandNoun(instance));
    prefix.append(getAlertPat(instance));
    prefix.append(getAuth(instance));
    return prefix.toString();
  }

  /**
     * <p>Optional to include alert pattern number on DNA feature. It is only
     * added when the parent station is an EKTS line and the value is set.
     */

  protected String getAlertPat(FeatureMember fm)
  {
    StringBuffer alertPat = new StringBuffer(100);

    // An empty ALERTPAT or a non-EKTS parent yields "", so callers can append the result
    // unconditionally.
    if(isParentSetAnEKTS(fm) && (fm.getPropertyValue("ALERTPAT").length() > 0))
    {
      alertPat.append(",");
      alertPat.append("ALERTPAT=");
      alertPat.append(fm.getPropertyValue("ALERTPAT"));
      return alertPat.toString();
    }
    else
    {
      return "";
    }
  }

  protected String getAuth(FeatureMember fm)
  {
    StringBuffer auth = new StringBuffer(100);

    // An empty AUTH yields "". Otherwise the part starts with its own comma.
    if(fm.getPropertyValue("AUTH").length() > 0)
    {
      auth.append(",");
      auth.append("AUTH=");
      auth.append(fm.getPropertyValue("AUTH"));
      return auth.toString();
    }
    else
    {
      return "";
    }
  }

  protected String getDeleteCommand(FeatureMember fm)
  {
    StringBuffer auth = new StringBuffer(100);
    
      // EKTS parents cancel by call appearance ID (CDNCA=CA_ID) and other parents by key number
      // (CDNKEY=key). This matches the DNCA and DNKEY nouns used on add.
      if(isParentSetAnEKTS(fm))
      {
        auth.append(",");
        auth.append("CDNCA=");
        auth.append(fm.getPropertyValue("CA_ID"));
        return auth.toString();
      }
      else
      {
        auth.append(",");
        auth.append("CDNKEY=");
        auth.append(fm.getKeyNumber());
        return auth.toString();
      }
  }

  /**
   * Same as the activate prefix, but without the DNCA or DNKEY noun.
   */
  protected String getModifyMessagePrefix(FeatureMember instance)
  {
    StringBuffer prefix = new StringBuffer(160);

    prefix.append(getAddAccessCommand(instance));

    prefix.append("EDIT TSP:");

    prefix.append("TSPID=");
    prefix.append(getTspIDPart(instance));
    prefix.append(",");

    prefix.append("DN=");

    if(isDnPrMultEnabled(instance)){
      prefix.append(instance.getPropertyValue("DN"));
    }
    else {
      prefix.append(instance.getPropertyValue("DN").substring(3));
    }

    prefix.append(",");
    // should be the same as the station ACT
    prefix.append("CT=");
    prefix.append(instance.getStation().
        findFeatureMember("DN").getPropertyValue("CT"));

    prefix.append(getAlertPat(instance));
    prefix.append(getAuth(instance));

    return prefix.toString();
  }

  /**
   * There is no CR SUB here. The message is EDIT TSP with the cancel noun, followed by CAN TSP
   * only for the last call appearance on this DN.
   */
  protected String getDeleteMessagePrefix(FeatureMember instance)
  {
    StringBuffer command = new StringBuffer(50);

    command.append("EDIT TSP:");
    command.append("TSPID=");
    command.append(getTspIDPart(instance));
    command.append(",");
    command.append("DN=");

    if(isDnPrMultEnabled(instance)){
      command.append(instance.getPropertyValue("DN"));
    }
    else {
      command.append(instance.getPropertyValue("DN").substring(3));
    }

    command.append(",");
    command.append("CT=");
    command.append(instance.getStation()
        .findFeatureMember("DN").getPropertyValue("CT"));

    command.append(getDeleteCommand(instance));

    command.append(getRemoveDNfromTSPCommand(instance));

    return command.toString();
  }

  /**
   * Emits nothing, because every DNA parameter is written by the prefix builders.
   */
  protected void appendFeaturePropertyMembers(StringBuffer buffer,
      FeatureMember fm)
  {
    
  }
  /**
   * Only multi-button members have required properties. ANALOG is never required, and the rest
   * depends on whether the parent is EKTS or IBA.
   */
  public boolean propertyIsRequired(PropertyDef propertyDef,
      FeatureMember featureMember)
  {
    // DNA is not required on station until adding a call appearance
    if(featureMember.isMultiButton())
    {
      if(propertyDef.getName().equals("ANALOG"))
      { return false; }

      if(isParentSetAnEKTS(featureMember))
      {
        return propertyIsRequiredISDNEKTS(propertyDef, featureMember);
      }
      else
      {
        return propertyIsRequiredISDNIBA(propertyDef, featureMember);
      }
    }
    return false;
  }
  /**
   * On EKTS every property except BCAP is required.
   */
  public boolean propertyIsRequiredISDNEKTS(PropertyDef propertyDef,
      FeatureMember featureMember)
  {
    if(propertyDef.getName().equals("DN"))
    { return true; }
    if(propertyDef.getName().equals("BCAP"))
    { return false; }
    return true;
  }

  /* Mandatory properties for IBA line */
  public boolean propertyIsRequiredISDNIBA(PropertyDef propertyDef,
      FeatureMember featureMember)
  {
    // On IBA every property except CA_ID and ALERTPAT is required.
    if(propertyDef.getName().equals("DN"))
    { return true; }
    if(propertyDef.getName().equals("CA_ID"))
    { return false; }
    if(propertyDef.getName().equals("ALERTPAT"))
    { return false; }
    return true;
  }

  /**
     * Overridden to skip the optional AUTH and ALERTPAT properties of feature
     * DNA when checking for empty values, which the inherited method would
     * require.
     */
  public void checkRequiredProperties(FeatureMember featureMember)
    throws RuleViolationException
  {
    int actionType;
    try
    {
      // A missing action shows up as NullPointerException and is mapped to 3. Unlike delete (2),
      // code 3 still runs the empty-value check below.
      actionType = featureMember.getAction().getActionTypeCode();
    }
    catch(NullPointerException npe)
    {
      actionType = 3;
    }
    // nothing to check on a delete
    if(actionType == 2)
    {
      return;
    }
    Iterator i = featureMember.getProperties().iterator();
    while(i.hasNext())
    {
      Property p = (Property)i.next();
      // AUTH and ALERTPAT are matched case-insensitively and may stay empty. The first other empty
      // property throws.
      if(!p.getName().equalsIgnoreCase("AUTH") &&
          !p.getName().equalsIgnoreCase("ALERTPAT"))
      {
        if(p.valueEquals(""))
        {
          throw createPropRequiredException(p.getName(),
              featureMember.getFeatureCode());
        }
      }
    }
  }

  public String getTspIDPart(FeatureMember fm)
  {
    String tspIdPart = "";

    // extract from first part of the terminal ID

    String terminalID = fm.getStation().getTerminalID();

    // TSPID is the terminal ID up to the first "-", e.g. "12-3-4" gives "12". A terminal ID with
    // no "-" makes indexOf return -1, and substring then throws.
    tspIdPart = terminalID.substring(0, terminalID.indexOf("-"));

    return tspIdPart;
  }

  /**
     * Checks whether the parent station for this DN_chain has an EKTS line
     *
     * @param fm <code>FeatureMember</code> instance of a
     * <code>DNA</code> feature
     */
  public boolean isParentSetAnEKTS(FeatureMember fm)
  {
    // CAT is compared case-insensitively.
    return fm.getStation()
    .findFeatureMember("DN").getPropertyValue("CAT").equalsIgnoreCase("EKTS");
  }

  /**
     * Checks to see if the call appearance associated with this feature is an EKTS line
     * returns false if there is no satellite -- cannot setup an EKTS with no
     * extended to.
     *
     * @param fm <code>FeatureMember</code> instance of a
     * <code>DNA</code> feature
     */
  public boolean isCallAppearanceAnEKTS(FeatureMember fm)
  {
    // If DN equals the parent station's DN, the parent's CAT decides without a lookup. Otherwise
    // the active station for DN is read, and any exception gives false.
    String dna = fm.getPropertyValue("DN");

    if(dna.equals(""))
    {
      return false;
    }

    // the dna is the same is the parent station
    if(fm.getStation().findFeatureMember("DN").getPropertyValue("DN").equals(
      dna))
    {
      return fm.getStation()
        .findFeatureMember("DN").getPropertyValue("CAT")
        .equalsIgnoreCase("EKTS");
    }

    try
    {
      Station station = Station.readActiveStation(dna);
      return station
        .findFeatureMember("DN").getPropertyValue("CAT")
        .equalsIgnoreCase("EKTS");
    }
    catch(Exception ignoredException)
    {
      Log.info("Station not active yet.");
      return false;
    }
  }

  /**
     * Checks whether the parent station for this DN_chain has an IBA line
     *
     * @param fm <code>FeatureMember</code> instance of a
     * <code>DNA</code> feature
     */
  public boolean isParentSetAnIBA(FeatureMember fm)
  {
    return fm.getStation().
      findFeatureMember("DN").getPropertyValue("CAT").equalsIgnoreCase("IBA");
  }

  /**
     * Checks to see if the call appearance associated with this feature is an IBA line
     * returns false if there is no satellite.
     *
     * @param fm <code>FeatureMember</code> instance of a
     * <code>DNA</code> feature
     */
  public boolean isCallAppearanceAnIBA(FeatureMember fm)
  {
    // Same rules as isCallAppearanceAnEKTS, but CAT is tested against IBA.
    String dna = fm.getPropertyValue("DN");

    if(dna.equals(""))
    {
      return false;
    }

    // the dna is the same is the parent station
    if(fm.getStation().findFeatureMember("DN").getPropertyValue("DN").equals(
      dna))
    {
      return fm.getStation()
        .findFeatureMember("DN").getPropertyValue("CAT")
        .equalsIgnoreCase("IBA");
    }

    try
    {
      Station station = Station.readActiveStation(dna);
      return station
        .findFeatureMember("DN").getPropertyValue("CAT")
        .equalsIgnoreCase("IBA");
    }
    catch(Exception ignoredException)
    {
      Log.info("Station not active yet.");
      return false;
    }
  }

  /**
     *  Returns the TSP CAN commands
     */
  public String getRemoveDNfromTSPCommand(FeatureMember fm)
  {
    StringBuffer command = new StringBuffer(40);

    // The DN is cancelled from the TSP only when no other DNA member on the station carries it.
    // The leading ";" ends the EDIT TSP command that precedes it.
    if(isLastDNCallAppearance(fm)) // last call appearance for this dn
    {
      // no other CA coming back
      // ; is needed for the CAN
      command.append(";CAN TSP:");
      command.append("TSPID=");
      command.append(getTspIDPart(fm));
      command.append(",");
      command.append("DN=");
      if(isDnPrMultEnabled(fm)){
        command.append(fm.getPropertyValue("DN"));
      }
      else {
        command.append(fm.getPropertyValue("DN").substring(3));
      }
      command.append(",");
      command.append("CT=VI");
    }

    return command.toString();
  }

  public String getAddAccessCommand(FeatureMember fm)
  {
    StringBuffer command = new StringBuffer(40);

    if(isParentSetAnEKTS(fm))
    {
      command.append("CR SUB:");
      
      if(isDnPrMultEnabled(fm))
        command.append("NPA="+getNpa(fm)+",");
      // Unlike the EDIT TSP commands, DN here always loses its first three characters. With prefix
      // multi, the NPA goes out as a separate NPA= parameter instead.
      command.append("DN=");
      // technically should look into the call appearance EKTS station
      // for cos/bcap etc, but may not be provisioned yet.
      command.append(fm.getPropertyValue("DN").substring(3));
      command.append(",EQN=");
      command.append(fm.getOECode());

      // Only an analog call appearance gets explicit CT, CAT, CSTMGRP and COS. CSTMGRP is copied
      // from the parent station's DN member.
      if(isANALOG(fm))
      {
        command.append(",CT=VI");
        command.append(",CAT=EKTS");
        String cstmgrp = fm.getStation()
        .findFeatureMember("DN").getPropertyValue("CSTMGRP");
        command.append(",CSTMGRP=");
        command.append(cstmgrp);
        command.append(",COS=EKTS&NOICCNTN&CONVEKTS");
      }

      command.append(",CHRG=");
      command.append(fm.getStation()
          .findFeatureMember("DN").getPropertyValue("CHRG"));
      command.append(",BCDN=");
      command.append("SP&AU3");

      // The ";" ends CR SUB so that EDIT TSP can follow it in the same message.
      command.append(";");
    }
    else
    {
      // for IBA/IBNs
      command.append("CR SUB:");
      if(isDnPrMultEnabled(fm))
        command.append("NPA=" + getNpa(fm) + ",");
      command.append("DN=");
      // IBA/IBN sends the member's own BCAP as BCDN, while the EKTS branch sends a fixed value.
      command.append(fm.getPropertyValue("DN").substring(3));
      command.append(",");
      command.append("EQN=");
      command.append(fm.getOECode());
      command.append(",");
      command.append("BCDN=");
      command.append(fm.getPropertyValue("BCAP"));

      command.append(";");
    }

    return command.toString();
  }

  public String getAddModifyCommandNoun(FeatureMember fm)
  {
    StringBuffer command = new StringBuffer(40);

    // EKTS parents address the appearance as DNCA=key-CA_ID and others as DNKEY=key-BCAP, e.g. key
    // 3 and CA_ID 2 give ",DNCA=3-2".
    if(isParentSetAnEKTS(fm))
    {
      command.append(",");
      command.append("DNCA=");
      command.append(fm.getKeyNumber());
      command.append("-");
      command.append(fm.getPropertyValue("CA_ID"));
    }
    else
    {
      command.append(",");
      command.append("DNKEY=");
      command.append(fm.getKeyNumber());
      command.append("-");
      command.append(fm.getPropertyValue("BCAP"));
    }
    return command.toString();
  }

  /**
     * Validates the order for BE
     *
     * @param instance the <code>FeatureMember</code> to check
     */
  public void validate(FeatureMember instance)
    throws RuleViolationException
    {
      Collection c = StationValidationUtil.findFeatureMembers(instance);
      // The one-analog-per-DN check is skipped for switch-synch orders. The EKTS/IBA checks below
      // always run.
      if(!instance.getOrder().isSwitchSynchOrder())
      {
        if(instance.isBeingActivated() &&
            (instance.featureCode.equals("DNA")) &&
            isParentSetAnEKTS(instance))
        {
          // Used as a set of DNs. A second analog member with a DN already seen throws
          // EWSD_MAX_ONE_ANALOG. isANALOG reads an active station for every member.
          HashMap hm = new HashMap();
          Iterator i = c.iterator();
          while(i.hasNext())
          {
            FeatureMember fm = (FeatureMember)i.next();
            if(isANALOG(fm))
            {
              if(hm.containsKey(fm.getPropertyValue("DN")))
              {
                throw new RuleViolationException(
                    new FeatureActionMsg("EWSD_MAX_ONE_ANALOG"));
              }
              else
              {
                hm.put(fm.getPropertyValue("DN"), fm.getPropertyValue("DN"));
              }
            }
          }
        }
      }

      // restriction on EKTS and IBA combination on the same TN
      // also the restriction of only same DNs allowed on IBA
      if(instance.featureCode.equals("DNA") &&
          isParentSetAnEKTS(instance) &&
          isCallAppearanceAnIBA(instance)
          )
      {
        // An EKTS parent cannot take a call appearance whose station is IBA.
        throw new RuleViolationException(
            new FeatureActionMsg("EWSD_NO_EKTS_IBA"));
      }
      // On an IBA parent, a DNA must carry the parent's own DN. Any other DN throws
      // EWSD_IBA_DNAS_ONLY.
      if(instance.featureCode.equals("DNA") &&
          isParentSetAnIBA(instance) &&
          !(instance.getStation().findFeatureMember(
              "DN").getPropertyValue("DN").equals(
                instance.getPropertyValue("DN"))))
      {
        throw new RuleViolationException(
            new FeatureActionMsg("EWSD_IBA_DNAS_ONLY"));
      }

      // The inherited validation runs only after every DNA-specific check has passed.
      super.validate(instance);
    }

    /**
     * Overridden so that CA_ID can only be edited when the feature
     * is being activated.
     *
     * @return <code>true</code> if the <code>FeaturePropertyMember</code>
     * can be edited; otherwise <code>false</code>
     */
  public boolean isPropertyEditable(FeaturePropertyMember fpm)
  {
    if(!super.isPropertyEditable(fpm))
    {
      return false;
    }

    // At this point, we have everything except the action, so check that
    FeatureAction ftAct = fpm.getFeatureMember().getAction();
    // Without an action, editability rests on the inherited check alone.
    if(ftAct != null)
    {

      if(!ftAct.isActivate())
      { //allow only new CA Ids for modify.
        // Outside activation CA_ID is locked, so a modify can change only the other properties.
        if(fpm.getFeaturePropertyCode().equals("CA_ID"))
        {
          return false;
        }
      }

    }

    return true;
  }
}
