/*
 * Maps AD_SPROV_BRD rows to ServiceProviderBranding objects and back; each row is keyed by service
 * provider ID and locale code. There are two ways to read: the base SELECT plus a child tail bound
 * to a parent ServiceProvider's ID, or the base SELECT plus both key columns in read(BOKey).
 * Create and update share one parameter array whose order fits both statements. Delete binds only
 * the two key columns.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBranding;
import strata.common.bo.ServiceProviderBrandingBOKey;
import strata.common.service.log.Log;

/**
 * Persister of ServiceProviderBranding: one AD_SPROV_BRD row per service provider and locale.
 */
public class DBServiceProviderBranding extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // toBOCollection reads these columns by position: 1 is the provider ID, 2 the locale code,
        // 3 the logo region HTML.
        return "SELECT SERVICE_PROVIDER_ID, PK_LOCALE_CODE, UI_LOGO_REGION_HTML FROM AD_SPROV_BRD";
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
        // Each row becomes one branding object keyed by its first two columns. An empty result set
        // gives an empty collection, which read(BOKey) turns into NoSuchBOException.
        while (rset.next()) {
            ServiceProviderBranding branding = new ServiceProviderBranding(
                    new ServiceProviderBrandingBOKey(DBUtil.getInteger(rset, 1), rset.getString(2)));
            branding.uiLogoRegionHTML = rset.getString(3);
            ret.add(branding);
        }
        return ret;
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        ServiceProviderBrandingBOKey brandingKey = (ServiceProviderBrandingBOKey) key;
        PreparedStatement stmt = null;
        try {
            // The base query has no WHERE, so the whole key condition is appended here. For
            // provider 7 and locale en_US, 7 binds to the first placeholder and en_US to the
            // second.
            String qry = getBaseReadQuery() + " WHERE SERVICE_PROVIDER_ID = ? AND PK_LOCALE_CODE = ?";
            stmt = DBStatements.prepare(qry, new Object[] { brandingKey.serviceProviderID, brandingKey.localeCode });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "service provider branding"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBServiceProviderBranding.read: " + brandingKey.serviceProviderID
                        + "/" + brandingKey.localeCode);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBServiceProviderBranding.read");
            throw new PersisterException(e, "service provider branding");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // The columns are listed in the order params builds its array: the HTML first, then the
        // two key columns. That shared order is what lets create and update use one array.
        DBStatements.execute("INSERT INTO AD_SPROV_BRD (UI_LOGO_REGION_HTML, SERVICE_PROVIDER_ID, PK_LOCALE_CODE) "
                + "VALUES (?, ?, ?)", params((ServiceProviderBranding) bo), "service provider branding");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The same array fits here because the SET value comes first and the key columns follow in
        // WHERE order. For provider 7 and locale fr_FR, the HTML binds to SET, then 7 and fr_FR
        // bind to WHERE.
        DBStatements.execute("UPDATE AD_SPROV_BRD SET UI_LOGO_REGION_HTML = ? "
                + "WHERE SERVICE_PROVIDER_ID = ? AND PK_LOCALE_CODE = ?",
                params((ServiceProviderBranding) bo), "service provider branding");
    }

    private Object[] params(ServiceProviderBranding branding) {
        // This order must match the placeholders of both create and update; reordering it would
        // put values into the wrong columns.
        return new Object[] { branding.uiLogoRegionHTML, branding.getKey().serviceProviderID,
                branding.getKey().localeCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        ServiceProviderBrandingBOKey brandingKey = (ServiceProviderBrandingBOKey) key;
        // Matches on both key columns, so only that provider's row for that one locale is removed.
        DBStatements.execute("DELETE FROM AD_SPROV_BRD WHERE SERVICE_PROVIDER_ID = ? AND PK_LOCALE_CODE = ?",
                new Object[] { brandingKey.serviceProviderID, brandingKey.localeCode }, "service provider branding");
    }
}
