/*
 * Maps IN_DIR_PROP rows to DirectoryProperty objects, read either as the children of a Customer or
 * from a bare condition. A property's key pairs its customer with its DIR_PROP_SID. Create assigns
 * that SID only when it is missing. Update and delete find the row by that SID alone. One FIELDS
 * list drives the select, insert and update, so its column order must match the value order in
 * params.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.DirectoryProperty;
import strata.common.bo.DirectoryPropertyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of DirectoryProperty: a customer's custom directory property, one IN_DIR_PROP row keyed
 * by its SID (query tails name its columns, such as "PK_CUSTOMER = 5"), read as children of the
 * customer in their sequence.
 */
public class DBDirectoryProperty extends PersisterImpl {

    /**
     * params has to list its values in this same order, followed by the SID.
     */
    private static final String FIELDS = "PK_CUSTOMER, PROPERTY_NAME, SHORT_DESCRIPTION, SEQUENCE, PROPERTY_TYPE_CODE, "
            + "PROPERTY_TYPE_PKG_SID";

    @Override
    protected String getBaseReadQuery() {
        // The base query ends in "WHERE ", so the child tail and any other query tail supply only
        // the condition.
        return "SELECT DIR_PROP_SID, " + FIELDS + " FROM IN_DIR_PROP WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // A customer's properties come back by SEQUENCE, and PROPERTY_NAME breaks ties between
        // equal sequences.
        return "PK_CUSTOMER = ? ORDER BY SEQUENCE, PROPERTY_NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            Integer sid = DBUtil.getInteger(rset, i++);
            // The SID is read first because it is column 1, but the key is built with PK_CUSTOMER
            // (column 2) ahead of it.
            DirectoryProperty prop = new DirectoryProperty(new DirectoryPropertyBOKey(DBUtil.getInteger(rset, i++), sid));
            prop.name = rset.getString(i++);
            prop.description = rset.getString(i++);
            prop.sequence = DBUtil.getInteger(rset, i++);
            String typeCode = rset.getString(i++);
            Integer typePkg = DBUtil.getInteger(rset, i++);
            // The type code and package SID are set only when the code is not null. For a row with
            // no type code, both fields keep the values DirectoryProperty gives them.
            if (typeCode != null) {
                prop.propertyTypeCode = typeCode;
                prop.propertyTypePkgSID = typePkg;
            }
            ret.add(prop);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DirectoryProperty prop = (DirectoryProperty) bo;
        // A SID already set by the caller is kept, and createSID is only called for a new property
        // that has none.
        if (prop.getKey().dirPropSID == null) {
            prop.getKey().dirPropSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_DIR_PROP (" + FIELDS + ", DIR_PROP_SID) VALUES (?, ?, ?, ?, ?, ?, ?)",
                params(prop), "directory property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Replacing ", " with " = ?, " turns FIELDS into "PK_CUSTOMER = ?, ...,
        // PROPERTY_TYPE_PKG_SID", and the appended " = ?" closes the last column. That gives six
        // SET values and then the SID, the same order params returns.
        DBStatements.execute("UPDATE IN_DIR_PROP SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE DIR_PROP_SID = ?",
                params((DirectoryProperty) bo), "directory property");
    }

    private Object[] params(DirectoryProperty prop) {
        return new Object[] { prop.getPkCustomer(), prop.name, prop.description, prop.sequence, prop.propertyTypeCode,
                prop.propertyTypePkgSID, prop.getKey().dirPropSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_DIR_PROP WHERE DIR_PROP_SID = ?",
                new Object[] { ((DirectoryPropertyBOKey) key).dirPropSID }, "directory property");
    }
}
