package strata.common.service.admin;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.FeaturePropertyValidValueBOKey;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.userFolder.UserFolderManager;
import strata.util.CloneUtil;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.c3cAdmin.admin.FeaturePropertyValidValueInfo;
import strata.ws.common.LicensedObject;
import strata.ws.common.StrataWSException;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

   /**
    * Generic search interface for Voice Stations
    *
    * @param endIndex End index for result set
    * @param searchConditions Search conditions
    * @param sortByField Field to sort results by
    * @param sortType "Ascending" or "Descending"
    * @param startIndex Starting index for result set
    * @return List of search results
    */
   private List<Vector> getStations(
         Integer endIndex, SearchConditionInfo[] searchConditions,
         String sortByField, String sortType, Integer startIndex) {
      //
      // Find the voice stations
      //
      // 1. Get a list of stations that meet the search criteria.
      //

      String dbSortByField = "";
      String dbSortType = "";
      String baseQuery = "";
      String searchConditionPart = "";

      StringBuffer qry = new StringBuffer();

      final Date lookupDate = new Date();

      ArrayList<Vector> stations = null;
      Connection conn = null;
      Statement stmt = null;
      ResultSet rset = null;

      baseQuery =
            "SELECT " +
            // oracle rule based optimizer
            "/*+ RULE */" +
            " DISTINCT " +
            "DECODE(s.status_code, 0, 'Planned',decode( s.status_code, 1, decode(stran.action_type_code, 2, 'Planned', 'Active'))) AS CODE, " +
            "s.station_sid AS SID, " +
            "s.station_version AS VERSION, " +
            "adCust.customer AS CUSTOMER, " +
            "sp.name AS SERVICE_PROVIDER, " +
            "adCust.pk_customer AS CUSTOMER_SID, " +
            "sp.service_provider_id AS SERVICE_PROVIDER_SID, " +
            "dss.switch_id AS SWITCH_ID, " +
            "dss.switchtype AS SWITCH_TYPE, " +
            "NVL(s.directory_number, '') AS DIRECTORY_NUMBER, " +
            "DECODE( " +
               "s.switchtype, " +
               // only DMS-100 should use s.terminal_id instead of oe.code -
               // this condition also depends on order of decode parameter;
               "'DMS100', " +
               "NVL(s.terminal_id,  NVL(oe.code, '')), " +
               "NVL(oe.code, '')" +
               ") AS OE, " +
            "NVL(s.station_description, '') AS DESCRIPTION, " +
            "NVL(s.station_location, '') AS LOCATION, " +
            "NVL(s.model_code, '') AS MODEL_CODE, " +
            "NVL(s.station_type_code, ' ') AS STATION_TYPE_CODE, " +
            "sgm.group_sid AS FOLDER_SID, " +
            "s.is_template AS TEMPLATE, " +
            "stran.order_sid AS ORDER_SID " +
            "FROM " +
            "in_station s, " +
            "in_st_grp sg, " +
            "in_st_grp_mbr sgm, " +
            "sa_strn stran, " +
            "sa_order ord, " +
            "in_oe oe " +
            " " +
            ", ad_cust adCust, " +
            "ad_serv_prov sp, " +
            "in_dss dss " +
            /*
             * Basically, leave this at 1=1,
             * and then append sql constraints off of that.
             */
            "WHERE " +
            "1=1 " +
            "AND sp.service_provider_id = adCust.service_provider_id " +
            "AND adCust.pk_customer = s.pk_customer " +
            "AND s.pk_switch = dss.in_sid " +
            "AND s.station_sid = sgm.station_sid " +
            "AND s.station_version = sgm.station_version " +
   			"AND (s.status_code = 0 OR s.status_code = 1)  " + // only planned or active stations

            // latest station record effective at the lookup date
            "AND s.active_date_time = (select max(s2.active_date_time)  " +
                                        "from in_station s2 " +
                                       "where s2.station_sid = s.station_sid " +
                                         "and s2.active_date_time <= " + DBUtil.q(lookupDate) +
                      					   ") " +

            "AND sgm.group_sid = sg.group_sid   " +
            "AND s.oe_sid = oe.oe_sid(+)   " + // (+) means outer join
            "AND s.is_template = 'N'   " +
            "AND s.station_sid = stran.station_sid(+) " +
            "AND s.station_version = stran.station_version(+) " +
            "AND stran.order_sid = ord.order_sid(+) " +

            // Latest order referencing the station; the null check keeps
            // stations that have no order.
            "AND (" +
            		"ord.processing_date_time is null " +
            		" or "+
            		"ord.processing_date_time = (" +

	            		"select max(ord2.processing_date_time)  " +
	            		"from sa_order ord2, sa_strn st2, in_station s2 " +
	            		"where ord2.order_sid = st2.order_sid " +
	            		"and st2.station_sid = s2.station_sid " +
	            		"and s2.station_sid = s.station_sid " +
	                   	"and ord2.processing_date_time <= " + DBUtil.q(lookupDate) +

                    ")" +
            ")";

      if (searchConditions != null) {
          for (int i = 0; i < searchConditions.length; i++) {
            SearchConditionInfo condition = searchConditions[i];
            String fieldName = condition.getFieldName();
            if (fieldName.equalsIgnoreCase("customer"))
               condition.setFieldName("adCust.customer");
            else if (fieldName.equalsIgnoreCase("serviceProvider"))
               condition.setFieldName("sp.name");
            else if (fieldName.equalsIgnoreCase("switch"))
               condition.setFieldName("dss.switch_id");
            else if (fieldName.equalsIgnoreCase("dn"))
               condition.setFieldName("s.directory_number");
            else if (fieldName.equalsIgnoreCase("endpoint"))
               condition.setFieldName("oe.code");
            else {
               Log.error("getStations: Invalid 'field' identifier - ." + fieldName);
               return (null);
            }
         }
      }

      searchConditionPart = getDBComparisonExpression(searchConditions);

      if (sortByField != null) {
         if (sortByField.equalsIgnoreCase("customer"))
            dbSortByField = " order by adCust.customer ";
         else if (sortByField.equalsIgnoreCase("serviceProvider"))
            dbSortByField = " order by sp.name ";
         else if (sortByField.equalsIgnoreCase("switch"))
            dbSortByField = " order by dss.switch_id ";
         else if (sortByField.equalsIgnoreCase("dn"))
            dbSortByField = " order by s.directory_number ";
         else if (sortByField.equalsIgnoreCase("endpoint"))
            dbSortByField = " order by oe.code";

         if (sortType != null) {
            if (sortType.equalsIgnoreCase("ascending"))
               dbSortType = " asc ";
            else if (sortType.equalsIgnoreCase("descending"))
               dbSortType = " desc ";
            else
               dbSortType = " asc "; // default;
         }
      }

      int dbEndIndex = endIndex.intValue();
      int dbStartIndex, dbRecordsToReturn;

      if (startIndex == null) {
         dbStartIndex = 1;
         dbRecordsToReturn = dbEndIndex;
      } else {
         dbStartIndex = startIndex.intValue();

         if (dbStartIndex > 1)
            dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
         else
            dbRecordsToReturn = dbEndIndex;
      }

      // concatenate search queries
      qry.append(baseQuery);

      if (searchConditionPart != null && !searchConditionPart.toString().equals("")) {
         qry.append(searchConditionPart.toString());
      }

      qry.append(dbSortByField);
      qry.append(dbSortType);

      stations = new ArrayList<Vector>();
      int count = 0;
      try {
         conn = ConnectionPoolManager.getConnection();
         stmt = conn.createStatement();

         rset = DBUtil.executeQuery(stmt, qry.toString(), "getVoiceServices");

         if (dbStartIndex > 1) {
            for (int i = 0; i < (dbStartIndex - 1); i++) {
               rset.next();
            }
         }

         while (rset.next()) {
            Vector data = new Vector(10);

            // Returned values
            // 0 CODE
            // 1 SID
            // 2 VERSION
            // 3 CUSTOMER
            // 4 SERVICE_PROVIDER
            // 5 CUSTOMER_SID
            // 6 SERVICE_PROVIDER_SID
            // 7 SWITCH_ID
            // 8 SWITCH_TYPE
            // 9 DIRECTORY_NUMBER
            // 10 OE
            // 11 DESCRIPTION
            // 12 LOCATION
            // 13 MODEL_CODE
            // 14 STATION_TYPE_CODE
            // 15 FOLDER_SID

              data.add(0, rset.getString("CODE"));

            data.add(1, rset.getString("SID"));
            data.add(2, rset.getString("VERSION"));
            data.add(3, rset.getString("CUSTOMER"));
            data.add(4, rset.getString("SERVICE_PROVIDER"));
            data.add(5, rset.getString("CUSTOMER_SID"));
            data.add(6, rset.getString("SERVICE_PROVIDER_SID"));
            data.add(7, rset.getString("SWITCH_ID"));
                data.add(8, rset.getString("SWITCH_TYPE"));
            data.add(9, rset.getString("DIRECTORY_NUMBER"));
            data.add(10, rset.getString("OE"));
            data.add(11, rset.getString("DESCRIPTION"));
            data.add(12, rset.getString("LOCATION"));
            data.add(13, rset.getString("MODEL_CODE"));
            data.add(14, rset.getString("STATION_TYPE_CODE"));
            data.add(15, rset.getString("FOLDER_SID"));

            stations.add(data); // add to stations

            if (++count >= dbRecordsToReturn) break;
         }

      } catch (Exception e) {
         Log.error(e, "Error running getStations query: " + qry.toString());
         return null;
      } finally {
         DBUtil.close(conn, rset, stmt);
      }

      return stations;
   }

   @Override
   // This method only works when associatedSwitch is an 'In SID' and
   // not a user friendly switch host name.

   public Integer getAssociatedDomainSID(Integer associatedSwitch, String domainName)
         throws RemoteException {
      int domainSID = 0;
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      String query = "SELECT in_a2_domain.a2_domain_sid FROM in_dss, in_a2_domain, in_config_attr "
            + "WHERE in_dss.in_sid = in_config_attr.value " + "AND (in_config_attr.value = ? "
            + "AND in_config_attr.config_code = 'AssociatedC20') "
            + "AND in_a2_domain.domain_name = ?";
      try {
         conn = ConnectionPoolManager.getConnection();
         stmt = conn.prepareStatement(query);
         stmt.setString(1, associatedSwitch.toString());
         stmt.setString(2, domainName);
         rset = DBUtil.executeQuery(stmt, query, "Domain SID Qry by name");

         if (rset.next()) {
            domainSID = rset.getInt(1);
         }
      } catch (Exception e) {
         Log.error(e);
      } finally {
         DBUtil.close(conn, rset, stmt);
      }
      return new Integer(domainSID);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void addFeaturePropertyValidValue(int pkCust,
         FeaturePropertyValidValueInfo validValue) throws StrataWSException {
        C3CAdminSecurityValidator.checkAccessAdminOnly();
      Customer customer = (Customer) CloneUtil.clone(AdminManager.getAdminManager().getCustomer(
            new Integer(pkCust)));
      if (customer == null)
         throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCust));

      isValidValueSupported(validValue.getFeatureName(), validValue.getFeaturePrompt(),
            validValue.getSwitchType());

      // get the validValue from the info
      FeaturePropertyValidValue fpvv = getFeaturePropertyValidValue(validValue);
      ((FeaturePropertyValidValueBOKey)fpvv.getKey()).pkCustomerID = customer.getPkCustomer();
      customer.userFeatValidValues.add(fpvv);

      // now store it
      storeCustomer(customer);
   }

   @Override
   public void deleteFeaturePropertyValidValue(int customerSID,
         FeaturePropertyValidValueInfo validValue) throws StrataWSException {
        C3CAdminSecurityValidator.checkAccessAdminOnly();
      FeaturePropertyValidValue valueBO = null;
      FeaturePropertyValidValueBOKey key = new FeaturePropertyValidValueBOKey();
      key.setPkCustomer(new Integer(customerSID));
      key.featureCode = validValue.getFeatureName();
      key.featurePropertyCode = validValue.getFeaturePrompt();
      key.switchtype = validValue.getSwitchType();
      key.defaultVal = new Boolean((validValue.isDefaultValidValue()));
      key.validValue = validValue.getValidValue();
      try {
         valueBO = (FeaturePropertyValidValue) FeaturePropertyValidValue.read(key);
         if (valueBO != null) {
            valueBO.delete();
            valueBO.store();
         }
      } catch (Exception e) {
         Log.error(e, "Could not find valid value. " + validValue.toString());
         throw WSUtilities.getStrataWSException("WS_VALID_VALUE_NOT_FOUND", validValue.toString(),
               e);
      }
   }

   private FeaturePropertyValidValue getFeaturePropertyValidValue(
         FeaturePropertyValidValueInfo validValue) {
      FeaturePropertyValidValue fpvv = new FeaturePropertyValidValue();
      fpvv.getKey().featureCode = validValue.getFeatureName();
      fpvv.getKey().featurePropertyCode = validValue.getFeaturePrompt();
      fpvv.getKey().switchtype = validValue.getSwitchType();
      fpvv.getKey().defaultVal = new Boolean((validValue.isDefaultValidValue()));
      fpvv.getKey().validValue = validValue.getValidValue();

      return fpvv;
   }

   private FeaturePropertyValidValueInfo getFeaturePropertyValidValueInfo(
         FeaturePropertyValidValue fpvv) {
      FeaturePropertyValidValueInfo value = new FeaturePropertyValidValueInfo();
      value.setFeatureName(fpvv.getKey().featureCode);
      value.setFeaturePrompt(fpvv.getKey().featurePropertyCode);
      value.setSwitchType(fpvv.getKey().switchtype);
      value.setDefaultValidValue(fpvv.getKey().defaultVal.booleanValue());
      value.setValidValue(fpvv.getKey().validValue);

      return value;
   }


   private void isValidValueSupported(String featureCode, String featureProperty, String switchType)
         throws StrataWSException {
      ArrayList props = new ArrayList();
      boolean found = false;

      try {
         BOCollection supportedFeatureProperties = BO.readCollection(FeatureProperty.class,
               "VALID_VALUES_FLAG = 'Y' and SWITCHTYPE = " + DBUtil.q(switchType));

         FeatureProperty prop;
         Iterator i = supportedFeatureProperties.iterator();

         while (i.hasNext()) {
            prop = (FeatureProperty) i.next();
            props.add(prop.getFeatureCode() + "-" + prop.getFeaturePropertyCode());
            if (featureCode.equals(prop.getFeatureCode())
                  && featureProperty.equals(prop.getFeaturePropertyCode())) {
               found = true;
            }
         }
      } catch (BOException e) {
         Log.error(e, "Error reading supported valid values");
         throw WSUtilities.getStrataWSException("WS_ERROR_READING_VALID_VALUES", e);
      }

      if (!found)
         throw WSUtilities.getStrataWSException("WS_VALID_VALUE_NOT_SUPPORTED", featureCode + "-"
               + featureProperty, props.toString());
   }

   private void checkFolderSIDs(AdminUserInfo aui, User user) throws StrataWSException {
      int[] folderSIDs = aui.getAccessibleFolders();
      if (folderSIDs != null && folderSIDs.length > 0) {
         ArrayList userFolders = null;
         try {
            userFolders = (ArrayList) UserFolderManager.getManager().getUserFolderSIDs(
                  user.getPkCustomer(), user.getServiceProviderID(),
                  (User) StrataClient.getIdentity());
         } catch (Exception e) {
            Log.error(e, "Error reading user folders.");
            throw WSUtilities.getStrataWSException("WS_FOLDER_READ_ERROR", e);
         }
         for (int i = 0; i < folderSIDs.length; i++) {
            Integer folderSID = new Integer(folderSIDs[i]);
            boolean found = false;
            for (Iterator j = userFolders.iterator(); j.hasNext();) {
               Integer ufs = (Integer) j.next();
               if (ufs.equals(folderSID)) {
                  found = true;
                  break;
               }
            }
            if (!found) {
               Log.error("Invalid folder SID for C3C User " + aui.getAdminID());
               throw WSUtilities.getStrataWSException("WS_INVALID_FOLDER_SID", folderSID.toString());
            }
         }
      }
   }

   @Override
   public Collection<String> getAllowedRoles(String username) {
	   return processGetAllowedRoles(username);
   }

	private Collection processGetAllowedRolesSSo(String username){
	   ArrayList roles = new ArrayList();
	   Connection conn=null;
	   HashMap loa = getLicensedApps();
	   PreparedStatement stmt=null;
	   ResultSet rset=null;
	   String smbQuery;
	   String auiQuery;
	   String resellerWSQuery;
	   String adminWSQuery;

	   try{
		   conn = ConnectionPoolManager.getConnection();
		   smbQuery ="SELECT profunc.pk_seclev  "
			   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
			   		+"WHERE aduser.sso_uid =  ?  "
			   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
		       		+"AND profunc.PK_FUNCTION like 'strata.SMBSelfCare'";
	   }
	   catch(Exception e){
		   Log.error(e,"Error getting DB Connection to check Roles");
		   return roles;
	   }

    	//See if the SSO user can access the SMB portal
       	try{

       		stmt = conn.prepareStatement(smbQuery);
    	    stmt.setString(1, username);
    	    rset = DBUtil.executeQuery(stmt, smbQuery, "Check for SMB SSO Access");

    	    if (rset.next()){
    	    	LicensedObject lo =(LicensedObject) loa.get("SMB");
    	    	if (lo!=null && lo.isLicensed){
    	    		String seclev = rset.getString(1);
    	    		Log.debug("Sec Level for ASMB: "+seclev);
    	    		if ("A".equals(seclev)) {
    	    			roles.add("c3cSMBUser");
    	    		}
    	    	}
    	    }
    	}
       	catch (Exception e){
       	}
       	finally {
       		DBUtil.close(null, rset, stmt);
       	}

       	auiQuery ="SELECT profunc.pk_seclev  "
	   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
	   		+"WHERE aduser.sso_uid =  ?  "
	   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
       		+"AND profunc.PK_FUNCTION like 'strata.c3c.gui.C3C'";

       	//See if the SSO user can access the AUI
       	try{

       		stmt = conn.prepareStatement(auiQuery);
    	    stmt.setString(1, username);
    	    rset = DBUtil.executeQuery(stmt, auiQuery, "Check for AUI SSO Access");

    	    if (rset.next()){
    	    	String seclev = rset.getString(1);
    	    	Log.debug("Sec Level for AUI: "+seclev);
    	    	if ("A".equals(seclev)) {
    	    		roles.add("c3cUser");
    	    	}
    	    }
    	}
       	catch (Exception e){
       	}
       	finally {
       		DBUtil.close(null, rset, stmt);
       	}

       	//See If the SSO user can access the AdminWS
       	adminWSQuery ="SELECT profunc.pk_seclev  "
	   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
	   		+"WHERE aduser.UPPER_USERID =  UPPER(?)  "
	   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
       		+"AND profunc.PK_FUNCTION like 'strata.ws.c3cAdmin'";

		try {
			stmt = conn.prepareStatement(adminWSQuery);
			stmt.setString(1, username);
			rset = DBUtil.executeQuery(stmt, adminWSQuery, "Check for AdminWS SSO Access");
			if (rset.next()){
	    		String seclev = rset.getString(1);
	    		Log.debug("Sec Level for AdminWS: "+seclev);
	    		if ("A".equals(seclev)) {
	    			roles.add("c3cAdminWSUser");
	    		}
			}
		} catch (Exception e) {
		} finally {
			DBUtil.close(null, rset, stmt);

		}

       	//See If the SSO User can access the ResellerWS
       	resellerWSQuery ="SELECT profunc.pk_seclev  "
	   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
	   		+"WHERE aduser.sso_uid =  ?  "
	   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
       		+"AND profunc.PK_FUNCTION like 'strata.ws.serviceProvider'";

       	try {
			stmt = conn.prepareStatement(resellerWSQuery);
    	    stmt.setString(1, username);
    	    rset = DBUtil.executeQuery(stmt, resellerWSQuery, "Check for ResellerWS SSO Access");
    	    if (rset.next()){
    	    	LicensedObject lo =(LicensedObject) loa.get("ServiceProvider");
    	    	if (lo!=null && lo.isLicensed){
    	    		String seclev = rset.getString(1);
    	    		Log.debug("Sec Level for ResellerWS: "+seclev);
    	    		if ("A".equals(seclev)) {
    	    			roles.add("c3cResellerWSUser");
    	    		}
    	    	}
    	    }
		} catch (Exception e) {
			return roles;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return roles;

   }
}
