/*
 * Maps IN_VFP_PO_VFP rows to FeaturePackagePOFP objects. Each row is keyed by the pair of order
 * SID and feature package SID, and the name and category come from a join on IN_FT_PKG. The child
 * read fetches one order's rows by that order's SID, sorted by package name. create, update and
 * delete touch only IN_VFP_PO_VFP, so name and category are never written. The key's service
 * provider ID is not read here; DBFeaturePackagePO fills it after reading.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.FeaturePackagePO;
import strata.common.bo.FeaturePackagePOFP;
import strata.common.bo.FeaturePackagePOFPBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of FeaturePackagePOFP: one IN_VFP_PO_VFP row, the quantity of a voice feature package
 * on a purchase order, a child of its FeaturePackagePO. Name and category are read from the
 * package (IN_FT_PKG).
 */
public class DBFeaturePackagePOFP extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The LEFT JOIN keeps a quantity row even when its package row is missing; NAME and
        // CATEGORY then come back null.
        return "SELECT p.VFP_PO_SID, p.FT_PKG_SID, p.QUANTITY, f.NAME, f.CATEGORY FROM IN_VFP_PO_VFP p "
                + "LEFT JOIN IN_FT_PKG f ON f.FT_PKG_SID = p.FT_PKG_SID";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Because the base query joins two tables, tails must qualify their columns with the
        // aliases p or f, as in "p.VFP_PO_SID = 5".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE p.VFP_PO_SID = ? ORDER BY f.NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // This binds the parent order's SID, so the order must have its SID before its quantities
        // are read.
        setObject(ps, 1, new Integer(((FeaturePackagePO) parentBO).getKey().fpPOSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            FeaturePackagePOFP fp = new FeaturePackagePOFP();
            fp.getKey().fpPOSID = rset.getInt(i++);
            fp.getKey().featurePackageSID = rset.getInt(i++);
            fp.quantity = rset.getInt(i++);
            String name = rset.getString(i++);
            // A null name, as from a missing package row, leaves whatever name a new
            // FeaturePackagePOFP starts with. Category has no such guard and may stay null.
            if (name != null) {
                fp.name = name;
            }
            fp.category = rset.getString(i++);
            ret.add(fp);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // QUANTITY comes first so that the same params array fits update's SET QUANTITY = ?
        // followed by its two key placeholders.
        DBStatements.execute("INSERT INTO IN_VFP_PO_VFP (QUANTITY, VFP_PO_SID, FT_PKG_SID) VALUES (?, ?, ?)",
                params((FeaturePackagePOFP) bo), "feature package PO quantity");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Only the quantity can change; the pair of order SID and package SID selects the row.
        DBStatements.execute("UPDATE IN_VFP_PO_VFP SET QUANTITY = ? WHERE VFP_PO_SID = ? AND FT_PKG_SID = ?",
                params((FeaturePackagePOFP) bo), "feature package PO quantity");
    }

    private Object[] params(FeaturePackagePOFP fp) {
        // The order is quantity, then order SID, then package SID, matching both the INSERT and
        // the UPDATE placeholders.
        return new Object[] { new Integer(fp.quantity), new Integer(fp.getKey().fpPOSID),
                new Integer(fp.getKey().featurePackageSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        FeaturePackagePOFPBOKey fpKey = (FeaturePackagePOFPBOKey) key;
        // The row is found by the same two key columns as in update.
        DBStatements.execute("DELETE FROM IN_VFP_PO_VFP WHERE VFP_PO_SID = ? AND FT_PKG_SID = ?", new Object[] {
                new Integer(fpKey.fpPOSID), new Integer(fpKey.featurePackageSID) }, "feature package PO quantity");
    }
}
