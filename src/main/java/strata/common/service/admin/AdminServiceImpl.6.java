package strata.common.service.admin;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.UserFolder;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.subscriber.bo.Subscriber;
import strata.util.Property;
import strata.ws.c3cAdmin.FolderInfo;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo2;
import strata.ws.c3cAdmin.admin.DNRangeInfo;
import strata.ws.c3cAdmin.admin.FeaturePropertyValidValueInfo;
import strata.ws.c3cAdmin.admin.SwitchInfo;
import strata.ws.c3cAdmin.admin.VoiceServiceSummaryInfo;
import strata.ws.common.CustomerResourceProfileInfo;
import strata.ws.common.StrataWSException;

/**
 * Session bean behind the admin web service. It serves voice service searches, customer and
 * service provider lookups, and customer details.
 */
public class AdminServiceImpl extends StrataSessionBean implements AdminService {

    /**
     * Get VoiceServiceInfo records matching the specified search criteria
     *
     * @param sri The search criteria
     * @return an array containing the matching VoiceServiceInfo records
     * @throws StrataWSException
     */
    @Override
    public VoiceServiceSummaryInfo[] getVoiceServices(SearchRequestInfo sri) throws StrataWSException {
        ArrayList stations = new ArrayList();
        Subscriber subscriber = null;

        if (sri == null) {
            Log.error("SearchRequestInfo object must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
        } else if (sri.getEndIndex() != null && sri.getEndIndex().intValue() != 0) {
            String[] validSearchFields = {"serviceProvider", "customer", "switch", "dn", "endpoint"};
            boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
            if (!valid) {
                String message = new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[]{"serviceProvider, customer, switch, dn, endpoint"}).getMessage();
                Log.error(message);
                throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", "serviceProvider, customer, switch, dn, endpoint");
            } else {
                stations = (ArrayList) this.getStations(sri.getEndIndex(), sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(), sri.getStartIndex());
                VoiceServiceSummaryInfo[] voiceServices = new VoiceServiceSummaryInfo[stations != null ? stations.size() : 0];

                // Each row Vector is read by position, from 0 to 15. Positions 1, 2, 5, 6 and 15
                // go through Integer.parseInt, so a null or non-numeric entry there throws
                // NumberFormatException.
                for (int i = 0; i < voiceServices.length; ++i) {
                    Vector v = (Vector) stations.get(i);
                    VoiceServiceSummaryInfo summary = new VoiceServiceSummaryInfo();
                    summary.setStatus((String) v.get(0));
                    summary.setVoiceServiceSID(Integer.parseInt((String) v.get(1)));
                    summary.setVersion(Integer.parseInt((String) v.get(2)));
                    summary.setCustomer((String) v.get(3));
                    summary.setServiceProvider((String) v.get(4));
                    summary.setCustomerSID(Integer.parseInt((String) v.get(5)));
                    summary.setServiceProviderSID(Integer.parseInt((String) v.get(6)));
                    summary.setSwitchID((String) v.get(7));
                    summary.setSwitchType((String) v.get(8));
                    summary.setDn((String) v.get(9));
                    summary.setEndpoint((String) v.get(10));
                    summary.setDescription((String) v.get(11));
                    summary.setLocation((String) v.get(12));
                    summary.setPhoneSet((String) v.get(13));
                    summary.setStationModel((String) v.get(14));
                    summary.setFolderSID(Integer.parseInt((String) v.get(15)));

                    // A failed subscriber lookup is logged here and not rethrown.
                    try {
                        subscriber = this.getSubscriberService().findSubscriberForService(3, "VOICE", String.valueOf(summary.getVoiceServiceSID()));
                    } catch (Exception e) {
                        Log.error(e, "Could not find subscriber for Voice Service SID " + summary.getVoiceServiceSID());
                    }

                    summary.setSubscriberSID(subscriber.getSID());
                    voiceServices[i] = summary;
                }

                return voiceServices;
            }
        } else {
            Log.error("End Index must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
        }
    }

    /**
     * Returns one Vector per customer holding the customer key, the customer name, the service
     * provider name and the service provider key, at positions 0 to 3. Returns null for an unknown
     * search field or a query failure, and an empty list when no row matches. endIndex must not be
     * null.
     */
    private List getCustomers(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {
        String dbSortByField = "";
        String dbSortType = "";
        String baseQuery = "";
        String searchConditionPart = "";
        StringBuffer qry = new StringBuffer();
        ArrayList customers = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        baseQuery = "SELECT c.pk_customer pk_customer, c.customer customer, s.name serviceprovider, s.service_provider_id pk_serviceprovider FROM ad_cust c, ad_serv_prov s WHERE c.service_provider_id = s.service_provider_id ";
        int i;
        SearchConditionInfo condition;
        String fieldName;
        if (searchConditions != null) {
            for (i = 0; i < searchConditions.length; ++i) {
                condition = searchConditions[i];
                fieldName = condition.getFieldName();
                // Field names are rewritten in place on the caller's array so that
                // getDBComparisonExpression sees table-qualified columns. The same array then
                // holds column names after the call. Any field other than customer or
                // serviceProvider ends the search with null.
                if (fieldName.equalsIgnoreCase("customer")) {
                    condition.setFieldName("c.customer");
                } else {
                    if (!fieldName.equalsIgnoreCase("serviceProvider")) {
                        Log.error("getCustomers: Invalid 'field' identifier - ." + fieldName);
                        return null;
                    }

                    condition.setFieldName("s.name");
                }
            }
        }

        searchConditionPart = this.getDBComparisonExpression(searchConditions);
        if (sortByField != null) {
            if (sortByField.equalsIgnoreCase("customer")) {
                dbSortByField = " order by c.customer ";
            } else if (sortByField.equalsIgnoreCase("serviceProvider")) {
                dbSortByField = " order by s.name ";
            }

            // The sort type is applied only when sortByField is given. Any value other than
            // "descending" sorts ascending.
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

        int dbEndIndex = endIndex.intValue();

        int dbRecordsToReturn;
        int dbStartIndex;
        if (startIndex == null) {
            dbStartIndex = 1;
            dbRecordsToReturn = dbEndIndex;
        } else {
            dbStartIndex = startIndex.intValue();
            if (dbStartIndex > 1) {
                // The count is inclusive at both ends: 20 - 11 + 1 = 10.
                dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
            } else {
                dbRecordsToReturn = dbEndIndex;
            }
        }

        qry.append(baseQuery);
        // The condition part is appended only when non-empty, so a search with no conditions runs
        // the base query unfiltered.
        if (searchConditionPart != null && !searchConditionPart.toString().equals("")) {
            qry.append(searchConditionPart.toString());
        }

        qry.append(dbSortByField);
        qry.append(dbSortType);
        customers = new ArrayList();

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(), "getCustomers");
            int count;
            // Paging is done by moving the cursor rather than in SQL. For example, startIndex 11
            // and endIndex 20 step past 10 rows and then return up to 10 rows. A startIndex that
            // is null or at most 1 returns up to endIndex rows from the first row.
            if (dbStartIndex > 1) {
                for (count = 0; count < dbStartIndex - 1; ++count) {
                    rset.next();
                }
            }

            count = 0;

            while (rset.next()) {
                Vector data = new Vector(4);
                data.add(0, rset.getString("PK_CUSTOMER"));
                data.add(1, rset.getString("CUSTOMER"));
                data.add(2, rset.getString("SERVICEPROVIDER"));
                data.add(3, rset.getString("PK_SERVICEPROVIDER"));
                customers.add(data);
                ++count;
                if (count >= dbRecordsToReturn) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.error(e, "Error running getCustomers query: " + qry.toString());
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return customers;
    }

    /**
     * Get the ServiceProvider for the pkServProv argument
     *
     * @param pkServProv The Service Provider SID
     * @return ServiceProvider object
     */
    @Override
    public ServiceProvider getServiceProvider(Integer pkServProv) throws RemoteException {
        ServiceProvider serviceProvider = null;

        try {
            ServiceProviderBOKey key = new ServiceProviderBOKey(pkServProv);
            serviceProvider = (ServiceProvider) BO.read(key);
            return serviceProvider;
        } catch (NoSuchBOException e) {
            Log.info("Service Provider with SID " + pkServProv + " Not Found");
            throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(pkServProv), e);
        } catch (BOException e) {
            Log.error(e, "Error retrieving Service Provider with SID " + pkServProv + ".");
            throw WSUtilities.getStrataWSException("WS_SERVPROV_READ_ERROR", String.valueOf(pkServProv), e);
        }
    }

    /**
     * Works like getCustomers. Only the serviceProvider field may be searched or sorted on, and
     * each row Vector holds the id, name, contact info id, site domain name and site branding
     * context at positions 0 to 4.
     */
    private List getServiceProviders(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {
        String dbSortByField = "";
        String dbSortType = "";
        String baseQuery = "";
        String searchConditionPart = "";
        StringBuffer qry = new StringBuffer();
        ArrayList serviceProviders = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        baseQuery = "SELECT service_provider_id, name, contact_info_id, site_domain_name, site_branding_context FROM ad_serv_prov WHERE 1 = 1 ";
        int i;
        SearchConditionInfo condition;
        String fieldName;
        if (searchConditions != null) {
            for (i = 0; i < searchConditions.length; ++i) {
                condition = searchConditions[i];
                fieldName = condition.getFieldName();
                // Rewritten in place to the column name, as in getCustomers.
                if (!fieldName.equalsIgnoreCase("serviceProvider")) {
                    Log.error("getServiceProviders: Invalid 'field' identifier - ." + fieldName);
                    return null;
                }

                condition.setFieldName("name");
            }
        }

        searchConditionPart = this.getDBComparisonExpression(searchConditions);
        if (sortByField != null) {
            if (sortByField.equalsIgnoreCase("serviceProvider")) {
                dbSortByField = " order by name ";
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

        int dbEndIndex = endIndex.intValue();

        int dbRecordsToReturn;
        int dbStartIndex;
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

        qry.append(baseQuery);
        if (searchConditionPart != null && !searchConditionPart.toString().equals("")) {
            qry.append(searchConditionPart.toString());
        }

        qry.append(dbSortByField);
        qry.append(dbSortType);
        serviceProviders = new ArrayList();

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(), "getServiceProviders");
            int count;
            if (dbStartIndex > 1) {
                for (count = 0; count < dbStartIndex - 1; ++count) {
                    rset.next();
                }
            }

            count = 0;

            while (rset.next()) {
                Vector data = new Vector(4);
                data.add(0, rset.getString("SERVICE_PROVIDER_ID"));
                data.add(1, rset.getString("NAME"));
                data.add(2, rset.getString("CONTACT_INFO_ID"));
                data.add(3, rset.getString("SITE_DOMAIN_NAME"));
                data.add(4, rset.getString("SITE_BRANDING_CONTEXT"));
                serviceProviders.add(data);
                ++count;
                if (count >= dbRecordsToReturn) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.error(e, "Error running getCustomers query: " + qry.toString());
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return serviceProviders;
    }

    /**
     * Builds the WHERE tail from search conditions that already carry database column names. Each
     * condition adds " AND " followed by one comparison, so the base query must already end in a
     * WHERE clause. A null array gives an empty string. A condition with a null comparison
     * expression throws NullPointerException.
     */
    private String getDBComparisonExpression(SearchConditionInfo[] searchConditions) {
        StringBuffer expression = new StringBuffer();
        if (searchConditions != null) {
            for (int i = 0; i < searchConditions.length; ++i) {
                boolean hasWildCards = false;
                String dbComparisonExpression = "";
                SearchConditionInfo condition = searchConditions[i];
                String comparisonExpression = condition.getComparisonExpression();
                String fieldName = condition.getFieldName();
                expression.append(" AND ");
                // '*' and '?' are turned into the SQL wildcards '%' and '_', and the comparison
                // then uses LIKE. For example, "Ab*c?" becomes name like 'Ab%c_' after DBUtil.q. A
                // value with no wildcards uses '='.
                if (comparisonExpression.indexOf("*") != -1) {
                    comparisonExpression = comparisonExpression.replace('*', '%');
                    hasWildCards = true;
                }

                if (comparisonExpression.indexOf("?") != -1) {
                    comparisonExpression = comparisonExpression.replace('?', '_');
                    hasWildCards = true;
                }

                if (hasWildCards) {
                    dbComparisonExpression = fieldName + " like " + DBUtil.q(comparisonExpression);
                } else {
                    dbComparisonExpression = fieldName + " = " + DBUtil.q(comparisonExpression);
                }

                expression.append(dbComparisonExpression);
            }
        }

        return expression.toString();
    }

    /**
     * Get all data associated with the customer specified by customerSID. A
     * CustomerInfo2 structure is populated and returned to the caller.
     *
     * @param customerSID SID of the customer for which information is being
     *                    requested.
     * @throws StrataWSException if any errors are encountered.
     */
    @Override
    public CustomerInfo2 getCustomerDetails(int customerSID)
            throws StrataWSException {

        // check that the caller may access this customer
        C3CAdminSecurityValidator.checkAccessToCustomer(new Integer(customerSID));

        Customer cust = AdminManager.getAdminManager().getCustomer(new Integer(customerSID));

        if (cust == null) {
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_EXIST", String.valueOf(customerSID));
        } else {
            BOCollection customerGroups = (BOCollection) cust.getCustomerGroups();
            String[] custGroup = new String[customerGroups.size()];
            int i = 0;
            Iterator iter = customerGroups.iterator();

            while (iter.hasNext()) {
                CustomerGroup cg = (CustomerGroup) iter.next();
                String x = cg.getCustomerGroup();
                custGroup[i] = x;
                ++i;
            }

            boolean custResourceProfilesEnabled = cust.isCustomerResourceProfilesEnabled();
            CustomerResourceProfileInfo[] crps = null;
            if (custResourceProfilesEnabled) {
                crps = CustomerResourceProfile.getCustomerResourceProfileInfoObjects(cust);
            }

            DNRangeInfo[] ranges = this.getDNRanges(cust);
            FeaturePropertyValidValueInfo[] validValuesInfo = null;
            BOCollection customerValidValues = this.getCustomerValidValues(new Integer(customerSID));
            int k;
            // validValuesInfo stays null rather than an empty array when the customer has no valid
            // values. crps is likewise null when resource profiles are disabled.
            if (customerValidValues != null && customerValidValues.size() > 0) {
                k = 0;
                validValuesInfo = new FeaturePropertyValidValueInfo[customerValidValues.size()];
                Iterator j = customerValidValues.iterator();

                while (j.hasNext()) {
                    FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue) j.next();
                    FeaturePropertyValidValueInfo value = this.getFeaturePropertyValidValueInfo(fpvv);
                    validValuesInfo[k++] = value;
                }
            }

            FolderInfo[] folderInfos = null;
            BOCollection folders = null;

            // Any failure while reading folders is reported as WS_FOLDER_READ_ERROR rather than
            // returning partial data.
            try {
                folders = BO.readCollection(UserFolder.class, "PK_CUSTOMER = " + DBUtil.q(customerSID));
                int numFolders = folders.getSize();
                folderInfos = new FolderInfo[numFolders];

                for (k = 0; k < numFolders; ++k) {
                    UserFolder folder = (UserFolder) folders.get(k);
                    // A stored folder SID of 0 is sent as null. This marks, for example, a
                    // top-level folder's missing parent.
                    Integer folderSID = folder.getFolderSID().intValue() == 0 ? null : folder.getFolderSID();
                    Integer parentFolderSID = folder.getParentFolderSID().intValue() == 0 ? null : folder.getParentFolderSID();
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.setFolderName(folder.getFolderName());
                    folderInfo.setFolderSID(folderSID);
                    folderInfo.setParentFolderSID(parentFolderSID);
                    folderInfo.setExternalID(folder.getExternalID());
                    folderInfos[k] = folderInfo;
                }
            } catch (Exception e) {
                Log.error(e, "getCustomerDetails: Error retrieving folders");
                throw WSUtilities.getStrataWSException("WS_FOLDER_READ_ERROR", e);
            }

            Collection custProps = cust.getProperties();
            NameValuePair[] nvpArr = new NameValuePair[custProps.size()];

            for (k = 0; k < custProps.size(); ++k) {
                // The properties Collection is cast to BOCollection to allow indexed access.
                Property p = (Property) ((BOCollection) custProps).get(k);
                NameValuePair nvp = new NameValuePair();
                nvp.setName(p.getName());
                nvp.setValue(p.getValue());
                nvpArr[k] = nvp;
            }

            // A missing contact information id is sent as 0.
            int contactSID = cust.getContactInformationID() == null ? 0 : cust.getContactInformationID().intValue();
            SwitchInfo[] switches = cust.getCustomerSwitches().size() > 0 ? new SwitchInfo[cust.getCustomerSwitches().size()] : new SwitchInfo[0];

            for (int l = 0; l < cust.getCustomerSwitches().size(); ++l) {
                CustomerSwitch cs = (CustomerSwitch) cust.getCustomerSwitches().get(l);
                SwitchInfo info = new SwitchInfo();
                info.setSwitchID(cs.getSwitchID());
                info.setSwitchSID(cs.getKey().pkSwitch);
                switches[l] = info;
            }

            CustomerInfo2 custInfo = new CustomerInfo2();
            custInfo.setServiceProviderSID(cust.getServiceProviderID());
            custInfo.setServiceProviderName(cust.getServiceProviderName());
            custInfo.setCustomerSID(customerSID);
            custInfo.setCustomerName(cust.getCustomerName());
            custInfo.setBnmCustomerName(cust.getBNMCustomerName());
            custInfo.setAddress_1(cust.getCustomerAddress());
            custInfo.setAddress_2(cust.getCustomerAddress2());
            custInfo.setComments(cust.getComments());
            custInfo.setContactInformationID(contactSID);
            custInfo.setDnRanges(ranges);
            custInfo.setCustomerGroups(custGroup);
            custInfo.setFolders(folderInfos);
            custInfo.setProperties(nvpArr);
            custInfo.setFeaturePropertiesValidValueInfo(validValuesInfo);
            custInfo.setCustomerResourceProfilesEnabled(custResourceProfilesEnabled);
            custInfo.setCustomerResourceProfiles(crps);
            custInfo.setExternalID(cust.getExternalId());
            custInfo.setSwitches(switches);
            custInfo.setActive(cust.isActive());
            return custInfo;
        }
    }

    /**
     * Get a CustomerInfo object with the specified external ID
     *
     * @param externalID The external ID
     * @return a CustomerInfo object
     */
    @Override
    public CustomerInfo getCustomerDetailsByExternalID(String externalID) throws APIException {
        // A StrataWSException from the lookup is converted into an APIException that carries its
        // content. Any other failure becomes WS_GENERAL_ERROR. This includes the
        // NullPointerException from unboxing when no customer has the external ID.
        try {
            Integer pkCust = AdminDb.instance().getPkCustomerByExternalID(externalID);
            return this.getCustomerDetails(pkCust.intValue());
        } catch (StrataWSException e) {
            Log.error(e.getMessage());
            throw WSUtilities.getAPIException(e);
        } catch (Exception e) {
            Log.error(e.getMessage());
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }
    }

    /**
     * Get the DN ranges for a Customer
     *
     * @param cust The Customer
     * @return a DNRangeInfo array
     */

    private DNRangeInfo[] getDNRanges(Customer cust) {
        // Each inner Vector holds the low DN at position 0 and the high DN at position 1.
        Vector rangesVector = this.getCustomerDNRanges(cust.getPkCustomer());
        DNRangeInfo[] ranges = new DNRangeInfo[rangesVector.size()];

        for (int j = 0; j < rangesVector.size(); ++j) {
            Vector range = (Vector) rangesVector.get(j);
            String low = (String) range.get(0);
            String high = (String) range.get(1);
            DNRangeInfo dri = new DNRangeInfo();
            dri.setLowDN(low);
            dri.setHighDN(high);
            ranges[j] = dri;
        }

        return ranges;
    }

    /**
     * Appends " AND" when a WHERE clause is already open, and otherwise " WHERE" if addWhereSw is
     * set. It always returns true, so the caller can store the result as the new whereSw and later
     * conditions get " AND". The keyword carries a leading space but no trailing one, so the next
     * fragment must start with a space.
     */
    private boolean checkWhereSw(StringBuilder prmQueryBuffer, boolean whereSw, boolean addWhereSw) {
        if (whereSw) {
            prmQueryBuffer.append(" AND");
        } else if (addWhereSw) {
            prmQueryBuffer.append(" WHERE");
        }

        return true;
    }
}
