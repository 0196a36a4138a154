/*
 * Holds the search criteria for finding orders: status flags, a choice of which filter-by mode
 * applies, and admin fields such as switch, dates, user, station and order identifiers. Each
 * status setter clears all ten status flags before storing its own value, and the four filter-by
 * setters work the same way, so each group has at most one flag set. The station, service provider
 * and order setters turn the empty string into null. setTerminal classifies one input as an OE
 * code or a terminal ID and translates * and ? wildcards, asking the switch type of pkSwitch for
 * plain values, so setPKSwitch has to be called first.
 */
package strata.common.service.sa;

import java.io.Serializable;
import java.util.Date;

import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;

public class OrderFindCriteria implements Serializable
{
    // Customer criteria options
    private boolean allOrders = false;
    private boolean allNotFinalizedOrders = false;
    private boolean errorOrders = false;
    private boolean completedOrders = false;
    private boolean scheduledOrders = false;
    private boolean heldOrders = false;
    private boolean warningOrders = false;
    private boolean inProcessOrders = false;
    private boolean suspectOrders = false;
    private boolean finalizedOrders = false;

    // Admin criteria options
    private String oeCode;
    /**
     * After setTerminal, at most one of oeCode and terminalID is non-null; oeCode may hold % and _
     * wildcards, while terminalID only ever receives values without * or ?.
     */
    private String terminalID;
    /**
     * Switch whose switch type decides, in isTerminalID, whether a plain terminal string counts as
     * a terminal ID.
     */
    private Integer pkSwitch;
    private Integer customerSID;
    private Date fromDate;
    private Date toDate;
    private Integer pkUser;
    /**
     * Defaults to the empty string rather than null and, unlike the station and order setters,
     * keeps an empty value as given.
     */
    private String j2eeUserId = "";
    private String stationGroup;
    private String stationDN;
    private String servProvID;
    private String orderID;
    private String custOrderID;

    // Filter Options
    private boolean filterByCustomer = false;
    private boolean filterByAdmin = false;
    private boolean filterByAll = false;
    private boolean filterByServiceProvider = false;

    public void setAllOrders(boolean allOrders)
    {
        // Clearing every status flag first makes the flags exclusive: setHeldOrders(true) followed
        // by setAllOrders(true) leaves only allOrders true, and passing false leaves no status
        // selected.
        resetDataFilters();
        this.allOrders = allOrders;
    }

    public void setAllNotFinalizedOrders(boolean allNotFinalizedOrders)
    {
        resetDataFilters();
        this.allNotFinalizedOrders = allNotFinalizedOrders;
    }

    public void setCompletedOrders(boolean completedOrders)
    {
        resetDataFilters();
        this.completedOrders = completedOrders;
    }

    public void setScheduledOrders(boolean scheduledOrders)
    {
        resetDataFilters();
        this.scheduledOrders = scheduledOrders;
    }

    public void setHeldOrders(boolean heldOrders)
    {
        resetDataFilters();
        this.heldOrders = heldOrders;
    }

    public void setWarningOrders(boolean warningOrders)
    {
        resetDataFilters();
        this.warningOrders = warningOrders;
    }

    public void setInProcessOrders(boolean inProcessOrders)
    {
        resetDataFilters();
        this.inProcessOrders = inProcessOrders;
    }

    public void setSuspectOrders(boolean suspectOrders)
    {
        resetDataFilters();
        this.suspectOrders = suspectOrders;
    }

    public void setFinalizedOrders(boolean finalizedOrders)
    {
        resetDataFilters();
        this.finalizedOrders = finalizedOrders;
    }

    public void setFilterByCustomer(boolean value)
    {
        // Clears all four filter-by flags before storing this one, so at most one of customer,
        // admin, all and service provider is true; setFilterByCustomer(false) leaves none set.
        resetUserFilter();
        this.filterByCustomer = value;
    }

    public void setFilterByAdmin(boolean value)
    {
        resetUserFilter();
        this.filterByAdmin = value;
    }

    public void setErrorOrders(boolean errorOrders)
    {
        resetDataFilters();
        this.errorOrders = errorOrders;
    }

    public boolean getAllOrders()
    {
        return allOrders;
    }

    public boolean getAllNotFinalizedOrders()
    {
        return allNotFinalizedOrders;
    }

