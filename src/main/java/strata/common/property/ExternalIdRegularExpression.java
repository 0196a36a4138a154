/*
 * Adds a uniqueness check to regular-expression validation of external ids. After the inherited
 * pattern check passes, the property name picks one of four business-object types and a row with
 * the same external id is read; finding one throws a PropertyTypeException with the
 * WS_EXTERNAL_ID_EXISTS message. A property name outside those four gets the pattern check only.
 */
package strata.common.property;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserFolder;
import strata.common.db.DBUtil;
import strata.subscriber.bo.Subscriber;
import strata.util.PropertyTypeException;

/**
 * This class simply adds a check for an externalId already existing.
 *
 */
public class ExternalIdRegularExpression extends RegularExpression {

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // A String context equal to the value skips every check, including the pattern.
        if ((context instanceof String && value.equals(context))) {
            return;
        }
        super.validateValue(value, context);
        // the value is quoted as an SQL literal
        String quotedValue = DBUtil.q(value);
        // The same condition serves the subscriber, customer and user-folder reads; the user read
        // adds the "u." qualifier to its column.
        String qryTail = " EXTERNAL_ID = " + quotedValue + " ";
        try {

            if ("SUBSCRIBER_EXTERNAL_ID".equals(name)) {
                Subscriber sub = (Subscriber) BO.read(Subscriber.class, qryTail);
                if (sub != null) {
                    throw new PropertyTypeException("External Id already exists.", value,
                            new SystemMessage("WS_EXTERNAL_ID_EXISTS", new String[]{value}), true);
                }
            } else if ("USER_EXTERNAL_ID".equals(name)) {
                User user = (User) BO.read(User.class, "u.EXTERNAL_ID = " + quotedValue + " ");
                if (user != null) {
                    throw new PropertyTypeException("External Id already exists.", value,
                            new SystemMessage("WS_EXTERNAL_ID_EXISTS", new String[]{value}), true);
                }
            } else if ("CUSTOMER_EXTERNAL_ID".equals(name)) {
                Customer customer = (Customer) BO.read(Customer.class, qryTail);
                if (customer != null) {
                    throw new PropertyTypeException("External Id already exists.", value,
                            new SystemMessage("WS_EXTERNAL_ID_EXISTS", new String[]{value}), true);
                }
            } else if ("USER_FOLDER_EXTERNAL_ID".equals(name)) {
                UserFolder userFolder = (UserFolder) BO.read(UserFolder.class, qryTail);
                if (userFolder != null) {
                    throw new PropertyTypeException("External Id already exists.", value,
                            new SystemMessage("WS_EXTERNAL_ID_EXISTS", new String[]{value}), true);
                }
            }
        } catch (NoSuchBOException e) {
            //do nothing
        } catch (BOException e) {
            // Other read failures become a PropertyTypeException carrying only the message text.
            throw new PropertyTypeException(e.getMessage(), value);
        }
    }
}
