package strata.common.service.sa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.BRCSFeatureGroupBOKey;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureGroupBOKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.ConfigurationGroupBOKey;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.sa.StationUtil;
import strata.subscriber.service.SubscriberManager;
import strata.util.ExpiringCacheMap;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;

/**
 * Station administration service implementation: station order creation and modification,
 * station and key lookups, free directory number selection, and the conversion of station
 * data into service info and name/value properties.
 */
public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {

  /**
   * Each bean instance has its own manager, which handles template order creation and station
   * action updates.
   */
  StationOrderManager stationOrderManager = new StationOrderManager();

  @Override
  public Order createStationOrderFromTemplate(VoiceServiceInfo vsi, String templateName, int templateSID, Integer pkCust, Integer userFolderSID) throws StrataWSException {
    return stationOrderManager.createStationOrderFromTemplate(vsi, templateName, templateSID, pkCust, userFolderSID);
  }
  
  /**
   * createModifyStationOrder(Integer stationSID, VoiceServiceInfo vsi)
   * 
   * Create an order to modify the given Station.
   * 
   * @throws StrataWSException
   *      Station was not found or the order could not be created.
   * */
  @Override
  public Order createModifyStationOrder(Integer stationSID, VoiceServiceInfo vsi) throws StrataWSException {
    StationAction stationAction  = null;
    Order modifyOrder = null;
    String statusCode = null, sidVersion = null, orderSID = null;
	int action = 1;
    
	try {
	  int rowNumber = 0;
	  RowDataStore store = queryStationBySID(stationSID, null);
	  // Only the row at index rowNumber + 1, that is 1, is read; no row means the station was not
	  // found.
	  Object row = store.getRow(rowNumber + 1);
	  if (row == null) {
		Log.error("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
		throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
	  }

      RowDataHandler handler = new SQLRowDataHandler();
      // Column 0 holds the status code, column 1 the version and column 6 the order SID, all read
      // as strings; the version and order SID are parsed with Integer.parseInt in the pending
      // branch.
      statusCode = (String) handler.getValueAt(row, 0);
      sidVersion = (String) handler.getValueAt(row, 1);
      orderSID = (String) handler.getValueAt(row, 6);
	} catch (Exception e1) {
      Log.error("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
	    throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
	}

    if (statusCode.equals("P")) { 
       // Station has a pending order.
	    try {
		  stationAction = StationAdminManager.instance().getCurrentStationAction(stationSID, Integer.parseInt(sidVersion), Integer.parseInt(orderSID));
		  if (stationAction != null) {
		    modifyOrder = stationAction.getOrder();
		  }
        } catch (Exception e) {
          Log.error("createModifyStationOrder: Station with SID " + stationSID + " was not found. ");
          throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND",stationSID.toString());
		}
	  } else {
        // The request is stamped with the server time.
        OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
         
        // The key is built as "SID-version", for example station 1234 at version 2 gives "1234-2".
        boolean stationRequest = request.add(new StationActionRequest(action, 
    		    new StationBOKey(stationSID + "-" + sidVersion)));
    		                                
    	if (!stationRequest) {
          Log.error("createModifyStationOrder: Error adding modify request to order.");
          throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
    	}
    	try {
    	  modifyOrder = StationAdminManager.instance().createOrder(request);
    	} catch (Exception e) {
          Log.error("createModifyStationOrder: Error creating order");
          throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
    	}

        if (modifyOrder == null) {
          Log.error("createModifyStationOrder: Error creating modify order");
          throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
    	}

    	// The action for this station is taken from the new order by its SID.
    	stationAction = modifyOrder.getStationAction(stationSID.intValue());
	  }

      // With no vsi, the action is left as it is before defaults are applied.
      if (vsi != null) {
    	updateStationAction(stationAction, vsi);
      }
      
      // Runs after the update from vsi, so defaults are set on the action as vsi left it. A type
      // error is rethrown using the exception message as the error code.
      try {
    		stationAction.setDefaultValues();
      } catch (PropertyTypeException e1) {
    		Log.error(e1);
    		throw WSUtilities.getStrataWSException(e1.getMessage(), stationSID.toString());
      }
            	
      // The order is set not to run when only partly valid, to finalize on its own, and is
      // validated before it is returned.
      modifyOrder.setRunPartiallyValid(false);
      modifyOrder.automaticallyFinalize = true;
      
      modifyOrder.validate();

      return modifyOrder;
  }
  
  @Override
  public void updateStationAction(StationAction stationAction, VoiceServiceInfo vsi) throws StrataWSException {
    stationOrderManager.updateStationAction(stationAction, vsi);
  }

  /** 
   * stationToVoiceServiceInfo(Station station)
   * 
   * Create a VoiceServiceInfo object for the given Station.
   * */
  private VoiceServiceInfo stationToVoiceServiceInfo(Station station) {
    // Rule violations on the DN member are only logged, and the conversion goes on.
    validateDNFeatureMember(station);
    VoiceServiceInfo vsi = new VoiceServiceInfo();
    // Indexed by the station status code: 0 is Planned, 1 Active, 2 Archived; any other code
    // throws ArrayIndexOutOfBoundsException.
    String[] statusNames = {"Planned", "Active", "Archived"}; 
    vsi.setVoiceServiceSID(station.getStationSID());
    vsi.setVersion(station.getStationVersion());
    vsi.setDn(station.getDirectoryNumber());
    vsi.setEndpoint(station.getOECode());
    vsi.setDescription(station.getDescription());
    vsi.setLocation(station.getStationLocation());
    // Every "A2" in the switch type code becomes "AS", for example "A2" gives "AS".
    vsi.setSwitchType(station.getSwitchTypeCode().replace("A2", "AS"));
    vsi.setStationModel(station.getStationTypeCode());
    vsi.setStatus(statusNames[station.getStatusCode()]); 
    vsi.setPhoneSet(station.getStationModelCode());
    vsi.setSwitchID(station.getSwitchSummary().getSwitchId());
	vsi.setFolderSID(station.groupSID);
	
    Integer subscriberSID = station.getSubscriberSID();
    // A station without a subscriber is sent with subscriber SID 0.
    vsi.setSubscriberSID(subscriberSID == null ? 0 : subscriberSID.intValue());
	AddressServiceInfo asi = null;

	// If the address lookup fails, this is only logged and the address info stays null.
	if (station.getSubscriberSID() != null) {
		try {
			asi = SubscriberManager.getService().getSubscriberAddressService(station.getSubscriberSID());
		} catch (StrataWSException e) {
			Log.info("Error retrieving address service for subscriber " + station.getSubscriberSID()); 
		}   
	}
	vsi.setSubscriberAddressInfo(asi);	

    if (station.getVoiceFeaturePackage() != null) {
      vsi.setVoiceFeaturePackage(station.getVoiceFeaturePackage().getName());
    }

    if(station.getPkCustomerResourceProfile() != null){
      vsi.setPkCustomerResourceProfile(station.getPkCustomerResourceProfile());
      // If the profile lookup fails, the profile key is still set but the external ID and name are
      // left empty.
      try{
    	CustomerResourceProfile crp = AdminManager.getAdminManager().getCustomerResourceProfile(station.getPkCustomer(),station.getPkCustomerResourceProfile());
        if(crp !=null){
        	vsi.setCustResourceProfileExternalID(crp.getExternalID());
        	vsi.setCustomerResourceProfileName(crp.getResourceProfileName());
        }
      } catch(Exception e){}
    }
    
    /* Set customer info. */
    CustomerSummary custSummary = WSUtilities.getCustomerSummary(station.getPkCustomer());
    vsi.setCustomer(custSummary.getName());
    vsi.setCustomerSID(custSummary.getPkCustomer());
    vsi.setServiceProvider(custSummary.getServiceProviderName());
    vsi.setServiceProviderSID(custSummary.getServiceProviderID());
    
    /* Set properties. */
    vsi.setProperties(getProperties(station));
    
    if (station.getDirectoryInfo() != null) {
      // Custom properties are set only when the station has directory info.
      vsi.setCustomProperties(dirInfoPropertiesToNVP(station.getDirectoryInfo().dirPropMembers));
    }
    
    vsi.setKeys(WSUtilities.convertToKeyInfo(station.getStationKeys()));
    
    return vsi;
  }

  /** 
   * validateDNFeatureMember(Station station)
   *  
   * Validate the DN feature member.
   * */
  private void validateDNFeatureMember(Station station) {
    // Only the first DN feature member is validated.
    List l = station.getFeatureMembersOnStation("DN");
	if (l != null && l.size() > 0) {
      FeatureMember fm = (FeatureMember)l.get(0);
      if (fm != null) {
        try {
		  fm.validate();
	    } catch (RuleViolationException e) {
		  Log.error(e, "Error at validateDNFeatureMember.");
	    }
      }
    }
  }

  /** 
   * getProperties(Station station)
   * 
   * Get a list of VoiceServiceProperties for the given Station.
   * */
  private NameValuePair[] getProperties(Station station) {
	HashMap map = new HashMap();

	// Properties are filled only for 5ESS switches; any other switch type gets an empty set. Each
	// lookup fails on its own and only its own key is left out.
	if (station.getSwitchTypeCode().equals("5ESS")) {
      if (station.getBRCSFeatureGroupSID() != null) {
        BRCSFeatureGroupBOKey key = new BRCSFeatureGroupBOKey(station.getBRCSFeatureGroupSID());
        try {
          BRCSFeatureGroup bfg = (BRCSFeatureGroup) BO.read(key);
          map.put("BFG", bfg.getName());
          // BFG_SUFFIX is added only when the group has a suffix.
          if (bfg.getSuffix() != null) {
    		map.put("BFG_SUFFIX", bfg.getSuffix().toString());
          }
        } catch (Exception e) {
    	  Log.error("Couldn't find BFG " + station.getBRCSFeatureGroupSID());
	    }
      }
      
      if (station.getConfigGroupSID() != null) {
         ConfigurationGroupBOKey key = new ConfigurationGroupBOKey(station.getConfigGroupSID());
         try {
           ConfigurationGroup configGroup = (ConfigurationGroup)BO.read(key);
           map.put("CONFIG_GROUP", configGroup.getName());
         } catch (Exception e) {
    	    Log.error("Couldn't find ConfigGroup " + station.getConfigGroupSID());
         }
      }

      if (station.getClusterFeatureGroupSID() != null) {
    	 ClusterFeatureGroupBOKey key = new ClusterFeatureGroupBOKey(station.getClusterFeatureGroupSID());
		 try {
		   ClusterFeatureGroup cluster = (ClusterFeatureGroup)BO.read(key);
		   map.put("CLUSTER", cluster.getName());
	     } catch (Exception e) {
           Log.error("Couldn't find Cluster " + station.getClusterFeatureGroupSID());
	     }
      }
	}
	
    return WSUtilities.HashMapToNVP(map);
  }
  
  /** convert a collection of Property objects to a NameValuePair array */
  private NameValuePair[] dirInfoPropertiesToNVP(BOCollection customProperties) {
    // The array is sized from getSize, and the loop assumes the iterator returns exactly that many
    // elements.
    NameValuePair[] customNvps = new NameValuePair[customProperties.getSize()];
    int count=0;
    for(Iterator i=customProperties.iterator();i.hasNext();) {
      Property p = (Property)i.next();
      NameValuePair nvp = new NameValuePair();
      nvp.setName(p.getName());
      nvp.setValue(p.getValue());
      customNvps[count++] = nvp;
    }
    return customNvps;
  }
  
  @Override
  public Object getSingleStationOrder(Integer stationSID) throws OrderException {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
  
    try {
  	  conn = ConnectionPoolManager.getConnection();
	  stmt = conn.prepareStatement("SELECT s.station_version from in_station s WHERE s.station_sid =? and status_code=1");  
	  stmt.setInt(1, stationSID.intValue()); 
	  rset = DBUtil.executeQuery(stmt, 
	                                                "SELECT s.station_version from in_station s WHERE s.station_sid =? and status_code=1", 
	                                                "Station for PDN");
	  if (!rset.next()) throw new OrderException("Active station for PDN [" + stationSID + "] not found.");
	  int stationVersion = rset.getInt(1);
		
	  // Exactly one active row is required; none or more than one ends in an OrderException.
	  if (rset.next()) {
	    throw new OrderException("Multiple active stations for PDN [" + stationSID + "]");
		} 
	
      return StationUtil.getStationAction(stationSID, stationVersion , "A", 0, false);
    } catch (Exception e) {
  	  Log.error(e);
  	  if (e instanceof OrderException) {
  		throw (OrderException)e;
  	  } else {
  		throw new OrderException(e.getMessage());
  	  }
    } finally {
  	  // The connection, result set and statement are closed on every path.
  	  DBUtil.close(conn, rset, stmt);
    }
  }

  
  @Override
  public Object getSingleStationOrderBySID(String sid) throws OrderException {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
  
    try {
      conn = ConnectionPoolManager.getConnection();
      // Rows are sorted newest active date first, so when several active rows match, the most
      // recent one is used and the others only cause a warning.
      stmt = conn.prepareStatement("SELECT s.station_sid, s.station_version from in_station s WHERE " +
                                    "s.station_sid =? and status_code=1 ORDER BY ACTIVE_DATE_TIME DESC");  
      stmt.setString(1, sid); 
      rset = DBUtil.executeQuery(stmt, 
            "SELECT s.station_sid, s.station_version from in_station s WHERE " +
             "s.station_sid =? and status_code=1 ORDER BY ACTIVE_DATE_TIME DESC", 
             "Station by SID");
      if (!rset.next()) {
        throw new OrderException("Active station for Station SID [" + sid + "] not found.");
      }
      int stationSID = rset.getInt(1);
      int stationVersion = rset.getInt(2);
      if (rset.next()) {
          Log.warning("Multiple active stations found for Station SID [" + sid + "]");
      } 
      return StationUtil.getStationAction(stationSID, stationVersion , "A", 0, false);
    } catch (Exception e) {
      Log.error(e);
      if (e instanceof OrderException) {
        throw (OrderException)e;
      } else {
        throw new OrderException(e.getMessage());
      } 
    } finally {
      DBUtil.close(conn, rset, stmt);
    } 
  } 

  
  /**
   * Returns the keys on the active version of the station that have no feature member, each with
   * the fixed text UNASSIGNED as its directory number.
   */
  private String unassignedKeyQry = "SELECT ink.key_number, " +
  "'UNASSIGNED' directory_number " +
  "FROM in_station ins, in_key ink " +
  "WHERE ins.status_code = 1 " +
  "AND ins.station_sid = ? " +
  "AND ink.station_sid = ins.station_sid " +
  "AND ink.station_version = ins.station_version " +
  "AND NOT EXISTS (SELECT * " +
  "FROM in_ft_mbr " +
  "WHERE key_member_sid = ink.key_member_sid) " +
  "ORDER BY key_number ";

  /**
   * The '?' sits inside quotes, so the driver sees it as part of a string literal and not as a
   * bind parameter.
   */
  private static final String queryVoiceServiceSIDForDN = "SELECT serv.sbs_service_sid FROM in_sbs_service serv, in_station s WHERE serv.definition_link = to_char(s.station_sid) AND s.directory_number='?'";
  private static final String querySelfCareUsername = "SELECT COUNT(*) count FROM in_selfcare WHERE username = ?";
  private static final String querySmbUsername = "SELECT COUNT(*) count FROM ad_user WHERE userid = ?";
  private static final String getActiveMDNQuery = "SELECT DISTINCT ingp.value FROM in_group ing, in_grp_prop ingp WHERE ing.group_type_code = 'MDN' AND ing.status_code = 1 AND ing.pk_customer = ? AND ingp.group_sid = ing.group_sid AND ingp.group_property_code = 'DN' ORDER BY VALUE ";
  /**
   * Joins each active group to its last member, the one with the highest sequence, and follows
   * that member to its key, station and OE. Binds are customer, group type and group property
   * code.
   */
  private static final String getActiveGroupQuery = "SELECT  ing.group_sid, ing.group_version, ing.name, ing.description, ingp.value group_dn, ino.code link_len, ink.directory_number link_dn, ink.key_number link_key FROM in_group ing, in_grp_prop ingp, in_group_mbr ingm, in_ft_mbr inftm, in_key ink, in_station ins, in_oe ino WHERE ing.pk_customer = ? AND ing.group_type_code = ? AND ing.status_code = 1 AND ingp.group_sid = ing.group_sid AND ingp.group_version = ing.group_version AND ingp.group_property_code = ? AND ingm.group_sid = ing.group_sid AND ingm.group_version = ing.group_version AND ingm.SEQUENCE = (SELECT MAX(SEQUENCE) FROM in_group_mbr ingm2 WHERE ingm2.group_sid = ingm.group_sid AND ingm2.group_version = ingm.group_version ) AND inftm.feature_member_sid = ingm.feature_member_sid AND ink.key_member_sid = inftm.key_member_sid AND ins.station_sid = ink.station_sid AND ins.station_version = ink.station_version AND ino.oe_sid = ins.oe_sid ";
  public static ExpiringCacheMap reservedOEMap;
    
  @Override
  public String[] getUnassignedKeys(String stationSID) {
	String keyNo = "";
	String dn = "";
	ArrayList al = new ArrayList();
	
	Connection conn = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;
	try {
	  conn = getJDBCConnection();
	  stmt = conn.prepareStatement(unassignedKeyQry);
	  stmt.setString(1, stationSID);
	  rset = DBUtil.executeQuery(stmt,unassignedKeyQry,"unassignedKeyQry");

	  while (rset.next()) {
		keyNo = rset.getString(1);
		dn = rset.getString(2);
        // Each entry has the form "key:dn", for example "3:UNASSIGNED".
        al.add(keyNo + ":" + dn);
	  }
	} catch (Exception e) {
      Log.error(e, "Exception reading scheduled station version");
	} finally {
	    DBUtil.close(conn, rset, stmt);
	}
	
	String[] unassignedKeys = new String[al.size()];
	int index = 0;
	for (Iterator it = al.iterator(); it.hasNext(); index++) {
      unassignedKeys[index] = (String)it.next();
	}
	return unassignedKeys;
  }

  @Override
  public String getFreeDN(Integer pkCustomer, Integer pkSwitch) {
	Integer pkCustomerResourceProfile = null;
    Collection<String> freeDNs = getFreeCustomerDNS(pkCustomer, pkSwitch, pkCustomerResourceProfile, "", new Date(), null, 1);
    // Returns null unless exactly one free DN was found.
    if (freeDNs.size() == 1) {
      return (String)freeDNs.iterator().next();
    } else {
      return null;
    }
  }
  

  /* Getting the free DN from a resource profile*/
  public String getFreeDN(Integer pkCustomer, Integer pkSwitch,
    Integer pkCustomerResourceProfile) {
 
    Collection<String> freeDNs = getFreeCustomerDNS(pkCustomer, pkSwitch, pkCustomerResourceProfile, "", new Date(), null, 1);
    if (freeDNs.size() == 1) {
      return (String)freeDNs.iterator().next();
    } else {
      return null;
    }
  }  

  private String getUserType(String defLink) {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    String userType = "";
    try {
      conn = ConnectionPoolManager.getConnection();
      StringBuffer sb = new StringBuffer();
      sb.append(" select ft.feature_code, ftp.value AS USER_TYPE ");
      sb.append(" from in_station st, in_key key, in_ft_mbr ft,in_fprop_mbr ftp ");
      sb.append(" where st.station_sid = key.STATION_SID ");
      sb.append(" and st.station_version = key.STATION_VERSION ");
      // Station versions with status code 2 or higher are left out.
      sb.append(" and st.STATUS_CODE < 2 ");
      sb.append(" and st.station_sid = ?");
      sb.append(" and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID ");
      sb.append(" and ft.FEATURE_CODE = 'USER' ");
      sb.append(" AND FTP.FEATURE_PROPERTY_CODE = 'USER_TYPE'");
      sb.append(" and ft.FEATURE_MEMBER_SID = ftp.FEATURE_MEMBER_SID");
      stmt = conn.prepareStatement(sb.toString());
      stmt.setString(1,defLink);

      rset = DBUtil.executeQuery(stmt,sb.toString(),"User Type lookup");

      // Only the first row is used; with no row or on error the result is the empty string.
      if (rset.next()) {
          userType = rset.getString("USER_TYPE");
      }
    } catch (Exception e) {
      Log.error(e, "Error reading in User Type during Lookup");
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
    return userType;
  }

  @Override
  public HashMap getPotentialMembers(Integer pkCustomer, Integer pkSwitch, String switchTypeCode, String groupType, Integer keyType, String groupDN, boolean isPilot, String groupName, String domainName) {
    // The short form passes false for the extra flag.
    return getPotentialMembers(pkCustomer, pkSwitch, switchTypeCode, groupType, keyType, groupDN, isPilot, groupName, domainName, false);
  }

  /* Removes the entries whose station has a SIP PBX extension user. */
  private HashMap<String, HashMap<String, String>> filterPbx(HashMap<String, HashMap<String, String>> map) {
    // Entries are removed through the iterator so that the map can change while it is being walked
    // without a ConcurrentModificationException. Each entry costs one user type query.
    Iterator<Map.Entry<String, HashMap<String, String>>> iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, HashMap<String, String>> entry = iterator.next();
      String key = entry.getKey();
      if ("sasippbxext".equals(getUserType(key))) {
        iterator.remove();
      }
    }
    // The map passed in is changed in place and then returned.
    return map;
  }
  
}
