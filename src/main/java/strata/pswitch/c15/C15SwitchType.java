/*
 * Supplies C15 switch-type behaviour on top of SwitchTypeBO: fixed capability sets, editor, image
 * and message-code names, plus the command factory and station-verify collector used to reach and
 * sync with the switch. Station checks treat a model as analog when its type has no keys, and a
 * feature member as primary when its key number is zero. The activatable-feature filter depends on
 * the station action's feature actions: if a MADN action is marked not primary, a combined filter
 * drops MADN primary-only features; otherwise the superclass filter applies. SIP helpers read the
 * DN feature member.
 */
package strata.pswitch.c15;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.ByLCCFilter;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Collector;
import strata.pswitch.Feature;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.c15.dataSync.C15StationVerifyCollector;
import strata.pswitch.c15.feature.MADN;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Filter;
import strata.util.ModelChangeEvent;
import strata.util.StringUtil;

public class C15SwitchType extends SwitchTypeBO {
  private static final String EDITOR = "strata.sa.C15StationEditorPanel";

  /**
   * A new list is built on each call, so a caller changing it does not affect what later calls
   * return.
   */
  public ArrayList getSwitchConnectionCapablities() {
    ArrayList switchConnectionCapabilities = new ArrayList();
    switchConnectionCapabilities.add("canXML");
    switchConnectionCapabilities.add("canCLI");
    return switchConnectionCapabilities;
  }
  /**
   * Shared by every instance: getOrderProcessingParamSet writes canXML into it on each call and
   * returns this same object, so a change made by one caller is seen by all others.
   */
  private static Properties orderCapabilities = new Properties();

  public Properties getOrderProcessingParamSet() {
    orderCapabilities.setProperty("canXML", "Y");
    return orderCapabilities;
  }

  public void synchronizeExtensionModules(Station station) {
  }

  public SwitchCommandFactory getSwitchCommandFactory() {
    return (new C15CommandFactory());
  }

  /**
   * Always returns null whatever the arguments, so callers must cope with a null station.
   */
  public Station getStation(SwitchSummary pswitchSummary, String oeCode)
          throws NoSuchBOException, SwitchUnavailable {
    return null;
  }

  public String getStationEditor() { return (EDITOR); }

  public String getSystemMessageCodeSuffix() { return ("_C15"); }

  public String getOELenPropertyTypeCode() { return ("C15_OE_TYPE_WILDCARD"); }

  /**
   * Key number 0 marks the primary appearance; any other key number, for example 3, is treated as
   * non-primary.
   */
  public boolean isPrimary(FeatureMember ftMem) {
    return (ftMem.getKeyNumber() == 0);
  }
  public boolean isAnalog(StationModel stationModel){
	  if (stationModel == null) return false;

	  // The station type is looked up by this switch type's code and the model's type code; a null
	  // lookup result makes the overload below return false.
	  StationType stType =	SwitchTypeManager.getStationType(getCode(), stationModel.getTypeCode()) ;
	  return isAnalog (stType);
  }

  public boolean isAnalog(StationType stType){
	  if (stType == null) return false;
	  // A type with zero keys counts as analog: 0 keys gives true, 6 keys gives false.
	  if(stType.getNumberOfKeys()==0) return true;
	  else return false;
  }
  public StationActionMsg validateDNPresent (StationAction stAction) {

    StationActionMsg stActionMsg = null;
    if (stAction == null) return (null);

    // Starts from the failure message and clears it once a DN or MADN target is found, so null
    // means the check passed. A null action also yields null, while an action with no feature
    // actions keeps the message.
    stActionMsg = new StationActionMsg("VLD_PDN_STN");
    Iterator i = stAction.getFeatureActions().iterator();
    while (i.hasNext()) {
      FeatureAction ft = (FeatureAction)i.next();
      FeatureMember fm = ft.getTargetFeatureMember();
      // Either a DN or a MADN satisfies the check
      if((fm.getFeatureCode().equals("DN")) ||
          (fm.getFeatureCode().equals("MADN"))) {
        stActionMsg = null;
        break;
      }
    }
    return (stActionMsg);
  }
  public String getImageName() { return ("cse15.gif"); }

  public Collector getCollector(Station station,
                                SwitchSummary synchSwitchSummary,
                                StatusListener listener) throws Exception {

    // Verifies a single station: each of the two one-element arrays carries one value, and they
    // pair the station's directory number with its OE code.
    Collector collector =
        new C15StationVerifyCollector(synchSwitchSummary,
                                      new String[] {
                                      station.getDirectoryNumber()},
                                      new String[] {station.getOECode()},
                                      listener);
    return (collector);
  }

