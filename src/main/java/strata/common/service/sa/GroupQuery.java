/*
 * Builds one SQL string by appending a condition to a base select on in_group for each criterion
 * that is set. Without a version, each group resolves to its version current at the lookup date.
 * Non-administrators are held to their own customer. For plain searches, Safari AVS configs are
 * added by UNION ALL under the same customer, provider, switch, type and text filters. Values are
 * quoted through DBUtil.q, and wildcard text also goes through like.
 */
package strata.common.service.sa;

import java.util.Date;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.service.session.StrataSessionContext;

/**
 * Builds the group explorer's query from a GroupFindCriteria. The rows have the columns of
 * GroupRowDescriptor: status ('P' planned, 'I' installed), "SID-version", name, type, member
 * count, description, order SID, customer, switch type and switch, all strings as the explorer
 * reads them; a Safari group (an AVS config) has its config's SID and code.
 */
public class GroupQuery {

    public GroupQuery() {
    }

    /**
     * Turns the user's wildcards into SQL ones and then quotes the result. For example, "ab*c?"
     * becomes the quoted pattern ab%c_. A literal % or _ typed by the user also acts as a
     * wildcard.
     */
    private static String like(String value) {
        return DBUtil.q(value.replace('*', '%').replace('?', '_'));
    }

    /**
     * lookupDate is used only when the criteria name no version. context may be null, which leaves
     * the customer unscoped.
     */
    public String getQuery(GroupFindCriteria gfc, Date lookupDate, StrataSessionContext context) {
        StringBuffer qry = new StringBuffer();
        // WHERE 1 = 1 lets every later filter start with AND. The member count and the highest
        // order SID are scalar subqueries over the same SID and version, cast to CHAR because the
        // explorer reads strings. Status 0 shows as 'P' and any other status as 'I'.
        qry.append("SELECT CASE WHEN g.status_code = 0 THEN 'P' ELSE 'I' END, ")
           .append(" CONCAT(CONCAT(g.group_sid, '-'), g.group_version), g.name, g.group_type_code, ")
           .append(" CAST((SELECT COUNT(*) FROM in_group_mbr gm WHERE gm.group_sid = g.group_sid AND gm.group_version = g.group_version) AS CHAR), ")
           .append(" g.description, ")
           .append(" CAST((SELECT MAX(gt.order_sid) FROM sa_gtrn gt WHERE gt.group_sid = g.group_sid AND gt.group_version = g.group_version) AS CHAR), ")
           .append(" CAST(g.pk_customer AS CHAR), g.switchtype, CAST(g.pk_switch AS CHAR) ")
           .append(" FROM in_group g WHERE 1 = 1 ");
        if (gfc.getGroupSID() != null) {
            qry.append(" AND g.group_sid = ").append(DBUtil.q(gfc.getGroupSID()));
        }
        if (gfc.getGroupVersion() != null) {
            qry.append(" AND g.group_version = ").append(DBUtil.q(gfc.getGroupVersion()));
        } else {
            // Takes the latest active time at or before lookupDate, then the highest version at
            // that time. With exclude-planned set, both subqueries skip status 0. Example: version
            // 1 is installed at t1 and version 2 is planned at t2, with both times before
            // lookupDate. The default gives version 2, and exclude-planned gives version 1.
            qry.append(" AND g.active_date_time = (SELECT MAX(g2.active_date_time) FROM in_group g2 ")
               .append(" WHERE g2.group_sid = g.group_sid AND g2.active_date_time <= ")
               .append(DBUtil.q(lookupDate)).append(gfc.getExcludePlannedGroups() ? " AND g2.status_code <> 0)" : ")")
               .append(" AND g.group_version = (SELECT MAX(g3.group_version) FROM in_group g3 ")
               .append(" WHERE g3.group_sid = g.group_sid AND g3.active_date_time = g.active_date_time")
               .append(gfc.getExcludePlannedGroups() ? " AND g3.status_code <> 0)" : ")");
        }
        // Exclude-planned keeps status 1 only; otherwise statuses below 2 pass, so status 2 and
        // above never appear.
        qry.append(" AND g.status_code ").append(gfc.getExcludePlannedGroups() ? "= 1" : "< 2");
        Integer pkCustomer = gfc.getPkCustomer();
        // When no customer is given, a non-administrator with an identity is limited to that
        // identity's customer. An administrator, or a null context, sees every customer. The same
        // value scopes the Safari branch.
        if (pkCustomer == null && context != null && !context.isSystemAdministrator()
            && context.getIdentity() != null) {
            pkCustomer = context.getIdentity().getPkCustomer();
        }
        if (pkCustomer != null) {
            qry.append(" AND g.pk_customer = ").append(DBUtil.q(pkCustomer));
        }
        if (gfc.getServiceProviderID() != null) {
            qry.append(" AND g.pk_customer IN (SELECT c.pk_customer FROM ad_cust c WHERE c.service_provider_id = ")
               .append(DBUtil.q(gfc.getServiceProviderID())).append(")");
        }
        if (gfc.getPkSwitch() != null) {
            qry.append(" AND g.pk_switch = ").append(DBUtil.q(gfc.getPkSwitch()));
        }
        // Empty strings count as unset here and in the text filters below.
        if (gfc.getSwitchTypeCode() != null && gfc.getSwitchTypeCode().length() > 0) {
            qry.append(" AND g.switchtype = ").append(DBUtil.q(gfc.getSwitchTypeCode()));
        }
        if (gfc.getGroupTypeCode() != null && gfc.getGroupTypeCode().length() > 0) {
            qry.append(" AND g.group_type_code = ").append(DBUtil.q(gfc.getGroupTypeCode()));
        }
        if (gfc.getPkCustomerResourceProfile() != null) {
            qry.append(" AND g.pk_custresourceprof = ").append(DBUtil.q(gfc.getPkCustomerResourceProfile()));
        }
        if (gfc.getGroupName() != null && gfc.getGroupName().length() > 0) {
            qry.append(" AND UPPER(g.name) LIKE UPPER(").append(like(gfc.getGroupName())).append(")");
        }
        if (gfc.getDescription() != null && gfc.getDescription().length() > 0) {
            qry.append(" AND UPPER(g.description) LIKE UPPER(").append(like(gfc.getDescription())).append(")");
        }
        if (gfc.getPrimaryDN() != null && gfc.getPrimaryDN().length() > 0) {
            // Unlike name and description, the DN match is case-sensitive because there is no
            // UPPER.
            qry.append(" AND g.directory_number LIKE ").append(like(gfc.getPrimaryDN()));
        }
        if (gfc.getMemberDN() != null && gfc.getMemberDN().length() > 0) {
            // Member DN matches if any member of this same group version has a feature member with
            // that number.
            qry.append(" AND EXISTS (SELECT 1 FROM in_group_mbr gm, in_ft_mbr fm WHERE gm.group_sid = g.group_sid ")
               .append(" AND gm.group_version = g.group_version AND fm.feature_member_sid = gm.feature_member_sid ")
               .append(" AND fm.directory_number LIKE ").append(like(gfc.getMemberDN())).append(")");
        }
        // Each property adds its own EXISTS, so all of them must match. The value goes to LIKE
        // without like(), so % and _ act as wildcards but * and ? do not.
        for (Object property : gfc.getGroupPropertyMap().entrySet()) {
            Map.Entry entry = (Map.Entry) property;
            qry.append(" AND EXISTS (SELECT 1 FROM in_grp_prop gp WHERE gp.group_sid = g.group_sid AND gp.group_version = g.group_version")
               .append(" AND gp.group_property_code = ").append(DBUtil.q((String) entry.getKey()))
               .append(" AND gp.value LIKE ").append(DBUtil.q((String) entry.getValue())).append(")");
        }
        // Safari groups are the switch's AVS group configs: the explorer reads a SAFARI row's SID as
        // the config's and its type as the config code (GroupExplorerPanel)
        String type = gfc.getSwitchTypeCode();
        // The Safari branch runs only when the switch type is empty or SAFARI and no SID, resource
        // profile, DN or property criterion is set, since AVS configs have none of these.
        if ((type == null || type.length() == 0 || "SAFARI".equals(type)) && gfc.getGroupSID() == null
            && gfc.getPkCustomerResourceProfile() == null && (gfc.getPrimaryDN() == null || gfc.getPrimaryDN().length() == 0)
            && (gfc.getMemberDN() == null || gfc.getMemberDN().length() == 0) && gfc.getGroupPropertyMap().isEmpty()) {
            // Ten columns in the same order as the first select, so the UNION ALL lines up. The
            // SID column has no "-version" suffix, name and description both come from
            // a.description, the count is empty and the order SID is NULL.
            qry.append(" UNION ALL SELECT 'I', CAST(a.avs_config_sid AS CHAR), a.description, c.config_code, '', a.description, ")
               .append(" NULL, CAST(a.pk_customer AS CHAR), c.switchtype, CAST(a.pk_switch AS CHAR) FROM in_avs_config a, in_config c ")
               .append(" WHERE c.config_sid = a.config_sid AND c.switchtype = 'SAFARI' AND c.config_code IN ('HUNT_GROUP', 'SIMRNG', 'CPU')");
            if (pkCustomer != null) {
                qry.append(" AND a.pk_customer = ").append(DBUtil.q(pkCustomer));
            }
            if (gfc.getServiceProviderID() != null) {
                qry.append(" AND a.pk_customer IN (SELECT c2.pk_customer FROM ad_cust c2 WHERE c2.service_provider_id = ")
                   .append(DBUtil.q(gfc.getServiceProviderID())).append(")");
            }
            if (gfc.getPkSwitch() != null) {
                qry.append(" AND a.pk_switch = ").append(DBUtil.q(gfc.getPkSwitch()));
            }
            // The group type criterion is matched against the config code.
            if (gfc.getGroupTypeCode() != null && gfc.getGroupTypeCode().length() > 0) {
                qry.append(" AND c.config_code = ").append(DBUtil.q(gfc.getGroupTypeCode()));
            }
            // Name and description each add their own condition on a.description, so when both are
            // set both must match.
            for (String text : new String[] { gfc.getGroupName(), gfc.getDescription() }) {
                if (text != null && text.length() > 0) {
                    qry.append(" AND UPPER(a.description) LIKE UPPER(").append(like(text)).append(")");
                }
            }
        }
        // Sorts by position on the name column, because the two selects give that column different
        // expressions.
        qry.append(" ORDER BY 3");
        return qry.toString();
    }
}
