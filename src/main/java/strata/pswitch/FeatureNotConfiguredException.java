package strata.pswitch;

import strata.util.ParserException;

/**
 * This exception is thrown in two different cases: 
 * 1. A feature form is fed into a processor that does not have 
 *    capability or is configured to handle it.  
 *    This can occur when a Tag needs to select between 
 *    different classes to handle a feature.
 * 2. In Parsing to indicate that the switch has a feature 
 *    that Strata does not have configured.
 */

public class FeatureNotConfiguredException extends ParserException
{
    /**
     * Extends ParserException, so handlers for parse failures also catch a feature the switch has
     * but that is not configured here.
     */
    public FeatureNotConfiguredException(String msg)
    {
        super(msg);
    }
}
