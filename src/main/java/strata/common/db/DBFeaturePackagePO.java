/*
 * Maps IN_VFP_PO rows to FeaturePackagePO objects and back, and loads each order's quantity rows
 * through the persister of FeaturePackagePOFP. Reads use the inherited machinery: either the base
 * query with a WHERE tail, or the child query keyed by the parent service provider's ID.
 * toBOCollection builds every order first and only then reads each order's quantities. create and
 * update write the order row from one shared parameter array, then copy the order's SID and
 * service provider ID into every quantity key. delete removes the quantity rows before the order
 * row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.FeaturePackagePO;
import strata.common.bo.FeaturePackagePOBOKey;
import strata.common.bo.FeaturePackagePOFP;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServiceProvider;
import strata.common.service.log.Log;

/**
 * Persister of FeaturePackagePO: one IN_VFP_PO row, a feature package purchase order of a service
 * provider (query tails name its columns, such as "SERVICE_PROVIDER_ID = 5"), a child of its
 * ServiceProvider, with its feature package quantities (IN_VFP_PO_VFP) as children.
 */
public class DBFeaturePackagePO extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The column order here is the order toBOCollection reads with its running counter i, so a
        // new column must be added at the same position in both.
        return "SELECT VFP_PO_SID, SERVICE_PROVIDER_ID, EXT_VFP_PO_ID, BEGIN_EFFECTIVE_DATE, END_EFFECTIVE_DATE "
                + "FROM IN_VFP_PO";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass only the condition, for example "SERVICE_PROVIDER_ID = 5". The WHERE is
        // added here, so a tail must not start with one of its own.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The SID is an int, so it is appended to the condition as a bare number.
        return readSingle("VFP_PO_SID = " + ((FeaturePackagePOBOKey) key).fpPOSID);
    }

    @Override
    protected String getChildReadQueryTail() {
        // The single placeholder is bound by setChildReadParameters. A provider's orders come back
        // sorted by their external ID.
        return " WHERE SERVICE_PROVIDER_ID = ? ORDER BY EXT_VFP_PO_ID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // parentBO must be a ServiceProvider, or the cast fails before anything is bound.
        setObject(ps, 1, ((ServiceProvider) parentBO).getServiceProviderID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // JDBC columns count from 1. Each i++ moves to the next select-list column, so these
            // reads must keep getBaseReadQuery's order.
            int i = 1;
            FeaturePackagePO po = new FeaturePackagePO();
            po.getKey().fpPOSID = rset.getInt(i++);
            po.getKey().serviceProviderID = DBUtil.getInteger(rset, i++);
            po.externalFPPOID = rset.getString(i++);
            po.beginEffectiveDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            po.endEffectiveDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            ret.add(po);
        }
        // The result set is closed before the loop below, which issues one further child query per
        // order.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            FeaturePackagePO po = (FeaturePackagePO) iter.next();
            try {
                // The child query does not select a service provider column, so each quantity's
                // key gets the order's service provider ID copied in here.
                po.featurePackages = readChildren(po, FeaturePackagePOFP.class);
                for (Iterator fps = po.featurePackages.iterator(); fps.hasNext();) {
                    ((FeaturePackagePOFP) fps.next()).getKey().serviceProviderID = po.getServiceProviderID();
                }
            } catch (Exception e) {
                // Any failure, checked or runtime, is logged with the order's external ID and
                // rethrown as a PersisterException. One bad order therefore fails the whole read.
                Log.error(e, "Error reading the feature packages of PO " + po.externalFPPOID);
                throw new PersisterException(e, "feature package PO");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        FeaturePackagePO po = (FeaturePackagePO) bo;
        // A SID of 0 means none has been assigned yet, and createSID supplies one. A non-zero SID
        // set by the caller is kept.
        if (po.getKey().fpPOSID == 0) {
            po.getKey().fpPOSID = createSID();
        }
        // VFP_PO_SID comes last so that params, which update also uses, fits both the INSERT
        // column list and update's SET list followed by its WHERE.
        DBStatements.execute("INSERT INTO IN_VFP_PO (SERVICE_PROVIDER_ID, EXT_VFP_PO_ID, BEGIN_EFFECTIVE_DATE, "
                + "END_EFFECTIVE_DATE, VFP_PO_SID) VALUES (?, ?, ?, ?, ?)", params(po), "feature package PO");
        // This runs after the insert, so the quantities take the SID assigned just above.
        // linkChildren writes nothing to the database itself.
        linkChildren(po);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        FeaturePackagePO po = (FeaturePackagePO) bo;
        DBStatements.execute("UPDATE IN_VFP_PO SET SERVICE_PROVIDER_ID = ?, EXT_VFP_PO_ID = ?, BEGIN_EFFECTIVE_DATE = ?, "
                + "END_EFFECTIVE_DATE = ? WHERE VFP_PO_SID = ?", params(po), "feature package PO");
        linkChildren(po);
    }

    /**
     * The quantities take the PO's key before they are stored, also those added to a stored PO.
     */
    private void linkChildren(FeaturePackagePO po) {
        for (Iterator iter = po.featurePackages.iterator(); iter.hasNext();) {
            FeaturePackagePOFP fp = (FeaturePackagePOFP) iter.next();
            fp.getKey().fpPOSID = po.getKey().fpPOSID;
            fp.getKey().serviceProviderID = po.getServiceProviderID();
        }
    }

    private Object[] params(FeaturePackagePO po) {
        // The four data values fill the first four placeholders. The boxed SID fills the last one
        // in both the INSERT and the UPDATE.
        return new Object[] { po.getServiceProviderID(), po.externalFPPOID, po.beginEffectiveDateTime,
                po.endEffectiveDateTime, new Integer(po.getKey().fpPOSID) };
    }

    /**
     * Deletes the PO with its feature package quantities.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { new Integer(((FeaturePackagePOBOKey) key).fpPOSID) };
        // The quantity rows are deleted first, so no quantity row is left naming a removed order.
        // Both statements bind the same one-element array.
        DBStatements.execute("DELETE FROM IN_VFP_PO_VFP WHERE VFP_PO_SID = ?", params, "feature package PO");
        DBStatements.execute("DELETE FROM IN_VFP_PO WHERE VFP_PO_SID = ?", params, "feature package PO");
    }
}
