/*
 * Holds the filters of an end-point search in a Serializable bean. setEndPoint and setLen store
 * empty input as null and otherwise turn the user wildcards * and ? into % and _. meetsCriteria
 * checks an OE against the end-point code pattern, switch key, customer key and type. A null
 * filter or a null OE value lets that check pass. Status, folder, service provider, the two
 * unassigned flags, len and endPointList are only carried; meetsCriteria does not read them.
 */
package strata.admin.finder.endPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

import strata.common.bo.OE;
import strata.util.StringUtil;
import strata.ws.common.EndPoint;

public class EndPointFindCriteria implements Serializable {
    private Integer pkSwitch;
    private String switchId;
    private Integer pkCustomer;
    private boolean pkCustomerUnassigned;
    private Integer servProvID;
    private boolean servProvIDUnassigned;
    private Integer folderSID;
    private String type;
    private String status;
    private String endPoint;
    private String len;
    private ArrayList<EndPoint> endPointList;

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public String getSwitchId() {
        return switchId;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public Integer getServProvID() {
        return servProvID;
    }

    public void setServProvID(Integer servProvID) {
        this.servProvID = servProvID;
    }

    public Integer getPkCustomer() {
        return pkCustomer;
    }

    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
    }

    public void setFolderSID(Integer folderSID) {
        this.folderSID = folderSID;
    }

    public Integer getFolderSID() {
        return folderSID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Always returns true; no field is checked.
     */
    public boolean everythingIsValid() {
        return true;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        if (StringUtil.isEmpty(len)) {
            this.len = null;
        }
        else {
            this.len = replaceWildcards(len);
        }
    }

    public String getEndPoint() {

        return endPoint;
    }
    
    public void setEndPoint(String name) {
        // Stores empty input as null, so meetsCriteria skips the code check.
        if (StringUtil.isEmpty(name)) {
            this.endPoint = null;
        }
        else {
            this.endPoint = replaceWildcards(name);
        }
    }
    
    public boolean isPkCustomerUnassigned() {
        return pkCustomerUnassigned;
    }

    public void setPkCustomerUnassigned(boolean pkCustomerUnassigned) {
    	this.pkCustomerUnassigned = pkCustomerUnassigned;
    }
    
    public boolean isServProvIDUnassigned() {
        return servProvIDUnassigned;
    }

    public void setServProvIDUnassigned(boolean servProvIDUnassigned) {
    	this.servProvIDUnassigned = servProvIDUnassigned;
    }

    /**
     * Replaces any * with % and any ? with _ in the given string.
     */
    private String replaceWildcards(String withWildcards) {
        String formattedStar;
        String formattedSingle;

        // replace changes every occurrence, so each loop runs at most once. For example, "AB*?"
        // becomes "AB%_".
        while (withWildcards.indexOf('*') >= 0) {
            formattedStar = withWildcards.replace( '*', '%');
            withWildcards = formattedStar;
        }

        while (withWildcards.indexOf('?') >= 0) {
            formattedSingle = withWildcards.replace( '?', '_');
            withWildcards = formattedSingle;
        }

        return withWildcards;
    }

    /**
     * Returns true if the value matches the given pattern, where % matches any run of characters and _ matches one character.
     */
    private static boolean matchesWildcards(String value, String pattern) {
        // Builds a regex: % becomes .*, _ becomes . and every other character is quoted literally.
        // A % or _ the user typed therefore also acts as a wildcard.
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            }
            else if (c == '_') {
                regex.append('.');
            }
            else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // DOTALL lets % span line breaks, and matches() requires the whole value to fit. "AB%"
        // matches "ABC1" but not "XABC".
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
    }

    /**
       *
     * @returns boolean
     */
    public boolean meetsCriteria(OE oe) {

        if (getEndPoint() != null) {
            // An OE with a null code passes this check.
            if (oe.getCode() != null) {

                // Compared against the stored value, with converted wildcards matching as patterns.
                if (!matchesWildcards(oe.getCode(), getEndPoint())) {
                    return false;
                }
            }
        }

        if (getPkSwitch() != null) {
            if (oe.getPkSwitch() != null) {

                // Compares keys with Integer.equals, so the values are compared, not the object
                // identities.
                if (!oe.getPkSwitch().equals(getPkSwitch())) {

                    return false;
                }
            }
        }

        if (getPkCustomer() != null) {
            if (oe.getPkCustomer() != null) {

                if (!oe.getPkCustomer().equals(getPkCustomer())) {

                    return false;
                }
            }
        }

        // check type
        if (getType() != null) {
            if (oe.getType() != null) {

                if (!oe.getType().equals(getType())) {

                    return false;
                }
            }
        }

        // Passed every filter that was set.
        return true;
    }

    /**
     * @return the endPointList
     */
    public ArrayList<EndPoint> getEndPointList() {
        return endPointList;
    }

    /**
     * @param endPointList the endPointList to set
     */
    public void setEndPointList(ArrayList<EndPoint> endPointList) {
        this.endPointList = endPointList;
    }
    
}
