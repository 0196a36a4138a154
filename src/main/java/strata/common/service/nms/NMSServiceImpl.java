/*
 * Serves NMS lookup lists as a session bean. initialize takes the caller's User from the session
 * context, keeps its pk_customer and builds an NMSDb, which the Vector and availability methods
 * delegate to. Each other method obtains the StringSQLDataSource service, sets a SQL text on it
 * and returns a RowDataStore wrapping that source. For switch and SBC lists, system administrators
 * get every row, while other users get only rows joined through cc_custgrp to their customer key.
 * initialize must run before the delegating methods, since ndb is null until then.
 */
package strata.common.service.nms;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * NMSService implementation.
 */
@SuppressWarnings("unchecked")
public class NMSServiceImpl extends StrataSessionBean implements NMSService {

    /**
     * Created in initialize from the user ID and customer key; it answers the Vector and
     * availability calls.
     */
    private NMSDb ndb;
    /**
     * Customer key spliced into the non-administrator queries; it stays 0 when the user has no
     * pk_customer.
     */
    private int pkCustomer;
    /**
     * NMSServiceImpl constructor
     * @throws RemoteException
     */
    public NMSServiceImpl() throws RemoteException {
        super();
    }
    
    /**
     * Reads the identity from the session context and casts it to User, so the context must hold a
     * User.
     */
    public void initialize() {
        User user = (User) this.getSessionContext().getIdentity();
        // The guard avoids unboxing a null Integer, which would throw NullPointerException;
        // pkCustomer then keeps its current value, which is 0 on a fresh bean.
        if (user.pk_customer != null) {
          pkCustomer = user.pk_customer;
        }
        
        ndb = new NMSDb(user.userID, pkCustomer);
    }
    
