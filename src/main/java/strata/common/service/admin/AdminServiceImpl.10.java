package strata.common.service.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import strata.common.bo.Customer;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.license.LicenseGroup;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.common.LicensedObject;
import strata.ws.common.StrataWSException;

public class AdminServiceImpl extends StrataSessionBean implements AdminService
{

/**
   *  Retrieves "roles" that the <code>username</code> is associated with
   *  for the SMBSelfcare, AUI, AdminWS and ResellerWS functions.
   *
   *  @return roles the user has
   */
  private Collection processGetAllowedRoles(String username) {
    ArrayList roles = new ArrayList();
    /*check client Licensees */
    HashMap loa = getLicensedApps();
    
    PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;
    String smbQuery = "";
//  check for  DB Connection
    try {
      conn = ConnectionPoolManager.getConnection();
      smbQuery = "SELECT profunc.pk_seclev "
            + " FROM AD_USER aduser, AD_PROFUNC profunc "
            + " WHERE aduser.UPPER_USERID =  UPPER(?) "
            + " AND aduser.pk_profile = profunc.PK_PROFILE "
            + " AND profunc.PK_FUNCTION like 'strata.SMBSelfCare'";
    } catch (Exception e) {
      Log.error(e, "Error getting DB Connection to check Roles");
      return roles;
    }

    try {
      stmt = conn.prepareStatement(smbQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, smbQuery, "Check for SMB Access");

      if (rset.next()) {
        // asmb licensed?
        LicensedObject lo = (LicensedObject) loa.get("SMB");
        if (lo != null && lo.isLicensed) {
          String seclev = rset.getString(1);
          Log.debug("Sec Level for ASMB: " + seclev);
          if ("A".equals(seclev)) {
            roles.add("c3cSMBUser");
          }
        }
      }
    } catch (Exception e) {
    //ignore
    } finally {
      DBUtil.close(null, rset, stmt);
    }//End SMB check
 //  Check for AUI   
    String auiQuery = "SELECT profunc.pk_seclev "
        + " FROM AD_USER aduser, AD_PROFUNC profunc "
        + " WHERE aduser.UPPER_USERID =  UPPER(?) "
        + " AND aduser.pk_profile = profunc.PK_PROFILE "
        + " AND profunc.PK_FUNCTION like 'strata.c3c.gui.C3C'";
    try {
      stmt = conn.prepareStatement(auiQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, auiQuery, "Check for AUI Access");
      if (rset.next()) {
        String seclev = rset.getString(1);
        Log.debug("Sec Level for AUI: " + seclev);
        if ("A".equals(seclev)) {
          roles.add("c3cUser");
        }
      }
    } catch (Exception e) {
    //ignore
    }finally {
      DBUtil.close(null, rset, stmt);
    }//End AUI check
    
 //  Check for AdminWS
    String adminWSQuery = "SELECT profunc.pk_seclev "
        + " FROM AD_USER aduser, AD_PROFUNC profunc "
        + " WHERE aduser.UPPER_USERID =  UPPER(?) "
        + " AND aduser.pk_profile = profunc.PK_PROFILE "
        + " AND profunc.PK_FUNCTION like 'strata.ws.c3cAdmin'";
    try {
      stmt = conn.prepareStatement(adminWSQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, adminWSQuery, "Check for AdminWS Access");
      if (rset.next()) {
        String seclev = rset.getString(1);
        Log.debug("Sec Level for AdminWS: " + seclev);
        if ("A".equals(seclev)) {
          roles.add("c3cAdminWSUser");
        }
      }
    } catch (Exception e) {
    //ignore
    }finally {
      DBUtil.close(null, rset, stmt);
    }//End AdminWS check
    
  //  Check for ResellerWS
    String resellerWSQuery = "SELECT profunc.pk_seclev "
        + " FROM AD_USER aduser, AD_PROFUNC profunc "
        + " WHERE aduser.UPPER_USERID =  UPPER(?) "
        + " AND aduser.pk_profile = profunc.PK_PROFILE "
        + " AND profunc.PK_FUNCTION like 'strata.ws.serviceProvider'";
    try {
      stmt = conn.prepareStatement(resellerWSQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, resellerWSQuery, "Check for ResellerWS Access");
      if (rset.next()) {
        // service provider licensed?
        LicensedObject lo = (LicensedObject) loa.get("ServiceProvider");
        if (lo != null && lo.isLicensed) {
          String seclev = rset.getString(1);
          Log.debug("Sec Level for ResellerWS: " + seclev);
          if ("A".equals(seclev)) {
            roles.add("c3cResellerWSUser");
          }
        }
      }
    } catch (Exception e) {
      return roles;
    }finally {
      DBUtil.close(conn, rset, stmt);
    }//End ResellerWS check
    return roles;
  }//end processGetAllowedRoles

