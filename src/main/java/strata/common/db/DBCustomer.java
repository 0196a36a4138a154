/*
 * Reads and writes customers in AD_CUST together with the rows that hang off them. Reads run
 * READ_QUERY, which also fetches the service provider's name. toBOCollection fills each customer
 * from its row, then reads its child collections and its CC_CUST parameters. Create and update
 * write the AD_CUST row from params, rewrite the Centrex parameters with storeParameters and stamp
 * the customer's key on its children through linkChildren. Create first makes a new key and the
 * root station group. Delete clears the child tables before the AD_CUST row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.AccessControlRole;
import strata.common.bo.AlertParameter;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CentrexCustomerParameters;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.CustomerFeaturePackagePO;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerProperty;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DNMask;
import strata.common.bo.DirectoryProperty;
import strata.common.bo.FacilityOwnershipTranslation;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of Customer: one AD_CUST row (alias a in query tails, such as
 * "a.SERVICE_PROVIDER_ID = 1"). Its properties (AD_CUST_PRP) and user access roles
 * (SA_ACCESS_ROLE), switches, DN masks, alert parameters (SM_ALERT), facility ownership translations
 * (IN_FOT), directory properties (IN_DIR_PROP), feature package POs (CUST_FP_PO) and customer groups
 * (CC_CUSTGRP) are read here as its children and stored by their own persisters; its Centrex parameters (CC_CUST) are stored and
 * read with it; the other collections of a customer are read by the customer itself or read empty.
 * A new customer gets its root station group (IN_ST_GRP), whose SID is the customer's key.
 */
public class DBCustomer extends PersisterImpl {

    /**
     * The nine data columns, in the order params binds them. The INSERT adds PK_CUSTOMER after
     * them, and update turns the list into its SET clause.
     */
    private static final String FIELDS = "CUSTOMER, CUST_ADDRESS, CUST_ADDRESS2, CONTACT_INFORMATION_ID, COMMENTS, "
            + "SERVICE_PROVIDER_ID, IS_TEMPLATE, IS_ACTIVE, EXTERNAL_ID";

    /**
     * The eleventh column is the customer's service provider name from AD_SERV_PROV, NULL when no
     * provider matches. The query ends in "WHERE ", so each tail must be a bare condition using
     * alias a.
     */
    private static final String READ_QUERY = "SELECT a.PK_CUSTOMER, a.CUSTOMER, a.CUST_ADDRESS, a.CUST_ADDRESS2, "
            + "a.CONTACT_INFORMATION_ID, a.COMMENTS, a.SERVICE_PROVIDER_ID, a.IS_TEMPLATE, a.IS_ACTIVE, a.EXTERNAL_ID, "
            + "(SELECT s.NAME FROM AD_SERV_PROV s WHERE s.SERVICE_PROVIDER_ID = a.SERVICE_PROVIDER_ID) "
            + "FROM AD_CUST a WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        Customer customer = (Customer) bo;
        // Every create takes a new SID, replacing any key the customer already held.
        customer.getKey().pkCustomerID = new Integer(createSID());
        DBStatements.execute("INSERT INTO AD_CUST (" + FIELDS + ", PK_CUSTOMER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                params(customer), "customer");
        // its root station group, which has the customer's key as its SID
        DBStatements.execute("INSERT INTO IN_ST_GRP (GROUP_SID, PK_CUSTOMER, STATION_GROUP_NAME) VALUES (?, ?, ?)",
                new Object[] { customer.getPkCustomer(), customer.getPkCustomer(), customer.getCustomerName() },
                "customer");
        // Runs after the AD_CUST insert, so the CC_CUST row and the children get the new key.
        storeParameters(customer);
        linkChildren(customer);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        Customer customer = (Customer) bo;
        // The replace builds the SET clause. "CUSTOMER, CUST_ADDRESS, ..., EXTERNAL_ID" becomes
        // "CUSTOMER = ?, CUST_ADDRESS = ?, ..., EXTERNAL_ID", and the appended " = ?" completes
        // the last column. params then supplies the nine values and PK_CUSTOMER for the WHERE.
        DBStatements.execute("UPDATE AD_CUST SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE PK_CUSTOMER = ?",
                params(customer), "customer");
        // The stored alert rows are removed here and linkChildren marks every alert parameter as
        // not persistent, so the current set replaces the old one.
        DBStatements.execute("DELETE FROM SM_ALERT WHERE PK_CUSTOMER = ?", new Object[] { customer.getPkCustomer() },
                "customer");
        storeParameters(customer);
        linkChildren(customer);
    }

