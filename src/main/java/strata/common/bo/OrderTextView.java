/*
 * Renders an Order as a multi-line plain-text report. The report covers the order's own fields,
 * its station actions, each station action's feature actions, and the order's messages and log
 * entries. getTextView walks the order and hands each station action to parseStationAction, which
 * hands each of its feature actions to parseFeatureAction, so the indentation and grouping of the
 * text follow the nesting of those collections. Every date goes through fd, which uses one static
 * DateFormat shared by all instances. The order is captured at construction but read only when
 * getTextView runs, so the text reflects its state at that call.
 */
package strata.common.bo;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;

import strata.common.bo.util.BOTextView;

public class OrderTextView extends BOTextView {

    static final long serialVersionUID = -87833473987871409L;
    
    /**
     * Read on every getTextView call and must be non-null by then, since the first thing
     * dereferenced is order.getKey().
     */
    private Order order;
    
    /**
     * Short date style with full time style in the JVM's default locale; shared by every instance
     * and used only through fd.
     */
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL);
    
    public OrderTextView(Order order) {
        this.order = order;
    }
        
    /**
     * Sections are appended in a fixed order: header, note, station actions, processing options,
     * messages, history, footer. The note is skipped when empty, and the station action, message
     * and history sections are each skipped when their collection is null or empty. The processing
     * options and footer always appear.
     */
    public String getTextView() {
        
        // The field strings start as "" so that any left unassigned still print as blank text
        // rather than "null".
        StringBuffer orderTextView = null;
        String orderSID = "";
        String orderCustomer = "";
        String orderDueDate = "";
        String orderDescription = "";
        String orderProcessDate = "";
        String orderStatus = "";
        String orderCompletionDate = "";
        String orderBusinessStatus = "";
        String orderAlternateID = "";
        String orderOnHoldFlag = "";
        String orderNote = "";
        String stationActionText = null;
        OrderLog logEntry = null;
        String orderLogSID = null;
        String orderLogUser = null;
        String orderLogNote = null;
        String orderLogDate = null;
        OrderMessage orderMsg = null;
        String orderMsgSID = null;
        String orderRelayedMsg = null;
        
        try {
            
            orderTextView = new StringBuffer();
            // String concatenation converts the key's SID to text, so a null SID prints as "null".
            orderSID = "" + order.getKey().orderSID;
            orderCustomer = "" + order.pkCustomer;
            orderDueDate = fd(order.dueDateTime);
            orderDescription = order.shortDescription;
            orderProcessDate = fd(order.getProcessingDate());
            // Printed as the code followed by its state name in brackets, for example a code of 3
            // becomes "3 [" + name + "]".
            orderStatus = order.statusCode + " [" + order.getStateName(order.statusCode) + "]";
            orderCompletionDate = fd(order.completionDateTime);
            // The business status code is used directly as an index into Order.businessStateNames,
            // so a code outside that array's bounds throws ArrayIndexOutOfBoundsException.
            orderBusinessStatus = order.businessStatusCode + " [" + Order.businessStateNames[order.businessStatusCode] + "]";
            orderAlternateID = order.customerOrderID;
            // Keeping orderNote at "" for a null note lets the equals check below run without a
            // NullPointerException and skip the NOTE section.
            if (order.note != null) {
                orderNote = order.note;
            }
            
            orderTextView.append(" ORDER <" + orderSID + ">\n");
            orderTextView.append("===============\n");
            // Fields are laid out two per line, with a tab after the first and a newline after the
            // second.
            orderTextView.append(" Customer: " + orderCustomer + "\t");
            orderTextView.append(" Alternate ID: " + orderAlternateID + "\n");
            orderTextView.append(" Description: " + orderDescription + "\t");
            orderTextView.append(" Due Date: " + orderDueDate + "\n");
            orderTextView.append(" Order Status: " + orderStatus + "\t");
            orderTextView.append(" Processing Date: " + orderProcessDate + "\n");
            orderTextView.append(" Order Business Status: " + orderBusinessStatus + "\t");
            orderTextView.append(" Completion Date: " + orderCompletionDate + "\n");
            orderTextView.append(" On Hold: " + orderOnHoldFlag + "\n");
            orderTextView.append(" \n");
            
            if (!orderNote.equals("")) {
                orderTextView.append(" NOTE: " + orderNote + "\n");
                orderTextView.append(" \n");
            }
            
            // The null check must come before size() to avoid a NullPointerException, and an empty
            // collection also suppresses the heading.
            if (order.stationActions != null && order.stationActions.size() > 0) {
                orderTextView.append(" STATION actionS\n");
                orderTextView.append("========================\n");
                for (java.util.Iterator i = order.stationActions.iterator(); i.hasNext();) {
                    // Each station action block is already multi-line. The extra " \n" after it
                    // leaves a near-blank separator line between blocks.
                    stationActionText = parseStationAction((StationAction) i.next());
                    orderTextView.append(stationActionText + " \n");
                }
                orderTextView.append(" \n");
            }
            
            // Always printed regardless of content, with each boolean flag rendered as YES or NO.
            orderTextView.append(" PROCESSING OPTIONS\n");
            orderTextView.append("=====================\n");
            orderTextView.append(" Automatically close order upon completion : "
                    + (order.automaticallyFinalize ? "YES" : "NO") + "\n");
            orderTextView.append(" Run order even if not completely valid : "
                    + (order.runPartiallyValid ? "YES" : "NO") + "\n");
            
            orderTextView.append(" \n");
            
            if (order.orderMessages != null && order.orderMessages.size() > 0) {
                orderTextView.append(" ORDER MESSAGES\n");
                orderTextView.append("=================\n");
                for (Iterator i = order.orderMessages.iterator(); i.hasNext();) {
                    orderMsgSID = "";
                    orderRelayedMsg = "";
                    orderMsg = (OrderMessage) i.next();
                    orderMsgSID = "" + orderMsg.getKey().orderMessageSID;
                    orderRelayedMsg = orderMsg.relayedMessage;
                    // A null relayedMessage is concatenated as "null" here, whereas station action
                    // messages substitute an empty string.
                    orderTextView.append(" MSG " + orderMsgSID + " - " + orderRelayedMsg + "\n");
                }
                orderTextView.append(" \n");
            }
            
            if (order.logEntries != null && order.logEntries.size() > 0) {
                orderTextView.append(" ORDER HISTORY\n");
                orderTextView.append("=================\n");
                for (Iterator i = order.logEntries.iterator(); i.hasNext();) {
                    orderLogSID = "";
                    orderLogUser = "";
                    orderLogNote = "";
                    orderLogDate = "";
                    logEntry = (OrderLog) i.next();
                    orderLogSID = "" + logEntry.getKey().orderLogSID;
                    orderLogUser = logEntry.userID;
                    orderLogNote = logEntry.getMessage();
                    orderLogDate = fd(logEntry.entryDateTime);
                    // Each log entry occupies one line: SID, formatted date, a tab, the user in
                    // parentheses, then "->" and the text from getMessage.
                    orderTextView.append(" LOG " + orderLogSID + " - " + orderLogDate + "\t");
                    orderTextView.append(" (" + orderLogUser + ") -> " + orderLogNote + "\n");
                }
            }
            
            orderTextView.append(" \n");
            orderTextView.append(" \n");
            orderTextView.append("END OF ORDER <" + orderSID + ">\n");
            
        } // End of TRY block
        finally {
            // Nulling these locals does not affect the result, because orderTextView itself is not
            // cleared and is read after this block. If the try body throws, this still runs and
            // the exception then propagates past the return.
            orderSID = null;
            orderCustomer = null;
            orderDueDate = null;
            orderDescription = null;
            orderProcessDate = null;
            orderStatus = null;
            orderCompletionDate = null;
            orderBusinessStatus = null;
            orderAlternateID = null;
            orderOnHoldFlag = null;
            orderNote = null;
            stationActionText = null;
            logEntry = null;
            orderLogSID = null;
            orderLogUser = null;
            orderLogNote = null;
            orderLogDate = null;
            orderMsg = null;
            orderMsgSID = null;
            orderRelayedMsg = null;
        }
        
        return orderTextView.toString();
        
    }
    
    /**
     * Builds the block for one station action, followed by its messages and feature actions. No
     * trailing separator is added; the caller appends it.
     */
    private String parseStationAction(StationAction stationAction) {
        
        StringBuffer stationActionTextView = null;
        String stationActionSID = "";
        String stationOE = "";
        String stationDN = "";
        String stationActionType = "";
        String stationActionStatus = "";
        String stationActionCompletionDate = "";
        String stationSidVersion = "";
        String stationDescription = "";
        StationActionMsg stationActionMsg = null;
        String stationActionMsgSID = null;
        String stationActionRelayedMsg = null;
        
        String featureActionText = null;
        
        try {
            stationActionTextView = new StringBuffer();
            stationActionSID = "" + stationAction.getKey().stationActionSID;
            stationActionType = stationAction.actionTypeCode + " ["
                    + stationAction.getStateName(stationAction.actionTypeCode) + "]";
            // The status uses getProcessingState while the type uses actionTypeCode, and both are
            // named through the same getStateName lookup.
            stationActionStatus = stationAction.getProcessingState() + " ["
                    + stationAction.getStateName(stationAction.getProcessingState()) + "]";
            stationActionCompletionDate = fd(stationAction.completionDateTime);
            // Only filled when a station SID exists. For example, SID 42 with version 3 prints
            // "42-3"; otherwise the field is blank.
            if (stationAction.stationSID != null) {
                stationSidVersion = stationAction.stationSID + "-" + stationAction.stationVersion;
            }
            
            // Without a target station, the end point, directory number and description all stay
            // empty.
            if (stationAction.p_targetStation != null) {
                stationOE = stationAction.p_targetStation.getOECode();
                stationDN = stationAction.p_targetStation.getDirectoryNumber();
                stationDescription = stationAction.p_targetStation.description;
            }
            
            stationActionTextView.append(" StationAction SID : " + stationActionSID + "\n");
            stationActionTextView.append(" Station End Point : " + stationOE + "\t");
            stationActionTextView.append(" StationAction Type : " + stationActionType + "\n");
            stationActionTextView.append(" Station DN : " + stationDN + "\t");
            stationActionTextView.append(" StationAction Status : " + stationActionStatus + "\n");
            stationActionTextView.append(" Station SID/Version : " + stationSidVersion + "\t");
            stationActionTextView.append(" Completion Date/Time : " + stationActionCompletionDate + "\n");
            stationActionTextView.append(" Station Desc : " + stationDescription + "\n");
            
            if (stationAction.actionMessages != null) {
                for (java.util.Iterator i = stationAction.actionMessages.iterator(); i.hasNext();) {
                    stationActionMsgSID = "";
                    stationActionRelayedMsg = "";
                    stationActionMsg = (StationActionMsg) i.next();
                    stationActionMsgSID = "" + stationActionMsg.getKey().stationActionMsgSID;
                    // A null relayed message becomes "", so the line ends with " - ".
                    if (stationActionMsg.relayedMessage != null) {
                        stationActionRelayedMsg = stationActionMsg.relayedMessage;
                    }
                    stationActionTextView.append(" MSG " + stationActionMsgSID + " - " + stationActionRelayedMsg + "\n");
                }
            }
            
            if (stationAction.featureActions != null) {
                for (java.util.Iterator i = stationAction.featureActions.iterator(); i.hasNext();) {
                    // Each feature action block ends in a newline, so blocks are appended back to
                    // back with no separator.
                    featureActionText = parseFeatureAction((FeatureAction) i.next());
                    stationActionTextView.append(featureActionText);
                }
            }
        } // End of TRY block
        finally {
            stationActionSID = null;
            stationOE = null;
            stationDN = null;
            stationActionType = null;
            stationActionStatus = null;
            stationActionCompletionDate = null;
            stationSidVersion = null;
            stationDescription = null;
            stationActionMsg = null;
            stationActionMsgSID = null;
            stationActionRelayedMsg = null;
            featureActionText = null;
        }
        
        return stationActionTextView.toString();
    }
    
    /**
     * Formats one feature action as two indented lines of four fields, followed by one line per
     * message.
     */
    private String parseFeatureAction(FeatureAction featureAction) {
        
        StringBuffer featureActionTextView = null;
        String featureActionSID = "";
        String featureCode = "";
        String featureMemberSID = "";
        String featureActionStatus = "";
        String featureActionType = "";
        FeatureActionMsg featureActionMsg = null;
        String featureActionMsgSID = null;
        String featureActionRelayedMsg = null;
        
        try {
            featureActionTextView = new StringBuffer();
            featureActionSID = "" + featureAction.getKey().featureActionSID;
            // Concatenation turns a null featureMemberSID into the text "null".
            featureMemberSID = "" + featureAction.featureMemberSID;
            featureActionStatus = featureAction.getProcessingState() + " ["
                    + featureAction.getStateName(featureAction.getProcessingState()) + "]";
            featureActionType = featureAction.actionTypeCode + " ["
                    + featureAction.getStateName(featureAction.actionTypeCode) + "]";
            // The feature code stays empty when no feature member is attached.
            if (featureAction.p_featureMember != null) {
                featureCode = featureAction.p_featureMember.getFeatureCode();
            }
            
            featureActionTextView.append(" ==> FeatureAction SID: " + featureActionSID + "\t");
            // Shows the type code and name, then "->" and the feature code.
            featureActionTextView.append("        FeatureAction Type: " + featureActionType + " -> " + featureCode
                    + "\n");
            featureActionTextView.append("        FeatureMember SID: " + featureMemberSID + "\t");
            featureActionTextView.append("        FeatureAction Status: " + featureActionStatus + "\n");
            
            if (featureAction.featureActionMessages != null) {
                for (java.util.Iterator i = featureAction.featureActionMessages.iterator(); i.hasNext();) {
                    featureActionMsgSID = "";
                    featureActionRelayedMsg = "";
                    featureActionMsg = (FeatureActionMsg) i.next();
                    featureActionMsgSID = "" + featureActionMsg.getKey().featureActionMsgSID;
                    featureActionRelayedMsg = featureActionMsg.relayedMessage;
                    featureActionTextView.append("        Msg " + featureActionMsgSID + " - " + featureActionRelayedMsg
                            + "\n");
                }
            }
        } // End of TRY block
        finally {
            featureActionSID = null;
            featureMemberSID = null;
            featureActionStatus = null;
            featureActionType = null;
            featureActionMsg = null;
            featureActionMsgSID = null;
            featureActionRelayedMsg = null;
        }
        return featureActionTextView.toString();
    }
    
    /**
     * Returns "" for a null date; otherwise formats with the shared static DateFormat.
     */
    private String fd(Date date) {
        return date != null ? dateFormat.format(date) : "";
    }
    
}
