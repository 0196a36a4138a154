package strata.pswitch.ss5e;

/**
 * The 5ESS verify forms read back for each kind of station, by parser type (0 analog, 1 ISDN,
 * 2 virtual station), as SS5EParserFormViewGenerator takes them from a verify output file.
 */
public interface SS5ESynchConstants
{
    String[] ANALOG_VERIFY_FORMS = { "1v6", "1v8", "1v9", "1v22", "1v23", "1v29", "1v37", "1v38", "23v20" };
    String[] ISDN_VERIFY_FORMS = { "23v2", "23v8", "23v17", "23v20", "23v21", "23v22", "23v23", "23v24", "1v45" };
    String[] VIRTUAL_STATION_VERIFY_FORMS = { "1v11", "1v22", "1v29", "1v37" };
    int[] SUPPORTED_PARSERS = { 0, 1, 2 };
}
