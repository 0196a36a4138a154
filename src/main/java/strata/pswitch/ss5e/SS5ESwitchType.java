/*
 * Supplies switch-type behaviour for one family of switches. It decides which station models can
 * be offered for a station action, how features are classified and filtered before activation, and
 * how star feature codes expand into lists of concrete feature codes. Station model lists are
 * gathered from the inherited stationTypes collection, split into analog, non-analog and VIRTUAL
 * types, then narrowed to the models a service provider has registered through AdminManager. Star
 * code expansion uses a static table built once under a lock, which a Filter can narrow and the
 * Switch service can extend. Property and model change events received here are re-fired to this
 * object's own listeners.
 */
package strata.pswitch.ss5e;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.ItemNotFoundException;
import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.switchtype.ByLCCFilter;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Collector;
import strata.pswitch.DataIntegrityChecker;
import strata.pswitch.Feature;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.CloneUtil;
import strata.util.Filter;
import strata.util.ModelChangeEvent;

/**
 * Station type classification here rests on isAnalog: a type with zero keys is analog, and any
 * other type counts as non-analog unless its code is VIRTUAL.
 */
public class SS5ESwitchType extends SwitchTypeBO {

  /**
   * Class name returned by getStationEditor; it is public, static and not final, so any code can
   * reassign it and change the editor reported for every instance.
   */
  public static String EDITOR = "strata.sa.SS5EStationEditorPanel";
  
  /**
   * Maps a star code such as "/CB*" to an ArrayList of feature code strings; it is empty until the
   * first call of getStarFeatureTranslations(String) fills it, and is only read after that.
   */
  private static HashMap starFeatureTranslations = new HashMap();

  /**
   * Returned as-is by getOrderProcessingParamSet, so every caller shares this one Properties
   * object and any change to it is seen by all instances.
   */
  static final Properties orderCapabilities = new Properties();
  static final long serialVersionUID = -2887217539122049632L;


  //TODO: NOT IMPLEMENTED
  public SwitchMessage getChangeOECommand (StationAction.OEAction oeAction)
  {
    return new StringSwitchMessage("CHANGE_OE_COMMAND_GOES_HERE");
  }

  //TODO: NOT IMPLEMENTED
  public strata.common.bo.Station getStation(strata.common.bo.SwitchSummary pswitchSummary, String oeCode)
      throws strata.common.bo.NoSuchBOException,strata.pswitch.connection.SwitchUnavailable
  {
    Log.info("SS5ESwitchType.getStation() enter");
    return null;
  }

  //TODO:  NOT IMPLEMENTED
  public SwitchMessage getChangeStationTypeCommand(
      StationAction.StationTypeAction stationAction) {
    return new StringSwitchMessage("CHANGE_STATION_TYPE_COMMAND_GOES_HERE");
  }

  public void synchronizeExtensionModules(Station station) {
  }
  
  /**
   * A new SS5ECommandFactory is created on each call; nothing is cached.
   */
  public SwitchCommandFactory getSwitchCommandFactory() {
  	return new SS5ECommandFactory();
  }
  
  public String getStationEditor() {
    return EDITOR;
  }

