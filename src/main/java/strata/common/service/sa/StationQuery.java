/*
 * Turns a station search into one SQL SELECT string over in_station. getQueryStations starts from
 * SELECT and appends an AND condition for each criterion that is set, then orders the rows by DN.
 * getQueryStationBySID picks one station's version for a date. The helpers build the pieces: in
 * makes IN lists, like maps '*' wildcards, and feature and the custom property loop make EXISTS
 * subqueries. combine then joins those subqueries by the advanced query's operation code. Each
 * criterion value passes through DBUtil.q before it is appended, and the methods only build text,
 * never running it.
 */
package strata.common.service.sa;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import strata.common.db.DBUtil;
import strata.common.service.session.StrataSessionContext;

/**
 * Builds the station browser's query from a StationFindCriteria. The rows have the columns of
 * StationRowDescriptor: status, "SID-version", DN, end point, description, folder, customer,
 * switch, template flag and the SID of an unfinished order on the station.
 * {@link #getQueryStationBySID} gives the shorter row of one station.
 */
public class StationQuery {

    /** Planned ('P') when the version is not yet in force (status 0), else installed ('I'). */
    private static final String STATUS = "CASE WHEN s.status_code = 0 THEN 'P' ELSE 'I' END";

    /**
     * The code of the station's end point, from the in_oe row of its oe_sid; SQL gives null when
     * no row matches.
     */
    private static final String OE_CODE = "(SELECT o.code FROM in_oe o WHERE o.oe_sid = s.oe_sid)";

    /** The unfinished order on the station version. */
    private static final String ORDER_SID =
        "CAST((SELECT MAX(st.order_sid) FROM sa_strn st WHERE st.station_sid = s.station_sid "
        + " AND st.station_version = s.station_version AND st.status_code < 3) AS CHAR)";

    /** The rows of the station browser. The values are strings, as the browser reads them. */
    static final String SELECT =
        "SELECT " + STATUS + ", CONCAT(CONCAT(s.station_sid, '-'), s.station_version), s.directory_number, "
        + OE_CODE + ", s.station_description, "
        + " CAST((SELECT MAX(m.group_sid) FROM in_st_grp_mbr m WHERE m.station_sid = s.station_sid "
        + "    AND m.station_version = s.station_version) AS CHAR), CAST(s.pk_customer AS CHAR), "
        + " CAST(s.pk_switch AS CHAR), s.is_template, " + ORDER_SID
        + " FROM in_station s WHERE 1 = 1 ";

    /**
     * The row of one station as its SID lookup gives it: status, version, DN, end point,
     * customer, switch and unfinished order.
     */
    static final String SELECT_BY_SID =
        "SELECT " + STATUS + ", CAST(s.station_version AS CHAR), s.directory_number, " + OE_CODE + ", "
        + " CAST(s.pk_customer AS CHAR), CAST(s.pk_switch AS CHAR), " + ORDER_SID
        + " FROM in_station s WHERE 1 = 1 ";

    private StationQuery() {
    }

