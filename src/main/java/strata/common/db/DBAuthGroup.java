/*
 * Maps IN_AUTH_GRP rows, keyed by switch and group code, to AuthGroup objects and back, and loads
 * and saves each group's Config with it. read and the inherited query paths both send rows through
 * toBOCollection. toBOCollection fills the fields, then reads each referenced Config through the
 * Config persister taken from PersisterCache. create and update first store the attached config
 * tree so its SID is known, then write one row from params, whose order fits both statements.
 * delete removes only the IN_AUTH_GRP row and does not touch the config.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.AuthGroup;
import strata.common.bo.AuthGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.ejb.boservice.BOStorer;
import strata.common.bo.Config;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of AuthGroup: one IN_AUTH_GRP row, an authorization code group on a switch (query
 * tails name its columns, such as "pk_switch=5 AND pk_customer = 7"). Its FCOS config (CONFIG_SID)
 * is stored and read with it.
 */
public class DBAuthGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The trailing WHERE lets callers append any condition, such as the key test in read.
        return "SELECT PK_SWITCH, AUTH_GRP, PK_CUSTOMER, PK_CUSTGRP, CODE_LENGTH, CONFIG_SID FROM IN_AUTH_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Key columns are bound in the order keyParams returns them: switch first, group code
            // second.
            String qry = getBaseReadQuery() + "PK_SWITCH = ? AND AUTH_GRP = ?";
            stmt = DBStatements.prepare(qry, keyParams((AuthGroupBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "auth group"));
            // A missing key becomes NoSuchBOException, which the catch below does not intercept,
            // so it reaches the caller as is; if several rows match, only the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBAuthGroup.read: " + ((AuthGroupBOKey) key).authGroup);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBAuthGroup.read");
            throw new PersisterException(e, "auth group");
        } finally {
            // Runs on success and failure alike, so the statement is released even when
            // NoSuchBOException is thrown.
            DBUtil.close(stmt);
        }
    }

    /**
     * Shared by read and delete, so both bind the same two key values in the same order.
     */
    private static Object[] keyParams(AuthGroupBOKey key) {
        return new Object[] { key.pkSwitch, key.authGroup };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The column index advances in step with the SELECT list, so reordering either one
            // breaks the mapping.
            int i = 1;
            AuthGroup group = new AuthGroup();
            group.getKey().pkSwitch = DBUtil.getInteger(rset, i++);
            group.getKey().authGroup = rset.getString(i++);
            group.pkCustomer = DBUtil.getInteger(rset, i++);
            group.pkCustGrp = DBUtil.getInteger(rset, i++);
            // rset.getInt turns a NULL CODE_LENGTH into 0, while the other numeric columns go
            // through DBUtil.getInteger into Integer fields.
            group.codeLength = rset.getInt(i++);
            group.configSID = DBUtil.getInteger(rset, i++);
            ret.add(group);
        }
        // The result set is closed before the config loop, because each config read runs its own
        // query.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            AuthGroup group = (AuthGroup) iter.next();
            // A group without CONFIG_SID gets no config; any failure reading one aborts the whole
            // read with a PersisterException rather than returning partial groups.
            if (group.configSID != null) {
                try {
                    group.setConfig((Config) PersisterCache.getPersister(Config.class).read(new ConfigBOKey(group.configSID)));
                } catch (Exception e) {
                    Log.error(e, "Error reading the config of auth group " + group.getAuthGroup());
                    throw new PersisterException(e, "auth group");
                }
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        AuthGroup group = (AuthGroup) bo;
        // Must run before params, because storing the config is what fills configSID for the
        // CONFIG_SID column.
        storeConfig(group);
        DBStatements.execute("INSERT INTO IN_AUTH_GRP (PK_CUSTOMER, PK_CUSTGRP, CODE_LENGTH, CONFIG_SID, PK_SWITCH, "
                + "AUTH_GRP) VALUES (?, ?, ?, ?, ?, ?)", params(group), "auth group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        AuthGroup group = (AuthGroup) bo;
        storeConfig(group);
        DBStatements.execute("UPDATE IN_AUTH_GRP SET PK_CUSTOMER = ?, PK_CUSTGRP = ?, CODE_LENGTH = ?, CONFIG_SID = ? "
                + "WHERE PK_SWITCH = ? AND AUTH_GRP = ?", params(group), "auth group");
    }

    /**
     * The group's config tree (a reference, so the storer does not walk it) is stored with it.
     */
    private void storeConfig(AuthGroup group) throws PersisterException {
        if (group.p_config != null) {
            try {
                group.p_config.acceptVisitor(new BOStorer());
            } catch (Exception e) {
                throw new PersisterException(e, "auth group config");
            }
            group.configSID = group.p_config.getSID();
        }
    }

    /**
     * Key columns come last, so one array fits both the INSERT column list and the UPDATE's
     * SET-then-WHERE order: customer, customer group, code length, config SID, switch, group code.
     */
    private Object[] params(AuthGroup group) {
        return new Object[] { group.pkCustomer, group.pkCustGrp, new Integer(group.codeLength), group.configSID,
                group.getKey().pkSwitch, group.getKey().authGroup };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only the group row is deleted; its config row stays.
        DBStatements.execute("DELETE FROM IN_AUTH_GRP WHERE PK_SWITCH = ? AND AUTH_GRP = ?",
                keyParams((AuthGroupBOKey) key), "auth group");
    }
}
