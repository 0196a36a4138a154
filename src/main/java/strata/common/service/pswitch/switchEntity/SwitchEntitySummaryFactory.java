package strata.common.service.pswitch.switchEntity;

import java.io.IOException;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import strata.common.bo.SwitchEntityConfig;
import strata.common.service.WSUtilities;
import strata.ws.common.StrataWSException;

/*******************************************************************************
 *
 *  Class:                      SwitchEntitySummaryFactory
 *
 *  Description:                This class returns the summary objects
 *                              for switch entities.
 *
 *******************************************************************************/
 
public class SwitchEntitySummaryFactory {

    final String THIS_CLASS = "SwitchEntitySummaryFactory";

   /**
    * Retrieve a SwitchEntitySummary for the parameter provided.
    * At this time, this returns the base summary type regardless
    * of the parameter provided.
    * 
    * @param switchEntityType The switch entity type.
    */
   public static SwitchEntitySummary getSwitchEntitySummary(String switchEntityType)
   {
        SwitchEntitySummary summary = null;

        summary = new SwitchEntitySummary();

        return summary;
   }

   /**
    * Retrieve a SwitchEntitySummary for the parameter provided.
    * At this time, this returns the base summary type regardless
    * of the parameter provided.
    * 
    * @param swEntConfig The switch entity config associated to the summary
    */
   public static SwitchEntitySummary getSwitchEntitySummary(SwitchEntityConfig swEntConfig)
   {
        SwitchEntitySummary summary = null;

        summary = new SwitchEntitySummary();

        return summary;
   }

	/**
	 * Method to get the Switch Entity Summary with swEntityType for XML
     * 
	 * @param String switchEntityType
	 * @param String xml
	 * @return SwitchEntitySummary
	 * 
     * @throws XPathExpressionException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
    public static SwitchEntitySummary getSwitchEntitySummary(String switchEntityType, String xml)
            throws XPathExpressionException, ParserConfigurationException,
                   SAXException, IOException
    {
         // switchEntityType is not used. The result is always the base class, filled only from the
         // five base tags.
         SwitchEntitySummary summary = null;

         summary = new SwitchEntitySummary(xml);

         return summary;
    }


    // SWITCH_ENTITY TYPES THAT ARE SUPPORTED BY THE WEB SERVICE APIs  
    private static String supportedEntities[] = new String[] {"CUST_GROUP", "INTERNATIONAL_TRANSLATION", "NETWORK_NAME", "LINE_ATTRIBUTE",
                                                                "TRANSLATION_PLAN", "STANDARD_PRE_TRANSLATION", "CENTREX_TRANSLATION",
                                                                "CUSTGROUP_AND_TRANSLATIONS", "TRK_GRP"};
    
	/**
	 * Method to validate the switch entity type support in the WS layer
	 * 
	 * @param type
	 * @throws StrataWSException
	 */
	public static void validateSwitchEntityTypeSupport(String type) throws StrataWSException
	{
	    // The match ignores case, so "trk_grp" passes as TRK_GRP. A null type throws
	    // NullPointerException when the method reference is bound. The fault is registered before
	    // it is thrown, and its text lists all supported types joined by ", ".
	    if (! Arrays.stream(supportedEntities).anyMatch(type::equalsIgnoreCase))
	    {
	        StrataWSException swse =  WSUtilities.getStrataWSException("WS_SW_ENTITY_TYPE_UNSUPPORTED",type,String.join(", ", supportedEntities));
	        WSUtilities.addFault(swse);
	        throw swse;
	    }
	}
	
    /**
     * This method rebuilds a SwitchEntitySummary from the XML of the
     * inbound SwitchEntitySummary object.
     * 
     * @param ses
     * @return swichEntitySummary
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static SwitchEntitySummary getSwitchEntitySummary(SwitchEntitySummary ses)
            throws XPathExpressionException, ParserConfigurationException,
                   SAXException, IOException {
        // Round-trips through toXml into a new base summary. Subclass fields and every field
        // outside the five base tags are not carried over, whatever the runtime type of ses.
        String type = ses.getConfigCode();
        return getSwitchEntitySummary(type, ses.toXml());
    }

}
