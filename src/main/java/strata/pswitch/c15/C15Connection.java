package strata.pswitch.c15;

import strata.pswitch.connection.SessionConnection;

/**
 * A session to a C15: CS1500 XML requests, answered up to </CS1500Response>, and the CLI overlays
 * (prompt REQ) used by the customer-group and hunt-group jobs.
 */
public class C15Connection extends SessionConnection
{
    /**
     * CLI answers that mean the overlay refused the request: DMO709 (the EBS group is in use),
     * and the SCH and ERR error reports.
     */
    public static final String[] BAD_CLI_RESPONSES = { "DMO709", "SCH", "ERR" };
}
