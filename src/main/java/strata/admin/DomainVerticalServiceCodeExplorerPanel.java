/*
 * Edits a domain's vertical service codes inside its config tree, under a
 * DomainVerticalServiceCodes child that loadData creates when it is missing. Each code is a
 * DomainVerticalServiceCode config with name, prefix and service attributes. Each code also has a
 * DomainVSCDescriptions child that holds one description per locale. The add, update and delete
 * operations find codes by exact name match in servicesConfig, so loadData must run before them.
 * Failures are logged and rethrown.
 */
package strata.admin;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.pswitch.a2.verticalServiceCode.VSCCodeDescription;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCodeExplorerPanel;

public class DomainVerticalServiceCodeExplorerPanel extends VerticalServiceCodeExplorerPanel
implements UpdateInterface, ActionListener, FocusListener {

	Config domainConfig 	= null;
	protected static final Class thisClass = DomainVerticalServiceCodeExplorerPanel.class;
	private boolean defaultVSCopied = false;
	
	public DomainVerticalServiceCodeExplorerPanel(A2DomainPropertySheet parent, A2Domain a2Domain)
	{
		super(parent, a2Domain);
	}
	         
	public void loadData() {
		loadVSCServiceTypes();
		
		// With no domain, servicesConfig keeps whatever value it had before, and the table model
		// is still initialized.
		if (a2Domain != null){
			domainConfig = a2Domain.p_config;
			servicesConfig = (Config)domainConfig.getChildConfig("DomainVerticalServiceCodes");
			if(servicesConfig == null){
				// A missing codes container is created and attached right away, so the add, update
				// and delete operations always find a parent.
				servicesConfig = new Config("DomainVerticalServiceCodes", "A2");
				domainConfig.addChildConfig(servicesConfig);
			}

		}
		
		initVerticalServicesCodeTableModel();
       
	}

	/**
	 * Builds one code config with one description child per locale. The code is attached to
	 * servicesConfig last, so a failure earlier adds nothing. Errors are logged and rethrown.
	 */
	protected void addNewConfig(String name, String prefix, String service, ArrayList<VSCCodeDescription> vscCodeDescriptionList){

		Config descriptionsConfig 	= null;
		Config desConfig			= null;
		try
		{
			// The descriptions container is taken from the newly built code config and filled with
			// one child per locale.
			Config vscCodeConfig = new Config("DomainVerticalServiceCode", "A2");
			vscCodeConfig.findConfigAttribute("name").setValue(name);
			vscCodeConfig.findConfigAttribute("prefix").setValue(prefix);
			vscCodeConfig.findConfigAttribute("service").setValue(service);
			descriptionsConfig = (Config)vscCodeConfig.getChildConfig("DomainVSCDescriptions");
			for (VSCCodeDescription vscCodeDesc: vscCodeDescriptionList) {
				desConfig = new Config("DomainVSCDescription", "A2");
				desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
				desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
				descriptionsConfig.addChildConfig(desConfig);
			}
			vscCodeConfig.addChildConfig(descriptionsConfig);
			servicesConfig.addChildConfig(vscCodeConfig);
		}
		catch (Exception e)
		{
			Log.error("Vertical Services Code Exception adding new config.", e.getMessage());
			// The error is wrapped in an unchecked exception so that callers see the failure
			// without a throws clause.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Finds the first code whose name equals the given name exactly, then sets its prefix and
	 * service. Descriptions are matched by locale, ignoring case: matches are overwritten and the
	 * rest are appended. With existing en and fr, and a list of en and de, en is updated, de is
	 * added and fr is left as it was. If no code matches, nothing changes.
	 */
	protected void updateConfig(String name, String prefix, String service, ArrayList<VSCCodeDescription> vscCodeDescriptionList){

		try
		{
			      if(servicesConfig.getChildConfigs() != null)
				  {
					  String existingName = "";
					  for (Iterator iterator = servicesConfig.getChildConfigs().iterator(); iterator.hasNext(); ) {
						  Config vscCodeCfg = (Config) iterator.next();
						  existingName = vscCodeCfg.getPropertyValue("name");
						  if(name.equals(existingName)) {
							  vscCodeCfg.findConfigAttribute("prefix").setValue(prefix);
							  vscCodeCfg.findConfigAttribute("service").setValue(service);
							  Config vscCodeDescConfig = (Config)vscCodeCfg.getChildConfig("DomainVSCDescriptions");
							  List<Config> vscCodesDescripConfgs = vscCodeDescConfig.getChildConfigs();
							  for (VSCCodeDescription vscCodeDesc: vscCodeDescriptionList) {
								  for(Config codeDescConfig: vscCodesDescripConfgs) {
									  if (vscCodeDesc.getLocale().equalsIgnoreCase(codeDescConfig.getPropertyValue("locale"))) {
										  codeDescConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
										  // The flag on the description object separates updated
										  // locales from new ones for the next loop, so no locale
										  // is both overwritten and appended.
										  vscCodeDesc.setConfigUpdated(true);
									  }
								  }
							  }
							  for (VSCCodeDescription vscCodeDesc: vscCodeDescriptionList) {
								  if (! vscCodeDesc.isConfigUpdated()) {
									  Config desConfig = new Config("DomainVSCDescription", "A2");
									  desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
									  desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
									  vscCodeDescConfig.addChildConfig(desConfig);
								  }
							  }

							  // The code is marked modified so that its changed attributes are
							  // picked up as a change.
							  vscCodeCfg.setIsModified(true);
							  break;
						  }
					  }
				  }
             }
			catch (Exception e)
			{
				Log.error("Domain Vertical Services code Exception updating config.", e.getMessage());
				throw new RuntimeException(e);
			}

	}
	
	/**
	 * Besides the base panel's view-only state, the four code buttons are disabled, and each one
	 * is checked for null first.
	 */
	public void setViewOnly(){
		super.setViewOnly();
		if(btnValSaveVSCCode != null){btnValSaveVSCCode.setEnabled(false);}
		if(btnSaveVSCCode != null){btnSaveVSCCode.setEnabled(false);}
		if (btnResetVSCCode != null){btnResetVSCCode.setEnabled(false);}
		if (btnRemoveVSCCode != null){btnRemoveVSCCode.setEnabled(false);}
	}

	/**
	 * Removes the first code with the given name. The loop stops right after removal, because the
	 * list it walks has just changed. As with add and update, errors are rethrown.
	 */
	protected void deleteChildConfig(String name) throws Exception {
		try
		{
			if(servicesConfig.getChildConfigs() != null)
			{
				String existingName = "";
				for (Iterator iterator = servicesConfig.getChildConfigs().iterator(); iterator.hasNext(); ) {
					Config vscCodeCfg = (Config) iterator.next();
					existingName = vscCodeCfg.getPropertyValue("name");
					// The name match is exact and case-sensitive, unlike the locale match in
					// updateConfig.
					if(name.equals(existingName))
					{
						servicesConfig.removeChild(vscCodeCfg);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.error("VSC Code Exception deleting config.", e.getMessage());
			throw e;
		}

	}

}