  /**
   * The result is the OE's own code, unchanged.
   */
  public String getOECode(OE oe) {
    Integer pkSwitch = oe.getPkSwitch();
    SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
    return (oe.getCode());
  }

  /**
   * Both change handlers pass the incoming event straight on to this object's own listeners.
   */
  public void propertyChange(PropertyChangeEvent event) {
    this.firePropertyChange(event);
  }

  public void modelChange(ModelChangeEvent event) {
    this.fireModelChange(event);
  }

  public Filter getActivatableFeatureFilter(StationAction stnAction) {
      // A missing switch, missing customer, or null or blank station type code leaves nothing
      // activatable. A null feature-action list instead returns null, which callers must handle
      // separately.
      if (stnAction == null || stnAction.getPkSwitch() == null || stnAction.getStationTypeCode() == null || stnAction.getStationTypeCode().equals("") || stnAction.getPkCustomer() == null)
          return Filter.INCLUDE_NONE;

      if(stnAction.getFeatureActions() == null) return (null);

      boolean setHasMADNSecondary = false;
      //Checks if we need to filter out primary only legacy features when MADN Secondary
      Iterator iter = stnAction.getFeatureActions().iterator();
      while(iter.hasNext()){
          FeatureAction fa = (FeatureAction)iter.next();

          if(fa.getFeatureCode().equals("MADN")){
              // The first MADN action whose PRIMARY value is N decides the case, and the loop
              // stops there.
              if(fa.getProperty("PRIMARY").getValue().equals("N")){
                  setHasMADNSecondary = true;
                  break;
              }
          }
      }


      if(setHasMADNSecondary)
          return this.getMADNNonPrimaryFilter(stnAction);
      else
          return super.getActivatableFeatureFilter(stnAction);

  }

  public Filter getMADNNonPrimaryFilter(StationAction stnAction){
      Filter filter = null;

      // Checks the same required fields as getActivatableFeatureFilter; if any is missing, the
      // result is INCLUDE_NONE.
      if(stnAction.getPkSwitch() == null || stnAction.getStationTypeCode() == null || stnAction.getStationTypeCode().equals("") || stnAction.getPkCustomer() == null)
          filter = Filter.INCLUDE_NONE;
      else{

          final Filter madnNonPrimaryFilter = new Filter(){
              public boolean meetsCriteria(Object obj) {
                  Feature f = (Feature)obj;
                  //neither first primary only nor restricted allowable features in MADN secondary
                  return MADN.primaryOnlyFeatureCodes.contains(f.getFeatureCode()) == false;
              }
          };

          // A feature passes only if the ByLCCFilter base check for this switch and station type
          // accepts it, the customer's activate-access filter for this switch allows it, and its
          // code is not in MADN's primary-only set. The access filter is fetched again for every
          // feature tested.
          filter = new ByLCCFilter(stnAction.getSwitchTypeCode(), stnAction.getStationTypeCode())
            {
              public boolean meetsCriteria(Object obj) {
                  Feature f = (Feature)obj;
                  return super.meetsCriteria(f) &&
                          UserFeatAccRoleFacade.getInstance().getActivateFeatureAccessFilter(stnAction.getPkCustomer(), stnAction.getPkSwitch()).meetsCriteria(f) &&
                          //neither first primary only nor restricted allowable features in MADN secondary
                          madnNonPrimaryFilter.meetsCriteria(f) ;
              }
          };
      }
      return (filter);
  }

	/*
	 * get the Feature Member that references the SIP Feature
	 */
	public FeatureMember getSIPFeature(Station st) {
		// SIP settings live on the DN feature member; callers should expect null when the station
		// has none, as getSIPDomainName does.
		return st.findFeatureMember("DN");
	}
		
	/*
	 * Get the SIP Domain Name for this Station
	 */
	public String getSIPDomainName( Station st ) {
		FeatureMember ft =  st.findFeatureMember("DN") ;
		if( ft != null ){
			// Takes the domain part of the SIP_USERID property; a station without a DN member
			// yields an empty string.
			String sipURI = ft.getPropertyValue("SIP_USERID") ;
			return( StringUtil.getDomain(sipURI) );
		}
		return( "" ) ;
	}
}
