package strata.pswitch.ss5e.dataSync;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.StringUtil;

/**
 * Reads the OFR report of the constructed ICM features of a switch (rows "|feature|ICM group|...",
 * never wrapped: SS5EOFRDataParser leaves its lines as they are) and logs each constructed feature
 * with its ICM group.
 */
public class ICMConstructedFeatureParser extends SS5EOFRDataParser
{
    private final List constructedFeatures = new ArrayList();

    public ICMConstructedFeatureParser(String filename, SwitchSummary swSummary)
    {
        super(filename, swSummary);
    }

    protected void handleDataLine(String line)
    {
        String[] parts = StringUtil.split(line, "|");
        if (parts.length >= 3 && parts[1].trim().length() > 0) {
            constructedFeatures.add(new String[] { parts[1].trim(), parts[2].trim() });
        }
    }

    protected void processParsedData()
    {
        for (int i = 0; i < constructedFeatures.size(); i++) {
            String[] feature = (String[]) constructedFeatures.get(i);
            Log.info("ICMConstructedFeatureParser: " + swSummary.getSwitchId() + " constructed feature " + feature[0] + " ICM group "
                + feature[1]);
        }
    }
}