  private HashMap getLicensedApps(){
    String licenseGroup = "";
    String module = "";
    Map licenseMap = ClientLicenseManager.getInstance().getLicenseMap();
    Map.Entry lgPairs;
    LicenseGroup lg;
    HashMap loa = new HashMap();

    for (Iterator licenseMapIt = licenseMap.entrySet().iterator(); licenseMapIt.hasNext();) {
      int i = 0;
        lgPairs = (Map.Entry) licenseMapIt.next();
        licenseGroup = lgPairs.getKey().toString();

        lg = (LicenseGroup) licenseMap.get(licenseGroup);
        lg.getComponentsLicenseMap().entrySet().iterator();
        // only the SelfCare, ServiceProvider and SMB groups are reported
        if (!licenseGroup.equalsIgnoreCase("SelfCare")
                && !licenseGroup.equalsIgnoreCase("ServiceProvider")
                && !licenseGroup.equalsIgnoreCase("SMB")) {
          continue;
        }
        if (!ClientLicenseManager.getInstance().licenseActive(licenseGroup, module)) {
          loa.put(licenseGroup, new LicensedObject(licenseGroup,false));
          i++;
          continue;
        }
        loa.put(licenseGroup, new LicensedObject(licenseGroup,true));
        i++;
    }// end for each lg
    return loa;
  }