  /**
   * Builds the list of station models that can be offered for an action. A null action yields
   * every model of every type, sorted. Example: a non-activating action for type "X", over types
   * X, Y and VIRTUAL, keeps only X's models; those are then narrowed to the customer's service
   * provider and sorted.
   */
  public List getStationModels(StationAction stnAction) {
    List models = new ArrayList();
    BOCollection filteredModels = new BOCollection();
        
    // get the line type code
    String stnTypeCode = 
      (stnAction != null) ? stnAction.getStationTypeCode() : null;

    Iterator i = this.stationTypes.iterator();
    while (i.hasNext()) {
      StationType st = (StationType)i.next();
      // An activating action never offers VIRTUAL models, whatever type code it carries.
      if ((stnAction != null) && stnAction.isActivate() &&
          st.getKey().stationTypeCode.equals("VIRTUAL"))
      {
        // the station is being activated, so do not include 
        // virtual stations on the list.
        continue;
      }
      // When activating, the type code does not restrict the list, so every non-virtual type
      // contributes; when not activating, only the type matching the action's code does.
      if (stnAction != null && stnTypeCode != null) {				
        // only add the station models that are applicable for the 
        // specified line type code
        if (!stnAction.isActivate() && 
            ! st.getKey().stationTypeCode.equals(stnTypeCode)) continue;
        models.addAll(st.getStationModels());
      } else models.addAll(st.getStationModels());
    }
    // The customer's service provider drives the filter; the cast holds because the private filter
    // always builds and returns a BOCollection. Sorting uses the models' natural ordering.
    if ( stnAction != null ) {
      Integer servProvID = AdminManager.getAdminManager().getServiceProviderOfCustomer(stnAction.getPkCustomer());
      filteredModels = (BOCollection)filterStationModelsByServiceProvider(servProvID, models);
      java.util.Collections.sort(filteredModels);
    }	   
    else
      java.util.Collections.sort(models);
  	// Returns the filtered, sorted collection when an action was given, and the sorted, unfiltered
  	// list otherwise.
  	return (stnAction != null ) ? filteredModels : models;
  }
	
  /**
   * Keeps each model whose station type code, model code and switch type all match, ignoring case,
   * some entry the service provider has registered. Example: a model keyed (T1, M1, S1) is kept if
   * the provider has an entry (t1, m1, s1). The inner loop breaks on the first match, so each
   * model is added at most once and input order is kept. An empty provider list yields an empty
   * result.
   */
  private List filterStationModelsByServiceProvider(Integer serviceProviderID, List modelsToFilter ) {
    Iterator i         = null;
    Iterator j         = null;
    String modelCode = null;
    String typeCode = null;
    String switchType = null;
    BOCollection filteredModels = new BOCollection();	
    StationModel sm = null;
    ServiceProviderStationModel spsm = null;        
    BOCollection servProvStModels = AdminManager.getAdminManager().getServiceProviderStationModels(serviceProviderID);        
    i = modelsToFilter.iterator();			
    while ( i.hasNext() ) {
      sm = (StationModel) i.next();
      modelCode = sm.getKey().modelCode;
      typeCode = sm.getKey().stationTypeCode;
      switchType = sm.getKey().switchType;
      j = servProvStModels.iterator();
      while ( j.hasNext() ) {
        spsm = (ServiceProviderStationModel) j.next();
        if ( spsm.getStationTypeCode().equalsIgnoreCase(typeCode) &&
             spsm.getModelCode().equalsIgnoreCase(modelCode) &&
             spsm.getSwitchType().equalsIgnoreCase(switchType) ) {
          filteredModels.add( sm );
          break;
        }
      }
    }
    return filteredModels;
  }
	
  /**
   * Uses the same three-field, case-insensitive match as the other overload, but the provider's
   * entries are fetched already limited to the given station type.
   */
  private List filterStationModelsByServiceProvider(Integer serviceProviderID, String stationType ,List modelsToFilter ) {
    Iterator i         = null;
    Iterator j         = null;
    String modelCode = null;
    String typeCode = null;
    String switchType = null;
    BOCollection filteredModels = new BOCollection();	
    StationModel sm = null;
    ServiceProviderStationModel spsm = null;

    BOCollection servProvStModels = AdminManager.getAdminManager().getServiceProviderStationModels(serviceProviderID,stationType);
    i = modelsToFilter.iterator();			
    while ( i.hasNext() ) {
      sm = (StationModel) i.next();
      modelCode = sm.getKey().modelCode;
      typeCode = sm.getKey().stationTypeCode;
      switchType = sm.getKey().switchType;
      j = servProvStModels.iterator();
      while ( j.hasNext() ) {
        spsm = (ServiceProviderStationModel) j.next();
        if ( spsm.getStationTypeCode().equalsIgnoreCase(typeCode) &&
             spsm.getModelCode().equalsIgnoreCase(modelCode) &&
             spsm.getSwitchType().equalsIgnoreCase(switchType) ) {
          filteredModels.add( sm );
        }
      }
    }
    return filteredModels;
  }
	