    /**
     * Returns in_sid and switch_id pairs ordered by switch_id: all switches for administrators,
     * otherwise only switches linked to this customer in cc_custgrp.
     */
    public RowDataStore getAllSwitches() {
        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            // rds is set only after the lookup succeeds, so if getService throws, the RowDataStore
            // is built over null; if setQuery throws, it wraps the source whose query could not be
            // set.
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            if (getSessionContext().isSystemAdministrator()) {
                sds.setQuery(new CustomSQLQuery("select in_sid,switch_id " +
                                "from in_dss order by switch_id"));
            } else {
                // UNIQUE drops duplicate rows when a switch is listed more than once in cc_custgrp
                // for the same customer.
                sds.setQuery(new CustomSQLQuery(" SELECT UNIQUE a.in_sid, a.switch_id " +
                               " FROM in_dss a, cc_custgrp b " +
                               " WHERE b.pk_customer = " + pkCustomer +
                               " AND b.pk_switch = a.in_sid " +
                               " ORDER BY a.switch_id"));
            }
        } catch (Exception re) {
            Log.error(re, "C3CE00671-Exception getting switches");
        }
        return new RowDataStore(rds);
    }

    /**
     * Passing null types skips the filter, so both tails stay empty and every switch visible to
     * the user is listed.
     */
    public RowDataStore getAllSwitchesForNMSTool() {
        return getSwitchesForNMSToolOfOrExcept(null, null);
    }

    public RowDataStore getSwitchesForNMSToolOfType(ArrayList switchTypes) {
        return getSwitchesForNMSToolOfOrExcept(switchTypes, " in ");
    }

    public RowDataStore getSwitchesForNMSToolExcept(ArrayList switchTypes) {
        return getSwitchesForNMSToolOfOrExcept(switchTypes, " not in ");
    }

    /**
     * Shared body for the three NMS-tool switch lists: inOrNot is spliced between the switchtype
     * column and the value list, and null switchTypes means no type filter.
     */
    private RowDataStore getSwitchesForNMSToolOfOrExcept(ArrayList switchTypes,
                                                         String inOrNot) {
        RowDataSource rds = null;
        SQLDataSource sds;
        // qryTail is used by the administrator query, qryTailAdmin by the customer query
        String qryTail = "";
        String qryTailAdmin = "";
        String type;

        // Builds the same filter twice with different column qualifiers; for types LINX and X with
        // " in ", qryTailAdmin becomes " AND a.switchtype  in  ( " plus DBUtil.qc(LINX), then
        // DBUtil.q(X) and " ) ".
        if (switchTypes != null) {
            qryTail = " and in_dss.switchtype " + inOrNot + " ( ";
            qryTailAdmin = " AND a.switchtype " + inOrNot + " ( ";
            for (int i = 0; i < switchTypes.size(); i++) {
                type = (String) switchTypes.get(i);
                // Every type except the last goes through DBUtil.qc; the last goes through
                // DBUtil.q and is followed by the closing parenthesis.
                if (i < switchTypes.size() - 1) {
                    qryTail += DBUtil.qc(type);
                    qryTailAdmin += DBUtil.qc(type);
                } else {
                    qryTail += DBUtil.q(type) + " ) ";
                    qryTailAdmin += DBUtil.q(type) + " ) ";
                }
            }
        }

        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            if (getSessionContext().isSystemAdministrator()) {
                // The join with in_dsstype_d supplies the abbreviation and also drops switches
                // whose switchtype has no row in that table.
                sds.setQuery(new CustomSQLQuery("select unique in_sid, " +
                                "switch_id, switch_name, abbreviation " +
                                "from in_dss, in_dsstype_d " +
                                " where in_dss.switchtype=in_dsstype_d.switchtype " +
                                qryTail + " order by switch_id, switch_name"));
            } else {
                // The customer variant adds cc_custgrp, so only switches assigned to pkCustomer
                // appear; qryTailAdmin uses this query's a. alias.
                sds.setQuery(new CustomSQLQuery("SELECT UNIQUE a.IN_SID, a.SWITCH_ID, " +
                                "a.switch_name, ad.abbreviation " +
                                        "FROM IN_DSS a, CC_CUSTGRP b, IN_DSSTYPE_D ad " +
                                        "WHERE b.PK_CUSTOMER = " + pkCustomer + " " +
                                        " AND b.PK_SWITCH = a.IN_SID " +
                                        "  AND a.SWITCHTYPE = ad.SWITCHTYPE " + qryTailAdmin +
                                        " ORDER BY a.SWITCH_ID, a.SWITCH_NAME"));
            }
        } catch (Exception re) {
            Log.error(re, "Exception getting switch table.");
        }

        return new RowDataStore(rds);
    }

    /**
     * The four Vector methods hand off to NMSDb and throw NullPointerException if initialize has
     * not run.
     */
    public Vector getSwitches() {
        return ndb.getSwitches();
    }

    public Vector getAccountSwitches() {
        return ndb.getAccountSwitches();
    }

    public Vector getConnectionSwitches() {
        return ndb.getConnectionSwitches();
    }

    public Vector getSwitchesWithOE() {
        return ndb.getSwitchesWithOE();
    }

    /**
     * Lists all CICM hosts ordered by name, with no per-customer restriction.
     */
    public RowDataStore getCICMHosts() {
        String query;

        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            query = "select cicm_sid, name, description" +
                " from in_cicm order by name";
            sds.setQuery(new CustomSQLQuery(query));
        } catch (Exception re) {
            Log.error(re, "C3CE00671-Exception getting CICM Hosts");
        }

        return new RowDataStore(rds);
    }

    /**
     * Lists every comm server with its mcs_type, ordered by name, for all users alike.
     */
    public RowDataStore getCommServers() {
        String query;

        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            query = "select mcs_sid, name, description, mcs_type" +
                " from in_mcs  order by name";
            sds.setQuery(new CustomSQLQuery(query));
        } catch (Exception re) {
            Log.error(re, "C3CE00671-Exception getting Comm Servers");
        }

        return new RowDataStore(rds);
    }

    /**
     * Lists configuration servers ordered by name, with no per-customer restriction.
     */
    public RowDataStore getConfigServers() {
        String query;

        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            query = "SELECT pk_config_server, name, server_type, description" +
                " FROM in_config_server  ORDER BY name";
            sds.setQuery(new CustomSQLQuery(query));
        } catch (Exception re) {
            Log.error(re, "Exception getting Configuration Servers");
        }

        return new RowDataStore(rds);
    }

    public RowDataStore getConfigurationGroupData() {
        RowDataSource rds = null;
        SQLDataSource sds;
        String query;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            query = "SELECT CFG_GRP_SID, " +
                " CFG_GRP_NAME, " +
                " CPE_COMPONENT, " +
                " GRP_TYPE, " +
                " DESCRIPTION" +
                " FROM " +
                " IN_CFG_GRP" +
                " ORDER BY " +
                " CFG_GRP_NAME";
            sds.setQuery(new CustomSQLQuery(query));
        } catch (Exception re) {
            Log.error(re, "C3CE00657-Exception getting all Config Groups");
        }

        return new RowDataStore(rds);
    }

    /**
     * Returns DSLAM sid, name and location; the query has no ORDER BY, so row order is left to the
     * database.
     */
    public RowDataStore getDSLAMs() {
        String query;

        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            query = "SELECT x_in_dslam.dslam_sid, x_in_dslam.name, " +
                " x_in_dslam.location" +
                " FROM x_in_dslam";
            sds.setQuery(new CustomSQLQuery(query));
        } catch (Exception re) {
            Log.error(re, "C3CE00658-Exception getting dslam");
        }

        return new RowDataStore(rds);
    }

    /**
     * Returns router sid and name, also with no ORDER BY.
     */
    public RowDataStore getRouters() {
        String query;

        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            query = "SELECT x_in_router.router_sid, x_in_router.name " +
                " FROM x_in_router";
            sds.setQuery(new CustomSQLQuery(query));
        } catch (Exception re) {
            Log.error(re, "C3CE00658-Exception getting router");
        }

        return new RowDataStore(rds);
    }

    /**
     * Administrators see every SBC; other users see only SBCs whose in_sid matches a cc_custgrp
     * pk_switch for their customer.
     */
    public RowDataStore getAllSessionBorderControllers() {
        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            if (getSessionContext().isSystemAdministrator()) {
                sds.setQuery(new CustomSQLQuery("select in_sid, sbc_id " +
                                "from in_sbc order by sbc_id"));
            } else {
                sds.setQuery(new CustomSQLQuery(" SELECT UNIQUE a.in_sid, a.sbc_id " +
                               " FROM in_sbc a, cc_custgrp b " +
                               " WHERE b.pk_customer = " + pkCustomer +
                               " AND b.pk_switch = a.in_sid " +
                               " ORDER BY a.sbc_id"));
            }
        } catch (Exception re) {
            Log.error(re, "C3CE00671-Exception getting SBCs");
        }
        return new RowDataStore(rds);
    }
    
    /**
     * Administrators get five columns, including sbc_name, sbctype and sbc_release, while other
     * users get only in_sid and sbc_id, so callers cannot rely on a fixed column count.
     */
    public RowDataStore getAllSessionBorderControllersFromDB() {
        RowDataSource rds = null;
        SQLDataSource sds;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            if (getSessionContext().isSystemAdministrator()) {
                sds.setQuery(new CustomSQLQuery("select in_sid, sbc_id, sbc_name, sbctype, sbc_release " +
                                "from in_sbc order by sbc_id"));
            } else {
                sds.setQuery(new CustomSQLQuery(" SELECT UNIQUE a.in_sid, a.sbc_id " +
                               " FROM in_sbc a, cc_custgrp b " +
                               " WHERE b.pk_customer = " + pkCustomer +
                               " AND b.pk_switch = a.in_sid " +
                               " ORDER BY a.sbc_id"));
            }
        } catch (Exception re) {
            Log.error(re, "C3CE00671-Exception getting SBCs");
        }
        return new RowDataStore(rds);
    }

    /**
     * Follows getSwitchesForNMSToolOfOrExcept but reads in_sbc, joining sbctype to
     * in_dsstype_d.switchtype for the abbreviation; qryTail and qryTailAdmin stay empty, so no
     * type filter applies.
     */
    public RowDataStore getAllSessionBorderControllersForNMSTool() {
        RowDataSource rds = null;
        SQLDataSource sds;
        String qryTail = "";
        String qryTailAdmin = "";

        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            if (getSessionContext().isSystemAdministrator()) {
                sds.setQuery(new CustomSQLQuery("select unique in_sid, " +
                                "sbc_id, sbc_name, abbreviation " +
                                "from in_sbc, in_dsstype_d " +
                                " where in_sbc.sbctype=in_dsstype_d.switchtype " +
                                qryTail + " order by sbc_id, sbc_name"));
            } else {
                sds.setQuery(new CustomSQLQuery("SELECT UNIQUE a.IN_SID, a.SBC_ID, " +
                                "a.sbc_name, ad.abbreviation " +
                                        "FROM IN_SBC a, CC_CUSTGRP b, IN_DSSTYPE_D ad " +
                                        "WHERE b.PK_CUSTOMER = " + pkCustomer + " " +
                                        " AND b.PK_SWITCH = a.IN_SID " +
                                        "  AND a.SBCTYPE = ad.SWITCHTYPE " + qryTailAdmin +
                                        " ORDER BY a.SBC_ID, a.SBC_NAME"));
            }
        } catch (Exception re) {
            Log.error(re, "Exception getting switch table.");
        }

        return new RowDataStore(rds);
    }
    
    /**
     * Both availability checks pass straight to NMSDb, which computes the int result.
     */
    public int checkTempLenAvailability(Integer pkSwitch, String code) {
        return ndb.checkTempLenAvailability(pkSwitch, code);
    }
    
    public int checkSocketAvailability(Integer pkSwitch, String socket) {
        return ndb.checkSocketAvailability(pkSwitch, socket);
    }
    
    /**
     * Lists voice feature packages with their localized name, service provider name and switch
     * type abbreviation, ordered by package name, provider and abbreviation.
     */
    public RowDataStore getVoiceFeaturePackages() {
        RowDataSource rds = null;
        SQLDataSource sds;
        String query;
        try {
            sds = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            rds = sds;
            // in_ft_pkg_d is outer-joined with Oracle (+) syntax on both the sid and the locale,
            // so a package with no description row for the session locale, mapped through
            // DBUtil.getSupportedLocale, still appears with null name and description.
            query = "select infp.ft_pkg_sid, infpd.name, adsp.name, indd.abbreviation, infpd.description" +
                " from in_ft_pkg infp, in_ft_pkg_d infpd, in_dsstype_d indd, ad_serv_prov adsp" + 
                " where indd.switchtype = infp.switchtype " +
                " and infp.ft_pkg_sid = infpd.ft_pkg_sid(+) " +
                " and infpd.pk_locale_code(+) = " +
                DBUtil.q(DBUtil.getSupportedLocale(getSessionContext().getLocale())) +
                " and adsp.service_provider_id = infp.service_provider_id " +
                " order by infp.name, adsp.name, abbreviation";
            sds.setQuery(new CustomSQLQuery(query));
        } catch (Exception re) {
            Log.error(re, "C3CE00671-Exception getting VoiceFeaturePackages");
        }

        return new RowDataStore(rds);
    }

}
