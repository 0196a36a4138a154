/*
 * Builds one SQL string for the order browser from a base select that joins orders to their
 * customers. At most one status filter is picked from the criteria flags, then customer scope,
 * creator, provider, ID patterns, due-date range, station DN and switch conditions are appended,
 * with the newest order SID first.
 */
package strata.common.service.sa;

import strata.common.bo.Order;
import strata.common.db.DBUtil;
import strata.common.service.session.StrataSessionContext;

/**
 * Builds the order browser's query from an OrderFindCriteria. The rows have the browser's
 * columns: order SID, user, description, customer, status, hold flag (strings, as the browser
 * reads them), due and completion dates. The user of an order is the one its CREATE log entry
 * names; a chosen user shows only that user's orders.
 * Status codes are the order processing states: 0 ready, 1 running, 2 unready, 3 processed.
 */
public class OrderQuery {

    public OrderQuery() {
    }

    /**
     * Converts * to % and ? to _, then quotes the result, so "12*" becomes the quoted pattern 12%.
     */
    private static String like(String value) {
        return DBUtil.q(value.replace('*', '%').replace('?', '_'));
    }

    public String getOrderQuery(OrderFindCriteria ofc, StrataSessionContext context) {
        // The status description is localized to the context's locale, or to US when there is
        // none, as mapped by DBUtil.getSupportedLocale.
        String locale = DBUtil.getSupportedLocale(context != null && context.getLocale() != null ? context.getLocale() : java.util.Locale.US).toString();
        StringBuffer qry = new StringBuffer();
        // The user column is the highest userid among CREATE log rows, which gives one value even
        // when there are several. An order with processing errors and a status below 3 is
        // described as status 2; for example, a running order with errors shows as unready.
        // Without a description row for the locale, the raw code shows. Held is 'Y' when no
        // schedule item is set.
        qry.append("SELECT CAST(sao.order_sid AS CHAR), ")
           .append(" (SELECT MAX(l.userid) FROM SA_ORD_LOG l WHERE l.order_sid = sao.order_sid AND l.transaction_type = 'CREATE'), ")
           .append(" sao.short_description, adc.customer, ")
           // an order the switch refused part of (processing errors) shows and is found as failed
           .append(" NVL((SELECT MAX(d.short_description) FROM sa_ord_stat_d d WHERE d.status_code = ")
           .append("   CASE WHEN sao.has_processing_errors = 'Y' AND sao.status_code < 3 THEN 2 ELSE sao.status_code END ")
           .append("   AND d.pk_locale_code = ").append(DBUtil.q(locale)).append("), CAST(sao.status_code AS CHAR)), ")
           // held: not scheduled to run (the browser unschedules an order that is not held)
           .append(" CASE WHEN sao.schedule_item_sid IS NULL THEN 'Y' ELSE 'N' END, ")
           .append(" sao.due_date_time, sao.completion_date_time ")
           .append(" FROM sa_order sao, ad_cust adc WHERE adc.pk_customer = sao.pk_customer ");
        // The flags are tested in this order and the first one set wins. If none is set, no status
        // condition is added. Order.FINALIZED is appended unquoted.
        if (!ofc.getAllOrders()) {
            if (ofc.getAllNotFinalizedOrders()) {
                qry.append(" AND sao.business_status_code <> ").append(Order.FINALIZED);
            } else if (ofc.getCompletedOrders()) {
                // Completed means processed (status 3) but not yet finalized.
                qry.append(" AND sao.status_code = 3 AND sao.business_status_code <> ").append(Order.FINALIZED);
            } else if (ofc.getFinalizedOrders()) {
                qry.append(" AND sao.business_status_code = ").append(Order.FINALIZED);
            } else if (ofc.getErrorOrders()) {
                // Matches exactly the orders the status column shows as failed: status 2, or
                // errors before processing ends.
                qry.append(" AND (sao.status_code = 2 OR (sao.has_processing_errors = 'Y' AND sao.status_code < 3))");
            } else if (ofc.getInProcessOrders()) {
                qry.append(" AND sao.status_code = 1");
            } else if (ofc.getScheduledOrders()) {
                // Scheduled and held split the unprocessed orders by whether a schedule item is
                // set, matching the hold column.
                qry.append(" AND sao.schedule_item_sid IS NOT NULL AND sao.status_code < 3");
            } else if (ofc.getHeldOrders()) {
                qry.append(" AND sao.schedule_item_sid IS NULL AND sao.status_code < 3");
            } else if (ofc.getWarningOrders()) {
                // a WARNING message of the order or of one of its actions (Order.warningsExist)
                qry.append(" AND EXISTS (SELECT 1 FROM SYS_MSG m WHERE m.sys_msg_type_code = 'WARNING' AND m.sys_msg_code IN (")
                   .append(" SELECT system_message_code FROM SA_ORD_MSG WHERE order_sid = sao.order_sid UNION")
                   .append(" SELECT x.system_message_code FROM SA_STRN_MSG x, SA_STRN s WHERE x.station_action_sid = s.station_action_sid")
                   .append(" AND s.order_sid = sao.order_sid UNION SELECT x.system_message_code FROM SA_FTRN_MSG x, SA_FTRN f, SA_STRN s")
                   .append(" WHERE x.feature_action_sid = f.feature_action_sid AND f.station_action_sid = s.station_action_sid")
                   .append(" AND s.order_sid = sao.order_sid UNION SELECT x.system_message_code FROM SA_GTRN_MSG x, SA_GTRN g")
                   .append(" WHERE x.group_action_sid = g.group_action_sid AND g.order_sid = sao.order_sid UNION")
                   .append(" SELECT x.system_message_code FROM SA_GMTRN_MSG x, SA_GMTRN a, SA_GTRN g WHERE x.group_member_action_sid =")
                   .append(" a.group_member_action_sid AND a.group_action_sid = g.group_action_sid AND g.order_sid = sao.order_sid))");
            } else if (ofc.getSuspectOrders()) {
                // an order whose validation no longer holds (Order.needsRevalidation)
                qry.append(" AND sao.needs_revalidation = 'Y'");
            }
        }
        Integer pkCustomer = ofc.getCustomerSID();
        // A non-administrator who gives no customer is limited to their own customer. An
        // administrator or a null context sees all customers.
        if (pkCustomer == null && context != null && !context.isSystemAdministrator()
            && context.getIdentity() != null) {
            pkCustomer = context.getIdentity().getPkCustomer();
        }
        if (pkCustomer != null) {
            qry.append(" AND sao.pk_customer = ").append(DBUtil.q(pkCustomer));
        }
        if (ofc.getPKUser() != null) {
            // Selects orders whose CREATE log entry has this pk_user, which is the same entry the
            // user column reads.
            qry.append(" AND EXISTS (SELECT 1 FROM SA_ORD_LOG l WHERE l.order_sid = sao.order_sid ")
               .append(" AND l.transaction_type = 'CREATE' AND l.pk_user = ").append(DBUtil.q(ofc.getPKUser())).append(")");
        }
        // The service provider ID is a string, so an empty value is ignored.
        if (ofc.getServiceProviderID() != null && ofc.getServiceProviderID().length() > 0) {
            qry.append(" AND adc.service_provider_id = ").append(DBUtil.q(ofc.getServiceProviderID()));
        }
        if (ofc.getOrderID() != null && ofc.getOrderID().length() > 0) {
            qry.append(" AND sao.order_sid LIKE ").append(like(ofc.getOrderID()));
        }
        if (ofc.getCustOrderID() != null && ofc.getCustOrderID().length() > 0) {
            qry.append(" AND sao.customer_order_id LIKE ").append(like(ofc.getCustOrderID()));
        }
        // Both due-date bounds are inclusive, and either can be set alone.
        if (ofc.getFromDate() != null) {
            qry.append(" AND sao.due_date_time >= ").append(DBUtil.q(ofc.getFromDate()));
        }
        if (ofc.getToDate() != null) {
            qry.append(" AND sao.due_date_time <= ").append(DBUtil.q(ofc.getToDate()));
        }
        if (ofc.getStationDN() != null && ofc.getStationDN().length() > 0) {
            // The station DN and switch conditions are separate EXISTS clauses, so they may be met
            // by different stations of the same order.
            qry.append(" AND EXISTS (SELECT 1 FROM sa_strn st, in_station s WHERE st.order_sid = sao.order_sid ")
               .append(" AND s.station_sid = st.station_sid AND s.station_version = st.station_version ")
               .append(" AND s.directory_number LIKE ").append(like(ofc.getStationDN())).append(")");
        }
        if (ofc.getPKSwitch() != null) {
            qry.append(" AND EXISTS (SELECT 1 FROM sa_strn st, in_station s WHERE st.order_sid = sao.order_sid ")
               .append(" AND s.station_sid = st.station_sid AND s.station_version = st.station_version ")
               .append(" AND s.pk_switch = ").append(DBUtil.q(ofc.getPKSwitch())).append(")");
        }
        // Sorts with the highest order SID first.
        qry.append(" ORDER BY sao.order_sid DESC");
        return qry.toString();
    }
}
