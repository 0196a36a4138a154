/*
 * Reads, inserts, updates and deletes IN_A2_DOMAIN rows through PersisterImpl. toBOCollection
 * turns result rows into A2Domain objects. Before create and update write the row, they store the
 * domain's config tree through storeConfig, so that the row can carry that tree's CONFIG_SID. Both
 * write statements take their values from params, which lists the columns in placeholder order
 * with the row's own SID last. delete runs a single DELETE on IN_A2_DOMAIN.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.A2Domain;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of A2Domain: one IN_A2_DOMAIN row, an A2 domain (or domain template) of a customer on
 * an A2 switch, with its config tree by CONFIG_SID (query tails name its columns, such as
 * "PARENT_A2_DOMAIN_SID = 5", or through the alias inad, as A2DomainPropertySheet does).
 */
public class DBA2Domain extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT A2_DOMAIN_SID, CONFIG_SID, DOMAIN_NAME, IS_TEMPLATE, PARENT_A2_DOMAIN_SID, PK_CUSTOMER, PK_SWITCH, ON_SWITCH "
                + "FROM IN_A2_DOMAIN inad WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "A2_DOMAIN_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((A2DomainBOKey) key).domain_sid });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "A2 domain"));
            // A missing row is reported as NoSuchBOException rather than as a null result.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBA2Domain.read: " + ((A2DomainBOKey) key).domain_sid);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBA2Domain.read");
            throw new PersisterException(e, "A2 domain");
        } finally {
            // The statement is closed here both when the read returns and when it throws.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The key is built from columns 7, 6 and 1 (PK_SWITCH, PK_CUSTOMER and A2_DOMAIN_SID),
            // so these positions must follow the SELECT order of getBaseReadQuery.
            A2Domain domain = new A2Domain(new A2DomainBOKey(DBUtil.getInteger(rset, 7), DBUtil.getInteger(rset, 6),
                    DBUtil.getInteger(rset, 1)));
            domain.configSID = DBUtil.getInteger(rset, 2);
            domain.name = rset.getString(3);
            domain.isTemplate = DBUtil.getBoolean(rset.getString(4));
            // Column 5 is PARENT_A2_DOMAIN_SID: the domain_sid field holds the parent, while the
            // key's domain_sid holds the row's own SID.
            domain.domain_sid = DBUtil.getInteger(rset, 5);
            domain.onSwitch = DBUtil.getBoolean(rset.getString(8));
            ret.add(domain);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        A2Domain domain = (A2Domain) bo;
        // A new SID is made only when the key has none, so a preset SID is kept.
        if (domain.getKey().domain_sid == null) {
            domain.getKey().domain_sid = new Integer(createSID());
        }
        // The tree is stored before the insert so that params already carries the stored tree's
        // CONFIG_SID.
        storeConfig(domain);
        DBStatements.execute("INSERT INTO IN_A2_DOMAIN (CONFIG_SID, DOMAIN_NAME, IS_TEMPLATE, PARENT_A2_DOMAIN_SID, "
                + "PK_CUSTOMER, PK_SWITCH, ON_SWITCH, A2_DOMAIN_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", params(domain), "A2 domain");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        storeConfig((A2Domain) bo);
        DBStatements.execute("UPDATE IN_A2_DOMAIN SET CONFIG_SID = ?, DOMAIN_NAME = ?, IS_TEMPLATE = ?, "
                + "PARENT_A2_DOMAIN_SID = ?, PK_CUSTOMER = ?, PK_SWITCH = ?, ON_SWITCH = ? WHERE A2_DOMAIN_SID = ?", params((A2Domain) bo),
                "A2 domain");
    }

    // the domain's config tree (a reference, so the storer does not walk it) is stored with it, and
    // the domain row names it
    private void storeConfig(A2Domain domain) throws PersisterException {
        // With no tree, configSID keeps its value as read, so the row goes on naming its former
        // config.
        if (domain.p_config != null) {
            DBSwitchEntityConfig.storeConfigTree(domain.p_config, "A2 domain config");
            domain.configSID = domain.p_config.getSID();
        }
    }

    private Object[] params(A2Domain domain) {
        // The flags go out as "Y" or "N", the form that DBUtil.getBoolean reads back; the key SID
        // comes last because it is the last INSERT column and the UPDATE's WHERE value.
        return new Object[] { domain.configSID, domain.name, domain.isTemplate ? "Y" : "N", domain.domain_sid,
                domain.getPkCustomer(), domain.getA2SID(), domain.onSwitch ? "Y" : "N", domain.getKey().domain_sid };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_A2_DOMAIN WHERE A2_DOMAIN_SID = ?",
                new Object[] { ((A2DomainBOKey) key).domain_sid }, "A2 domain");
    }
}
