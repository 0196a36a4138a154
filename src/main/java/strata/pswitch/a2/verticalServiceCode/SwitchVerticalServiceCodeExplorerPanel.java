/*
 * Edits a switch's vertical service codes as an in-memory config tree under a shared
 * servicesConfig node, which loadData finds or creates before the table model is built. Add builds
 * a code node with name, prefix, service and one description child per locale. Update finds a code
 * by name and merges descriptions by locale. Delete only flags the matching node. Any failure is
 * logged and rethrown to the caller.
 */
package strata.pswitch.a2.verticalServiceCode;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;

public class SwitchVerticalServiceCodeExplorerPanel extends VerticalServiceCodeExplorerPanel implements UpdateInterface, ActionListener {
    
	/**
	 * loadData runs after the fields are set, so servicesConfig exists before any add, update or
	 * delete.
	 */
	public SwitchVerticalServiceCodeExplorerPanel(PropertySheet parent, Switch a2Switch) {
        super(parent, a2Switch);
        this.a2Switch = a2Switch;
        this.parent = parent;
        loadData();
    }

    public void loadData(){
        //load code type comboBox
        loadVSCServiceTypes();
        
        // With a null switch, servicesConfig is not set here, and the edit methods work on
        // whatever it already holds.
        if (a2Switch != null) {
            Config switchConfig = a2Switch.getConfig();
            servicesConfig = switchConfig.getChildConfig("VerticalServiceCodes");
            // The empty node is attached at once, so the switch config gains it even if no code is
            // ever added.
            if (servicesConfig == null) {
                servicesConfig = new Config("VerticalServiceCodes", "A2");
                switchConfig.addChildConfig(servicesConfig);
            }
        }
        
        initVerticalServicesCodeTableModel();
    }

    

    
   /* (non-Javadoc)
 * @see strata.pswitch.a2.verticalServiceCode.VerticalServiceCodeExplorerPanel#addNewConfig(java.lang.String, java.lang.String, java.lang.String, java.util.ArrayList)
 */
@Override
protected void addNewConfig(String vscName, String vscPrefix, String vscType, ArrayList<VSCCodeDescription> vscDescriptionList){
	   
	   Config descriptionsConfig = null;
	   Config desConfig = null;
	   
	   try{
		  Config vscCodeConfig = new Config("VerticalServiceCode", "A2");
		  // Relies on the new config already carrying name, prefix and service attributes; a
		  // missing one throws here and is logged and rethrown.
		  vscCodeConfig.findConfigAttribute("name").setValue(vscName);
		  vscCodeConfig.findConfigAttribute("prefix").setValue(vscPrefix);
		  vscCodeConfig.findConfigAttribute("service").setValue(vscType);
		  // The description loop relies on the new code config already carrying this child.
		  descriptionsConfig =  vscCodeConfig.getChildConfig("VerticalSVCCodeDescriptions");
		  
		  
		  for(VSCCodeDescription vscCodeDesc : vscDescriptionList){
			  
			  desConfig = new Config("VerticalSVCCodeDescription", "A2");
			  desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
			  desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
			  descriptionsConfig.addChildConfig(desConfig);
			  
		  }
		  // With an empty description list, the code is added with no description children.
		  vscCodeConfig.addChildConfig(descriptionsConfig);
		  // Names are not checked for duplicates; a second code with the same name is added, but
		  // update and delete act only on the first match.
		  servicesConfig.addChildConfig(vscCodeConfig);
	   }
	   catch(Exception e){
		   
		   // Errors are logged and rethrown, so the caller is told the add failed.
		   Log.error("Vertical Services code Exception adding new config.", e.getMessage());
		   // Wrapping in RuntimeException lets this unchecked method pass the failure up.
		   throw new RuntimeException(e);
		   
	   }
   }
   
