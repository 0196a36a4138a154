package strata.common.service.admin;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerSummary;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.PersisterException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.User;
import strata.common.db.DBOE;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.session.Session;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.dms100.DMS100SIPLenConverter;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.Util;
import strata.ws.c3cAdmin.EndPointInfo;
import strata.ws.common.EndPoint;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {
   /**
    * @see strata.common.service.admin.AdminService#getUsedEndpoints(Integer,Integer,Integer)
    */
	@Override
  public ArrayList<EndPoint> getUsedEndpoints(Integer pkCustomer, Integer pkServiceProvider, Integer pkSwitch) throws Exception {
    return AdminDb.instance().getUsedEndpoints(pkCustomer, pkServiceProvider, pkSwitch);
  }   

    public EndPointInfo[] queryOEsWithPaging(Integer endIndex, EndPointFindCriteria fc, String sortByField, String sortType,Integer startIndex) throws RemoteException, BOException
    { ArrayList<EndPointInfo> endPointInfoList = new ArrayList<EndPointInfo>();
        EndPointInfo endPointInfo = null;

        String dbSortByField = "";
        String dbSortType = "";
        String baseQuery = "";
        StringBuffer qry = new StringBuffer();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        try
        { baseQuery = getQueryForEndPointRetrieval(fc);

            if (null != sortByField) {
                if (sortByField.equalsIgnoreCase("serviceProvider")) {
                    dbSortByField = " order by sp.SERVICE_PROVIDER_ID ";
                } else if (sortByField.equalsIgnoreCase("customer")) {
                    dbSortByField = " order by cust.CUSTOMER ";
                } else if (sortByField.equalsIgnoreCase("endpoint")) {
                    dbSortByField = " order by oe.OE_SID ";
                } else if (sortByField.equalsIgnoreCase("type")) {
                    dbSortByField = " order by oe.TYPE ";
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

         int dbStartIndex;
         int dbEndIndex;
         int dbRecordsToReturn;

        dbEndIndex = endIndex.intValue();
        if (startIndex == null) {
            dbStartIndex = 1;
            dbRecordsToReturn = dbEndIndex;
        } else {
            dbStartIndex = startIndex.intValue();
            if (dbStartIndex > 1) {
                dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
            } else {
                dbRecordsToReturn = dbEndIndex;
            }
        }

        qry.append(baseQuery.toString());
        qry.append(dbSortByField);
        qry.append(dbSortType);

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(),
                    "queryOEsWithPaging");
            if (dbStartIndex > 1){
            	//If we have a start index, we navigate to the starting record
    			for (int i = 0; i < dbStartIndex - 1 ; i++) {
                	rset.next();
                } 
    		}
            int count=0;
            while (rset.next()) {
                endPointInfo = new EndPointInfo();
                endPointInfo.setEndpointSID(rset.getString("OE_SID"));
                endPointInfo.setEndpoint(rset.getString("CODE"));
                endPointInfo.setType(rset.getString("TYPE"));
                endPointInfo.setSwitchId(rset.getString("SWITCH_ID"));
                endPointInfo.setServiceProvider(rset.getString("NAME"));
                endPointInfo.setCustomer(rset.getString("CUSTOMER"));

                // to implement paging limit the number of records (only upto
                // the endIndex)
                endPointInfoList.add(endPointInfo);
                count++;
                if (count >= dbRecordsToReturn)
                    break;
            }
        } catch (Exception e) {
            Log.error(e, "Error running queryOEsWithPaging query: " + qry.toString());
            return null;
        } finally
            {
                DBUtil.close(conn, rset, stmt);
            }
            } catch (Exception re) {
                Log.error(re, "C3CE00668-Exception getting OEs");
            }
        return endPointInfoList.toArray(new EndPointInfo[endPointInfoList.size()]);
    }

    @Override
    public BOCollection getOEs(EndPointFindCriteria prmEp) throws RemoteException, BOException {
        StringBuilder queryBuffer = new StringBuilder();
        boolean whereSw = false;
        if (null != prmEp.getEndPoint() && 0 < prmEp.getEndPoint().length()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            if (-1 < prmEp.getEndPoint().indexOf("%") || -1 < prmEp.getEndPoint().indexOf("_")) {
                queryBuffer.append(String.format(" code LIKE %s", DBUtil.q(prmEp.getEndPoint())));
            } else {
                queryBuffer.append(String.format(" code= %s", DBUtil.q(prmEp.getEndPoint())));
            }
        }
        if (null != prmEp.getLen() && 0 < prmEp.getLen().length()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" ALTERNATE_LEN= %s", DBUtil.q(prmEp.getLen())));
        }
        if (null != prmEp.getPkSwitch()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" pk_switch= %d", prmEp.getPkSwitch()));
        }
        if (null != prmEp.getServProvID()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" pk_service_provider= %d", prmEp.getServProvID()));
        }
        if (null != prmEp.getPkCustomer()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" pk_customer= %d", prmEp.getPkCustomer()));
        }
        if (null != prmEp.getType() && 0 < prmEp.getType().length()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" type= %s", DBUtil.q(prmEp.getType())));
        }
        return (BO.readCollection(OE.class, queryBuffer.toString()));
    }

    /**
     * Add endpoints to the database.
     * @param oes the endpoints to add
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider to use
     * @param pkCustomer customer to use
     */
    private void addOEs(List<String[]> oes, Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer) throws UnknownSwitch, RemoteException {
        String switchTypeCode = SwitchManager.getService().getSwitchType(pkSwitch);
        DMS100SIPLenConverter converter = new DMS100SIPLenConverter();

        for (String[] oeParts : oes) {
            OE newOe = new OE(null, pkSwitch, null, oeParts[0]);
            if (!StringUtil.isEmpty(oeParts[1])) {
                newOe.setType(oeParts[1]);
            }
            if (!StringUtil.isEmpty(oeParts[2])) {
                newOe.setLineCardCode(oeParts[2]);
            }
            newOe.setPkServiceProvider(pkServiceProvider);
            newOe.setPkCustomer(pkCustomer);
            if (switchTypeCode.equals("DMS100") && "SIP".equals(oeParts[1])) {
                newOe.setAlternateLen(converter.convert(oeParts[0]));
            }
            try {
                newOe.store();
            } catch (BOException e) {
                Log.error(e);
            }
        }
    }

    /**
     * Update the service provider and customer in the database of the endpoints
     * whose customer and service provider have changed.
     * @param oes the endpoints to change; index 0 of each entry is the endpoint code
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider ID to use
     * @param pkCustomer customer ID to use
     */
    private void updateOEs(List<String[]> oes, Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer) {
        for (String[] oeParts : oes) {
            try {
                OE existingOE = (OE) OE.read(OE.class, String.format("CODE = %s AND pk_switch = %d",
                                                                     DBUtil.q(oeParts[0]), pkSwitch));
                existingOE.setPkServiceProvider(pkServiceProvider);
                existingOE.setPkCustomer(pkCustomer);
                existingOE.store();
            } catch (NoSuchBOException | BOException e) {
                Log.error(e);
            }
        }
    }

    /**
     * Update the service provider, customer, endpoint code, and alternate len
     * in format in the database of the endpoints whose alternate len have been
     * changed to endpoint format
     * @param oes the endpoints to change.  
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider ID to use
     * @param pkCustomer customer ID to use
     */

    private void updateOEFormat(HashMap<String,OE> oes, Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer) {
    	try {
    		
    		for (Map.Entry<String, OE> entry : oes.entrySet()) {
    			String oeCode = entry.getKey();
    			OE existingOE = entry.getValue();
    			String endpointSearch = oeCode;
    			if (Util.isEndPoint(endpointSearch)) {
                    DMS100SIPLenConverter converter = new DMS100SIPLenConverter();
                    endpointSearch = converter.convert(endpointSearch);
                }
        	
				existingOE.setPkServiceProvider(pkServiceProvider);
				existingOE.setPkCustomer(pkCustomer);
				existingOE.setOECode(oeCode);
				existingOE.setAlternateLen(endpointSearch);
				existingOE.setIsModified(true);
				existingOE.store();
    			}
			} catch (BOException e) {
				Log.error(e);
			}
    }
    

    /**
     * Check if an endpoint in the list has the proper code format.
     * @param code the endpoint to verify
     * @param pkSwitch switch to use
     * @return true if the code has a bad format
     */
    private boolean isOEBadFormat(String code, int pkSwitch) {
        boolean isBadFormat = false;
        try {
            String switchTypeCode = SwitchManager.getService().getSwitchType(pkSwitch);
            SwitchTypeManager.getPropertyType(switchTypeCode, "OE_TYPE").formatValue(code, pkSwitch);
        } catch (PropertyTypeException e) {
            isBadFormat = true;
        } catch (Exception e) {
            Log.error(e);
        }
        return isBadFormat;
    }

    /**
     * Get the OE detail for an endpoint in the database.
     * @param code the endpoint to search for
     * @param pkSwitch switch to use
     * @return the OE object, or null if it is not found in the database
     */
    private OE getOEInDB(String code, int pkSwitch) {
        OE existingOE = null;
        try {
            String endpointSearch = code;
            DMS100SIPLenConverter converter = new DMS100SIPLenConverter();
            if (!Util.isEndPoint(endpointSearch)) {
                EndPointFindCriteria criteria = new EndPointFindCriteria();
                criteria.setLen(endpointSearch);
                criteria.setPkSwitch(pkSwitch);
                criteria.setType("SIP");
                BOCollection queriedOEs = getOEs(criteria);
                if (queriedOEs.size() > 0) {
                    existingOE = (OE) queriedOEs.get(0);
                }
            } else {
                endpointSearch = converter.convert(endpointSearch);
                existingOE = (OE) OE.read(OE.class, String.format("CODE = %s AND pk_switch = %d",
                                                                  DBUtil.q(endpointSearch), pkSwitch));
            }
        } catch (BOException e) {
            Log.error(e);
        } catch (NoSuchBOException e) {
            Log.info(" endpoint " + code + "  is not found in switch " + pkSwitch);
        } catch (RemoteException e) {
            Log.error(e);
        }
        return existingOE;
    }

    /**
     * Get the name of a service provider.
     * @param pkCustomer customer ID, can be null
     * @param pkServiceProvider service provider ID
     * @param servProvs HashMap<Integer, ServiceProvider> with key
     * "service provider ID"
     * @return the service provider name, or null if none is found
     */
    private String getServiceProviderName(Integer pkCustomer, Integer pkServiceProvider,
                                          HashMap<Integer, ServiceProvider> servProvs) {
        String sp = null;
        if (pkCustomer != null) {
            CustomerSummary csum = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
            sp = csum.getServiceProviderName();
        } else if (pkServiceProvider != null) {
            try {
                ServiceProvider spBO = servProvs.get(pkServiceProvider);
                if (spBO == null) {
                    spBO =
                            (ServiceProvider) BO.read(ServiceProviderBOKey.class, " service_provider_id = "
                                                                   + pkServiceProvider);
                    servProvs.put(pkServiceProvider, spBO);
                }
                sp = spBO.getName();
            } catch (Exception e) {
                Log.error(e);
            }
        }
        return sp;
    }

    /**
     * Get the name of a customer.
     * @param pkCustomer customer ID
     * @return the customer name, or null if none is found
     */
    private String getCustomerName(Integer pkCustomer) {
        String cust = null;
        if (pkCustomer != null) {
            CustomerSummary csum = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
            cust = csum.getName();
        }
        return cust;
    }

    /**
     * Add endpoints to the database, separating endpoints into groups depending
     * on the scenario. Endpoints with improper formatting and those that are in
     * use are unable to be added; endpoints that are already in the database
     * and those that have changing customers and service providers are added to
     * different lists than brand new endpoints.
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider ID
     * @param pkCustomer customer ID
     * @param data data to be parsed
     * @param allOrNothing whether to add all or none of the endpoints
     * @param commit whether to add the endpoints
     * @return information on whether the endpoints can be added
     */
    @Override
    public Object addEndpoints(Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer, Object[] data,
                                    boolean allOrNothing, boolean commit) {
        if (data != null && pkSwitch != null) {
            List<String[]> badFormatList = new ArrayList<String[]>();
            List<String[]> inUseList = new ArrayList<String[]>();
            List<String[]> newOEList = new ArrayList<String[]>();
            List<String[]> reassignmentList = new ArrayList<String[]>();
            List<String[]> unchangedList = new ArrayList<String[]>();
            HashMap<String,OE> updateLenToEndpointFormatList = new HashMap<String,OE> ();
            HashMap<Integer, ServiceProvider> servProvs = new HashMap<Integer, ServiceProvider>();
            Connection conn = getJDBCConnection();
            try {
                for (int i = 0; i < data.length; i++) {
                    String[] oeData = (String[]) data[i];
                    OE existingOE = null;
                    if (! StringUtil.isEmpty(oeData[0])) {
                        if (isOEBadFormat(oeData[0], pkSwitch)) {
                            badFormatList.add(oeData);
                        } else {
                            existingOE = getOEInDB(oeData[0], pkSwitch);
                            if (existingOE == null) {
                                newOEList.add(oeData);
                            } else if (Util.equals(existingOE.getPkServiceProvider(), pkServiceProvider)
                                       && Util.equals(existingOE.getPkCustomer(), pkCustomer)) {
                                if (!Util.equals(existingOE.getCode(),oeData[0]) && Util.isEndPoint(oeData[0])) {
                                    updateLenToEndpointFormatList.put(oeData[0], existingOE);
                                }
                                unchangedList.add(oeData);
                            } else {
                                try {
                                    Integer origPkServiceProvider = existingOE.getPkServiceProvider();
                                    Integer origPkCustomer = existingOE.getPkCustomer();
                                    existingOE.setPkServiceProvider(pkServiceProvider);
                                    existingOE.setPkCustomer(pkCustomer);
                                    if (!DBOE.canReallocateEndpoint(existingOE, conn)) {
                                        inUseList.add(oeData);
                                    } else {
                                        if (!Util.equals(existingOE.getCode(),oeData[0]) && Util.isEndPoint(oeData[0])) {
                                            updateLenToEndpointFormatList.put(oeData[0], existingOE);                     
                                        } else {
                                            String[] moreOEData = new String[oeData.length + 2];
                                            for (int index = 0; index < oeData.length; index++) {
                                                moreOEData[index] = oeData[index];
                                            }
                                            moreOEData[moreOEData.length - 2] =
                                                getServiceProviderName(origPkCustomer, origPkServiceProvider, servProvs);
                                            moreOEData[moreOEData.length - 1] = getCustomerName(origPkCustomer);
                                            reassignmentList.add(moreOEData);
                                        }
                                    }
                                } catch (PersisterException e) {
                                    Log.error(e);
                                }
                            }
                        }
                    }
                }

                if (!commit) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("NEW", newOEList);
                    map.put("BAD_FORMAT", badFormatList);
                    map.put("REASSIGNMENT", reassignmentList);
                    map.put("IN_USE", inUseList);
                    map.put("UNCHANGED", new Integer(unchangedList.size()));
                    return map;
                }

                try {
                    addOEs(newOEList, pkSwitch, pkServiceProvider, pkCustomer);
                } catch (UnknownSwitch | RemoteException e) {
                    e.printStackTrace();
                }
                
                if (reassignmentList.size() > 0) {
                    updateOEs(reassignmentList, pkSwitch, pkServiceProvider, pkCustomer);
                }

                if (updateLenToEndpointFormatList.size() > 0) {
                	updateOEFormat(updateLenToEndpointFormatList, pkSwitch, pkServiceProvider, pkCustomer);
                }
            } finally {
                DBUtil.close(conn);
            }
        }
        return null;
    }
    
    @Override
    public void removeEndPoints(Collection endPointsToRemove)
        throws BOException
    {
        Iterator iter = endPointsToRemove.iterator();        while (iter.hasNext()) {
            OE oeToRemove = (OE) iter.next();
            try {
                OE.delete(oeToRemove.getBOKey());
            } catch (BOException e) {
                Log.error(e, "C3CE00017-Error deleting EndPoint");
            }
        }        
    }

    /**
     * @see strata.common.service.admin.AdminService#setRunAsUser(Integer)
     */
	@Override
	public void setRunAsUser(Integer pkUser) {
        try {
            User user = (User) BO.read(User.class, "pk_user=" + pkUser);
            if (user == null) {
                Log.error("No user found for pkUser=" + pkUser);
            } else {
                Session.getCurrentSession().setRunAsIdentity(user);
            }
        } catch (Exception exp) {
            Log.error(exp);
        }
    }

    /**
     * @see strata.common.service.admin.AdminService#unsetRunAsUser()
     */
	@Override
	public void unsetRunAsUser() {
        Session.getCurrentSession().unsetRunAsIdentity();
    }

    @Override
    public RowDataStore getPhysicalDevicesData()

    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
			((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_phydev, phy_dev_name, description FROM  ad_phydev  ORDER BY phy_dev_name "));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00662-Exception getting phy devs groups");
        }
        
        return new RowDataStore(dataSource);
    }
    
    @Override
    public RowDataStore getDevicePoolData()
    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
	        ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("select unique(ad_devpool.pk_devpool), ad_devpool.devpool_name from ad_devpool,ad_phypool where ad_devpool.pk_devpool = ad_phypool.pk_devpool(+) and ad_devpool.devpool_name NOT IN (select ad_phydev.phy_dev_name from ad_phydev )  order by ad_devpool.devpool_name "));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00663-Exception getting Device Pools");
        }
        
        return new RowDataStore(dataSource);
    }
    
    

    @Override
    public RowDataStore getUserDevicesData()
    {
        RowDataSource dataSource = null;
        
        try
        {
            dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");
            if ( getSessionContext().isSystemAdministrator() )
            {
                ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_logdev, log_dev_name, logdevtype, description FROM  ad_logdev WHERE logdevtype = 'MAILSERVER' ORDER BY log_dev_name"));
            }
            else
            {
                ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT UNIQUE  a.pk_logdev, a.log_dev_name, a.logdevtype, a.description  FROM ad_logdev a, cc_custgrp b  WHERE b.pk_customer = " + getCurrentUser().getPKCustomerInt()  + " AND b.pk_switch = a.pk_switch AND a.logdevtype = 'MAILSERVER' ORDER BY a.log_dev_name"));
            }
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00664-Exception getting user devs groups");
        }
        
        return new RowDataStore(dataSource);
    }
    
    @Override
    public RowDataStore getUtilitiesData()
    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_function, title FROM ad_function WHERE function_type = 'JAVA_CLASS'  AND pk_function = 'strata.admin.ErrorLogViewer$Adapter'  ORDER BY title"));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00665-Exception getting utilities");
        }
        
        return new RowDataStore(dataSource);
    }
    
    @Override
    public RowDataStore getUserProfileData()
    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_profile FROM ad_profile ORDER BY pk_profile"));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00666-Exception getting user profiles");
        }
        
        return new RowDataStore(dataSource);
    }
    
}
