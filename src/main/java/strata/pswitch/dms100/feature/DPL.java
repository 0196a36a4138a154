package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationModel;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.RuleViolationException;

/***
 *
 */
public class DPL extends SimpleFeature
{
  /**
   * See <code>strata.common.bo.FeatureMember.validate</code>
   * @param instance
   * @throws strata.util.RuleViolationException
   */
  public void validate(FeatureMember instance) throws RuleViolationException
  {
    // DPL requires at least an SN08 generic, or ISN08 on an international switch.
    String generic = instance.getSwitchSummary().getSwitchGeneric();
    // International generics must be ISN08 or later, and all other generics SN08 or later.
    assertTrue((DMSSwitchType.isInternationalGeneric(generic)&& !DMSSwitchType.isPreISN08(generic)) ||
               (!DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreSN08(generic)),
               "GENERIC_REQUIRED",
               new String[] {instance.getFeatureCode(),"SN08, ISN08"});

    //- if the station action is not a template, DPL may not be activated on a
    //-   Modify unless it is a SwitchSynch order, and may not be deactivated on a Modify.
    StationAction stAct = instance.getStation().getStationAction();
    if (!stAct.isTemplate() && !stAct.getOrder().isSwitchSynchOrder())
    {
      assertFalse(
        (stAct.isModify() && instance.isBeingActivated()),
        "VLD_SIP_INVALID_ACTION",
        new String[] {instance.getFeatureCode()});
    }
    // Unlike the activation check above, this one also applies to SwitchSynch orders.
    if (!stAct.isTemplate())
    {
      assertFalse(
        (stAct.isModify() && instance.isBeingDeactivated()),
        "VLD_CANNOT_DELETE_FEATURE",
        new String[] {instance.getFeatureCode()});
    }

    String lcc =
      instance.getParentKey().getParentStation().getStationTypeCode();

    // The station type code is compared case-insensitively, and only 1FR, RES and IBN are
    // accepted.
    assertTrue(
      lcc.equalsIgnoreCase("1FR") || lcc.equalsIgnoreCase("RES") ||
      lcc.equalsIgnoreCase("IBN"),
      "VLD_INCOMP_STATION_MODEL",
      new String[] {"DPL", instance.getParentKey().getParentStation().modelCode} );

    if (stAct.isModify() && !instance.getAction().getOrder().isSwitchSynchOrder())
    {
      // results are not used
      instance.getStation().getStationAction().getOriginalDirectoryNumber();
      instance.getDirectoryNumber();
    }

   super.validate(instance);

   assertTrue( instance.getParentKey().getParentStation().isFeatureMemberPresent("SIP_DATA"),
               "VLD_RQ_FEA",
               new String[] {"DPL", "SIP_DATA"});

   // SIP Customers should not get any RAG dial tone
   // You must ensure that no RAG line features are provisioned on the line while the DPL feature is also present.
   if (!DMSSwitchType.isInternationalGeneric(generic))
   {
    // The RAG exclusion is enforced only on non-international generics.
    FeatureMember rag = instance.findFeatureMember("RAG");
    assertTrue(rag == null, "VLD_OPTOPT", new String[] {"DPL", "RAG"});
   }

  }

  /**
   * Checks whether a DLH, MLH or DN line feature is being deactivated.
   */
  private boolean isLineFeatureBeingDeactivated(StationAction stationAction)
  {
    for (Iterator it = stationAction.getFeatureActions().iterator();
         it.hasNext(); )
    {
      FeatureAction fa = (FeatureAction) it.next();
      if ((fa.getFeatureCode().equals("DLH") ||
          fa.getFeatureCode().equals("MLH") ||
          fa.getFeatureCode().equals("DN")) && fa.isDeactivate() )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * DPL sends no command of its own on activation. It registers as a delegator on each DN, DLH or
   * MLH being activated and returns an empty message.
   */
  protected SwitchMessage  getActivateMessage(FeatureMember instance)
  {
    // delegate the DPL command to the line feature being activated
    FeatureMember dn = instance.findFeatureMember("DN");
    if(dn != null && dn.isBeingActivated())
    {
       dn.addCommandDelegator(instance);
    }
    FeatureMember dlh = instance.findFeatureMember("DLH");
    if(dlh != null && dlh.isBeingActivated())
    {
       dlh.addCommandDelegator(instance);
    }
    // also MLH
    FeatureMember mlh = instance.findFeatureMember("MLH");
    if(mlh != null && mlh.isBeingActivated())
    {
       mlh.addCommandDelegator(instance);
    }
        return new StringSwitchMessage("");
  }


  /**
   * Modify
   */
  protected SwitchMessage getModifyMessage(FeatureMember fm)
  {
     // The modify command is the prefix, then the DPL_CALLS value, then the suffix. 200 is only
     // the initial buffer capacity.
     StringBuffer command = new StringBuffer(200);
     command.append(getModifyMessagePrefix(fm));
     command.append(fm.getPropertyValue("DPL_CALLS"));
     command.append(getModifyMessageSuffix(fm));
     return new StringSwitchMessage(command.toString());
 }


 /***
  * @param fpm @return <code>true</code> if <code>fpm</code> can be edited; otherwise <code>false</code>
  */
  public boolean isPropertyEditable(FeaturePropertyMember fpm)
  {
    // Default editability
    if (!super.isPropertyEditable(fpm)) { return false; }

    // DPL_Y_N can't be changed unless the station is being activated outside a SwitchSynch order
    FeatureAction ftAct = fpm.getFeatureMember().getAction();
    if( ftAct != null ){
        // With no feature action, DPL_Y_N falls through as editable. Otherwise it is locked unless
        // the station is being activated outside a SwitchSynch order.
        if( (!ftAct.getStationAction().isActivate()      ||  // Manual      ||
             ftAct.getOrder().isSwitchSynchOrder()) &&       // SwSynch order
             fpm.getFeaturePropertyCode().equals("DPL_Y_N")) {
            return false;
        }
    }

    return true;
  }


 /**
  * When going from a non-SIP station model to a SIP station
  * model we have to add the DPL feature.  When going the
  * other way it needs to be removed.
  */
  public void propertyChange(PropertyChangeEvent event)
  {
    // Only station.model events are handled, and only for stations being activated. The model is
    // looked up under the DMS100 switch type.
    if (event.getPropertyName().equals("station.model"))
    {
      //
      // Make sure that it is this station model that has changed
      //
      Station st = (Station)event.getSource();
      if( st == null || st.getStationAction() == null ) return;

      if( st.getStationAction().isActivate() ){

      StationModel model = SwitchTypeManager.getStationModel(
        "DMS100", st.getStationModelCode());
      if (!Station.isSIPStation(model))
      {
        // DPL always sits on key 1. It is removed when the new model is not SIP and added with no
        // properties when it is, each only if it is not already in that state.
        if (st.findFeatureMember(1,"DPL") != null)
        {
          st.getStationAction().deactivate(1, "DPL");
        }
      }
      else {
        if (st.findFeatureMember(1, "DPL") == null) {
          st.getStationAction().activate(1, "DPL", new String[]{});
        }
      }
      }
    }
  }

  /***
   *
   */
  public void establishReferences(Map map)
  {
    // Registering on the switch type is what routes station.model changes to propertyChange above.
    SwitchTypeBO switchTypeBO = getSwitchType();
    switchTypeBO.addPropertyChangeListener("station.model", this);
  }

}