   	/* (non-Javadoc)
 * @see strata.pswitch.a2.verticalServiceCode.VerticalServiceCodeExplorerPanel#updateConfig(java.lang.String, java.lang.String, java.lang.String, java.util.ArrayList)
 */
@Override
protected void updateConfig(String vscName, String vscPrefix, String vscType, ArrayList<VSCCodeDescription> vscDescriptionList){
	  
	   try {
		   // A null child list, or no code matching the name, ends the update silently with
		   // nothing changed.
		   if(servicesConfig.getChildConfigs() !=null){
			   
			   String existingVSCCode = "";
			   
			   for(Config vscCodeCfg : servicesConfig.getChildConfigs() ){
				   
				   existingVSCCode =  vscCodeCfg.getPropertyValue("name");
				  
					// The name match is exact and case-sensitive.
					if(vscName.equals(existingVSCCode)){
						   
						   vscCodeCfg.findConfigAttribute("prefix").setValue(vscPrefix);
						   vscCodeCfg.findConfigAttribute("service").setValue(vscType);
						   
						  Config vscCodeDescConfig = vscCodeCfg.getChildConfig("VerticalSVCCodeDescriptions");	  
						  List<Config> vscCodesDescripConfgs = vscCodeDescConfig.getChildConfigs();
							
						  // Update descriptions whose locale already exists
						  for(VSCCodeDescription vscCodeDesc : vscDescriptionList){
							  
							  for(Config codeDescConfig : vscCodesDescripConfgs){
								  
								  // Locales match ignoring case, so incoming "en" overwrites a
								  // stored "EN" and is flagged as handled.
								  if(vscCodeDesc.getLocale().equalsIgnoreCase(codeDescConfig.getPropertyValue("locale"))){
									  
									  codeDescConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
									  // The second pass reads this flag; it is never reset here,
									  // so a description passed in already flagged is neither
									  // updated nor added.
									  vscCodeDesc.setConfigUpdated(true);
								  }
							  }
						  }
								  
						  // Add descriptions for new locales
						  for(VSCCodeDescription vscCodeDesc : vscDescriptionList){	  
							  // Example: stored en and fr, incoming en and de. The first pass
							  // overwrites en, this pass adds de, and fr stays, since nothing is
							  // removed.
							  if(!vscCodeDesc.isConfigUpdated()){
								  
								  Config desConfig = new Config("VerticalSVCCodeDescription", "A2");
								  desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
								  desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
								  vscCodeDescConfig.addChildConfig(desConfig);  
							  }
							  
						  }
						  // Only the code node is marked modified; changed or added description
						  // nodes are not flagged on their own.
						  vscCodeCfg.setIsModified(true);
						   return;
				   }
			   }  
		  }
	   } catch (Exception e) {
		   
		   // The stack trace is printed, then the error is also logged and rethrown.
		   e.printStackTrace();
		   
		   Log.error("Vertical Services Code Exception updating config.", e.getMessage());
		   throw new RuntimeException(e);
	   }
	}
   
    /* (non-Javadoc)
	 * @see strata.pswitch.a2.verticalServiceCode.VerticalServiceCodeExplorerPanel#deleteChildConfig(java.lang.String)
	 */
    @Override
	protected void deleteChildConfig(String vscCodeName) throws Exception{
        
        try{//Delete vertical service code config
            if (servicesConfig.getChildConfigs() != null)
            {
                String existingVscCode ="";
                for (Config vscCodeConfig: servicesConfig.getChildConfigs())
                {
                    existingVscCode = vscCodeConfig.getPropertyValue("name");
                	// Only the first code with this exact name is flagged; no match or a null list
                	// returns without error.
                	if (vscCodeName.equals(existingVscCode)) {
                        // The node stays in servicesConfig and is only flagged, not removed.
                        vscCodeConfig.setIsDeleted(true);  // Flag for delete
                        return;
                    }
                }
            }}
        catch (Exception e){
            Log.error("Vertical Services Code Exception deleting config.", e.getMessage());
            // As with add and update, a delete failure reaches the caller.
            throw e;
        }
    }
	
}