    public boolean getCompletedOrders()
    {
        return completedOrders;
    }

    public boolean getScheduledOrders()
    {
        return scheduledOrders;
    }

    public boolean getHeldOrders()
    {
        return heldOrders;
    }

    public boolean getWarningOrders()
    {
        return warningOrders;
    }

    public boolean getInProcessOrders()
    {
        return inProcessOrders;
    }

    public boolean getSuspectOrders()
    {
        return suspectOrders;
    }

    public boolean getFinalizedOrders()
    {
        return finalizedOrders;
    }

    public boolean getErrorOrders()
    {
        return errorOrders;
    }

    public boolean isFilterByCustomer()
    {
        return filterByCustomer;
    }

    public boolean isFilterByAdmin()
    {
        return filterByAdmin;
    }

    public String toString()
    {
        // Lists the ten status flags and the customer and admin filter flags as name:value lines;
        // the other two filter flags and the admin fields are not part of the text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("All Orders:" + allOrders + "\n");
        buffer.append("All Not Finalized Orders:" + allNotFinalizedOrders + "\n");
        buffer.append("Error Orders:" + errorOrders + "\n");
        buffer.append("Completed Orders:" + completedOrders + "\n");
        buffer.append("Scheduled Orders:" + scheduledOrders + "\n");
        buffer.append("Held Orders:" + heldOrders + "\n");
        buffer.append("Warning Orders:" + warningOrders + "\n");
        buffer.append("In process Orders:" + inProcessOrders + "\n");
        buffer.append("Suspect Orders:" + suspectOrders + "\n");
        buffer.append("Finalized Orders:" + finalizedOrders + "\n");
        buffer.append("Filter by customer:" + filterByCustomer + "\n");
        buffer.append("Filter by admin:" + filterByAdmin + "\n");
        return buffer.toString();
    }

    private String replaceWildcards(String value)
    {
        // Every * becomes % and every ? becomes _, the wildcards of SQL LIKE patterns; for example
        // "12*4?" becomes "12%4_". The value must be non-null, which setOE guarantees.
        while (value.indexOf("*") >= 0)
        {
            String temp = "";
            temp = value.replace('*', '%');
            value = temp;
        }

        while (value.indexOf("?") >= 0)
        {
            String temp = "";
            temp = value.replace('?', '_');
            value = temp;
        }

        return value;
    }

    public void resetDataFilters()
    {
        // Public so callers can clear the status choice without picking a new one; every status
        // setter runs it before storing its flag.
        allOrders = false;
        allNotFinalizedOrders = false;
        errorOrders = false;
        completedOrders = false;
        scheduledOrders = false;
        heldOrders = false;
        warningOrders = false;
        inProcessOrders = false;
        suspectOrders = false;
        finalizedOrders = false;
    }

    public void resetUserFilter()
    {
        // Run by all four filter-by setters before they store their value, so switching modes
        // never leaves two flags set.
        filterByCustomer = false;
        filterByAdmin = false;
        filterByServiceProvider = false;
        filterByAll = false;
    }

    public boolean isFilterByAll()
    {
        return filterByAll;
    }

    public boolean isFilterByServiceProvider()
    {
        return filterByServiceProvider;
    }

    public void setFilterByAll(boolean b)
    {
        resetUserFilter();
        filterByAll = b;
    }

    public void setFilterByServiceProvider(boolean b)
    {
        resetUserFilter();
        filterByServiceProvider = b;
    }

    public void setTerminal(String terminal)
    {
        // a wildcard indicates an OE Code without having to check db for validity
        if (terminal == null || terminal.equals(""))
        {
            // Null and empty input clear both terminal fields, so a value from an earlier call
            // does not carry over.
            oeCode = null;
            terminalID = null;
        }
        else if (terminal.indexOf("*") >= 0 || terminal.indexOf("?") >= 0)
        {
            // A wildcard at any position, including index 0, takes this branch, so no
            // switch-type lookup is made. A wildcard value is stored as an OE
            // code with translated wildcards.
            setOE(terminal);
            setTerminalID(null);
        }
        else
        {
            // A plain value needs a switch-type lookup through pkSwitch; for example, if the
            // switch type accepts "1234" as a terminal ID, it goes to terminalID and oeCode is
            // cleared, otherwise it is stored as an OE code. Because isOE is the negation of
            // isTerminalID, the lookup runs here and again in the else-if when the value is not an
            // OE code.
            if (isOE(terminal))
            {
                setOE(terminal);
                terminalID = null;
            }
            else if(isTerminalID(terminal))
            {
                setTerminalID(terminal);
                oeCode = null;
            }
        }
    }