  /**
   * Collects the models of every analog type except VIRTUAL. Together with the ISDN and virtual
   * lists this sorts each station type into exactly one of three lists. The result is sorted by
   * the models' natural order.
   */
  public Collection getANALOGStationModels() {
    ArrayList ret = new ArrayList();
    Iterator i = this.stationTypes.iterator();
    while (i.hasNext()) {
      StationType st = (StationType)i.next();
      if (isAnalog(st) && 
          ! st.getStationTypeCode().equals("VIRTUAL")) {
        ret.addAll(st.stationModels);
      }
    }
    java.util.Collections.sort(ret);
    return ret;
  }

  /**
   * The complement of the analog list among non-virtual types: types that report one or more keys.
   */
  public Collection getISDNStationModels() {
    ArrayList ret = new ArrayList();
    Iterator i = this.stationTypes.iterator();
    while (i.hasNext()) {
      StationType st = (StationType)i.next();
      if (!isAnalog(st) && 
          ! st.getStationTypeCode().equals("VIRTUAL")) {
        ret.addAll(st.stationModels);
      }
    }
    java.util.Collections.sort(ret);
    return ret;
  }
  
  /**
   * Only types coded VIRTUAL contribute, whatever their key count.
   */
  public Collection getVirtualStationModels() {
    ArrayList ret = new ArrayList();
    Iterator i = this.stationTypes.iterator();
    while (i.hasNext()) {
      StationType st = (StationType)i.next();
      if (st.getStationTypeCode().equals("VIRTUAL")) {
        ret.addAll(st.stationModels);
      }
    }
    java.util.Collections.sort(ret);
    return ret;
  }
	
  /**
   * Starts from the full sorted analog list and keeps the models the service provider has
   * registered for the given station type; the filter walks the list in sequence, so the sorted
   * order carries through.
   */
  public Collection getANALOGStationModels(Integer serviceProviderID,String stationType) {
    List models = (List)getANALOGStationModels();
    BOCollection filteredModels = (BOCollection)filterStationModelsByServiceProvider(serviceProviderID,stationType,models);    
    return filteredModels;
  }

  /**
   * Same provider narrowing as the analog overload, applied to the non-analog, non-virtual models.
   */
  public Collection getISDNStationModels(Integer serviceProviderID,String stationType) {
    List models = (List)getISDNStationModels();
    BOCollection filteredModels = (BOCollection)filterStationModelsByServiceProvider(serviceProviderID,stationType, models);    
     return filteredModels;
  }
	
  /**
   * Same provider narrowing, applied to the VIRTUAL models.
   */
  public Collection getVirtualStationModels(Integer serviceProviderID,String stationType) {
    List models = (List)getVirtualStationModels();
    BOCollection filteredModels = (BOCollection)filterStationModelsByServiceProvider(serviceProviderID,stationType, models);
    return filteredModels;
  }

  /**
   * Only members with feature code "DN" can qualify, and one with no station never does. On
   * virtual or analog stations any DN member counts as primary. On other stations the member must
   * carry the property PRIMARY with value "Y", so a missing property or "N" gives false.
   */
  public boolean isPrimary(FeatureMember fm) {
    boolean isPrimary = false;
    if (fm.getFeatureCode().equals("DN")) {
      if (fm.getStation()==null) {
        isPrimary = false;
      } else if (fm.getStation().isVirtual()) {
        isPrimary = true;
      } else if (isAnalog(fm.getStation().getStationType())) {
        isPrimary = true;
      } else {
        String dnValue = fm.getPropertyValue("PRIMARY");
        if (dnValue!=null && dnValue.equals("Y")) {
          // yes this is the primary DN
          isPrimary = true;
        }
      }
    }
    return isPrimary;
  }
	
  public String getSystemMessageCodeSuffix() {
    return "_5E";
  }
	
  public String getOELenPropertyTypeCode()
  {
    return "SS5E_OE_TYPE_WILDCARD";
  }
	
