/*
 * Shows a domain's service resources in a six-column table where only the last column, the new
 * assign value, can be edited. loadData fetches resources keyed by a string code and
 * organizeServiceResources numbers them into sorted rows. The table model reads each row through
 * resourceMap into serviceResourceMap and newAssignMap, and each edit is checked by
 * validateResources. saveChanges writes the current resource map into the domain config.
 * rollBackDomainServiceResources sends the assigned counts back to the switch. serviceResourceMap
 * is replaced on every load, so row indexes are only valid until the next organizeServiceResources
 * call.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.RuleViolationException;

public class DomainServiceResourcePanel extends JPanel {

	SgTable serviceResourceTable;
	FrameworkPanel parent;
	Integer pkSwitch = null;
	A2Domain domain = null;
	/**
	 * Maps each table row index to its resource key, ordered by the sorted keys.
	 */
	private Map<Integer, String> resourceMap = new HashMap<Integer, String>();
	/**
	 * Maps each row index to the value shown in the assign column. It starts as each resource's
	 * assign value and changes with each accepted edit.
	 */
	private Map<Integer, Integer> newAssignMap = new HashMap<Integer, Integer>();
	/**
	 * Resource key to resource. The assign values in this map are what gets saved.
	 */
	private Map<String, ServiceResource> serviceResourceMap = new HashMap<String, ServiceResource>();
	/**
	 * Holds the map that was loaded before the latest reload.
	 */
	private Map<String, ServiceResource> oldServiceResourceMap = new HashMap<String, ServiceResource>();
	
	JButton btnEdit;
	
	public DomainServiceResourcePanel(FrameworkPanel parent, A2Domain domain) {
		this.parent = parent;
		this.domain = domain;
		this.pkSwitch = domain.getPkSwitch();
	
		init();
	}

	private void init() {

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// A 20-pixel left inset with both-axis fill and full weights lets the scroll pane take all
		// the panel's space.
		gbc.insets = new Insets(5,20,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		
		serviceResourceTable = new SgTable();
		serviceResourceTable.setColumnNames(new String[] { I18NManager.getString(this,"resourceName"),
				I18NManager.getString(this,"systemResources"),
				I18NManager.getString(this,"systemRemainingResources"),
				I18NManager.getString(this,"assignedResources"),
				I18NManager.getString(this,"currentResources"),
				I18NManager.getString(this,("assign")) });
		serviceResourceTable.setColumnWidths(new int[] { 80, 50, 50, 50, 50, 50 });
		serviceResourceTable.setColumnTypes(new Object[] { String.class,
				String.class, String.class, String.class, String.class,
				Integer.class });

		serviceResourceTable.setRowHeight(20);

		serviceResourceTable.setModel(new SgAbstractTableModel() {

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A row is resolved in two steps: row index to key, then key to resource. Both
				// maps must come from the same organizeServiceResources pass.
				ServiceResource serviceResource = serviceResourceMap.get(resourceMap.get(rowIndex));
				switch (columnIndex) {
				case 0:
					return serviceResource.getResourceName();
				case 1:
					return serviceResource.getSystemResources();
				case 2:
					return serviceResource.getSystemRemainingResources();
				case 3:
					return serviceResource.getAssignedResources();
				case 4:
					return serviceResource.getCurrentResources();
				case 5:
					return newAssignMap.get(rowIndex);
				default:
					return null;
				}
			}

			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				switch (columnIndex) {
				case 5:
					try {
						// validateResources also stores the value on the resource, so the value to
						// be saved changes before the row map does. A rejected value leaves both
						// unchanged and shows the rule message instead.
						validateResources(rowIndex, (Integer) aValue);
						newAssignMap.put(rowIndex, (Integer) aValue);
						fireTableDataChanged();
					} catch (RuleViolationException e) {
						Display.message(e.getSystemMessage());
					}
					break;
				}
			}

			@Override
			public int getRowCount() {
				return resourceMap.size();
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				if (columnIndex == 5) return true;
				else                  return false;
			}

		});
		serviceResourceTable.setColumnTypes(new Object[] { String.class,
				String.class, String.class, String.class, String.class,
				Integer.class });
		JScrollPane scroller = SgTable.createTableScrollPane(serviceResourceTable);
		add(scroller, gbc);
		loadData();
	}

	/**
	 * Accepts a value from the current count up to the remaining plus already-assigned count. With
	 * remaining 10, assigned 5 and current 3, values 3 to 15 are stored, 16 is rejected with
	 * VLD_SER_RES1 naming 15, and 2 is rejected with VLD_SER_RES2. No check is made when the row
	 * has no resource.
	 */
	private void validateResources(int rowIndex, int value) throws RuleViolationException {
		ServiceResource serviceResource = serviceResourceMap.get(resourceMap.get(rowIndex));
		if(serviceResource != null) { // Should never be null?
			if(value > (serviceResource.getSystemRemainingResources() + serviceResource.getAssignedResources()))
				throw new RuleViolationException(new SystemMessage("VLD_SER_RES1", new String[]{""+(serviceResource.getSystemRemainingResources() + serviceResource.getAssignedResources())}));			
			else if (value < serviceResource.getCurrentResources())
				throw new RuleViolationException(new SystemMessage("VLD_SER_RES2"));
			else
				serviceResource.setAssign(value);
		}
	}
	
	public void loadData() {
		boolean dataFound = false;
		try {
			if(pkSwitch != null && domain != null && domain.onSwitch) {
				// Edits survive a reload only when there was an earlier non-empty map. The
				// previous map is kept so its assign values can be copied by key onto the freshly
				// fetched resources.
				if(serviceResourceMap != null && serviceResourceMap.size() > 0) {					
					oldServiceResourceMap = serviceResourceMap;
					dataFound = true;
				}
				serviceResourceMap = OPIManager.getService().getServiceResources(pkSwitch, domain.getName());
				if(dataFound) mapAlreadyExistingData(serviceResourceMap, oldServiceResourceMap);
				organizeServiceResources();
			} else if (pkSwitch != null && domain != null && !domain.onSwitch) {
				if(domain.isTemplate()) {
					serviceResourceMap = OPIManager.getService().getServiceResourcesForTemplate(pkSwitch, domain);
				} else if (domain.getSourceDomainName() != null && domain.getSourceDomainName().length() > 0) {				
					serviceResourceMap = OPIManager.getService().getServiceResources(pkSwitch, domain.getSourceDomainName());
					if (serviceResourceMap == null) {
						serviceResourceMap = OPIManager.getService().getServiceResourcesForTemplate(pkSwitch, domain);
					}
					validateServicesResourceMapAgainstAssignedServices(domain, serviceResourceMap);
				} else {
					serviceResourceMap = OPIManager.getService().getServiceResourcesForTemplate(pkSwitch, domain);
				}
				// Resources for a domain not yet on the switch start with zero assigned, zero
				// current and zero assign. This makes the accepted edit range 0 up to the
				// remaining count.
				if(serviceResourceMap != null && serviceResourceMap.size() > 0 ) {
					for (ServiceResource resource : serviceResourceMap.values()) {
						resource.setAssignedResources(0);
						resource.setCurrentResources(0);
						resource.setAssign(0);				
					}
				}
				organizeServiceResources();
			}
			revalidate();
			repaint();
			serviceResourceTable.refresh();
		} catch (RemoteException e) {
			Log.error(e, "Exception retrieving Domain Service Resources from Server");
		}
	}
    
	/**
	 * Drops each resource whose service name matches no child "name" of the domain's
	 * DomainServices config, compared ignoring case. Four service names are always kept. When the
	 * DomainServices config is absent, the child list stays empty, so every other resource is
	 * removed. The map passed in is changed in place through its iterator.
	 */
	private void validateServicesResourceMapAgainstAssignedServices(A2Domain domain, Map<String, ServiceResource> serviceResourceMap) {
		Config assignedServices = (Config)domain.getConfig().getChildPropertyContainer("DomainServices");
		List<Config>childConfigs = new ArrayList<Config>();
		Config childConfig = null;
		String serviceName = null;
		boolean isServiceAssigned = false;
		Iterator itr=null;

		if(assignedServices != null)
			childConfigs = assignedServices.getChildConfigs();
			for (Iterator<Map.Entry<String, ServiceResource>> iterator = serviceResourceMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, ServiceResource> entry = (Map.Entry<String, ServiceResource>) iterator.next();
				serviceName = entry.getValue().getServiceName();
				isServiceAssigned = false;
				if(!serviceName.equalsIgnoreCase("sippbxburstmode") && !serviceName.equalsIgnoreCase("SubscriberRefLimitKey") &&
						!serviceName.equalsIgnoreCase("SipPbxMaxSimCallsComboKey") && !serviceName.equalsIgnoreCase("sippbxafucalls")){
					for (itr=childConfigs.iterator(); itr.hasNext();) {
						 childConfig = (Config) itr.next();	
						 if(serviceName.equalsIgnoreCase(childConfig.getPropertyValue("name"))){
							 isServiceAssigned = true;
							 break;
						 }
					}
				if(!isServiceAssigned){						
						iterator.remove();
					}						
				}
			}
	}
	
	/**
	 * Any failure while writing the config is shown to the user as A2_DOMAIN_SERVICE_RESOURCE_ERR
	 * and then rethrown as SaveFailedException with the same message.
	 */
	public void saveChanges() throws SaveFailedException {
		try
		{		
		storeServiceResourcesInDBConfig(false);
		return;
		}
		catch (Exception e)
		{
			SystemMessage sm = new SystemMessage("A2_DOMAIN_SERVICE_RESOURCE_ERR", new String[]{e.getMessage()});				
			Display.message(sm);
			throw new SaveFailedException(e.getMessage());	
		}
	}
	
	public void setViewOnly()
	{
		serviceResourceTable.setEnabled(false);		
		if(btnEdit != null){btnEdit.setEnabled(false);}
	}
	
	class EditActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
		}
	}

	/**
	 * true writes the map from before the latest reload; false writes the current map, including
	 * the assign values set through validateResources.
	 */
	private void storeServiceResourcesInDBConfig(boolean isRollBack) {
		if (isRollBack) {
			A2DomainUtils.setDomainServiceResources(domain, oldServiceResourceMap);
		} else {
			A2DomainUtils.setDomainServiceResources(domain, serviceResourceMap);
		}
	}
	
	/**
	 * Replaces both row maps with new ones, so a null resource map leaves an empty table. Keys are
	 * sorted as strings: keys "b" and "a" give row 0 = "a" and row 1 = "b".
	 */
	private void organizeServiceResources() {
		resourceMap = new HashMap<Integer, String>();
		newAssignMap = new HashMap<Integer, Integer>();
		if(serviceResourceMap == null) return;
		ServiceResource serviceResource = null;
		List<String> keys = new ArrayList<String>(serviceResourceMap.keySet());
		Collections.sort(keys);
		if(keys != null && keys.size() > 0) {
			int index = 0;
			for (String resourceKey : keys) {
				resourceMap.put(index, resourceKey);
				serviceResource = serviceResourceMap.get(resourceKey);
				newAssignMap.put(index, serviceResource.getAssign());
				index++;
			}
		}
	}
	
	private void mapAlreadyExistingData(Map<String, ServiceResource> serviceResourceMap, Map<String, ServiceResource> oldServiceResourceMap) {
		// Copies the assign value only for keys present in both maps. Resources that are new in
		// the reload keep their fetched assign value, and keys that have disappeared are ignored.
		if(serviceResourceMap == null) return;
		ServiceResource serviceResource = null;
		ServiceResource oldServiceResource = null;
		for (String key : oldServiceResourceMap.keySet()) {
			if(serviceResourceMap.containsKey(key)) {
				oldServiceResource = oldServiceResourceMap.get(key);
				serviceResource = serviceResourceMap.get(key);
				serviceResource.setAssign(oldServiceResource.getAssign());
			} 
		}
	}
	
	/**
	 * Only acts for domains on the switch. Each row's assign is reset to its assigned count, that
	 * is sent to the switch, and then the current map is written to the config. Errors are shown,
	 * not rethrown.
	 */
	public void rollBackDomainServiceResources(){
		Map<String, Integer> newServiceResources = new HashMap<String, Integer>();
		int row;
		ServiceResource serviceResource = null;
		String licenseKeyCode = "";
		try{
			if (this.domain.onSwitch){
				// Walks the rows of the assign column and builds a key-to-assigned-count map for
				// the switch. It also sets each resource's assign back to its assigned count, so
				// the config stored afterwards matches what was sent.
				for (Iterator<Integer> itr = this.newAssignMap.keySet().iterator(); itr.hasNext();)
				{
					row = ((Integer) itr.next()).intValue();
					licenseKeyCode = (String)this.resourceMap.get(row);
					serviceResource = (ServiceResource)this.serviceResourceMap.get(licenseKeyCode);
					newServiceResources.put(licenseKeyCode, this.serviceResourceMap.get(licenseKeyCode).assignedResources);
					serviceResource.setAssign(this.serviceResourceMap.get(licenseKeyCode).assignedResources);
				}
				OPIManager.getService().setDomainResources(this.pkSwitch, this.domain.getName(), newServiceResources);
				storeServiceResourcesInDBConfig(false);
			} 
		} catch (Exception e) {
			SystemMessage sm = new SystemMessage("A2_DOMAIN_SERVICE_RESOURCE_ERR", new String[]{e.getMessage()});				
			Display.message(sm);
		}		
	}
	
	/**
	 * Writes the current resource map into another domain object. A null domain does nothing.
	 */
	public void loadOriginalDomainServiceResources(A2Domain originalDomain) {
		if(originalDomain != null) {
			A2DomainUtils.setDomainServiceResources(originalDomain, serviceResourceMap);
		}
	}
	
	public void changeViewOnly()
	{
		// Editing stays enabled only for domains that are not templates.
		serviceResourceTable.setEnabled(!domain.isTemplate);		
		if(btnEdit != null){btnEdit.setEnabled(!domain.isTemplate);}
	}
}