    /**
     * Its Centrex parameters (a single BO field, which the storer does not walk), one CC_CUST row
     * written anew.
     */
    private void storeParameters(Customer customer) throws PersisterException {
        CentrexCustomerParameters ccp = customer.centrexCustomerParameters;
        // A customer without Centrex parameters leaves its CC_CUST row untouched, on create and on
        // update alike.
        if (ccp == null) {
            return;
        }
        ccp.pkCustomerID = customer.getPkCustomer();
        // Delete then insert replaces any stored row for the customer with the current values,
        // whether or not a row existed.
        DBStatements.execute("DELETE FROM CC_CUST WHERE PK_CUSTOMER = ?", new Object[] { ccp.pkCustomerID }, "customer");
        DBStatements.execute("INSERT INTO CC_CUST (PK_CUSTOMER, DN_MASK, FEATURE_PACKAGES_ENABLED, "
                + "FEATURE_PACKAGE_PO_ENABLED, SUSPEND_ORDERS) VALUES (?, ?, ?, ?, ?)", new Object[] { ccp.pkCustomerID,
                ccp.dnMask, Boolean.valueOf(ccp.featurePackagesEnabled), Boolean.valueOf(ccp.featurePackagePOEnabled),
                Boolean.valueOf(ccp.suspendOrders) }, "customer");
    }

