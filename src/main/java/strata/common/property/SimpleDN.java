/*
 * Checks a directory-number property value and can add a missing number to inventory. An empty
 * value is always accepted, and any other value must be at most 64 characters and parse as an
 * integer. When the context is a FeaturePropertyMember with a station, the number's status is read
 * through the station's order or the station admin manager. A number not yet in inventory is
 * created for the station's customer and switch, and its owner must match the station's customer.
 * formatValue may strip a leading zero and then runs the same validation.
 */
package strata.common.property;

import java.math.BigInteger;
import java.util.Date;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.service.PrivilegeException;
import strata.common.service.WSUtilities;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.StationAdminManager;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class SimpleDN extends SimplePropertyType {

    static final long serialVersionUID = -7341152247201072048L;
    /**
     * Longest accepted value, in characters.
     */
    public static final int VLD_DN_LENGTH = 64;

    public synchronized void validateValue (String value, Object context)
    throws PropertyTypeException {
        // Null or empty means "no number" and skips every check, including the existence and
        // ownership checks below.
        if (value == null || value.equals("")) {
            return;
        }

        // Check the length and pattern.
        if (value.length() < 1 || value.length() > VLD_DN_LENGTH) {
            throwPropertyTypeException(value, "VLD_BAD_DN_FORMAT");
        }
        try {
            // BigInteger parses digit strings of any length with an optional sign, so "0123"
            // passes but "12a" is rejected with VLD_BAD_DN_FORMAT.
            new BigInteger(value);
        } catch (NumberFormatException e) {
            throwPropertyTypeException(value, "VLD_BAD_DN_FORMAT");
        }

        // If there's no context we can't verify existence or ownership.
        if (context == null || context instanceof GroupProperty) {
            return;
        }

        // Grab the relevent information.
        DNStatus status;
        Station station;
        // ConfigAttribute contexts also stop after the format checks.
        if (context instanceof ConfigAttribute) {
            return;
        }
        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            station = fpm.getStation();
            if (station == null) {
                return;
            }
        } else {
            // Any other context type is a programming error, reported unchecked rather than as a
            // PropertyTypeException.
            throw new IllegalArgumentException();
        }
        Order order = station.getOrder();
        Date asOfDate = station.getActiveDateTime();
        Integer pkCust = station.getPkCustomer();
        Integer pkSwitch = station.getPkSwitch();

        // With an order, the order answers for the number on the station's switch; otherwise the
        // manager is asked as of the station's active date.
        if (order != null) {
            status = order.getDNStatus(value, pkSwitch);
        } else {
            status = StationAdminManager.instance().getDNStatus(
            value, asOfDate, pkSwitch);
        }

        // Create the DN. On an exception, the user doesn't have the power
        // to create new DNs.
        try{
          // The status is read again after creation so that the ownership check below sees the new
          // record.
          if (status.isInInventory() == false) {
            StationAdminManager.instance().createDirectoryNumber(value,
                    pkCust, pkSwitch);
            status = StationAdminManager.instance().getDNStatus(
                    value, asOfDate, pkSwitch);
            if (order != null) {
                // The DN was just created, so drop it from the order's cache.
                order.uncacheDN(value);
            }
          }
        } catch (PrivilegeException e) {
            // A caller without the privilege to create numbers sees the missing number as not
            // found.
            throwPropertyTypeException(value, "VLD_DN_NOT_FOUND");
        }

        // Check ownership.
        if (pkCust != null && !pkCust.equals(status.getPKCustomer())) {
            throwPropertyTypeException(value, "VLD_NO_OWN");
        }
    }

     /**
      * The stripped value is both the one validated and the one returned, and stripping happens
      * only while leading-zero display is switched on.
      */
     public synchronized String formatValue(String value, Object context)
                     throws PropertyTypeException {
            // strip a leading zero before validating
            if (WSUtilities.displayLeadingZero() && WSUtilities.hasLeadingZeroes(value)) {
                value = WSUtilities.stripLeadingZeroFromDN(value);
            }
            this.validateValue(value, context);
            return value;
        }

}
