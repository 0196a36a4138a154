/*
 * Builds the command prefixes for adding, changing and removing the ABB feature on a subscriber
 * line, each an EDIT SUB: string carrying DN, CT and the feature code. Activate and modify produce
 * identical text, and delete differs only in naming the feature under CABB= instead of ABB=. The
 * rest of each message, and when each prefix is asked for, comes from SimpleFeature.
 */
package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureMember;

public class ABB extends SimpleFeature
{
  static final long serialVersionUID = 58115382779153320L;
    
  protected String getActivateMessagePrefix( FeatureMember instance )
  {
    StringBuffer prefix = new StringBuffer(100);       
        
    prefix.append ("EDIT SUB:");
        
    // The NPA field is added only when isDnPrMultEnabled is true, giving EDIT
    // SUB:NPA=<npa>,DN=<7-digit DN>,CT=<ct>,ABB=<code>; otherwise the text goes straight from the
    // colon to DN=.
    if ( isDnPrMultEnabled ( instance ) ) {
      prefix.append ("NPA=" + getNpa (instance) + ",");
    }
        
    prefix.append ("DN=");
    prefix.append( get7DigitDN (instance) );
    prefix.append( ","   );
    prefix.append( "CT=" );
    // CT is read from the station's DN feature member, not from this feature's own properties, so
    // the station must have a DN member.
    prefix.append( instance.getStation().findFeatureMember("DN").getPropertyValue("CT") );
    prefix.append( ","   );
    prefix.append( "ABB=" );
    prefix.append( instance.getFeatureCode() );
        
    return prefix.toString();
  }
    
    
  protected String getModifyMessagePrefix( FeatureMember instance )
  {
    StringBuffer prefix = new StringBuffer(100);

    prefix.append ("EDIT SUB:");
    
    if ( isDnPrMultEnabled ( instance ) ) {
      prefix.append ("NPA=" + getNpa (instance) + ",");
    }
    
    prefix.append ("DN=");
    prefix.append( get7DigitDN (instance) );
    prefix.append( ","   );
    prefix.append( "CT=" );
    prefix.append( instance.getStation().findFeatureMember("DN").getPropertyValue("CT") );
    prefix.append( ","   );
    prefix.append( "ABB=" );
    prefix.append( instance.getFeatureCode() );
        
    return prefix.toString();
  }
    
    
  protected String getDeleteMessagePrefix( FeatureMember instance )
  {
    StringBuffer deleteMessagePrefix = new StringBuffer(40);
   
    deleteMessagePrefix.append ("EDIT SUB:");
    
    if ( isDnPrMultEnabled ( instance ) ) {
      deleteMessagePrefix.append ("NPA=" + getNpa (instance) + ",");
    }
    
    deleteMessagePrefix.append( "DN="  );
    deleteMessagePrefix.append( get7DigitDN ( instance ) );
    deleteMessagePrefix.append( ","   );
    deleteMessagePrefix.append( "CT=" );
    deleteMessagePrefix.append( instance.getStation().findFeatureMember("DN").getPropertyValue("CT") );
    deleteMessagePrefix.append( ","  );
    // Removal keeps the EDIT SUB command and changes only the keyword, ending the text as
    // ...,CT=<ct>,CABB=<code>.
    deleteMessagePrefix.append( "CABB=" );
    deleteMessagePrefix.append( instance.getFeatureCode() );

    return deleteMessagePrefix.toString();
  }
}
