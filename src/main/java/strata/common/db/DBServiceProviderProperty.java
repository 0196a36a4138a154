/*
 * Maps AD_SPROV_PRP rows, each a named value under a service provider, to ServiceProviderProperty
 * objects keyed by a property SID. Rows are read either as children of a ServiceProvider, bound by
 * its ID, or by a free condition that read(String) prefixes with WHERE. Create assigns a new SID
 * before inserting, and create and update share one parameter array whose order suits both
 * statements.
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
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.ServiceProviderPropertyBOKey;

/**
 * Persister of ServiceProviderProperty: one AD_SPROV_PRP row, a child of its ServiceProvider.
 */
public class DBServiceProviderProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // toBOCollection reads these four columns by position, in this order.
        return "SELECT PROPERTY_SID, SERVICE_PROVIDER_ID, NAME, VALUE FROM AD_SPROV_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE SERVICE_PROVIDER_ID = ?";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The base query ends at the table name, so the WHERE keyword is added here. A tail such
        // as "NAME = 'x'" becomes " WHERE NAME = 'x'".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((ServiceProvider) parentBO).getServiceProviderID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            ServiceProviderPropertyBOKey key = new ServiceProviderPropertyBOKey();
            key.propertySID = DBUtil.getInteger(rset, 1);
            key.serviceProviderID = DBUtil.getInteger(rset, 2);
            ServiceProviderProperty property = new ServiceProviderProperty(key);
            // The provider ID is held twice, in the key and in pkServiceProvider, and both come
            // from column 2.
            property.pkServiceProvider = key.serviceProviderID;
            property.name = rset.getString(3);
            property.value = rset.getString(4);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ServiceProviderProperty property = (ServiceProviderProperty) bo;
        // Every create takes a new SID, replacing any SID the key already held. It must be set
        // before params reads it.
        property.getKey().propertySID = new Integer(createSID());
        DBStatements.execute("INSERT INTO AD_SPROV_PRP (SERVICE_PROVIDER_ID, NAME, VALUE, PROPERTY_SID) "
                + "VALUES (?, ?, ?, ?)", params(property), "service provider property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The SID comes last in the array so it binds to WHERE; the other three values overwrite
        // the row, including its provider ID.
        DBStatements.execute("UPDATE AD_SPROV_PRP SET SERVICE_PROVIDER_ID = ?, NAME = ?, VALUE = ? "
                + "WHERE PROPERTY_SID = ?", params((ServiceProviderProperty) bo), "service provider property");
    }

    private Object[] params(ServiceProviderProperty property) {
        // This order suits both statements: the INSERT lists PROPERTY_SID last, and UPDATE binds
        // it last in its WHERE.
        return new Object[] { property.getKey().serviceProviderID, property.name, property.value,
                property.getKey().propertySID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Deletes by property SID alone.
        DBStatements.execute("DELETE FROM AD_SPROV_PRP WHERE PROPERTY_SID = ?",
                new Object[] { ((ServiceProviderPropertyBOKey) key).propertySID }, "service provider property");
    }
}