    /**
     * Builds a parenthesised, comma-separated list of the values, each turned to a string and
     * passed through DBUtil.q. An empty list gives "()", so callers check for emptiness first.
     */
    private static String in(List values) {
        StringBuffer sb = new StringBuffer("(");
        for (Iterator i = values.iterator(); i.hasNext();) {
            sb.append(DBUtil.q(String.valueOf(i.next())));
            if (i.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append(")").toString();
    }

    /**
     * The station has the feature on one of its keys, with one of the values given for each of its
     * prompts (feature property codes).
     */
    private static String feature(String featureCode, java.util.Map prompts) {
        // The key and feature member must belong to the same station version as the outer row, so
        // a feature on another version does not match.
        StringBuffer sb = new StringBuffer("EXISTS (SELECT 1 FROM in_key k, in_ft_mbr f WHERE k.station_sid = s.station_sid "
            + " AND k.station_version = s.station_version AND f.key_member_sid = k.key_member_sid AND f.feature_code = ")
            .append(DBUtil.q(featureCode));
        // Each prompt adds its own EXISTS on the same feature member f, so all prompts must hold
        // on one feature member, not spread over several. prompts must not be null, as its entry
        // set is read.
        for (Iterator i = prompts.entrySet().iterator(); i.hasNext();) {
            java.util.Map.Entry prompt = (java.util.Map.Entry) i.next();
            sb.append(" AND EXISTS (SELECT 1 FROM in_fprop_mbr p WHERE p.feature_member_sid = f.feature_member_sid ")
              .append(" AND p.feature_property_code = ").append(DBUtil.q(String.valueOf(prompt.getKey())))
              .append(values("p.value", (List) prompt.getValue())).append(")");
        }
        return sb.append(")").toString();
    }

    /**
     * A null or empty value list adds no condition, so only the presence of the property or prompt
     * is required, with any value.
     */
    private static String values(String column, List values) {
        return values == null || values.isEmpty() ? "" : " AND " + column + " IN " + in(values);
    }

    /**
     * The conditions joined as the query's operation code says (AdvancedStationQuery.AND, OR,
     * AND_NOT, OR_NOT), as one more condition of the query.
     */
    private static String combine(List conditions, int operation) {
        // No conditions add nothing, so the query keeps whatever the other filters give.
        if (conditions.isEmpty()) {
            return "";
        }
        // For example, AND_NOT over conditions c1 and c2 gives " AND (NOT c1 AND NOT c2)", and OR
        // gives " AND (c1 OR c2)". Any other code joins with AND and no NOT.
        boolean not = operation == AdvancedStationQuery.AND_NOT || operation == AdvancedStationQuery.OR_NOT;
        String join = operation == AdvancedStationQuery.OR || operation == AdvancedStationQuery.OR_NOT ? " OR " : " AND ";
        StringBuffer sb = new StringBuffer(" AND (");
        for (Iterator i = conditions.iterator(); i.hasNext();) {
            sb.append(not ? "NOT " : "").append(i.next()).append(i.hasNext() ? join : "");
        }
        return sb.append(")").toString();
    }

    /**
     * Users write '*' as the wildcard; for example "55*" becomes the LIKE pattern of "55%".
     */
    private static String like(String value) {
        return DBUtil.q(value.replace('*', '%'));
    }

    /**
     * The version of the station in force at the date, or its latest version when none is yet.
     */
    public static String getQueryStationBySID(Integer stationSID, Date lookupDate) {
        // Takes the highest version among those whose active_date_time is the latest at or before
        // lookupDate. When every version starts after the date, the inner MAX is null and NVL
        // falls back to the highest version overall.
        return SELECT_BY_SID + " AND s.station_sid = " + DBUtil.q(stationSID)
            + " AND s.station_version = NVL((SELECT MAX(s2.station_version) FROM in_station s2 "
            + "   WHERE s2.station_sid = s.station_sid AND s2.active_date_time = (SELECT MAX(s3.active_date_time) "
            + "   FROM in_station s3 WHERE s3.station_sid = s.station_sid AND s3.active_date_time <= "
            + DBUtil.q(lookupDate) + ")), (SELECT MAX(s4.station_version) FROM in_station s4 "
            + "   WHERE s4.station_sid = s.station_sid))";
    }

    public static String getQueryStations(StationFindCriteria sfc, Date lookupDate, StrataSessionContext context) {
        // SELECT ends in "WHERE 1 = 1", so every filter below can start with AND, whichever ones
        // are set.
        StringBuffer qry = new StringBuffer(SELECT);
        if (sfc.getStationSID() != null) {
            qry.append(" AND s.station_sid = ").append(DBUtil.q(sfc.getStationSID()));
        }
        // A given version is taken as is, template or not and whatever its date. Without one, a
        // station passes when its active_date_time is the latest at or before lookupDate for its
        // SID, so versions sharing that time all pass.
        if (sfc.getStationVersion() != null) {
            qry.append(" AND s.station_version = ").append(DBUtil.q(sfc.getStationVersion()));
        } else {
            // templates are taken at their latest version, stations at their latest at the date, planned or in force
            qry.append(" AND ((s.is_template = 'Y' AND s.station_version = (SELECT MAX(s1.station_version) ")
               .append(" FROM in_station s1 WHERE s1.station_sid = s.station_sid)) ")
               .append(" OR s.active_date_time = (SELECT MAX(s2.active_date_time) FROM in_station s2 ")
               .append(" WHERE s2.station_sid = s.station_sid AND s2.active_date_time <= ")
               .append(DBUtil.q(lookupDate)).append("))");
        }
        // Only versions with a status code below 2 are listed, so STATUS shows 0 as 'P' and the
        // rest as 'I'.
        qry.append(" AND s.status_code < 2");
        // "TEMPLATES ONLY" keeps templates and "BOTH" keeps all rows; any other value, null
        // included, keeps stations only. The match ignores case.
        String templates = sfc.getStationsOrTemplates();
        if ("TEMPLATES ONLY".equalsIgnoreCase(templates)) {
            qry.append(" AND s.is_template = 'Y'");
        } else if (!"BOTH".equalsIgnoreCase(templates)) {
            qry.append(" AND s.is_template = 'N'");
        }
        Integer pkCustomer = sfc.getPkCustomer();
        // A user who is not a system administrator sees only their own customer's stations when
        // the criteria name no customer. With no context or no identity, the search stays
        // unscoped.
        if (pkCustomer == null && context != null && !context.isSystemAdministrator()
            && context.getIdentity() != null) {
            pkCustomer = context.getIdentity().getPkCustomer();
        }
        if (pkCustomer != null) {
            qry.append(" AND s.pk_customer = ").append(DBUtil.q(pkCustomer));
        }
        // Limits stations to customers of the service provider, combined with any customer filter
        // above.
        if (sfc.getServProvID() != null) {
            qry.append(" AND s.pk_customer IN (SELECT c.pk_customer FROM ad_cust c WHERE c.service_provider_id = ")
               .append(DBUtil.q(sfc.getServProvID())).append(")");
        }
        if (sfc.getPkSwitch() != null) {
            qry.append(" AND s.pk_switch = ").append(DBUtil.q(sfc.getPkSwitch()));
        }
        // An empty switch type is treated as not set, as are the empty strings of the text filters
        // below.
        if (sfc.getSwitchTypeCode() != null && sfc.getSwitchTypeCode().length() > 0) {
            qry.append(" AND s.switchtype = ").append(DBUtil.q(sfc.getSwitchTypeCode()));
        }
        if (sfc.getPkCustomerResourceProfile() != null) {
            qry.append(" AND s.pk_custresourceprof = ").append(DBUtil.q(sfc.getPkCustomerResourceProfile()));
        }
        // Keeps stations that the folder holds on the same version.
        if (sfc.getFolderSID() != null) {
            qry.append(" AND EXISTS (SELECT 1 FROM in_st_grp_mbr m WHERE m.station_sid = s.station_sid ")
               .append(" AND m.station_version = s.station_version AND m.group_sid = ")
               .append(DBUtil.q(sfc.getFolderSID())).append(")");
        }
        // The secondary search matches the DN of any key of the station version, while the other
        // matches only the station's own DN.
        if (sfc.getDN() != null && sfc.getDN().length() > 0) {
            if (sfc.getIsSecondary()) {
                qry.append(" AND EXISTS (SELECT 1 FROM in_key k WHERE k.station_sid = s.station_sid ")
                   .append(" AND k.station_version = s.station_version AND k.directory_number LIKE ")
                   .append(like(sfc.getDN())).append(")");
            } else {
                qry.append(" AND s.directory_number LIKE ").append(like(sfc.getDN()));
            }
        }
        if (sfc.getDescription() != null && sfc.getDescription().length() > 0) {
            // UPPER on both sides makes the description match ignore case.
            qry.append(" AND UPPER(s.station_description) LIKE UPPER(").append(like(sfc.getDescription())).append(")");
        }
        if (sfc.getOECode() != null && sfc.getOECode().length() > 0) {
            qry.append(" AND EXISTS (SELECT 1 FROM in_oe o WHERE o.oe_sid = s.oe_sid AND o.code LIKE ")
               .append(like(sfc.getOECode())).append(")");
        }
        if (sfc.getTerminalID() != null && sfc.getTerminalID().length() > 0) {
            qry.append(" AND s.terminal_id LIKE ").append(like(sfc.getTerminalID()));
        }
        // The advanced criteria are used only when present, and each list filter is skipped when
        // null or empty.
        AdvancedStationQuery asq = sfc.getAdvancedStationQuery();
        if (asq != null) {
            if (asq.getStationTypesToQuery() != null && !asq.getStationTypesToQuery().isEmpty()) {
                qry.append(" AND s.station_type_code IN ").append(in(asq.getStationTypesToQuery()));
            }
            if (asq.getStationModelsToQuery() != null && !asq.getStationModelsToQuery().isEmpty()) {
                qry.append(" AND s.model_code IN ").append(in(asq.getStationModelsToQuery()));
            }
            if (asq.getLTClassesToQuery() != null && !asq.getLTClassesToQuery().isEmpty()) {
                qry.append(" AND s.lt_class IN ").append(in(asq.getLTClassesToQuery()));
            }
            // Only the map's keys are used, as feature package SIDs.
            if (asq.getVFPMap() != null && !asq.getVFPMap().isEmpty()) {
                qry.append(" AND s.ft_pkg_sid IN ").append(in(new java.util.ArrayList(asq.getVFPMap().keySet())));
            }
            // both or neither of a pair of flags: either value
            if (asq.isSwapEnabled() != asq.isNotSwapEnabled()) {
                // Only when exactly one of the two flags is set is the column compared, with the
                // value of the positive flag.
                qry.append(" AND s.is_swappable = ").append(DBUtil.q(asq.isSwapEnabled()));
            }
            if (asq.isModifiable() != asq.isNotModifiable()) {
                qry.append(" AND s.is_modifiable = ").append(DBUtil.q(asq.isModifiable()));
            }
            // getFeaturePromptMap and getCustomPropertiesMap must not be null, as their entry sets
            // are read.
            List features = new java.util.ArrayList();
            for (Iterator i = asq.getFeaturePromptMap().entrySet().iterator(); i.hasNext();) {
                java.util.Map.Entry feature = (java.util.Map.Entry) i.next();
                // SIP_DATA holds the SIP device conditions, not a feature of a key
                if (!"SIP_DATA".equals(feature.getKey())) {
                    features.add(feature(String.valueOf(feature.getKey()), (java.util.Map) feature.getValue()));
                }
            }
            qry.append(combine(features, asq.getFeatureOperationCode()));
            List properties = new java.util.ArrayList();
            for (Iterator i = asq.getCustomPropertiesMap().entrySet().iterator(); i.hasNext();) {
                java.util.Map.Entry property = (java.util.Map.Entry) i.next();
                // One EXISTS per named property, matching one of the listed values on the same
                // station version.
                properties.add("EXISTS (SELECT 1 FROM IN_DIR_PRP_MBR m, IN_DIR_PROP p WHERE m.station_sid = s.station_sid "
                    + " AND m.station_version = s.station_version AND p.dir_prop_sid = m.dir_prop_sid AND p.property_name = "
                    + DBUtil.q(String.valueOf(property.getKey())) + values("m.value", (List) property.getValue()) + ")");
            }
            qry.append(combine(properties, asq.getCustomPropertyOperationCode()));
        }
        // The rows come back ordered by the station's own DN.
        qry.append(" ORDER BY s.directory_number");
        return qry.toString();
    }
}
