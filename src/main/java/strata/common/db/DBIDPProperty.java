/*
 * Maps IN_IDP_PRP rows to IDPProperty objects, read as children of an IDP by its key and sorted by
 * property name. The IDP key is kept twice, in the property and in its key, and the read fills
 * both from one column. Create keeps a preset property SID and draws a new one only when it is
 * null. Create and update share params, whose last value is that SID.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.IDP;
import strata.common.bo.IDPProperty;
import strata.common.bo.IDPPropertyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of IDPProperty: one IN_IDP_PRP row, a named value of its IDP.
 */
public class DBIDPProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT IDP_PRP_SID, PK_IDP, NAME, VALUE FROM IN_IDP_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Opens the WHERE clause itself, since the base query has none.
        return " WHERE PK_IDP = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent IDP's key to the tail's single placeholder.
        setObject(ps, 1, ((IDP) parentBO).getKey().pkIDP, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            IDPProperty property = new IDPProperty();
            property.getKey().IDPPropertySID = DBUtil.getInteger(rset, 1);
            property.pkIDP = DBUtil.getInteger(rset, 2);
            // Copied so the key and the field agree, as DBIDP.params also keeps them.
            property.getKey().pkIDP = property.pkIDP;
            property.name = rset.getString(3);
            property.value = rset.getString(4);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        IDPProperty property = (IDPProperty) bo;
        if (property.getKey().IDPPropertySID == null) {
            property.getKey().IDPPropertySID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_IDP_PRP (PK_IDP, NAME, VALUE, IDP_PRP_SID) VALUES (?, ?, ?, ?)",
                params(property), "IDP property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_IDP_PRP SET PK_IDP = ?, NAME = ?, VALUE = ? WHERE IDP_PRP_SID = ?",
                params((IDPProperty) bo), "IDP property");
    }

    /**
     * The IDP key is written from the field, not from the key; the SID comes last to fill the
     * final INSERT column or the UPDATE's WHERE.
     */
    private Object[] params(IDPProperty property) {
        return new Object[] { property.pkIDP, property.name, property.value, property.getKey().IDPPropertySID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_IDP_PRP WHERE IDP_PRP_SID = ?",
                new Object[] { ((IDPPropertyBOKey) key).IDPPropertySID }, "IDP property");
    }
}
