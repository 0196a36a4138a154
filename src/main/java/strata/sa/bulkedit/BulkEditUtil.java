package strata.sa.bulkedit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.ByLCCFilter;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.util.Filter;
import strata.util.PropertyContainer;

public class BulkEditUtil {


  /**
   * Given a string of keys, this method will format a string of keys into a set
   * of keys. A key is seperated by a comma. The following format would be
   * legal: KEY1, KEY2, KEY3-KEY4, KEY5, KEY6-KEY7, KEY8
   * 
   * Note that KEY5 is an example of a single key. KEY6-KEY7 is an example of a
   * range of keys where KEY6 is the lower bound and KEY7 is the upper bound. A
   * lower bound can be equivalent to the upper bound. A lower bound can not be
   * greater than the upper bound. The word "set" stands for key 0.
   *  
   */
  public static Set formatSetOfKeys(String keysText, String switchTypeCode)
      throws ImproperFormatException {
    Set set = new HashSet();

    StringTokenizer strToken = new StringTokenizer(keysText, ",");
    while (strToken.hasMoreTokens()) {

      //format single value
      String key_s = strToken.nextToken();
      String key_s_trim = key_s.trim();
      int indexHyphen = key_s_trim.indexOf('-');

      if (indexHyphen < 0) { //we have a single value
        try {
          if (key_s_trim.toLowerCase().equals("set")) {
            set.add(new Integer(0));
          } else {
            Integer key = new Integer(key_s_trim);
            set.add(key);
          }
        } catch (NumberFormatException nfe) {
          throw new ImproperFormatException("B_EDIT_KEY_"
              + switchTypeCode);
        }
      } 
      else { //we have a range of keys
        int start, end;

        try {
          String keyStart = key_s_trim.substring(0, indexHyphen);
          String keyStart_trim = keyStart.trim();
          
          
          if (keyStart_trim.toLowerCase().equals("set")) 
          {
            start = 0;
          } 
          else 
          {
            start = Integer.parseInt(keyStart_trim);
          }
          String strEnd = key_s_trim.substring((indexHyphen + 1));
          end = Integer.parseInt(strEnd.trim());

          if (end < start) {
            throw new ImproperFormatException("B_EDIT_KEY_"
                + switchTypeCode);
          }
        }
        catch (NumberFormatException nfe) {
          throw new ImproperFormatException("B_EDIT_KEY_"
              + switchTypeCode);
        }

        //populate set of keys given the range
        for (int i = start; i <= end; i++) {
          set.add(new Integer(i));
        }
      }
    }
    return set;
  }

  /**
   * getFeatureList
   * 
   * @return return a list of features.
   */
  public static Collection getFeatureList(final String switchTypeCode, 
      final String stationTypeCode) {
    Filter filter = new ByLCCFilter(switchTypeCode, stationTypeCode) {
      public boolean meetsCriteria(Object obj) {
        Feature f = (Feature)obj;
        if (stationTypeCode != null) {
          return super.meetsCriteria(f);
        }
        else {
          return true;
        }
      }
    };
    
    return SwitchTypeManager.getFeatureList(switchTypeCode, filter);
  }

  /**
   * getFeatureList Only return those features allowed according to the customer
   * switch.
   * 
   * @return return a list of features.
   */
  public static Collection getFeatureList(final String switchTypeCode,
      final Integer pkSwitch, final String stationTypeCode, 
      final Integer pkCustomer) {
    
    final Set customerFeatures = AdminManager.getAdminManager()
        .getFeatureRestrictionList(pkCustomer, pkSwitch);

    Filter filter = new ByLCCFilter(switchTypeCode, stationTypeCode) {
      public boolean meetsCriteria(Object obj) {
        Feature f = (Feature)obj;
        boolean stTypeOk=true;
        if (stationTypeCode != null) {
          stTypeOk = super.meetsCriteria(f);
        }
        
        return stTypeOk && customerFeatures.contains(f.getFeatureCode());
      }
    };

    return SwitchManager.getSwitchManager().getFeatureList(pkSwitch, filter);
  }

  /**
   * getFeaturesOnStations
   * 
   * @return A collection of <code>Feature</code> found on the keys of the
   *         target stations. Each feature is listed once, and only if it is
   *         accessible to the station's customer on the station's switch.
   */
  public static Collection getFeaturesOnStations(List stActions) {

    Collection featList = new ArrayList();

    //loop through all station actions to populate features from stations
    for (Iterator i = stActions.iterator(); i.hasNext();) {
      StationAction stAction = (StationAction) i.next();

      //loop through all the stations keys
      for (Iterator iter = stAction.getTargetStation()
          .getStationKeys().iterator(); iter.hasNext();) {
        Key key = (Key) iter.next();

        //loop through feature members
        for (Iterator feats = key.getFeatureMembers().iterator(); feats
            .hasNext();) {
          Feature f = ((FeatureMember) feats.next()).getFeature();

          if (!featList.contains(f)
              && AdminManager.getAdminManager().isFeatureAccessible(
                  stAction.getPkCustomer(), f.getCode(),
                  stAction.getPkSwitch())) {

            featList.add(f);
          }
        }
      }
    }

    return featList;
  }