  /**
   * A null model counts as not analog. Otherwise its type is looked up by this switch type's code
   * and the model's type code, then judged by the StationType overload, which also treats a null
   * lookup result as not analog.
   */
  public boolean isAnalog(strata.common.bo.StationModel stationModel) {
     
    if(stationModel == null)
    {
      return false;
    }
    StationType stType = SwitchTypeManager.getStationType(this.getCode(), stationModel.getTypeCode());
    return isAnalog(stType);
  }
  
  /**
   * A type reporting 0 keys is analog, one reporting 2 is not, and a null type is not.
   */
  public boolean isAnalog(strata.common.bo.StationType stType) {
    if(stType == null)
      return false;
    if(stType.getNumberOfKeys() == 0)
      return true;
    return false;
  }
  
  /**
   * Checks that the station action contains a DN feature.
   *
   * @return a validation message if no DN is present, otherwise null
   */
  public StationActionMsg validateDNPresent(StationAction stAction) {
    StationActionMsg stActionMsg = null;
    if (stAction == null) return null; // not editing station action

    // The message is created up front and cleared only when some feature action targets a DN
    // member, so an action with no feature actions at all returns the VLD_1PDN_STN message.
    stActionMsg  = new StationActionMsg("VLD_1PDN_STN");
    Iterator i = stAction.getFeatureActions().iterator();
    while (i.hasNext()) {
      FeatureAction ft = (FeatureAction)i.next();
      FeatureMember fm        = ft.getTargetFeatureMember();
      if (fm.getFeatureCode().equals("DN")) {
        stActionMsg = null;
        break;
      }
    }
    return stActionMsg;
  }

  public String getImageName() {
    return "SS5ESwitch.jpg";
  }

  public Collector getCollector (Station station, SwitchSummary synchSwitchSummary, StatusListener listener)
    throws Exception {
    String directoryNumber = station.getDirectoryNumber();
    // escape quotes so the number cannot alter the query
    String escapedNumber = (directoryNumber == null) ? null : directoryNumber.replace("'", "''");
    BO.read(DirectoryNumber.class, "directory_number='"+escapedNumber+"'");    
    
    // Reports 20 percent progress to the listener before the collector is built.
    listener.sendPercentComplete(20);
    // The collector gets the station's directory number in its unescaped form as the only entry of
    // its number array.
    Collector collector = new SS5ECollector(synchSwitchSummary, new String[]{directoryNumber}, listener);
    return collector;
  }
	
  /**
   * Any text Integer.parseInt accepts counts as a terminal ID, so "42" and "-7" pass. "4a", "",
   * null and values past the int range such as "3000000000" throw NumberFormatException and give
   * false.
   */
  public boolean isTerminalID(String ID) {
    try
    {
      Integer.parseInt(ID);
      return true;
    }
    catch (NumberFormatException nfe)
    {
      return false;
    }
    
  }
	
  public Properties getOrderProcessingParamSet() {
    return orderCapabilities;
  }

  /**
   * Relays each received event unchanged to this object's own listeners through the inherited fire
   * method.
   */
  public void propertyChange(PropertyChangeEvent event) {
    firePropertyChange(event);
  }

  /**
   * Relays model changes the same way as property changes.
   */
  public void modelChange(ModelChangeEvent event) {
    fireModelChange(event);
  }
  
