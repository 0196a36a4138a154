/*
 * Reads and writes IDPs together with their three kinds of child rows. A read, by IDP key or by a
 * tail over alias a, first collects the IN_IDP rows. It then loads each IDP's properties, DPATCATs
 * and ICM group links through readChildren, linking each property back to its IDP. On create and
 * update, params pushes the IDP's SID into every child before the IN_IDP statement runs. Delete
 * removes the three child tables before the IDP row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.DPATCAT;
import strata.common.bo.ICMGroupIDP;
import strata.common.bo.IDP;
import strata.common.bo.IDPBOKey;
import strata.common.bo.IDPProperty;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of IDP: one IN_IDP row, read as "a" (query tails name its columns, such as
 * "a.pk_switch = 5"), with its properties (IN_IDP_PRP), DPATCAT descriptions (IN_DPATCAT) and ICM
 * group links (IN_ICMGROUP_IDP) as children.
 */
public class DBIDP extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT a.PK_IDP, a.IDP_NAME, a.PK_SWITCH, a.PK_CUSTOMER, a.DESCRIPTION FROM IN_IDP a WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The base query aliases IN_IDP as a, so the key column is written a.PK_IDP.
            String qry = getBaseReadQuery() + "a.PK_IDP = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((IDPBOKey) key).pkIDP });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "IDP"));
            // No row for the key raises NoSuchBOException, which passes the SQLException handler
            // below untouched.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBIDP.read: " + ((IDPBOKey) key).pkIDP);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBIDP.read");
            throw new PersisterException(e, "IDP");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            IDP idp = new IDP(DBUtil.getInteger(rset, i++));
            idp.idpName = rset.getString(i++);
            idp.pkSwitch = DBUtil.getInteger(rset, i++);
            idp.pkCustomer = DBUtil.getInteger(rset, i++);
            idp.origDescription = rset.getString(i++);
            ret.add(idp);
        }
        // All IDP rows are collected and the result set closed before any child read runs a query
        // of its own.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            IDP idp = (IDP) iter.next();
            try {
                idp.properties = readChildren(idp, IDPProperty.class);
                for (Iterator p = idp.properties.iterator(); p.hasNext();) {
                    ((IDPProperty) p.next()).setIDP(idp);
                }
                idp.dpatcatList = readChildren(idp, DPATCAT.class);
                idp.icmGroups = readChildren(idp, ICMGroupIDP.class);
            } catch (Exception e) {
                // Any failure while reading children, of whatever type, is logged with the IDP
                // name and rethrown as PersisterException, so one bad IDP fails the whole read.
                Log.error(e, "Error reading the properties, DPATCATs and ICM groups of IDP " + idp.idpName);
                throw new PersisterException(e, "IDP");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        IDP idp = (IDP) bo;
        // Both null and 0 count as no SID; for example, an IDP whose key holds 0 is given a fresh
        // SID from createSID before params copies it into the children.
        if (idp.getKey().pkIDP == null || idp.getKey().pkIDP.intValue() == 0) {
            idp.getKey().pkIDP = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_IDP (IDP_NAME, PK_SWITCH, PK_CUSTOMER, DESCRIPTION, PK_IDP) "
                + "VALUES (?, ?, ?, ?, ?)", params(idp), "IDP");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_IDP SET IDP_NAME = ?, PK_SWITCH = ?, PK_CUSTOMER = ?, DESCRIPTION = ? "
                + "WHERE PK_IDP = ?", params((IDP) bo), "IDP");
    }

    private Object[] params(IDP idp) {
        // the children are stored after the IDP and take its SID (the ICM group links and the
        // properties hold it outside an IDP key, and the links take the IDP's switch too)
        Integer pkIDP = idp.getKey().pkIDP;
        // All three child lists are iterated, so each must be non-null before create or update.
        for (Iterator i = idp.properties.iterator(); i.hasNext();) {
            IDPProperty property = (IDPProperty) i.next();
            property.pkIDP = pkIDP;
            property.getKey().pkIDP = pkIDP;
        }
        for (Iterator i = idp.dpatcatList.iterator(); i.hasNext();) {
            ((DPATCAT) i.next()).getKey().pkIDP = pkIDP;
        }
        for (Iterator i = idp.icmGroups.iterator(); i.hasNext();) {
            ICMGroupIDP link = (ICMGroupIDP) i.next();
            link.getKey().pkIDP = pkIDP;
            // A link that already names a switch keeps it; only a null switch is taken from the
            // IDP.
            if (link.getKey().pkSwitch == null) {
                link.getKey().pkSwitch = idp.pkSwitch;
            }
        }
        return new Object[] { idp.idpName, idp.pkSwitch, idp.pkCustomer, idp.origDescription, pkIDP };
    }

    /**
     * Deletes the IDP with its properties, DPATCATs and ICM group links.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((IDPBOKey) key).pkIDP };
        // Children go first, in this order, so no property, DPATCAT or link row is left naming a
        // removed IDP row.
        DBStatements.execute("DELETE FROM IN_IDP_PRP WHERE PK_IDP = ?", params, "IDP");
        DBStatements.execute("DELETE FROM IN_DPATCAT WHERE PK_IDP = ?", params, "IDP");
        DBStatements.execute("DELETE FROM IN_ICMGROUP_IDP WHERE PK_IDP = ?", params, "IDP");
        DBStatements.execute("DELETE FROM IN_IDP WHERE PK_IDP = ?", params, "IDP");
    }
}