	/**
	 * Retrieve an AdminUserInfo object
	 * 
	 * 
	 * @param adminUserSID
	 * @return AdminUserInfo object
	 * @exception StrataWSException
	 */
	@Override
	public AdminUserInfo getAdminUserDetails(int adminUserSID) throws StrataWSException {
		Session.getCurrentSession();
		User user = (User) Session.getCurrentIdentity();

		try {
			// Get requested AdminUser
			AdminUserInfo adminUser = getUser(new Integer(adminUserSID));
			// check if access to requested admin user is allowed. If not
			// throw StrataWSException
			if (user.isCustomerUser()) {
				if(user.getPkUser().intValue()!= adminUserSID)
				 throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			else if (user.isServiceProvider()) {
				if (adminUser.getUserType() == "SYSTEM_ADMINISTRATOR") {
					throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
				}
				if (adminUser.getUserType() == "SERVICE_PROVIDER") {
					if(user.getPkUser().intValue()!= adminUserSID)
						throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
				}
				else if (adminUser.getUserType() == "CUSTOMER"){
					Customer customer = getCustomer(Integer.valueOf(adminUser.getCustomerSID()));
					if (!(user.getServiceProviderID().equals(customer.getServiceProviderID()))) {
						throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");		
					}
				}
			}

			return adminUser;
		} catch (NoSuchBOException e) {
			Log.info("User with SID " + adminUserSID + " Not Found");
			throw WSUtilities.getStrataWSException("WS_ADMIN_USER_NOT_FOUND", String.valueOf(adminUserSID), e);
		} catch (StrataWSException swse) {
			throw swse;
		} catch (Exception e) {
			Log.error(e, "Error retrieving user with SID " + adminUserSID + ".");
			throw WSUtilities.getStrataWSException("WS_ADMIN_USER_RETRIEVAL_ERROR", String.valueOf(adminUserSID), e);
		}
	}

	@Override
	public AdminUserInfo[] getAdminUsers(SearchRequestInfo sri) throws StrataWSException {
		if (sri == null) {
			Log.error("SearchRequestInfo object must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
		}
		if (sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0) {
			Log.error("End Index must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
		}
		String[] validSearchFields = { "adminUserSID", "adminID",	"adminName", "userType", "securityProfile",	"serviceProviderSID", "customerSID", };

		boolean valid = WSUtilities.validateSearchConditions(validSearchFields,sri.getSearchConditions());
		if (!valid) {
			String fields = "adminUserSID, adminID, adminName, userType, securityProfile, serviceProviderSID, customerSID";
			String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",new String[] { fields }).getMessage();
			Log.error(message);
			throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", fields);
		}

		ArrayList users = new ArrayList();
					
		users = (ArrayList) this.getAdminUsers(sri.getEndIndex(),sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(),sri.getStartIndex());
		
		if(users == null){
			throw WSUtilities.getStrataWSException("WS_GETTING_CUSTOMERS_ERR");
		}
		
		AdminUserInfo[] auis = new AdminUserInfo[users.size()];
		for (int i = 0; i < users.size(); i++) {
			AdminUserInfo user = null;
			Vector v = (Vector) users.get(i);
			String pk_user = (String) v.get(0);
			try {
				user = getUser(new Integer(pk_user));
			} catch (Exception e) {
				// ignore
			}
			auis[i] = user;
		}

		return auis;
	}

	private AdminUserInfo getUser(Integer userSID) throws Exception {
		User user = (User) User.read(new UserBOKey(userSID));
		return user.convertToInfoObject();
	}
	
	
	/**
	 * Gets User objects from the database based on the parameters
	 * 
	 * This method is called by the getAdminUsers(SearchRequestInfo) method.
	 * Returns a list of Vectors; element 0 of each Vector holds the pkUser
	 * of the found user.
	 * 
	 * @return ArrayList requested users
	 */
	@Override
	public List getAdminUsers(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {

		String dbSortByField = "";
		String dbSortType = "";
		String baseQuery = "";
		String searchConditionPart = "";
		StringBuffer qry = new StringBuffer();  //long query string

		ArrayList users = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		baseQuery = "SELECT pk_user FROM ad_user WHERE 1 = 1 ";

		// map WS/API fields to DB fields
		if (searchConditions != null) {
			for (int i = 0; i < searchConditions.length; i++) {

				SearchConditionInfo condition = searchConditions[i];
				String fieldName = condition.getFieldName();
				String expression = condition.getComparisonExpression();
				
				if (fieldName.equalsIgnoreCase("adminUserSID")) {
					condition.setFieldName("pk_user");
				} else if (fieldName.equalsIgnoreCase("adminID")){
					condition.setFieldName("userid");
				} else if (fieldName.equalsIgnoreCase("adminName")){
					condition.setFieldName("user_name");
				} else if (fieldName.equalsIgnoreCase("userType")){
					condition.setFieldName("user_type_code");
					if (expression.equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
						condition.setComparisonExpression("1");
					} else if (expression.equalsIgnoreCase("SERVICE_PROVIDER")) {
						condition.setComparisonExpression("2");
					} else if (expression.equalsIgnoreCase("CUSTOMER")) {
						condition.setComparisonExpression("3");
					}
				} else if (fieldName.equalsIgnoreCase("securityProfile")){
					condition.setFieldName("pk_profile");
				} else if (fieldName.equalsIgnoreCase("serviceProviderSID")){
					condition.setFieldName("service_provider_id");
				} else if (fieldName.equalsIgnoreCase("customerSID")){
					condition.setFieldName("pk_customer");
				} else {
					Log.error("getAdminUsers: Invalid 'field' identifier - ." + fieldName);
					return null;
				}
			} // end for
		}
	
		// build the search condition clause.
	searchConditionPart = getDBComparisonExpression(searchConditions);
		
		if (sortByField != null) {
			if (sortByField.equalsIgnoreCase("adminUserSID")) {
				dbSortByField = " order by pk_user ";
			} else if (sortByField.equalsIgnoreCase("adminID")) {
				dbSortByField = " order by userid ";
			} else if (sortByField.equalsIgnoreCase("adminName")){
				dbSortByField = " order by user_name ";
			} else if (sortByField.equalsIgnoreCase("userType")){
				dbSortByField = " order by user_type_code ";
			} else if (sortByField.equalsIgnoreCase("securityProfile")){
				dbSortByField = " order by pk_profile ";
			} else if (sortByField.equalsIgnoreCase("serviceProviderSID")){
				dbSortByField = " order by service_provider_id ";
			} else if (sortByField.equalsIgnoreCase("customerSID")){
				dbSortByField = " order by pk_customer ";
			} 	
			if (sortType != null) {
				if (sortType.equalsIgnoreCase("ascending")) {
					dbSortType = " asc ";
				} else if (sortType.equalsIgnoreCase("descending")) {
					dbSortType = " desc ";
				} else {
					dbSortType = " asc ";
				}
			}
		}

		// check the endIndex and startIndex parameters
		int dbEndIndex = endIndex.intValue();
		int dbStartIndex;
		int dbRecordsToReturn;

		// account for the start of index
		if (startIndex == null) { // start of index implicitly 1
			dbStartIndex = 1;
			dbRecordsToReturn = dbEndIndex;
		} else {
			dbStartIndex = startIndex.intValue();
			if (dbStartIndex > 1 && dbEndIndex != -1) {
				dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
			} else {
				dbRecordsToReturn = dbEndIndex;
			}
		}

		// The search condition must be added to query string
		qry.append(baseQuery);
		if (searchConditionPart != null
				&& !searchConditionPart.toString().equals("")) {
			qry.append(searchConditionPart.toString());
		}
		// Add sort By field
		qry.append(dbSortByField);
		// Add sort By type
		qry.append(dbSortType);
		users = new ArrayList();

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(),

			"getUsers");

			// jump to the correct index in found rows
			if (dbStartIndex > 1) {
				for (int i = 0; i < (dbStartIndex - 1); i++)
					rset.next();
			}

			// return the found list of pks
			int count = 0;
			while (rset.next()) {
				Vector data = new Vector(1);
				data.add(0, rset.getString("PK_USER"));
				users.add(data);
				count++;
				if (dbRecordsToReturn != -1) {
					if (count >= dbRecordsToReturn)
						break;
				}
			}
		} catch (Exception e) {
			Log.error(e,"Error running getAdminUsers query: " + qry.toString());
			return null;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return users;
	}

	@Override
	public boolean isAcdrsPropertyUnique(Integer pkCustomer, Integer pkAcdrs, String lowDN, String highDN) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT COUNT(*) FROM in_dno WHERE pk_customer = ? AND pk_acdrs = ? " +
					"AND directory_number NOT BETWEEN ? AND ? ");
			stmt.setString(1, pkCustomer.toString());
			stmt.setString(2, pkAcdrs.toString());
			stmt.setString(3, lowDN);
			stmt.setString(4, highDN);

			rset = DBUtil.executeQuery(stmt,"SELECT COUNT(*) FROM in_dno " +
					"WHERE pk_customer = ? AND pk_acdrs = ? " +
					"AND directory_number NOT BETWEEN ? AND ? ",
			"Count ADCRS DNs outside DN Range");
			rset.next();
			int count = rset.getInt(1);
			return (count > 0) ? true : false;
		    } 
	    catch (Exception e) {
			Log.error(e);
			return true;
		    }
		finally {
			DBUtil.close(conn, rset, stmt);
		    }
	    }