  /* Builds the star feature translation table on first use and returns a copy of the entry for the given code. */
  public static synchronized ArrayList getStarFeatureTranslations(String starFeatureCode) {
    // Synchronizing on the class keeps two first callers from filling the map at the same time.
    // Once the map holds any entry, this branch serves every later call.
    if (starFeatureTranslations != null && starFeatureTranslations.size() != 0) {
      return (ArrayList)CloneUtil.clone(((ArrayList)starFeatureTranslations.get(starFeatureCode)));
    }
    ArrayList list;
    list = new ArrayList();
    list.add("/EDA");
    list.add("/EDAP");
    list.add("/EDQA");
    list.add("/EDQAP");
    starFeatureTranslations.put("/*", list);
    
    list = new ArrayList();
    list.add("/ACCTDLX");
    starFeatureTranslations.put("/AC*", list);
    
    list = new ArrayList();
    list.add("/ATHACF");
    list.add("/ATHCDE");
    starFeatureTranslations.put("/AH*", list);
    
    list = new ArrayList();
    list.add("/ARADCCS");
    list.add("/ARADTCM");
    list.add("/ARC");
    starFeatureTranslations.put("/AR*", list);
    
    list = new ArrayList();
    list.add("/ACVTO");
    starFeatureTranslations.put("/AT*", list);
    
    list = new ArrayList();
    list.add("/ACBC");
    starFeatureTranslations.put("/CB*", list);
    
    list = new ArrayList();
    list.add("/COT1");
    starFeatureTranslations.put("/COT*", list);
    
    list = new ArrayList();
    list.add("/CPBOAFA");
    list.add("/CPBOAFP");
    list.add("/CPBOAUA");
    list.add("/CPBOAUP");
    list.add("/CPBPAFA");
    list.add("/CPBPAFP");
    list.add("/CPCOAFA");
    list.add("/CPCOAFP");
    list.add("/CPCOAUA");
    list.add("/CPCOAUP");
    list.add("/CPCPAFA");
    list.add("/CPCPAFP");
    list.add("/CPCPAUA");
    list.add("/CPCPAUP");
    starFeatureTranslations.put("/CP*", list);
    
    list = new ArrayList();
    list.add("/DIDLX");
    list.add("/DIDNP");
    list.add("/DIINSP");
    list.add("/DITD");
    starFeatureTranslations.put("/DI*", list);
    
    list = new ArrayList();
    list.add("/EDQA");
    list.add("/EDQAP");
    starFeatureTranslations.put("/ED*", list);
    
    list = new ArrayList();
    list.add("/ICM");
    starFeatureTranslations.put("/IC*", list);
    
    list = new ArrayList();
    list.add("/LAC1");
    list.add("/LACGA");
    starFeatureTranslations.put("/LAC*", list);
    
    list = new ArrayList();
    list.add("/LAR1");
    list.add("/LAR1D");
    list.add("/LAR1VD");
    list.add("/LARGA");
    list.add("/LARGAD");
    list.add("/LARGAVD");
    starFeatureTranslations.put("/LAR*", list);
    
    list = new ArrayList();
    list.add("/LIDADA");
    list.add("/LIDADAO");
    list.add("/LIDADP");
    list.add("/LIDADPO");
    list.add("/LIRCNMA");
    list.add("/LIRDAMU");
    list.add("/LIRDNMP");
    list.add("/LIRDNMU");
    list.add("/LIRMDU");
    list.add("/LIRMA");
    starFeatureTranslations.put("/LI*", list);
    
    list = new ArrayList();
    list.add("/MHC");
    list.add("/MHCB");
    list.add("/MHCBI");
    list.add("/MHCBIO");
    list.add("/MHCBIOV");
    list.add("/MHCBIV");
    list.add("/MHCBO");
    list.add("/MHCBOV");
    list.add("/MHCBV");
    list.add("/MHCI");
    list.add("/MHCIO");
    list.add("/MHCIOV");
    list.add("/MHCIV");
    list.add("/MHCO");
    list.add("/MHCOV");
    list.add("/MHCV");
    list.add("/MHDC");
    list.add("/MHDCO");
    list.add("/MHDR");
    list.add("/MHDRO");
    list.add("/MHDU");
    list.add("/MHDUO");
    list.add("/MHI");
    list.add("/MHIB");
    list.add("/MHIBI");
    list.add("/MHIBIO");
    list.add("/MHIBIOV");
    list.add("/MHMBI");
    list.add("/MHIIV");
    list.add("/MHMBIO");
    list.add("/MHMIO");
    list.add("/MHRB");
    list.add("/MHRBV");
    list.add("/MHU");
    list.add("/MHUBV");
    list.add("/MHR");
    list.add("/MHIBIV");
    list.add("/MHIO");
    list.add("/MHMBIOV");
    list.add("/MHMIOV");
    list.add("/MHRBI");
    list.add("/MHRI");
    list.add("/MHUB");
    list.add("/MHUI");
    list.add("/MHRV");
    list.add("/MHIBO");
    list.add("/MHIOI");
    list.add("/MHMBIV");
    list.add("/MHMIV");
    list.add("/MHRBIO");
    list.add("/MHRIO");
    list.add("/MHUBI");
    list.add("/MHUIO");
    list.add("/MHUBOV");
    list.add("/MHIBOV");
    list.add("/MHIOV");
    list.add("/MHMBO");
    list.add("/MHMO");
    list.add("/MHRBIOV");
    list.add("/MHRIOV");
    list.add("/MHUBIO");
    list.add("/MHUIOV");
    list.add("/MHUV");
    list.add("/MHIBV");
    list.add("/MHIV");
    list.add("/MHMBOV");
    list.add("/MHMOV");
    list.add("/MHRBIV");
    list.add("/MHRIV");
    list.add("/MHUBIOV");
    list.add("/MHUIV");
    list.add("/MHII");
    list.add("/MHM");
    list.add("/MHMBV");
    list.add("/MHMV");
    list.add("/MHRBO");
    list.add("/MHRO");
    list.add("/MHUBIV");
    list.add("/MHUO");
    list.add("/MHIIOV");
    list.add("/MHMB");
    list.add("/MHMI");
    list.add("/MHPS");
    list.add("/MHRBOV");
    list.add("/MHROV");
    list.add("/MHUBO");
    list.add("/MHUOV");
    starFeatureTranslations.put("/MH*", list);
    
    list = new ArrayList();
    list.add("/MSAAD");
    list.add("/MSAAM");
    list.add("/MSAAVM");
    list.add("/MSAIPAD");
    list.add("/MSAIPV");
    list.add("/MSALL");
    list.add("/MSAV");
    list.add("/MSAVM");
    list.add("/MSIMPVA");
    list.add("/MSIPAD");
    list.add("/MSIPV");
    list.add("/MSNONE");
    list.add("/MSO");
    starFeatureTranslations.put("/MS*", list);
    
    list = new ArrayList();
    list.add("/PFA");
    starFeatureTranslations.put("/PF*", list);
    
    list = new ArrayList();
    list.add("/CPBPARK");
    list.add("/CPDPARK");
    list.add("/CPRTRV");
    list.add("/CPANSBK");
    starFeatureTranslations.put("/PO*", list);
    
    list = new ArrayList();
    list.add("/QISATCW");
    list.add("/QL");
    list.add("/QLCWL");
    list.add("/QLCWLDA");
    list.add("/QLDA");
    starFeatureTranslations.put("/QU*", list);
    
    list = new ArrayList();
    list.add("/SCAFR");
    list.add("/SCAGA");
    list.add("/CARFR");
    list.add("/CARUS");
    starFeatureTranslations.put("/SA*", list);
    
    list = new ArrayList();
    list.add("/SC1");
    list.add("/SC1C");
    list.add("/SC1CP");
    list.add("/SC1CPQ");
    list.add("/SC2");
    list.add("/SC2C");
    list.add("/SC2CP");
    list.add("/SC2CPQ");
    starFeatureTranslations.put("/SC*", list);
    
    list = new ArrayList();
    list.add("/SDAFR");
    list.add("/SDAGA");
    starFeatureTranslations.put("/SD*", list);
    
    list = new ArrayList();
    list.add("/SCFFR");
    list.add("/SCFFRR");
    list.add("/SCFGA");
    list.add("/SCFUS");
    starFeatureTranslations.put("/SF*", list);
    
    list = new ArrayList();
    list.add("/SCRFRG");
    list.add("/SCRFRH");
    list.add("/SCRGA");
    list.add("/SCRUSH");
    starFeatureTranslations.put("/SJ*", list);
    
    
    // Entries are handed out as clones, so the filtering overload can remove elements from its
    // list without changing the shared map.
    return (ArrayList)CloneUtil.clone(((ArrayList)starFeatureTranslations.get(starFeatureCode)));
  }
  
