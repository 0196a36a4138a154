/*
 * Reads IN_SBCTYPE rows into SessionBorderControllerTypeBO objects and fills each with its
 * releases and property definitions, matched on the type code. No write methods are defined here.
 * The base query ends in WHERE, so read(String) swaps a null tail for an always-true condition,
 * and read(BOKey) adds the type code condition. Child rows are fetched per type, but only after
 * the type rows' result set has been closed.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SessionBorderControllerPropertyDef;
import strata.common.bo.SessionBorderControllerRelease;
import strata.common.bo.SessionBorderControllerTypeBO;
import strata.common.bo.SessionBorderControllerTypeBOKey;
import strata.common.service.log.Log;

/**
 * Persister of SessionBorderControllerTypeBO (read only): one IN_SBCTYPE row (query tails name its
 * columns; SBCManager reads all types with a null tail), with its releases (IN_SBC_RELEASE) and
 * property definitions (IN_SBC_PRP_DEF, abbreviation and description held under the en_US locale).
 */
public class DBSessionBorderControllerTypeBO extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SBCTYPE, PROPERTY_TYPE_PKG_SID, DESCRIPTION, MANUFACTURER, NOTES, ABBREVIATION, "
                + "SHORT_DESCRIPTION FROM IN_SBCTYPE WHERE ";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // "1 = 1" completes the trailing WHERE, so a null tail reads every type.
        return super.read(queryTail == null ? "1 = 1" : queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        String sbcType = ((SessionBorderControllerTypeBOKey) key).sbcType;
        PreparedStatement stmt = null;
        try {
            // Looks up one type by its code. An empty result becomes NoSuchBOException, and SQL
            // errors are logged and wrapped as PersisterException.
            String qry = getBaseReadQuery() + "SBCTYPE = ?";
            stmt = DBStatements.prepare(qry, new Object[] { sbcType });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SBC type"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSessionBorderControllerTypeBO.read: SBCTYPE = " + sbcType);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSessionBorderControllerTypeBO.read");
            throw new PersisterException(e, "SBC type");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The type code in column 1 builds the object; the later columns follow the SELECT
            // order through i.
            SessionBorderControllerTypeBO type = new SessionBorderControllerTypeBO(rset.getString(i++));
            type.propertyTypePackageSID = DBUtil.getInteger(rset, i++);
            type.description = rset.getString(i++);
            type.manufacturer = rset.getString(i++);
            type.notes = rset.getString(i++);
            type.abbreviation = rset.getString(i++);
            type.typeDescription = rset.getString(i++);
            // The locale is set to en_US for every type read here.
            type.pkLocaleCode = "en_US";
            ret.add(type);
        }
        // The type result set is closed first, then two child queries run for each type, so
        // reading N types costs 2N further queries.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            readChildren((SessionBorderControllerTypeBO) iter.next());
        }
        return ret;
    }

    private void readChildren(SessionBorderControllerTypeBO type) throws SQLException, PersisterException {
        // Both collections are replaced, so children from an earlier read of the same object do
        // not carry over.
        type.sbcReleases = new BOCollection();
        type.propertyDefs = new BOCollection();
        String qry = "SELECT SBC_RELEASE, DESCRIPTION FROM IN_SBC_RELEASE WHERE SBCTYPE = ? ORDER BY SBC_RELEASE";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { type.getSbcType() });
        // Each statement is closed in its own finally, so a failure in the release query still
        // closes that statement before the exception propagates.
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "SBC type");
            while (rset.next()) {
                // Each release is built from its release name and the type code it belongs to.
                SessionBorderControllerRelease release = new SessionBorderControllerRelease(rset.getString(1),
                        type.getSbcType());
                release.description = rset.getString(2);
                type.sbcReleases.add(release);
            }
        } finally {
            DBUtil.close(stmt);
        }
        qry = "SELECT NAME, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_CODE, DEFAULT_VALUE, ABBREVIATION, DESCRIPTION "
                + "FROM IN_SBC_PRP_DEF WHERE SBCTYPE = ? ORDER BY NAME";
        stmt = DBStatements.prepare(qry, new Object[] { type.getSbcType() });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "SBC type");
            while (rset.next()) {
                SessionBorderControllerPropertyDef def = new SessionBorderControllerPropertyDef();
                def.setName(rset.getString(1));
                def.propertyTypePackageSID = DBUtil.getInteger(rset, 2);
                def.propertyTypeCode = rset.getString(3);
                // Unlike DBServiceProviderPropertyDef, which stores a NULL default value as an
                // empty string, this code keeps a NULL default as null.
                def.defaultValue = rset.getString(4);
                // New maps are created for each definition before the en_US texts are added.
                def.abbreviations = new HashMap();
                def.abbreviations.put("en_US", rset.getString(5));
                def.descriptions = new HashMap();
                def.descriptions.put("en_US", rset.getString(6));
                type.propertyDefs.add(def);
            }
        } finally {
            DBUtil.close(stmt);
        }
    }
}
