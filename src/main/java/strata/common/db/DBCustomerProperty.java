/*
 * Stores a customer's named property values as AD_CUST_PRP rows. Child reads append a tail that
 * filters on the parent Customer's key and sorts by name, and toBOCollection builds one
 * CustomerProperty per row. create and update share the same parameter array from params, so both
 * statements place VALUE first and the two key columns after it.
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
import strata.common.bo.CustomerProperty;
import strata.common.bo.CustomerPropertyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of CustomerProperty: one AD_CUST_PRP row, keyed by its customer and name.
 */
public class DBCustomerProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_CUSTOMER, NAME, VALUE FROM AD_CUST_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE PK_CUSTOMER = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent Customer's key fills the tail's only placeholder.
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            CustomerPropertyBOKey key = new CustomerPropertyBOKey();
            // The key is filled before the property is built, because the property takes its key
            // in the constructor.
            key.pkCustomerID = DBUtil.getInteger(rset, 1);
            key.name = rset.getString(2);
            CustomerProperty property = new CustomerProperty(key);
            property.value = rset.getString(3);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // Columns are listed as VALUE, PK_CUSTOMER, NAME so that the shared params array lines up
        // with them.
        DBStatements.execute("INSERT INTO AD_CUST_PRP (VALUE, PK_CUSTOMER, NAME) VALUES (?, ?, ?)",
                params((CustomerProperty) bo), "customer property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // One value in SET and then the two key placeholders in WHERE take the same three-element
        // array, in the same order, as create.
        DBStatements.execute("UPDATE AD_CUST_PRP SET VALUE = ? WHERE PK_CUSTOMER = ? AND NAME = ?",
                params((CustomerProperty) bo), "customer property");
    }

    private Object[] params(CustomerProperty property) {
        // The order is value, customer, name, and both create and update rely on it, so changing
        // it breaks both.
        return new Object[] { property.value, property.getKey().pkCustomerID, property.getKey().name };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        CustomerPropertyBOKey propertyKey = (CustomerPropertyBOKey) key;
        // Both key columns are required, so only one property of one customer is removed.
        DBStatements.execute("DELETE FROM AD_CUST_PRP WHERE PK_CUSTOMER = ? AND NAME = ?",
                new Object[] { propertyKey.pkCustomerID, propertyKey.name }, "customer property");
    }
}