  /**
   * Collects the Features on the target stations' keys for the given operation
   * type. For "MODIFY" a Feature is only added if its modification is allowed;
   * for "DEACTIVATE" a Feature is only added if its deactivation is allowed.
   * Other operation types yield an empty collection.
   */
  public static Collection getFeaturesOnStations(List stActions,
      final String operationType) {

    Collection featList = new ArrayList();

    //loop through all station actions to populate features from stations
    for (Iterator i = stActions.iterator(); i.hasNext();) {
      StationAction stAction = (StationAction) i.next();

      //loop through all the stations keys
      for (Iterator iter = stAction.getTargetStation()
          .getStationKeys().iterator(); iter.hasNext();) {
        Key key = (Key) iter.next();

        //loop through feature members
        for (Iterator feats = key.getFeatureMembers().iterator(); feats
            .hasNext();) {
          FeatureMember ftMbr = (FeatureMember) feats.next();

          if (operationType.equals("MODIFY") && !featList.contains(ftMbr.getFeature())) {
            if (UserFeatAccRoleFacade.getInstance()
                .isFeatModificationAllowed(ftMbr)) {
              featList.add(ftMbr.getFeature());
            }
          }
          else if (operationType.equals("DEACTIVATE")
              && !featList.contains(ftMbr.getFeature())) {
            if (UserFeatAccRoleFacade.getInstance()
                .isFeatDeactivationAllowed(ftMbr)) {
              featList.add(ftMbr.getFeature());
            }
          }

        }
      }
    }

    return featList;
  }

  /**
   * Same as getFeaturesOnStations(List stActions), except that if the Features
   * collection to be returned, a Feature without any FeaturePropertie(s) is not
   * returned.
   *  
   */
  public static Collection getFeaturesOnStationsWithPrompts(List stActions) {

    Collection featList = getFeaturesOnStations(stActions);

    //remove all Features without any FeaturePropertie(s)
    for (Iterator i = featList.iterator(); i.hasNext();) {
      Feature feature = (Feature) i.next();

      if (feature.getFeatureProperties().size() == 0) {
        i.remove();
      }
    }
    return featList;
  }

  /**
   * Returns all prompts of the feature member as "NAME=VALUE" strings.
   */
  public static String[] getPrompts(final FeatureMember ftMember) {
    return getPrompts(ftMember, null);
  }

  public static String[] getPrompts(final PropertyContainer ftMember,
      Boolean[] doWeCare) {

    ArrayList list = new ArrayList();
    Iterator iter = ftMember.getProperties().iterator();
    
    int i = 0;    
    while (iter.hasNext()) {
      FeaturePropertyMember fPMem = (FeaturePropertyMember) iter.next();
      if (doWeCare != null) {
        if (doWeCare[i++].equals(new Boolean(true))) {
          list.add(fPMem.getName() + "=" + fPMem.getValue());
        }
      }
      else {
        list.add(fPMem.getName() + "=" + fPMem.getValue());
      }
    }
    return (String[]) list.toArray(new String[0]);
  }

  /**
   * Returns the prompts of the wrapper that are flagged in its do-we-care list.
   */
  public static String[] getPrompts(final FeatureMemberWrapper ftMemWrapper) {
    return getPrompts(ftMemWrapper, ftMemWrapper.getDoWeCareList());
  }

  /**
   * This method determines the set category common to all station actions in
   * the list. If the stations do not share a set category, or any station has
   * none, null is returned.
   */
  public static String determineSetCategory(List stationActions) {

    String setCategory = null;

    for (int i = 0; i < stationActions.size(); i++) {
      StationAction stAction = (StationAction) stationActions.get(i);
      String localSetCat = stAction.getSetCategory();

      if (i == 0) {
        setCategory = localSetCat;
      }

      //setCategory is not common across stations
      if (localSetCat == null) {
        setCategory = null;
        break;
      }
      else if (!setCategory.equals(localSetCat)) {
        setCategory = null;
        break;
      }
    }
    return setCategory;
  }


  /**
   * This method determines the service provider of the customer for which the
   * stations in a stationAction list belongs.
   *  
   */
  public static Integer determineServiceProviderID(List stationActions) {

    Integer serviceProviderID = null;
    StationAction stAction = (StationAction) stationActions.get(0);
    Integer pkCustomer = stAction.getPkCustomer();
    serviceProviderID = AdminManager.getAdminManager()
        .getServiceProviderOfCustomer(pkCustomer);
    return serviceProviderID;
  }

  /**
   * This method determines the station type common to all station actions in
   * the list. If the stations do not share a station type, or any station has
   * none, null is returned.
   */
  public static String determineStationType(List stationActions) {

    String code = null;

    for (int i = 0; i < stationActions.size(); i++) {
      StationAction stAction = (StationAction) stationActions.get(i);

      if (i == 0) {
        code = stAction.getStationTypeCode();
      }

      if (stAction.getStationTypeCode() == null) {
        code = null;
        break;

      } else if (!code.equals(stAction.getStationTypeCode())) {
        code = null;
        break;
      }
    }
    return code;
  }

}
