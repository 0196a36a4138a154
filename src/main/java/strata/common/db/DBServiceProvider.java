/*
 * Maps service providers to AD_SERV_PROV rows and assembles each one with its children. Both read
 * methods start from READ_QUERY, whose trailing WHERE the key read completes with a bound
 * SERVICE_PROVIDER_ID and the other read completes with the caller's condition; both pass the rows
 * to toBOCollection. toBOCollection closes the result set and then makes seven child reads for
 * each provider. delete clears the dependent tables before the provider row, and create draws a
 * new SID and shares params with update.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.FeaturePackagePO;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ZTPProfile;
import strata.common.bo.ZTPSubscriber;
import strata.common.bo.ZTPUser;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderBranding;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.service.log.Log;

/**
 * Persister of ServiceProvider: one AD_SERV_PROV row (query tails name its columns, such as
 * "service_provider_id = 1"). Its properties (AD_SPROV_PRP), brandings (AD_SPROV_BRD), station
 * models (IN_SPROV_STMOD), feature package POs (IN_VFP_PO) and ZTP login, profiles and subscribers
 * (AD_ZTP_*) are read here as its children and
 * stored by their own persisters.
 */
public class DBServiceProvider extends PersisterImpl {

    /**
     * The query ends in WHERE, so each read must supply a condition, and toBOCollection reads the
     * columns in the order listed here.
     */
    private static final String READ_QUERY = "SELECT SERVICE_PROVIDER_ID, NAME, CONTACT_INFO_ID, "
            + "SITE_DOMAIN_NAME, SITE_BRANDING_CONTEXT, COMMENTS FROM AD_SERV_PROV WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        ServiceProvider sp = (ServiceProvider) bo;
        // Every insert draws a new SID, replacing any ID the key already held.
        sp.getKey().serviceProviderID = new Integer(createSID());
        DBStatements.execute("INSERT INTO AD_SERV_PROV (NAME, CONTACT_INFO_ID, SITE_DOMAIN_NAME, "
                + "SITE_BRANDING_CONTEXT, COMMENTS, SERVICE_PROVIDER_ID) VALUES (?, ?, ?, ?, ?, ?)",
                params(sp), "service provider");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE AD_SERV_PROV SET NAME = ?, CONTACT_INFO_ID = ?, SITE_DOMAIN_NAME = ?, "
                + "SITE_BRANDING_CONTEXT = ?, COMMENTS = ? WHERE SERVICE_PROVIDER_ID = ?",
                params((ServiceProvider) bo), "service provider");
    }

    private Object[] params(ServiceProvider sp) {
        // The order NAME, CONTACT_INFO_ID, SITE_DOMAIN_NAME, SITE_BRANDING_CONTEXT, COMMENTS and
        // then the ID fits both the INSERT column list and the UPDATE's SET columns followed by
        // its WHERE key.
        return new Object[] { sp.name, sp.contactInfoID, sp.siteDomainName, sp.siteBrandingContext,
                sp.comments, sp.getServiceProviderID() };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        Integer id = ((ServiceProviderBOKey) key).serviceProviderID;
        try {
            String qry = READ_QUERY + "SERVICE_PROVIDER_ID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { id });
            // The ID is bound as a parameter, and an empty result gives a NoSuchBOException naming
            // the ID, for example SERVICE_PROVIDER_ID = 7.
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "service provider"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBServiceProvider.read: SERVICE_PROVIDER_ID = " + id);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBServiceProvider.read");
            throw new PersisterException(e, "service provider");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            String qry = READ_QUERY + queryTail;
            // The tail is appended as text and run on a plain statement from the persister's
            // connection; for example, the tail service_provider_id = 1 completes the query.
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, qry, "service provider"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBServiceProvider.read");
            throw new PersisterException(e, "service provider");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            ServiceProvider sp = new ServiceProvider(DBUtil.getInteger(rset, i++));
            sp.name = rset.getString(i++);
            sp.contactInfoID = DBUtil.getInteger(rset, i++);
            sp.siteDomainName = rset.getString(i++);
            sp.siteBrandingContext = rset.getString(i++);
            sp.comments = rset.getString(i++);
            ret.add(sp);
        }
        // The result set is closed before any child read runs.
        DBUtil.close(rset);

        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            ServiceProvider sp = (ServiceProvider) iter.next();
            try {
                sp.properties = readChildren(sp, ServiceProviderProperty.class);
                // Each property gets a link back to the provider object it was loaded under.
                for (Iterator props = sp.properties.iterator(); props.hasNext();) {
                    ((ServiceProviderProperty) props.next()).setServiceProvider(sp);
                }
                sp.brandings = readChildren(sp, ServiceProviderBranding.class);
                sp.serviceProviderStationModels = readChildren(sp, ServiceProviderStationModel.class);
                sp.featurePackagePOs = readChildren(sp, FeaturePackagePO.class);
                BOCollection ztpUsers = readChildren(sp, ZTPUser.class);
                // Only the first ZTP login is kept, and when there is none, ztpUserInfo is null.
                sp.ztpUserInfo = ztpUsers.isEmpty() ? null : (ZTPUser) ztpUsers.get(0);
                sp.ztpProfile = readChildren(sp, ZTPProfile.class);
                sp.ztpSubscriber = readChildren(sp, ZTPSubscriber.class);
            } catch (Exception e) {
                // A failure in any child read aborts the whole read, and the log names the
                // provider whose children failed.
                Log.error(e, "Error reading the children of service provider " + sp.name);
                throw new PersisterException(e, "service provider");
            }
        }
        return ret;
    }

    /**
     * Deletes the service provider with its properties, brandings, station models and feature package
     * POs.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        Object[] id = { ((ServiceProviderBOKey) key).serviceProviderID };
        DBStatements.execute("DELETE FROM AD_SPROV_PRP WHERE SERVICE_PROVIDER_ID = ?", id, "service provider");
        DBStatements.execute("DELETE FROM AD_SPROV_BRD WHERE SERVICE_PROVIDER_ID = ?", id, "service provider");
        DBStatements.execute("DELETE FROM IN_SPROV_STMOD WHERE SERVICE_PROVIDER_ID = ?", id, "service provider");
        // This runs before IN_VFP_PO is cleared because its subquery looks up the provider's PO
        // SIDs in that table; in the reverse order, the rows linked to those POs would no longer
        // be found.
        DBStatements.execute("DELETE FROM IN_VFP_PO_VFP WHERE VFP_PO_SID IN (SELECT VFP_PO_SID FROM IN_VFP_PO "
                + "WHERE SERVICE_PROVIDER_ID = ?)", id, "service provider");
        DBStatements.execute("DELETE FROM IN_VFP_PO WHERE SERVICE_PROVIDER_ID = ?", id, "service provider");
        // The provider row is deleted last, after every table keyed by its ID above has been
        // cleared.
        DBStatements.execute("DELETE FROM AD_SERV_PROV WHERE SERVICE_PROVIDER_ID = ?", id, "service provider");
    }
}