    private void setOE(String oeCode)
    {
        // The null and empty checks keep replaceWildcards from receiving null; a value without
        // wildcards is stored unchanged.
        if (oeCode == null || oeCode.equals(""))
        {
            this.oeCode = null;
        } else
        {
            this.oeCode = replaceWildcards(oeCode);
        }
    }

    public String getOECode()
    {
        return oeCode;
    }

    public String getTerminalID()
    {
        return terminalID;
    }

    private void setTerminalID(String termID)
    {
        terminalID = termID;
    }

    private boolean isTerminalID(String terminal)
    {
        // Resolves pkSwitch to its switch summary and lets that switch type judge the string, so
        // the answer depends entirely on the switch type's own rule.
        SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        return SwitchTypeManager.getSwitchType(summary.getSwitchTypeCode()).isTerminalID(terminal);
    }

    private boolean isOE(String terminal)
    {
        // Anything that is not a terminal ID for the current switch type counts as an OE code;
        // there is no separate OE check.
        return !isTerminalID(terminal);
    }

    public void setPKSwitch(Integer pkSwitch)
    {
        this.pkSwitch = pkSwitch;
    }

    public Integer getPKSwitch()
    {
        return pkSwitch;
    }

    public void setCustomerSID(Integer customerSID)
    {
        this.customerSID = customerSID;
    }

    public Integer getCustomerSID()
    {
        return customerSID;
    }

    public void setFromDate(Date fromDate)
    {
        // The Date is stored by reference, so later changes to the caller's object show through in
        // the criteria.
        this.fromDate = fromDate;
    }

    public Date getFromDate()
    {
        return fromDate;
    }

    public void setToDate(Date toDate)
    {
        this.toDate = toDate;
    }

    public Date getToDate()
    {
        return toDate;
    }

    public void setPKUser(Integer pkUser)
    {
        this.pkUser = pkUser;
    }

    public Integer getPKUser()
    {
        return pkUser;
    }

    public void setJ2EEUserID(String j2eeUserId)
    {
        this.j2eeUserId = j2eeUserId;
    }

    public String getJ2EEUserID()
    {
        return j2eeUserId;
    }

    public void setStationGroup(String stationGroup)
    {
        // Only the exact empty string maps to null; null stays null and a blank string such as " "
        // is kept as given. The station DN, service provider, order ID and customer order ID
        // setters follow the same rule.
        if ("".equals(stationGroup))
        {
            this.stationGroup = null;
        }
        else
        {
            this.stationGroup = stationGroup;
        }
    }

    public String getStationGroup()
    {
        return stationGroup;
    }

    public void setStationDN(String stationDN)
    {
        if ("".equals(stationDN))
        {
            this.stationDN = null;
        }
        else
        {
            this.stationDN = stationDN;
        }
    }

    public String getStationDN()
    {
        return stationDN;
    }

    public void setServProvID(String servProvID)
    {
        if ("".equals(servProvID))
        {
            this.servProvID = null;
        }
        else
        {
            this.servProvID = servProvID;
        }
    }

    public String getServiceProviderID()
    {
        // Returns what setServProvID stored: null when it was never set or was set to the empty
        // string.
        return servProvID;
    }

    public void setOrderID(String orderID)
    {
        if ("".equals(orderID))
        {
            this.orderID = null;
        }
        else
        {
            this.orderID = orderID;
        }
    }

    public String getOrderID()
    {
        return orderID;
    }

    public void setCustomerOrderID(String custOrderID)
    {
        if ("".equals(custOrderID))
        {
            this.custOrderID = null;
        }
        else
        {
            this.custOrderID = custOrderID;
        }
    }

    public String getCustOrderID()
    {
        // Null when unset or set to the empty string; no wildcard translation is applied to order
        // IDs.
        return custOrderID;
    }

}