  /**
   * Narrows the expansion to codes that exist as features of switch type "5ESS" and also pass the
   * filter; a null filter means Filter.INCLUDE_ALL. Removal goes through the iterator of the
   * cloned list. Example: if "/CB*" expands to ["/ACBC"] and that feature is not found, the result
   * is empty.
   */
  public static ArrayList getStarFeatureTranslations(String starFeatureCode, Filter theFilter){
  	if (theFilter == null)
  		theFilter = Filter.INCLUDE_ALL;
  	ArrayList list = getStarFeatureTranslations(starFeatureCode);

  	Iterator i = list.iterator();
  	while (i.hasNext()) {
  		String featCode = (String) i.next();
  		Feature f = null;
  		try {
  			f = SwitchTypeManager.getFeature("5ESS", featCode);
  		}catch(ItemNotFoundException e){
  			// unknown features are removed below
  		}
  		// A code that was not found leaves f null and is dropped, the same as one the filter
  		// rejects.
  		if (f == null || !theFilter.meetsCriteria(f))
  			i.remove();
  	}
  	
  	return list;
  }
  
  /**
   * Starts from the filtered expansion and, for each "/ICM" entry (matched ignoring case), appends
   * the constructed features the Switch service reports for this switch. The original entries stay
   * ahead of the appended ones.
   */
  public static ArrayList getStarFeatureTranslations(String starFeatureCode,Filter theFilter, Integer pkSwitch){
	    SwitchService swService = null;
	    ArrayList list = new ArrayList();
	    ArrayList preConstructedFeatureList = getStarFeatureTranslations(starFeatureCode, theFilter);
	   
	    
	    list.addAll(preConstructedFeatureList);
	    
	    try {
		    swService = (SwitchService) StrataClient.getService("Switch");

	    Iterator i = preConstructedFeatureList.iterator();
	    	while (i.hasNext()) {
	    		ArrayList constructedFeaturesList=null;
	    		String featureCode = (String) i.next();
	    		if(featureCode.equalsIgnoreCase("/ICM"))	
	    		{
	    			constructedFeaturesList = swService.getStarConstructedFeatures(pkSwitch, featureCode);
	    			list.addAll(constructedFeaturesList);

	    		}
	    		
	    		
			} 
	    	} catch (ServiceException e) {
		       // If the service call fails, the error is logged and the list built so far is
		       // returned, so callers still receive at least the filtered expansion.
		       Log.error("Error Retrieving Constructed Features for 5ESS switch " + pkSwitch + " ," +
		       "star feature code " + starFeatureCode);
				e.printStackTrace();

	    	}   	
	    		 
 	return list;
  }

