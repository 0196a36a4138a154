/*
 * Builds EDIT commands for the CONFS feature in two shapes chosen by isANALOG. Analog lines get
 * EDIT SUB: addressed by optional NPA, DN and CT, with COS= to set and CCOS= to clear. Other lines
 * get EDIT TSP: addressed by the TSPID cut from the station's terminal ID, with TSPCOS= or
 * CTSPCOS=. Activate and modify build the same prefix, and delete takes its keyword from
 * getDeleteCommand. Required properties depend on whether the member is multi-button and whether
 * the station's DN member has CAT EKTS; the empty-value check ignores AUTH and ALERTPAT.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CONFS extends SimpleFeature {
    static final long serialVersionUID = 2560635314038939321L;

    protected String getActivateMessagePrefix(FeatureMember instance)
    {
        StringBuffer prefix = new StringBuffer(100);
       
        // Analog example: EDIT SUB:DN=<dn>,CT=<ct>,COS=<code>. Non-analog example with terminal ID
        // 12-3: EDIT TSP:TSPID=12,TSPCOS=<code>.
        if (isANALOG (instance)) {
         
            prefix.append("EDIT SUB:");
         
            if ( isDnPrMultEnabled ( instance ) ) {
                prefix.append ("NPA=" + getNpa (instance) + ",");                
            }
      
            prefix.append("DN=");
            prefix.append(get7DigitDN(instance));
            prefix.append(",");
            prefix.append( "CT=" );
            prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
            prefix.append(",");
            prefix.append("COS=");
            prefix.append(instance.getFeatureCode());
        
        } else {
            
            // non - ANALOG 
            prefix.append ("EDIT TSP:");
            
            prefix.append ("TSPID=");
        
            prefix.append ( getTspIDPart(instance) ); 
            
            prefix.append( "," ); 
            
            prefix.append ("TSPCOS=");
            
            prefix.append (instance.getFeatureCode ()); 

        }
        return prefix.toString();
    }


    protected String getDeleteMessagePrefix (FeatureMember instance) 
    {
        StringBuffer command = new StringBuffer(50);
        if (isANALOG (instance)) {
            command.append("EDIT SUB:");
            
            if ( isDnPrMultEnabled ( instance ) ) {
                command.append ("NPA=" + getNpa (instance) + ",");                
            }
    
            command.append("DN=");
            command.append(get7DigitDN(instance));
            command.append(",");
            command.append( "CT=" );
            command.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
            // getDeleteCommand supplies its own leading comma, so none is added after CT or TSPID
            // here; analog delete ends as ...,CT=<ct>,CCOS=<code>.
            command.append(getDeleteCommand (instance));

        } else {
            
            command.append ("EDIT TSP:");
            
            command.append ("TSPID=");
        
            command.append ( getTspIDPart(instance) );
            
            command.append (getDeleteCommand (instance) );

        }        
        return command.toString();
    }
    
    /**
     * Tests isANALOG again, so the keyword it picks, CCOS or CTSPCOS, matches the line type chosen
     * in getDeleteMessagePrefix.
     */
    protected String getDeleteCommand (FeatureMember instance)
    {
        StringBuffer command = new StringBuffer(100);
        
        if (isANALOG (instance)) {
            
            command.append(",");   
            command.append("CCOS=");   
            command.append(instance.getFeatureCode ());   
            
        } else {
            command.append(",");   
            command.append("CTSPCOS=");   
            command.append(instance.getFeatureCode ());   

        }
            
        return command.toString();
    }
    
    /**
     * Produces the same text as getActivateMessagePrefix for both line types; only the starting
     * buffer capacity differs.
     */
    protected String getModifyMessagePrefix(FeatureMember instance)
    {
        StringBuffer prefix = new StringBuffer(160);
       
        if (isANALOG (instance)) {
            
            prefix.append("EDIT SUB:");
         
            if ( isDnPrMultEnabled ( instance ) ) {
                prefix.append ("NPA=" + getNpa (instance) + ",");                
            }
      
            prefix.append("DN=");
            prefix.append(get7DigitDN(instance));
            prefix.append(",");
            prefix.append( "CT=" );
            prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
            prefix.append(",");
            prefix.append("COS=");
            prefix.append(instance.getFeatureCode());

        
        } else {
            
            // non - ANALOG 
            prefix.append ("EDIT TSP:");
            
            prefix.append ("TSPID=");
        
            prefix.append (getTspIDPart(instance)); 
            
            prefix.append(",");
            
            prefix.append ("TSPCOS=");
            
            prefix.append (instance.getFeatureCode ()); 

        }
        
        return prefix.toString();
    }

    /**
     * Adds nothing, so CONFS commands never carry property values.
     */
    protected void appendFeaturePropertyMembers (StringBuffer buffer, FeatureMember fm)
    {
        return;
    }
   
    public boolean propertyIsRequired( PropertyDef propertyDef, FeatureMember featureMember)
    {
      // Single-button members report no property as required. Multi-button members defer to the
      // EKTS rules when isEKTS is true and to the IBA rules otherwise.
      if ( featureMember.isMultiButton()) {

        if ( isEKTS (featureMember) ) {
           return propertyIsRequiredISDNEKTS(propertyDef, featureMember);
        } else 
           return propertyIsRequiredISDNIBA(propertyDef, featureMember);
        }
        
        return false;
    }
    
    
    public boolean propertyIsRequiredISDNEKTS(PropertyDef propertyDef, FeatureMember featureMember)
    {
        // Under EKTS every property except BCAP is required; the DN test gives the same true the
        // method returns by default.
        if ( propertyDef.getName().equals("DN") ) { 
           return true;
        }
        if ( propertyDef.getName().equals("BCAP") ) {
            return false;
        }
        return true;
    }

    public boolean propertyIsRequiredISDNIBA(PropertyDef propertyDef, FeatureMember featureMember)
    {
             // Under IBA every property is required.
             return true;
    }

    public void checkRequiredProperties( FeatureMember featureMember ) throws RuleViolationException
    {
        int actionType;
        try
        {
            actionType = featureMember.getAction().getActionTypeCode();
        }
        catch ( NullPointerException npe )
        {
            // it's not an exception
            actionType = 3;
        }

        // Only code 2 skips the check; a missing action counts as 3 and is still scanned.
        if ( actionType == 2 )
        {
            return;
        }
        
        Iterator i = featureMember.getProperties().iterator();
       
        while ( i.hasNext() ) {
            Property p = (Property) i.next();
          // AUTH and ALERTPAT, compared ignoring case, may be empty. Any other empty property
          // raises the required-property exception, naming the first one found.
          if (!p.getName().equalsIgnoreCase("AUTH") ) {
            if (!p.getName().equalsIgnoreCase("ALERTPAT") ) { 
              if (p.valueEquals("") )
              {
                throw createPropRequiredException(p.getName(), featureMember.getFeatureCode() );
              }
            }
          }
        }
    }

    public String getTspIDPart ( FeatureMember fm ) 
    {
       String tspIdPart = "";
       String terminalID = fm.getStation().getTerminalID(); 
       // Keeps everything before the first '-', so terminal ID 12-3 gives 12. An ID with no '-'
       // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
       tspIdPart = terminalID.substring (0, terminalID.indexOf("-"));

       return tspIdPart;
    }

    public boolean isEKTS( FeatureMember fm ) 
    {
        // Compares the CAT property of the station's DN member with EKTS, ignoring case.
        if (fm.getStation().findFeatureMember("DN").getPropertyValue("CAT").equalsIgnoreCase ("EKTS")) {
            return true;
        }
       return false;
    }

}
