package strata.pswitch.c15;

import java.util.ArrayList;
import java.util.Iterator;

import request.cs1500.nortel.com.CS1500Document;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.util.NumberUtil;

/**
 * Helpers shared by the C15 features and commands: the empty CS1500 request document, directory
 * numbers as the CS1500 schema takes them, and the gateway and line of an OE code
 * ("<gateway> <line>").
 */
public class C15
{
    /**
     * A request document with its CS1500 element. C15Command adds the version and login when it
     * sends it.
     */
    public static CS1500Document getStartOfProvisioningRequestDoc()
    {
        CS1500Document doc = CS1500Document.Factory.newInstance();
        doc.addNewCS1500();
        return doc;
    }

    /**
     * The digits of a directory number: "(613) 555-1234" gives "6135551234".
     */
    public static String formatDN(String dn)
    {
        if (dn == null) {
            return null;
        }
        return dn.replaceAll("[^0-9]", "");
    }

    /**
     * The directory number of the station the feature member is on.
     */
    public static String getFormattedDN(FeatureMember instance)
    {
        return formatDN(instance.getStation().getDirectoryNumber());
    }

    public static int getGatewayNum(String oeCode)
    {
        return NumberUtil.getInt(oeCode.trim().split(" ")[0]);
    }

    public static int getGatewayLineNum(String oeCode)
    {
        return NumberUtil.getInt(oeCode.trim().split(" ")[1]);
    }

    /**
     * A station joining a MADN keeps only its DN and MADN members: its other features belong to
     * the MADN group.
     */
    public static Station stripFeaturesFromNewMADN(Station station)
    {
        if (station == null || station.findFeatureMember("MADN") == null) {
            return station;
        }
        ArrayList members = new ArrayList(station.getFeatureMembersOnStation());
        for (Iterator i = members.iterator(); i.hasNext();) {
            FeatureMember fm = (FeatureMember) i.next();
            if (!"DN".equals(fm.getFeatureCode()) && !"MADN".equals(fm.getFeatureCode())) {
                fm.getParentKey().remove(fm);
            }
        }
        return station;
    }
}
