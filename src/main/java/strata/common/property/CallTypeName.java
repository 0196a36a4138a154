/*
 * Supplies a switch's call type names as a choice list. calculateCommonContext turns an Integer,
 * ParamSet or ConfigAttribute context into a ParamSet holding PK_SWITCH, DOMAIN_NAME and, when
 * known, PK_CUSTOMER. processParamSetContext reads PK_SWITCH from such a ParamSet and fetches the
 * names from the OPI services service. Validation messages use the VLD_CUST_PROP code.
 */
package strata.common.property;

import com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.ConfigManager;
import strata.util.ParamSet;

public class CallTypeName extends BasicParamSetPropertyType
{
	static final long serialVersionUID = 8280730427945771028L;
    
/**
     * Process the context. The context passed up has required information in order
     * to retrieve the information for this property type from the OPI.
     */
    public Map<String,String> processParamSetContext(StrataSessionBean service, ParamSet value)
    {
        // The blank entry lets the property be left empty; it is the only entry returned when no
        // switch is known.
        HashMap ret = new HashMap();
        ret.put("", "");
        
        String domainName = null;
        try
        {
            domainName = value.getParam("DOMAIN_NAME");
            String pkSwitch = value.getParam("PK_SWITCH");
      
            
            // Without a switch key, no remote call is made.
            if (pkSwitch == null || pkSwitch.equals(""))
                return ret;

            // new Integer throws NumberFormatException for a non-numeric PK_SWITCH, and that lands
            // in the catch below.
            CallTypeNaturalKeyDO  callTypNames[] =  OPIManager.getServicesService().getCallTypeNames( new Integer(pkSwitch) );
            
            String name = "";
            
            for ( int i = 0; i < callTypNames.length; i++)
            {
            	CallTypeNaturalKeyDO callTypName = callTypNames[i];
                name = callTypName.getName();
                // Each name is both key and display value, so duplicate names collapse into one
                // entry.
                ret.put(name, name);
            }
            
            // Copying into a TreeMap sorts the entries by name, and the blank key sorts first.
            TreeMap tm =  new TreeMap();
            tm.putAll(ret);
            return tm;
        }
        
        catch(Exception e)
        {
        	Log.error(e , "Error reading Call Type Names for CallTypeBasedScreening. " );
        	// On any failure the result is an empty map, without even the blank entry.
        	return new HashMap();
        }
        
    }
    
    /**
     * Calculate a context object containing the switch, domain name 
     * needed in order to retrieve the call type names.
     */
    protected Object calculateCommonContext(Object context)
    {
    	
        // A ParamSet context is used itself rather than copied, so the keys set below are written
        // into the caller's object.
        ParamSet newContext = new ParamSet();
        
        if (context instanceof ParamSet)
        	newContext = (ParamSet) context;
        
        // A null context yields an empty ParamSet.
        if (context == null)
        {
            return newContext;
        }
        
        if (context instanceof Integer)
        	newContext.setParam("PK_SWITCH", ((Integer) context).toString());
        	
        if (context instanceof ConfigAttribute)
        {
            ConfigAttribute configAtty = (ConfigAttribute) context;
            // The attribute's own code and value are copied in as a parameter before the switch
            // keys are added.
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
            
            // A config with a parent but no ConfigManager of its own takes the manager from its
            // parent config, falling back to p_config's, to find its switch.
            if( configAtty.getConfig().getParentConfig() != null &&
                configAtty.getConfig().getConfigManager() == null)
            {
                // if we get here, then we are trying to view
                // the properties of a child config from an order
                Config config = configAtty.getConfig();
                ConfigManager cm = config.getParentConfig().getConfigManager();
                if( cm == null )
                    cm = config.p_config.getConfigManager();
                 // get the switch sid from cm for the child
                newContext.setParam("PK_SWITCH", 
                    Integer.valueOf(
                        cm.getPkSwitch().intValue()).toString());
                newContext.setParam(
                    "DOMAIN_NAME", 
                     configAtty.getConfig().getPropertyValue("DomainName"));
            } 
            else
            {  
                // On this branch the domain name is always set. PK_SWITCH is set only when the
                // config has a manager, and PK_CUSTOMER only when that manager also has a non-null
                // customer key.
                newContext.setParam(
                    "DOMAIN_NAME", 
                     configAtty.getConfig().getPropertyValue("DomainName"));
            
                if( configAtty.getConfig().getConfigManager() != null )
                {
                    newContext.setParam("PK_SWITCH", 
                    	     Integer.valueOf(
                               configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString());
                    if( configAtty.getConfig().getConfigManager().getPkCustomer() != null )
                    {
                        newContext.setParam("PK_CUSTOMER", 
                        	     Integer.valueOf(
                        		configAtty.getConfig().getConfigManager().getPkCustomer().intValue()).toString());
                    }
                }
            }
        }
        
        return newContext;
    }
    
    protected SystemMessage buildSystemMessage(String value)
	{
        // The value fills the first message slot, and the label fills the other two.
        return new SystemMessage("VLD_CUST_PROP",new String[] 
              {value,"Call type name","Call type name"});
	}

}
