package strata.common.service.admin;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import strata.c3c.server.Admin;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSummary;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.db.DBUtil;
import strata.common.service.PrivilegeException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

    @Override
    public RowDataStore getFullContactsData() {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            if (this.getSessionContext().isSystemAdministrator()) {
                ((SQLDataSource) dataSource)
                        .setQuery(new CustomSQLQuery(" select contact_information_id, NVL(last_name,' '), "
                                                             + " first_name, "
                                                             + " NVL(middle_initial,' '), "
                                                             + " NVL(work_phone,' ') from ad_contact_inf "
                                                             + " order by last_name"));
            } else {
                ((SQLDataSource) dataSource)
                        .setQuery(new CustomSQLQuery("select unique a.contact_information_id, "
                                                             + " a.last_name, a.first_name, a.middle_initial, "
                                                             + " a.work_phone from "
                                                             + " ad_contact_inf a, ad_user b "
                                                             + " WHERE "
                                                             + " (a.contact_information_id in "
                                                             + " (select contact_information_id from ad_contact_inf "
                                                             + " where contact_information_id not in "
                                                             + " (select contact_information_id from ad_user where "
                                                             + " contact_information_id is not null)))"
                                                             + "  OR "
                                                             + " (b.pk_customer = "
                                                             + this.getCurrentUser().getPKCustomerInt()
                                                             + " and b.contact_information_id = "
                                                             + " a.contact_information_id) "
                                                             + " order by a.last_name"));
            }
        } catch (Exception re) {
            Log.error(re, "C3CE00660-Exception getting contacts");
        }

        // returns the result of the query
        return new RowDataStore(dataSource);
    }

    @Override
    public RowDataStore getFullCustomersData() {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = "select a.pk_customer, a.customer, "
                    + "NVL(b.work_phone,' ') ,"
                    + "b.first_name||' '||b.last_name"
                    + "  FROM ad_cust a, ad_contact_inf b "
                    + " WHERE a.contact_information_id = "
                    + " b.contact_information_id(+) ";

            // see if the user is restricted to a customer
            if (this.getSessionContext().isCustomer()) {
                qry += " AND a.pk_customer = " + this.getCurrentUser().getPKCustomerInt() + " ";
            } else if (this.getSessionContext().isServiceProvider()) {
                qry += " AND a.service_provider_id = " + this.getSessionContext().getServiceProviderID() + " ";
            }

            qry += " order by a.customer";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE00668-Exception getting customers");
        }

        // returns the result of the query
        RowDataStore store = new RowDataStore(dataSource);
        return store;
    }

    @Override
    public RowDataStore getAllUsersForAdminTool() {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = " select a.pk_user, a.userid, a.user_name, "
                    + " b.customer, a.pk_profile "
                    + " from ad_user a, ad_cust b "
                    + " where a.userid <> 'server' and a.pk_customer = b.pk_customer(+) ";

            // see if the user is restricted to a service provider or to itself
            if (this.getSessionContext().isServiceProvider() && this.getSessionContext().getServiceProviderID() != null) {
                qry += "AND b.service_provider_id = '" + this.getSessionContext().getServiceProviderID() + "' ";
            } else if (!this.getSessionContext().isSystemAdministrator()) {
                qry += "AND a.userid = '" + this.getSessionContext().getIdentityIdentifier() + "' ";
            }

            qry += " order by a.userid, NVL(b.customer,'0000000000') ";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE006609-Exception getting Users");
        }

        // returns the result of the query
        return new RowDataStore(dataSource);
    }

    /* ******** Admin Instance Methods ******** */

    /**
     * Checks the given number range for a customer on a switch.
     */
    @Override
    public Vector isRangeValid(String low, String high, int pkCust, int pkSwitch) {
        return AdminDb.instance().isRangeValid(low, high, pkCust, pkSwitch);
    }

    @Override
    public Integer getPkCustomer(String customer) {
        return AdminDb.instance().getPkCustomer(customer);
    }

    @Override
    public CustomerSummary getCustomerSummary(Integer pkCustomer) throws RemoteException {
        return AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
    }

    /**
     * Deletes the spool jobs with the given job numbers.
     */
    @Override
    public void deleteSpoolJobs(String[] jobNumbers) {
        String jobNumber;
        for (int i = 0; i < jobNumbers.length; i++) {
            jobNumber = jobNumbers[i];
            AdminDb.instance().deleteJob(jobNumber);
        }
    }

    /**
     * Deletes the spool job with the given job number.
     */
    @Override
    public void deleteJob(String jobNumber) {
        AdminDb.instance().deleteJob(jobNumber);
    }

    /**
     * Gets a filtered collection of RowData containing the list of Spool jobs
     */
    @Override
    public RowDataStore getSpoolJobs(String jobName, String pkUser, String pkLogDev, String status, Calendar fromDate, Calendar toDate) {

        String qryJobName;
        String qryPkUser;
        String qryUserDev = "";
        String qryStatus;

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = "select TO_CHAR(a.spool_date,'MM/DD HH24:MI'), a.job_name, b.userid, c.log_dev_name, "
                    + "decode(a.status, 'P', 'PENDING', 'E', 'ERROR', "
                    + "'S', 'SPOOL', 'UNKNOWN'), "
                    + "a.error_message, a.job_number "
                    + "FROM ad_spooljob a, ad_user b, ad_logdev c ";

            if (jobName == null || jobName.equals("")) {
                qryJobName = "%";
            } else if (jobName.equals("*")) {
                qryJobName = "%";
            } else if (jobName.indexOf("*") >= 0 || jobName.indexOf("?") >= 0) {
                qryJobName = jobName;
                qryJobName = qryJobName.replace('*', '%');
                qryJobName = qryJobName.replace('?', '_');
            } else {
                qryJobName = jobName;
            }

            qryPkUser = pkUser;
            if (qryPkUser == null || qryPkUser.equals("")) {
                qryPkUser = "%";
            }
            if (pkLogDev != null && !pkLogDev.equals("")) {
                qryUserDev = " AND c.pk_logdev = '" + pkLogDev.replace("'", "''") + "'";
            }

            qryStatus = status;
            if (qryStatus == null || qryStatus.equals("")) {
                qryStatus = "%";
            }

            // quotes in the filter values are doubled so they stay inside the SQL literals
            qry += " WHERE a.pk_user = b.pk_user "
                    + " AND a.pk_logdev = c.pk_logdev "
                    + " AND a.job_name like '" + qryJobName.replace("'", "''") + "' "
                    + " AND a.pk_user like '" + qryPkUser.replace("'", "''") + "' " + qryUserDev
                    + " AND decode(a.status, 'P', 'PENDING', 'E', 'ERROR', "
                    + "       'S', 'SPOOL', 'UNKNOWN') like '" + qryStatus.replace("'", "''") + "'";

            if (fromDate != null) {
                Date sd = fromDate.getTime();
                qry += " AND a.spool_date  >= " + DBUtil.q(sd);
            }
            if (toDate != null) {
                Date sd = toDate.getTime();
                qry += " AND a.spool_date  <= " + DBUtil.q(sd);
            }

            qry += " ORDER BY a.spool_date, a.job_name";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE00676-Exception getting all line cards");
        }
        // returns the result of the query
        return new RowDataStore(dataSource);
    }

    @Override
    public void shutDownServer(int waitMillis, String message) throws RemoteException, PrivilegeException {
        if (!this.isSystemAdministrator()) {
            Log.info("C3CI00334-JDBCbounce called by non-administrator");
            throw new PrivilegeException("User not administrator");
        }
        Admin.shutDown(waitMillis, message);
    }

    @Override
    public Integer getPkCustomer(String custGrp, Integer pkSwitch) {
        return AdminDb.instance().getPkCustomer(custGrp, pkSwitch);
    }

    @Override
    public Integer getPkCustGrp(String custGrpName, Integer pkSwitch) {
        return AdminDb.instance().getPkCustGrp(custGrpName, pkSwitch);
    }

    @Override
    public Customer getCustomer(Integer pkCustomer) throws RemoteException {
        return AdminManager.getAdminManager().getCustomer(pkCustomer);
    }

    @Override
    public Customer getCustomer(String customerName) throws RemoteException {
        return AdminManager.getAdminManager().getCustomer(customerName);
    }

    @Override
    public void saveAndInstall(Customer cust) throws RemoteException, BOException {
        AdminManager.getAdminManager().saveAndInstall(cust);
    }

    @Override
    public void deleteAndUninstall(Customer cust) throws RemoteException, BOException {
        AdminManager.getAdminManager().deleteAndUninstall(cust);
    }

    @Override
    public void saveUserMAPSwitches(Map addMapSwitches, Map removeMapSwitches) throws RemoteException {
        if ((addMapSwitches != null) && (addMapSwitches.size() > 0)) {
            AdminDb.instance().addUserMAPSwitches(addMapSwitches);
        }
        if ((removeMapSwitches != null) && (removeMapSwitches.size() > 0)) {
            AdminDb.instance().removeUserMAPSwitches(removeMapSwitches);
        }
    }

    @Override
    public void uninstallCustomers(Integer pkSwitch) throws RemoteException {
        AdminManager.getAdminManager().uninstallCustomers(pkSwitch);
    }

    @Override
    public void createCustomerFeatures(Integer pkSwitch) throws RemoteException {
        AdminDb.instance().createCustomerFeatures(pkSwitch);

        // uninstall the switch's customers after creating their features
        AdminManager.getAdminManager().uninstallCustomers(pkSwitch);
    }

    @Override
    public RowDataStore getServiceProviderData() throws RemoteException {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = "SELECT a.service_provider_id, a.name, "
                    +
                    " b.first_name||' '||b.last_name" + " FROM ad_serv_prov a,  ad_contact_inf b"
                    + " WHERE a.contact_info_id =  "
                    + "b.contact_information_id(+) order by a.name";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE00668-Exception getting service providers");
        }

        // returns the result of the query
        RowDataStore store = new RowDataStore(dataSource);
        return store;
    }
    
    /**
     * Get the Station Models associated with a Service Provider specified by a service provider ID.
     *
     * @param serviceProviderID service provider the station model is associated with
     * @return a BOCollection of ServiceProviderStationModel business objects
     * @throws RemoteException
     * @throws BOException
     */
    @Override
    public BOCollection getServiceProviderStationModels(Integer serviceProviderID) throws RemoteException, BOException {
        return BO.readCollection(ServiceProviderStationModel.class, "SERVICE_PROVIDER_ID = " + serviceProviderID);
    }

    @Override
    public Set getFeatureRestrictionList(Integer pkCustomerID, Integer pkSwitch) {
        HashSet featureListSet = AdminDb.instance().getFeatureRestrictionList(pkCustomerID, pkSwitch);
        return featureListSet;
    }

    @Override
    public Set getTelcoFeatureRestrictionList(Integer pkCustomerID, Integer pkSwitch) {
        HashSet featureListSet = AdminDb.instance().getTelcoFeatureRestrictionList(pkCustomerID, pkSwitch);
        return featureListSet;
    }

    /**
     * @showinsdk
     */
    @Override
    public Map getRoleTypeMap() {
        return AdminManager.getAdminManager().getRoleTypeMap();
    }

    /**
     * @showinsdk
     */
    @Override
    public BOCollection getCustomerRoles(Integer pkCustomer) throws BOException,
            RemoteException {
        return getCustomerSummary(pkCustomer).getCustomerRoles();
    }

    /**
     * @showinsdk Gets a collection of users that are referencing a given role
     */
    @Override
    public Collection getUsersReferencingRole(Integer roleSID) {
        return AdminDb.instance().getUsersReferencingRole(roleSID);
    }


    /**
     * @showinsdk Returns a list of the logged-on users
     */
    @Override
    public List getLoggedOnUsers() {
        return Session.getLoggedOnUsers();
    }

    @Override
    public Collection getUserPropertyDefs() {
        return AdminManager.getAdminManager().getUserPropertyDefs();
    }

    @Override
    public Collection getSelfCarePropertyDefs() {
        return AdminManager.getAdminManager().getSelfCarePropertyDefs();
    }


    @Override
    public List getExplicitCustomerDependencies(Integer pkCustomer) throws RemoteException {
        try {
            return CustomerDependencyManager
                    .instance()
                    .computeExplicitCustomerDependencyTOs(
                            pkCustomer);
        } catch (Exception exp) {
            Log.error(exp);
            throw new RemoteException(exp.getMessage());
        }
    }

    @Override
    public List getImplicitCustomerDependencies(Integer pkCustomer) throws RemoteException {
        try {
            return CustomerDependencyManager.instance().computeImplicitCustomerDependencyTOs(pkCustomer);
        } catch (Exception exp) {
            Log.error(exp);
            throw new RemoteException(exp.getMessage());
        }
    }

    public void purgeCustomerReference(Integer pkCustomer, CustomerDependencyTO reference) throws RemoteException {
        try {
            CustomerDependencyManager.instance().getCustomerDependency(reference.getName()).purgeDependency(pkCustomer);
        } catch (Exception exp) {
            Log.error(exp);
            throw new RemoteException(exp.getMessage());
        }
    }

    @Override
    public Collection getCustGroupPropertyDefs() throws RemoteException {
        return AdminManager.getAdminManager().getCustGroupPropertyDefs();
    }

    @Override
    public Collection getIDPPropertyDefs() throws RemoteException {
        return AdminManager.getAdminManager().getIDPPropertyDefs();
    }

    @Override
    public Integer getCustAssignedVMServerID(Integer pkCustomer) throws RemoteException {
        return AdminManager.getAdminManager().getCustAssignedVMServerID(pkCustomer);
    }

    /**
     * @showinsdk
     */
    @Override
    public ArrayList getLogDirListing() throws RemoteException {
        return AdminManager.getAdminManager().getLogDirListing();
    }

    /**
     * @showinsdk
     */
    @Override
    public long trackLogFile(String fileToTrack) throws RemoteException {
        return AdminManager.getAdminManager().trackLogFile(fileToTrack);
    }

    /**
     * @showinsdk
     */
    @Override
    public void stopLogTrackingThread(long key) throws RemoteException {
        AdminManager.getAdminManager().stopLogTrackingThread(key);
    }

    /**
     * @showinsdk
     */
    @Override
    public String readLog(long key) throws RemoteException {
        return AdminManager.getAdminManager().readLog(key);
    }

    /**
     * @showinsdk
     */
    @Override
    public CustomerSwitch getCustomerSwitch(Integer pkCustomer, Integer pkSwitch) throws RemoteException {
        return getCustomerSummary(pkCustomer).getCustomerSwitch(pkSwitch);
    }

    /**
     * @showinsdk
     */
    @Override
    public boolean clearTempPwTable() {
        return AdminDb.instance().clearTempPwTable();
    }


    @Override
    public int getFeaturePackageCount(Integer pkCustomer,
                                      Integer vfpSID) {
        return AdminManager.getAdminManager().getCustomer(pkCustomer).getFeaturePackageCount(vfpSID);
    }

    @Override
    public int getFeaturePackageLimit(Integer pkCustomer,
                                      Integer vfpSID) {
        return AdminManager.getAdminManager().getCustomer(pkCustomer).getFeaturePackageLimit(vfpSID);
    }

    @Override
    public boolean canApplyPackage(Integer pkCustomer,
                                   Integer vfpSID) {
        return AdminManager.getAdminManager().getCustomer(pkCustomer).canApplyFeaturePackage(vfpSID);
    }

    @Override
    public Integer getServProvSID(String customer) {
        return AdminDb.instance().getServProvSID(customer);
    }

    @Override
    public Integer getConfigServerSID(String customer) {
        return AdminDb.instance().getConfigServerSID(customer);
    }

    @Override
    public String getServerSideProperty(String property, String defaultValue) throws RemoteException {
        return Config.getProperty(property, defaultValue);
    }

    @Override
    public String getServerSideEnvironmentVariable(String variable) {
        return System.getenv(variable);
    }

    public Vector getServiceProviderCustomers(Integer spSID) {
        return AdminDb.instance().getServiceProviderCustomers(spSID);
    }

    public Vector getCustomerSubscribers(Integer pkCustomer) {
        return AdminDb.instance().getCustomerSubscribers(pkCustomer);
    }

    @Override
    public BOCollection getCustomerValidValues(Integer pkCustomer) {
        BOCollection validValues = null;
        try {
            validValues = BO.readCollection(FeaturePropertyValidValue.class, "pk_customer = " + DBUtil.q(pkCustomer));
        } catch (BOException e) {
            Log.error(e, "Error retrieving Customer's Feature Property Valid Values");
        }
        return validValues;
    }


    @Override
    public boolean stationsOnPurchaseOrder(String purchaseOrderID) throws RemoteException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(
                    "SELECT COUNT(*) FROM in_vfp_po po, in_station s WHERE po.vfp_po_sid=s.vfp_po_sid AND po.ext_vfp_po_id=? AND s.status_code=1");
            stmt.setString(1, purchaseOrderID);
            rset = DBUtil.executeQuery(stmt,
                    "SELECT COUNT(*) FROM in_vfp_po po, in_station s WHERE po.vfp_po_sid=s.vfp_po_sid AND po.ext_vfp_po_id=? AND s.status_code=1",
                    "Count stations on PO");
            rset.next();
            int count = rset.getInt(1);
            return count > 0;
        } catch (Exception e) {
            Log.error(e);
            // Return true on errors
            return true;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }

    @Override
    public boolean purchaseOrderIDExists(String purchaseOrderID) throws RemoteException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(
                    "SELECT COUNT(*) FROM in_vfp_po po WHERE po.ext_vfp_po_id=?");
            stmt.setString(1, purchaseOrderID);
            rset = DBUtil.executeQuery(stmt,
                    "SELECT COUNT(*) FROM in_vfp_po po WHERE po.ext_vfp_po_id=?",
                    "Count POs with given PO ID");
            rset.next();
            int count = rset.getInt(1);
            return count > 0;
        } catch (Exception e) {
            Log.error(e);
            // Return true on errors
            return true;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }

}
