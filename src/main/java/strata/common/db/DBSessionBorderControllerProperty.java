/*
 * Maps IN_SBC_PRP rows, each a named value of one SBC, to SessionBorderControllerProperty objects
 * keyed by property SID. An SBC's children are read by its IN_SID and sorted by name. Create
 * assigns a SID only when none is set, and create and update share one array with the SID last.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SessionBorderControllerProperty;
import strata.common.bo.SessionBorderControllerPropertyBOKey;

/**
 * Persister of SessionBorderControllerProperty: one IN_SBC_PRP row, a named value of its SBC.
 */
public class DBSessionBorderControllerProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PROPERTY_SID, IN_SID, SBCTYPE, NAME, VALUE FROM IN_SBC_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // ORDER BY NAME gives each SBC's property collection a name-sorted order.
        return " WHERE IN_SID = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent SBC's IN_SID, typed as SQL INTEGER, to the tail's one placeholder.
        setObject(ps, 1, ((SessionBorderController) parentBO).getPkSbc(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SessionBorderControllerProperty property = new SessionBorderControllerProperty();
            property.getKey().propertySID = DBUtil.getInteger(rset, 1);
            // pkSbc links the property to its SBC. The SBC persister's params sets it before
            // storing, and it is written back as IN_SID.
            property.pkSbc = DBUtil.getInteger(rset, 2);
            property.sbcType = rset.getString(3);
            property.name = rset.getString(4);
            property.value = rset.getString(5);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SessionBorderControllerProperty property = (SessionBorderControllerProperty) bo;
        // A SID already on the property is kept; a null one gets a fresh SID before params reads
        // it.
        if (property.getSID() == null) {
            property.getKey().propertySID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_SBC_PRP (IN_SID, SBCTYPE, NAME, VALUE, PROPERTY_SID) VALUES (?, ?, ?, ?, ?)",
                params(property), "SBC property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_SBC_PRP SET IN_SID = ?, SBCTYPE = ?, NAME = ?, VALUE = ? WHERE PROPERTY_SID = ?",
                params((SessionBorderControllerProperty) bo), "SBC property");
    }

    private Object[] params(SessionBorderControllerProperty property) {
        // The order is IN_SID, SBCTYPE, NAME, VALUE, then the SID. This fits both the INSERT's
        // column list and UPDATE's SET followed by WHERE.
        return new Object[] { property.pkSbc, property.sbcType, property.name, property.value, property.getSID() };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Deletes by property SID alone.
        DBStatements.execute("DELETE FROM IN_SBC_PRP WHERE PROPERTY_SID = ?",
                new Object[] { ((SessionBorderControllerPropertyBOKey) key).propertySID }, "SBC property");
    }
}