	@Override
	public Vector getACDRSCustomers() {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Vector returnValue=null;
		
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT DISTINCT adc.customer FROM ad_cust adc, in_dno ind, sm_acdrs_prop smap WHERE ind.pk_customer = adc.pk_customer AND smap.pk_acdrs = ind.pk_acdrs ORDER BY customer");

			rset = DBUtil.executeQuery(stmt,"SELECT DISTINCT adc.customer FROM ad_cust adc, in_dno ind, sm_acdrs_prop smap WHERE ind.pk_customer = adc.pk_customer AND smap.pk_acdrs = ind.pk_acdrs ORDER BY customer",
			"Collect ACDRS Customers");
			while (rset.next()) {
				String customer = rset.getString("CUSTOMER");
				if (returnValue == null) {
					returnValue = new Vector();
				}
				returnValue.add(customer);
			}
		} catch (Exception e) {
			Log.error(e);
			return returnValue;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return returnValue;
	}

	/* (non-Javadoc)
	 * @see strata.common.service.admin.AdminService#getPkCustomerForStation(int)
	 */
	@Override
	public Integer getPkCustomerForStation(int stationSID) {

		String qry=null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		Integer pkCustomer=null;

		int count=0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT DISTINCT PK_CUSTOMER from IN_STATION WHERE STATION_SID = "+DBUtil.q(Integer.toString(stationSID));

			rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForStation");

			if(rset.next()) {
				pkCustomer  = new Integer(rset.getInt(1));
				count++;
			}
			
			if(count > 1) {
				Log.error("getPkCustomerForStation returned more than 1 PK_CUSTOMER for station SID " + stationSID + ".");
			}
		}
		catch (Exception e) {
			Log.error(e, "Error retrieving PK_CUSTOMER for station SID " + String.valueOf(stationSID));
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return pkCustomer;
	}