  /**
   * stnAction must not be null, since it is dereferenced at once. A missing switch key, customer
   * key or non-empty station type code gives INCLUDE_NONE, so nothing can be activated. Otherwise
   * a feature must pass the ByLCCFilter for the switch type and station type, then the user access
   * filter, then the configuration filter, and evaluation stops at the first failure.
   */
  public Filter getActivatableFeatureFilter(final StationAction stnAction) {
	  Filter filter = null;
	  if (
		    stnAction.getPkSwitch() == null ||
	     	stnAction.getStationTypeCode() == null ||
	     	stnAction.getStationTypeCode().equals("") ||
		    stnAction.getPkCustomer() == null
		  
	     )
	     {
	    	filter = Filter.INCLUDE_NONE;
	     }
	  else {
	    	     
		  // Judges a feature by its category against the action's configuration group for the
		  // switch. The group is fetched again for each feature tested.
		  final Filter configFilter = new Filter(){
				public boolean meetsCriteria(Object obj){
					Feature f = (Feature) obj;
					String featCat = f.getFeatureCategory();
					ConfigurationGroup configGroup = stnAction.getConfigurationGroup(stnAction.getPkSwitch());
          // A feature with no category is logged and rejected.
          if (featCat == null){
          	Log.error("Feature Category for Feature [" + f.getFeatureCode() + "] is not defined.");
          	return false;
          }
          // CODE features pass unless the group already holds their paired feature: /CFBLAC is
          // rejected when /CFBLFB is present, /CFDAAC when /CFDAFB is, and /CFB when /CFVFB is.
          // With no configuration group, every CODE feature passes.
          if(featCat.equals("CODE")){
						if (configGroup == null) return true;
						
						if (f.getFeatureCode().equals("/CFBLAC")) {
							if(configGroup.containsFeature("/CFBLFB"))
								return false;
						}
						else if (f.getFeatureCode().equals("/CFDAAC")) {
							if(configGroup != null && configGroup.containsFeature("/CFDAFB"))
								return false;
						}
						else if (f.getFeatureCode().equals("/CFB")) {
							if(configGroup != null && configGroup.containsFeature("/CFVFB"))
								return false;
						}
						
						return true;
					}
					else if(featCat.equals("BUTTON")){
						// BUTTON features are never activatable through this filter.
						return false;
					}
					else if(featCat.equals("BUTTON-CODE")) 	{
						// A BUTTON-CODE feature is rejected when the configuration group already
						// contains that same feature. NONE always passes, and any unlisted
						// category is rejected.
						if (configGroup != null && configGroup.containsFeature(f)) return false;
						return true;
					}
					else if(featCat.equals("NONE")){
						return true;
					}
					else {
						return false;
					}
				}
	    };
	    
	  	
		Filter criteriaFilter = new ByLCCFilter(stnAction.getSwitchTypeCode(), stnAction.getStationTypeCode()){
			public boolean meetsCriteria(Object obj) {
			  Feature f = (Feature) obj;
	        // The access filter is fetched from UserFeatAccRoleFacade for each feature tested, and
	        // the configuration filter runs only after both other checks pass.
	        return (super.meetsCriteria(f)) && UserFeatAccRoleFacade.getInstance().getActivateFeatureAccessFilter(stnAction.getPkCustomer(), stnAction.getPkSwitch()).meetsCriteria(f) && configFilter.meetsCriteria(f);
	    }
	    };
	    filter = criteriaFilter;
	    
	  }
	    return filter;
		   	
	  
	  }
  
