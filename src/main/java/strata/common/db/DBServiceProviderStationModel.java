/*
 * Maps IN_SPROV_STMOD rows, the station models a service provider offers, to
 * ServiceProviderStationModel objects. Their key holds every column. Rows are read as children of
 * a ServiceProvider, by its ID, or by a condition that read(String) prefixes with WHERE. Create
 * inserts the four key values, update writes nothing, and delete matches on three key values.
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
import strata.common.bo.ServiceProviderStationModel;
import strata.common.bo.ServiceProviderStationModelBOKey;

/**
 * Persister of ServiceProviderStationModel: one IN_SPROV_STMOD row, the station model a service
 * provider offers; all its values are in its key.
 */
public class DBServiceProviderStationModel extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Position matters here: toBOCollection reads provider ID, model code, station type code
        // and switch type as columns 1 to 4.
        return "SELECT SERVICE_PROVIDER_ID, MODEL_CODE, STATION_TYPE_CODE, SWITCHTYPE FROM IN_SPROV_STMOD";
    }

    /**
     * The query tail is a condition on IN_SPROV_STMOD, such as "SERVICE_PROVIDER_ID = 1".
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The base query carries no WHERE, so this prefix is what turns the caller's bare
        // condition into valid SQL.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE SERVICE_PROVIDER_ID = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent's provider ID, typed as SQL INTEGER, to the one placeholder of the
        // child tail.
        setObject(ps, 1, ((ServiceProvider) parentBO).getServiceProviderID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Each row becomes one model, filled through its setters in column order; an empty
            // result gives an empty collection.
            ServiceProviderStationModel model = new ServiceProviderStationModel();
            model.setServiceProviderID(DBUtil.getInteger(rset, 1));
            model.setModelCode(rset.getString(2));
            model.setStationTypeCode(rset.getString(3));
            model.setStationSwitchType(rset.getString(4));
            ret.add(model);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // All four inserted values are read from the key, in the INSERT's column order.
        ServiceProviderStationModelBOKey key = ((ServiceProviderStationModel) bo).getKey();
        DBStatements.execute("INSERT INTO IN_SPROV_STMOD (SERVICE_PROVIDER_ID, MODEL_CODE, STATION_TYPE_CODE, "
                + "SWITCHTYPE) VALUES (?, ?, ?, ?)", new Object[] { key.serviceProviderID, key.modelCode,
                key.stationTypeCode, key.switchType }, "service provider station model");
    }

    /**
     * All values are in the key, so there is nothing to update.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        ServiceProviderStationModelBOKey modelKey = (ServiceProviderStationModelBOKey) key;
        // The three bound values are provider ID, model code and switch type, in the order their
        // placeholders appear.
        DBStatements.execute("DELETE FROM IN_SPROV_STMOD WHERE SERVICE_PROVIDER_ID = ? AND MODEL_CODE = ? "
                + "AND SWITCHTYPE = ?", new Object[] { modelKey.serviceProviderID, modelKey.modelCode,
                modelKey.switchType }, "service provider station model");
    }
}
