/*
 * Stores property type packages in PROP_TYPE_PKG and loads each one with its property types, rules
 * and subscriber service definitions. Both read methods pass through toBOCollection, which builds
 * the packages from the main rows, closes that result, and then runs readChildren for the three
 * child collections of each package. Create assigns a SID when none is set. Delete clears the
 * dependent tables in child-before-parent order and removes the package row last.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.PropertyType;
import strata.common.bo.PropertyTypePkg;
import strata.common.bo.PropertyTypePkgBOKey;
import strata.common.bo.Rule;
import strata.common.service.log.Log;
import strata.subscriber.bo.SubscriberServiceDef;

/**
 * Persister of PropertyTypePkg: one PROP_TYPE_PKG row. Its property types (PROP_TYPE), rules
 * (RULE_DEF) and subscriber service definitions (SBS_SVC_DEF) are read here as its children.
 */
public class DBPropertyTypePkg extends PersisterImpl {

    /**
     * The query ends in WHERE, so every caller must append a condition: read(BOKey) adds the SID
     * test, and read(String) adds the caller's tail, such as "PARENT_PKG_SID = 3".
     */
    private static final String READ_QUERY = "SELECT PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_CODE, "
            + "PARENT_PKG_SID FROM PROP_TYPE_PKG WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        PropertyTypePkg pkg = (PropertyTypePkg) bo;
        // An ID supplied by the caller is kept; only a missing ID is drawn from createSID.
        if (pkg.getID() == null) {
            pkg.setID(new Integer(createSID()));
        }
        DBStatements.execute("INSERT INTO PROP_TYPE_PKG (PROPERTY_TYPE_PKG_CODE, PARENT_PKG_SID, "
                + "PROPERTY_TYPE_PKG_SID) VALUES (?, ?, ?)", params(pkg), "property type package");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE PROP_TYPE_PKG SET PROPERTY_TYPE_PKG_CODE = ?, PARENT_PKG_SID = ? "
                + "WHERE PROPERTY_TYPE_PKG_SID = ?", params((PropertyTypePkg) bo), "property type package");
    }

    /**
     * This order fits both statements: the code and parent fill the INSERT columns or the UPDATE
     * SET, and the SID comes last as the final column or the WHERE key.
     */
    private Object[] params(PropertyTypePkg pkg) {
        return new Object[] { pkg.propertyTypePkgCode, pkg.parentPkgSID, pkg.getID() };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        Integer sid = ((PropertyTypePkgBOKey) key).propertyTypePkgSID;
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + "PROPERTY_TYPE_PKG_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { sid });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "property type package"));
            // A SID with no row raises NoSuchBOException instead of returning null; otherwise the
            // first package is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBPropertyTypePkg.read: PROPERTY_TYPE_PKG_SID = " + sid);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBPropertyTypePkg.read");
            throw new PersisterException(e, "property type package");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "property type package"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBPropertyTypePkg.read");
            throw new PersisterException(e, "property type package");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            PropertyTypePkg pkg = new PropertyTypePkg(DBUtil.getInteger(rset, 1));
            pkg.propertyTypePkgCode = rset.getString(2);
            pkg.parentPkgSID = DBUtil.getInteger(rset, 3);
            ret.add(pkg);
        }
        // The package result is closed before readChildren runs its own queries.
        DBUtil.close(rset);
        for (int i = 0; i < ret.size(); i++) {
            PropertyTypePkg pkg = (PropertyTypePkg) ret.get(i);
            try {
                pkg.propertyTypes = readChildren(pkg, PropertyType.class);
                pkg.rules = readChildren(pkg, Rule.class);
                pkg.sbsSvcDefs = readChildren(pkg, SubscriberServiceDef.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the types and rules of property type package " + pkg.getID());
                throw new PersisterException(e, "property type package");
            }
        }
        return ret;
    }

    /**
     * Deletes the package with its property types and rules.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        Object[] sid = { ((PropertyTypePkgBOKey) key).propertyTypePkgSID };
        // Order matters here: enum descriptions go before enum values, values and parameters
        // before their types, and rule parameters before rule definitions, with the package row
        // last so that no child row outlives its parent.
        String[] qrys = { "DELETE FROM PRP_TYP_ENUM_D WHERE PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM PROP_TYPE_ENUM WHERE PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM PROP_TYPE_PRM WHERE PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM PROP_TYPE WHERE PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM RULE_PRM WHERE PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM RULE_DEF WHERE PROPERTY_TYPE_PKG_SID = ?",
                "DELETE FROM PROP_TYPE_PKG WHERE PROPERTY_TYPE_PKG_SID = ?" };
        for (int i = 0; i < qrys.length; i++) {
            DBStatements.execute(qrys[i], sid, "property type package");
        }
    }
}
