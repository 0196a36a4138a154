package strata.common.service.message;

import java.io.Serializable;

/**
 * This interface represents a system message found the database.
 *
 */

public interface MessageInfo
    extends Serializable
{
    /**
     * Plain holder filled from one row of the system message query; its fields are
     * package-private.
     */
    public class All
        implements MessageInfo
    {
      String messageCode;
      String messagePattern;
      String messageType ;
      String messageTypeDescription ;
    }
}