  /**
   * Passed to every DataIntegrityChecker this type creates. The first is literal text. The second
   * is a regular expression: two colon-separated two-digit fields, a space, digits, a space, then
   * MTCE or MAINT followed by a space. For example, text such as "12:34:56 7 MTCE " fits the
   * second.
   */
  private static final String[] dataPollutionPatterns = {
      "RC Manually Inhibited",
      ".*:\\d\\d:\\d\\d \\d+ (MTCE |MAINT )",
  };
  
  public DataIntegrityChecker getDataIntegrityChecker() {
    // A new checker is built on each call over the shared pattern array.
    return new DataIntegrityChecker(dataPollutionPatterns);
  }
  
  /**
   * First looks for an /IDP member on the station. Failing that, it takes the first member whose
   * code lacks a leading slash and whose switch feature names /IDP as its parent. The name comes
   * from that member's IDPNAME property; no such member, or an empty name, gives null.
   */
  public String getCustomerGroupName(Station station) {
    FeatureMember idpFM = station.findFeatureMember("/IDP");
    if (idpFM == null) {
      Iterator i = station.getFeatureMembersOnStation().iterator();
      while (i.hasNext()) {
        FeatureMember fm = (FeatureMember) i.next();
        if(!fm.getFeatureCode().startsWith("/"))
        {
        	// Each candidate costs one SwitchManager lookup for the station's switch.
        	SwitchFeature swFeat = SwitchManager.getSwitchManager().getFeature(station.getPkSwitch(), fm.getFeatureCode());
        	if(swFeat.getParentFeatureCode().equals("/IDP"))
        	{
        		idpFM = fm;
        		break;
        	}
        }
      }
    }
    if (idpFM == null) return null;
    String idpName = idpFM.getPropertyValue("IDPNAME");
    return ("".equals(idpName))?null:idpName;
  }

  public boolean isVirtualStation(Station station) {
    // Comparing from the constant means a null station type code gives false instead of throwing.
    if(("VIRTUAL").equals(station.getStationTypeCode())) {
      return true;
    }
    return false;
  }	

}