	/* (non-Javadoc)
	 * @see strata.common.service.admin.AdminService#getPkCustResourceProfForStation(int)
	 */
	@Override
	public Integer getPkCustResourceProfForStation(int stationSID) {

		String qry=null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		Integer pkCustomerResourceProf=null;

		int count=0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT DISTINCT PK_CUSTRESOURCEPROF from IN_STATION WHERE STATION_SID = "+DBUtil.q(Integer.toString(stationSID))+ " AND STATUS_CODE=1";

			rset = DBUtil.executeQuery(stmt, qry, "getPkCustResourceProfForStation");

			if(rset.next()) {
				pkCustomerResourceProf  = new Integer(rset.getInt(1));
				count++;
			}
			
			if(count > 1) {
				Log.error("getPkCustResourceProfForStation returned more than 1 PK_CUSTRESOURCEPROF for station SID " + stationSID + ".");
			}
		}
		catch (Exception e) {
			Log.error(e, "Error retrieving PK_CUSTRESOURCEPROF for station SID " + String.valueOf(stationSID));
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return pkCustomerResourceProf;
	}


	/* (non-Javadoc)
	 * @see strata.common.service.admin.AdminService#getPkServiceProviderForStation(int)
	 */
	@Override
	public Integer getPkServiceProviderForStation(int stationSID) {

		String qry=null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		Integer pkServiceProvider=null;

		int count=0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			qry = "SELECT c.SERVICE_PROVIDER_ID FROM IN_STATION s, AD_CUST c WHERE s.PK_CUSTOMER = c.PK_CUSTOMER AND s.STATION_SID = "+DBUtil.q(Integer.toString(stationSID));
					
			rset = DBUtil.executeQuery(stmt, qry, "getPkServiceProviderForStation");

			if(rset.next()) {
				pkServiceProvider  = new Integer(rset.getInt(1));
				count++;
			}
			
			if(count > 1) {
				Log.error("getPkServiceProviderForStation returned more than 1 PK_CUSTOMER for station SID " + stationSID + ".");
			}
		}
		catch (Exception e) {
			Log.error(e, "Error retrieving PK_SERVICE_PROVIDER for station SID " + String.valueOf(stationSID));
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return pkServiceProvider;
	}

}
