package strata.pswitch.dms100;

import strata.util.EndPointParser;

/**
 * Gives the LEN by which a DMS100 knows a SIP end point ("<gateway> <end point>"): the site is the
 * first four letters or digits of the gateway name, upper-case, and the end point number fills the
 * drawer and circuit, 32 circuits a drawer: "gw1.example.net 37" gives "GW1E 00 0 01 05".
 * A code that is not a SIP end point is returned as it is.
 */
public class DMS100SIPLenConverter
{
    public String convert(String oeCode)
    {
        if (oeCode == null || !new EndPointParser(oeCode).hasEndpoint()) {
            return oeCode;
        }
        String[] parts = oeCode.trim().split("\\s+");
        String site = parts[0].toUpperCase().replaceAll("[^A-Z0-9]", "");
        if (site.length() > 4) {
            site = site.substring(0, 4);
        }
        int endPoint;
        try {
            endPoint = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return oeCode;
        }
        return String.format("%s 00 0 %02d %02d", site, (endPoint / 32) % 100, endPoint % 32);
    }
}