    private void readParameters(Customer customer) throws SQLException, PersisterException {
        String qry = "SELECT DN_MASK, FEATURE_PACKAGES_ENABLED, FEATURE_PACKAGE_PO_ENABLED, SUSPEND_ORDERS FROM CC_CUST "
                + "WHERE PK_CUSTOMER = ?";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { customer.getPkCustomer() });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "customer");
            // With no CC_CUST row the customer's parameters are not touched; if several rows
            // exist, only the first is used.
            if (rset.next()) {
                CentrexCustomerParameters ccp = customer.getCentrexCustomerParameters();
                ccp.pkCustomerID = customer.getPkCustomer();
                ccp.dnMask = rset.getString(1);
                ccp.featurePackagesEnabled = DBUtil.getBoolean(rset.getString(2));
                ccp.featurePackagePOEnabled = DBUtil.getBoolean(rset.getString(3));
                ccp.suspendOrders = DBUtil.getBoolean(rset.getString(4));
            }
            DBUtil.close(rset);
        } finally {
            // Closed on every exit, even when the query or a column read fails.
            DBUtil.close(stmt);
        }
    }

    /**
     * The user access roles, alert parameters, facility ownership translations and feature package
     * POs take the customer's key before they are stored (the properties and directory properties
     * take it as subclass keys). The alert parameters are written anew (update removes the stored
     * ones).
     */
    private void linkChildren(Customer customer) {
        for (Iterator i = customer.getUserAccessRoles().iterator(); i.hasNext();) {
            ((AccessControlRole) i.next()).pkCustomer = customer.getPkCustomer();
        }
        for (Iterator i = customer.alertParameters.iterator(); i.hasNext();) {
            AlertParameter alert = (AlertParameter) i.next();
            alert.getKey().pkCustomer = customer.getPkCustomer();
            // Cleared so that each alert counts as not yet stored, in step with update's DELETE
            // FROM SM_ALERT.
            alert.setIsPersistent(false);
        }
        for (Iterator i = customer.facilityOwnershipTranslations.iterator(); i.hasNext();) {
            ((FacilityOwnershipTranslation) i.next()).pkCustomerID = customer.getPkCustomer();
        }
        for (Iterator i = customer.getFeaturePackagePOs().iterator(); i.hasNext();) {
            ((CustomerFeaturePackagePO) i.next()).getKey().pkCustomer = customer.getPkCustomer().intValue();
        }
    }

    private Object[] params(Customer customer) {
        // The nine FIELDS values and then PK_CUSTOMER, which fills the INSERT's last column and
        // the UPDATE's WHERE parameter.
        return new Object[] { customer.customerName, customer.customerAddress, customer.customerAddress2,
                customer.contactInformationID, customer.comments, customer.serviceProviderID,
                Boolean.valueOf(customer.isTemplate), Boolean.valueOf(customer.isActive), customer.externalId,
                customer.getPkCustomer() };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        Integer pk = ((CustomerBOKey) key).pkCustomerID;
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + "a.PK_CUSTOMER = ?";
            stmt = DBStatements.prepare(qry, new Object[] { pk });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "customer"));
            // A key with no row is reported as NoSuchBOException; if several rows match, only the
            // first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBCustomer.read: PK_CUSTOMER = " + pk);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomer.read");
            throw new PersisterException(e, "customer");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            // The tail is appended unchanged after READ_QUERY's "WHERE "; a plain Statement is
            // used because nothing is bound.
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "customer"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomer.read");
            throw new PersisterException(e, "customer");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The constructor takes the PK; the indexes follow READ_QUERY, with the service
            // provider name last.
            Customer customer = new Customer(DBUtil.getInteger(rset, i++));
            customer.customerName = rset.getString(i++);
            customer.customerAddress = rset.getString(i++);
            customer.customerAddress2 = rset.getString(i++);
            customer.contactInformationID = DBUtil.getInteger(rset, i++);
            customer.comments = rset.getString(i++);
            customer.serviceProviderID = DBUtil.getInteger(rset, i++);
            customer.isTemplate = DBUtil.getBoolean(rset.getString(i++));
            customer.isActive = DBUtil.getBoolean(rset.getString(i++));
            customer.externalId = rset.getString(i++);
            customer.serviceProviderName = rset.getString(i++);
            ret.add(customer);
        }
        // The rows are closed before the per-customer child reads, which run one query per
        // collection for each customer.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Customer customer = (Customer) iter.next();
            try {
                // Each property, and each role below, gets its customer set back after reading.
                customer.properties = readChildren(customer, CustomerProperty.class);
                for (Iterator p = customer.properties.iterator(); p.hasNext();) {
                    ((CustomerProperty) p.next()).setCustomer(customer);
                }
                // replaces the new roles the constructor made
                customer.userAccessRoles = readChildren(customer, AccessControlRole.class);
                for (Iterator r = customer.userAccessRoles.iterator(); r.hasNext();) {
                    ((AccessControlRole) r.next()).setCustomer(customer);
                }
                customer.customerSwitches = readChildren(customer, CustomerSwitch.class);
                customer.maskedDNs = readChildren(customer, DNMask.class);
                customer.alertParameters = readChildren(customer, AlertParameter.class);
                customer.facilityOwnershipTranslations = readChildren(customer, FacilityOwnershipTranslation.class);
                customer.directoryProperties = readChildren(customer, DirectoryProperty.class);
                customer.featurePackagePOs = readChildren(customer, CustomerFeaturePackagePO.class);
                customer.customerGroups = readChildren(customer, CustomerGroup.class);
                // readParameters' SQLException is caught below too, so any failure for one
                // customer fails the whole read with a PersisterException.
                readParameters(customer);
            } catch (Exception e) {
                Log.error(e, "Error reading the properties and roles of customer " + customer.customerName);
                throw new PersisterException(e, "customer");
            }
        }
        return ret;
    }

    /**
     * Deletes the customer with its properties, user access roles, alert parameters, facility
     * ownership translations, directory properties, feature package POs, Centrex parameters and DN
     * masks.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        Object[] pk = { ((CustomerBOKey) key).pkCustomerID };
        // Role properties go first, because this subquery finds them through SA_ACCESS_ROLE rows
        // that the next statement removes.
        DBStatements.execute("DELETE FROM SA_ROLE_PRP WHERE ROLE_SID IN "
                + "(SELECT ROLE_SID FROM SA_ACCESS_ROLE WHERE PK_CUSTOMER = ?)", pk, "customer");
        DBStatements.execute("DELETE FROM SA_ACCESS_ROLE WHERE PK_CUSTOMER = ?", pk, "customer");
        DBStatements.execute("DELETE FROM AD_CUST_PRP WHERE PK_CUSTOMER = ?", pk, "customer");
        DBStatements.execute("DELETE FROM SM_ALERT WHERE PK_CUSTOMER = ?", pk, "customer");
        DBStatements.execute("DELETE FROM IN_FOT WHERE PK_CUSTOMER = ?", pk, "customer");
        DBStatements.execute("DELETE FROM IN_DIR_PROP WHERE PK_CUSTOMER = ?", pk, "customer");
        DBStatements.execute("DELETE FROM CUST_FP_PO WHERE PK_CUSTOMER = ?", pk, "customer");
        DBStatements.execute("DELETE FROM CC_CUST WHERE PK_CUSTOMER = ?", pk, "customer");
        DBStatements.execute("DELETE FROM CC_DNMASK WHERE PK_CUSTOMER = ?", pk, "customer");
        // The AD_CUST row goes last, after the rows above that carry its key.
        DBStatements.execute("DELETE FROM AD_CUST WHERE PK_CUSTOMER = ?", pk, "customer");
    }
}
