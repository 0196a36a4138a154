package strata.common.service.sa;

import java.util.Date;

import strata.common.db.DBUtil;
import strata.common.service.session.StrataSessionContext;

/**
 * Builds the group explorer's query from a GroupFindCriteria. The rows have the columns of
 * GroupRowDescriptor: status ('P' planned, 'I' installed), "SID-version", name, type, member
 * count, description, order SID, customer, switch type and switch, all strings as the explorer
 * reads them.
 */
public class GroupQuery {

    public GroupQuery() {
    }

    private static String like(String value) {
        return DBUtil.q(value.replace('*', '%').replace('?', '_'));
    }

    public String getQuery(GroupFindCriteria gfc, Date lookupDate, StrataSessionContext context) {
        StringBuffer qry = new StringBuffer();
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
            qry.append(" AND g.active_date_time = (SELECT MAX(g2.active_date_time) FROM in_group g2 ")
               .append(" WHERE g2.group_sid = g.group_sid AND g2.active_date_time <= ")
               .append(DBUtil.q(lookupDate)).append(")");
        }
        if (gfc.getExcludePlannedGroups()) {
            qry.append(" AND g.status_code < 2");
        }
        Integer pkCustomer = gfc.getPkCustomer();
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
            qry.append(" AND g.directory_number LIKE ").append(like(gfc.getPrimaryDN()));
        }
        if (gfc.getMemberDN() != null && gfc.getMemberDN().length() > 0) {
            qry.append(" AND EXISTS (SELECT 1 FROM in_group_mbr gm, in_ft_mbr fm WHERE gm.group_sid = g.group_sid ")
               .append(" AND gm.group_version = g.group_version AND fm.feature_member_sid = gm.feature_member_sid ")
               .append(" AND fm.directory_number LIKE ").append(like(gfc.getMemberDN())).append(")");
        }
        qry.append(" ORDER BY g.name");
        return qry.toString();
    }
}
