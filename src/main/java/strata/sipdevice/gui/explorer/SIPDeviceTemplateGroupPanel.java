package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.GUIAdapter;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDevice;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.gui.SIPDeviceTableCellRenderer;
import strata.sipdevice.gui.SIPDeviceTreeNode;
import strata.util.PropertyTypeException;

public class SIPDeviceTemplateGroupPanel extends FrameworkPanel
{
	public SIPDeviceTemplateGroupPanel(SIPDevicePropertySheet sipDevPropSheet, SIPDeviceTemplate sipDeviceTemplate)
	{
		this.notifyObject = sipDevPropSheet;
		this.sipDeviceTemplate = sipDeviceTemplate;
		// parentGroups is loaded only when there is an ancestor template. Every use of
		// parentGroups sits behind a non-null parentTemplateSID check.
		this.parentTemplateSID = sipDeviceTemplate.ancesterTemplateSID;		
		parent = this;		

		setPreferredSize(new Dimension(875, 220));

		treeTable = new JTreeTable();		
		treeTable.setDefaultEditor(Object.class, new TemplatePropertyEditor(treeTable));
		treeTable.setDefaultRenderer(Object.class, new SIPDeviceTableCellRenderer(this, 7));
				
		myMouseListener = new MyMouseListener();
		treeTable.addMouseListener(myMouseListener);

		JScrollPane scrollPane = JTreeTable.createTableScrollPane(treeTable);
		scrollPane.setPreferredSize(new Dimension(200, 200));

		treeTable.setModel(new SIPDeviceModel(sipDeviceTemplate));
		treeTable.setDefaultRenderer(Boolean.class, new SIPDeviceTemplateRenderer(treeTable));
		// Eight widths, one per column of the model; applied after the model is set.
		treeTable.setColumnWidths(new int[] { 250, 220, 55, 55, 55, 55, 60, 90 });

		myTreeSelectionListener = new MyTreeSelectionListener();
		treeTable.tree.addTreeSelectionListener(myTreeSelectionListener);

		add("Center", scrollPane);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(55, 100));

		JPanel btnPanel = new JPanel(new GridLayout(1, 1));		
		btnEdit = new JButton();
		btnEdit.setText(edit);
				
		ActionListener myActionListener = new MyActionListener();		
		btnEdit.addActionListener(myActionListener);
		
		btnPanel.add(btnEdit);
		JPanel nePanel = new JPanel(new BorderLayout());
		nePanel.add(btnPanel, "North");
		panel.add("West", nePanel);

		add("East", panel);
		
		// Stays disabled until a tree node is selected.
		btnEdit.setEnabled(false);
		
		if (parentTemplateSID != null) 
			loadParentGroups();
	}
	
	/**
	 * This method stores the parentgroups of the template into an ArrayList
	 */
	private void loadParentGroups()
	{
		parentGroups = sipDeviceTemplate.getParentTemplate().getGroups();
		parentTemplateName = sipDeviceTemplate.getParentTemplate().getName();
		notifyObject.setStatusText(ResourceManager.getString(this, "parentTemplateName") + ": " + parentTemplateName);
	}
	
	/**
	 * ActionListener for edit button 	 
	 */
	class MyActionListener implements ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			if (event.getSource() == btnEdit)
			{	
				// Any cell edit in progress is stopped before the selected node is read.
				treeTable.stopAllCellEditing();
				SIPDeviceTreeNode node = getNode();
				// Column 1 is passed so a group or setting opens editable whenever the template is
				// editable.
				boolean editable = isEditable(node, 1);
				openSIPDeviceTemplateEditor(editable);
			}
		}
	}
	
	//Creating the Adapater
	public Adapter getAdapter(SIPDeviceTemplateGroupPanel panel)
	{ 
		Adapter adapter = new Adapter(panel);
		return adapter;
	}

	class Adapter extends GUIAdapter
	{
		public Adapter(SIPDeviceTemplateGroupPanel panel)
		{
			super(panel);
		}
	}	

	/** 
	 * Inner class SIPDeviceModel, the tree table model showing the template, its groups and settings.
	 */
	class SIPDeviceModel extends TreeTableModel
	{
		private SIPDeviceTemplate sipDeviceTemplate = null;
		
		public SIPDeviceModel(SIPDeviceTemplate sipDeviceTemplate)
		{
			super(new SIPDeviceTreeNode(sipDeviceTemplate));// root node is the template

			this.sipDeviceTemplate = sipDeviceTemplate;
			
			//  Specify the column names and types
			cNames = new String[]
			{ 
				ResourceManager.getString(this, "name"),
				ResourceManager.getString(this, "description"), 
				ResourceManager.getString(this, "subvisible"),
				ResourceManager.getString(this, "subeditable"),
				ResourceManager.getString(this, "smbvisible"),
				ResourceManager.getString(this, "smbeditable"),
				ResourceManager.getString(this, "required"),
				ResourceManager.getString(this, "defaultValue")
			};
			
			cTypes = new Class[]
			{ 
				TreeTableModel.class, String.class, Boolean.class, 
				Boolean.class, Boolean.class, Boolean.class, Boolean.class, Object.class
			};
		}
				
		public Object getValueAt(Object obj, int col)
		{
			// A null node yields null for every column.
			if (obj == null)
				return null;
			
			Object node = ((SIPDeviceTreeNode) obj).getUserObject();
			// Names and descriptions are read in the session's locale on every call.
			String localeString = StrataClient.getSession().getLocale().toString();
			
			/* 
			 * For Template with Columns	Name - Description - Subscriber Visible - Subscriber Editable 
			 * 								- SMB Visible - SMB Editable - Required - Default Value
			 */ 
			try
			{
				// The template root shows only its name, taken from this model's template rather
				// than from the node.
				if (node instanceof SIPDeviceTemplate)
				{																
					switch (col)
					{
						case 0 :
							return sipDeviceTemplate.getName(localeString);
						default :
							return null;
					}
				}
				else if (node instanceof SIPDeviceDef)
				{
					// Device definition nodes show only their device code.
					switch (col)
					{
						case 0 :
							return ((SIPDeviceDef) node).getDeviceCode();
						default :
							return null;
					}
				}
				else if (node instanceof SIPDeviceTemplateGroup)
				{
					switch (col)
					{
						case COL_NAME :
							return ((SIPDeviceTemplateGroup) node).getName(localeString);
						case COL_DESCRIPTION :
							return (((SIPDeviceTemplateGroup) node).getDescription(localeString));
						case COL_SUBSCRIBER_VISIBLE :
							// Boolean wrappers in columns 2 to 6 match cTypes, so these cells use
							// the Boolean renderer set on the table.
							return (new Boolean(((SIPDeviceTemplateGroup) node).isSubscriberVisible()));
						case COL_SUBSCRIBER_EDITABLE :
							return (new Boolean(((SIPDeviceTemplateGroup) node).isSubscriberEditable()));
						case COL_SMB_VISIBLE :
							return (new Boolean((((SIPDeviceTemplateGroup) node).isSmbVisible())));
						case COL_SMB_EDITABLE :
							return (new Boolean((((SIPDeviceTemplateGroup) node).isSmbEditable())));
						case COL_REQUIRED :
							return (new Boolean(((SIPDeviceTemplateGroup) node).isRequired()));
						default :
							return null;
					}
				}
				else if (node instanceof SIPDeviceTemplateSetting)
				{
					switch (col)
					{
						case COL_NAME :
							return (((SIPDeviceTemplateSetting) node).getName(localeString));
						case COL_DESCRIPTION :
							return (((SIPDeviceTemplateSetting) node).getDescription(localeString));
						case COL_SUBSCRIBER_VISIBLE :
							return (new Boolean(((SIPDeviceTemplateSetting) node).isSubscriberVisible()));
						case COL_SUBSCRIBER_EDITABLE :
							return (new Boolean(((SIPDeviceTemplateSetting) node).isSubscriberEditable()));
						case COL_SMB_VISIBLE :
							return (new Boolean(((SIPDeviceTemplateSetting) node).isSmbVisible()));
						case COL_SMB_EDITABLE :
							return (new Boolean(((SIPDeviceTemplateSetting) node).isSmbEditable()));
						case COL_REQUIRED :
							return (new Boolean(((SIPDeviceTemplateSetting) node).isRequired()));
						case COL_VALUE :
							return (((SIPDeviceTemplateSetting) node).getValue());
						default :
							return null;
					}
				}
			}
			catch( Exception e)
			{
				// Any exception while reading a value is logged and the cell shows an empty string
				// instead of failing.
				Log.error(e,"Caught an Exception: " + e.getMessage());
				return "";
			}

			return null;
		}

		public Class getColumnClass(int column)
		{
			return cTypes[column];
		}

		// Indicates whether the value for the cell identified by the specified node and column is editable or not
		public boolean isCellEditable(Object node, int column)
		{
			/*
			 * The first column shows an expandable node and the second column is disabled
			 * All other columns are editable, if the corresponding node is editable
			 */ 
			if (column == 1)														//disabled
				return false;
			else if (isEditable(node, column))							//specific to all nodes
				return true;
			else if (column < 1)													//first column
				return true;
			else		
				return false;
		}
		
		public void setValueAt(Object aValue, Object node, int column)
		{
			SIPDeviceTreeNode treeNode = (SIPDeviceTreeNode) node;
 
			if (treeNode == null)
				return;
			
			Object userObject = treeNode.getUserObject();		
			
			if (userObject instanceof SIPDeviceTemplateSetting)
			{
				SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting) userObject;
				
				switch (column)
				{
					case COL_SUBSCRIBER_VISIBLE :																		
						// These casts expect a Boolean; getColumnClass reports Boolean for columns
						// 2 to 6.
						sdts.setSubscriberVisible((Boolean) aValue);
						break;
					case COL_SUBSCRIBER_EDITABLE :
						sdts.setSubscriberEditable((Boolean) aValue);
						break;
					case COL_SMB_VISIBLE :
						sdts.setSmbVisible((Boolean) aValue);
						break;
					case COL_SMB_EDITABLE :
						sdts.setSmbEditable((Boolean) aValue);
						break;
					case COL_REQUIRED :
						sdts.setRequired((Boolean) aValue);
						break;
					case COL_VALUE :
					{
						try
						{
							// The value may arrive wrapped in an Object array; only element 0 is
							// used. Either way it must be a String or the cast throws.
							if (aValue instanceof Object[])
								sdts.setValue((String)((Object[])aValue)[0]);							
							else
								sdts.setValue((String)aValue);								
						}
						catch(PropertyTypeException pte)
				    	{						
							Log.debug("C3CD00016-Caught a PropertyTypeException: " + pte.getMessage());
					
							try
							{
								// A value that fails the setting's type check is replaced by an
								// empty string. If that also fails, the exception is dropped.
								sdts.setValue("");
							}
							catch(PropertyTypeException exc) 
							{
							}
				    	}
						break;
					}
				}
			}
			if (userObject instanceof SIPDeviceTemplateGroup)
			{
				SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) userObject;
				
				switch (column)
				{
					case COL_SUBSCRIBER_VISIBLE : 
						sdtg.setSubscriberVisible((Boolean) aValue);
						break;
					case COL_SUBSCRIBER_EDITABLE : 
						sdtg.setSubscriberEditable((Boolean) aValue);
						break;
					case COL_SMB_VISIBLE :
						sdtg.setSmbVisible((Boolean) aValue);
						break;
					case COL_SMB_EDITABLE :
						sdtg.setSmbEditable((Boolean) aValue);
						break;
					case COL_REQUIRED :
						sdtg.setRequired((Boolean) aValue);
						break;
				}
			}
			// Runs for every node type, including nodes whose column matched no case.
			updateTableModel();
		}		
	}	
	
	/**
	 * Returns the Editable flag of the template, depending on which user tries to edit
	 * 
	 * @return boolean 
	 */
	public boolean isTemplateEditable()
	{	
		// Reads the real user from the session on every call. It is called for each cell check and
		// on each selection change.
		int myUserType = StrataClient.getSession().getRealUser().getUserTypeCode();
		int myServProv = StrataClient.getSession().getRealUser().getServiceProviderIDInt();
		int myCustomer = StrataClient.getSession().getRealUser().getPKCustomerInt();			
				
		// For user type code 2, a missing owner type or ID blocks editing. An owner of the same
		// type whose ID differs from the user's service provider ID also blocks editing. An owner
		// of another type leaves the template editable.
		if (myUserType == 2)
		{	
			if (sipDeviceTemplate.getOwnerType() == null || sipDeviceTemplate.getOwnerID() == null)
				return false;
			
			if (myUserType == sipDeviceTemplate.getOwnerType().intValue())
				{
					if (myServProv != sipDeviceTemplate.getOwnerID().intValue())
						return false;
				}					
		}
		else if (myUserType == 3)
		{			
			// For type 3, editing is blocked only when the owner type differs or is missing and
			// the owner ID differs from the user's customer key or is missing. Matching either one
			// is enough.
			if ((sipDeviceTemplate.getOwnerType() == null || myUserType != sipDeviceTemplate.getOwnerType().intValue())
			&& (sipDeviceTemplate.getOwnerID() == null || myCustomer != sipDeviceTemplate.getOwnerID().intValue()))
				return false;
		}
		else if (myUserType == 1)
		{	
			if(Framework.isViewOnly("strata.sipdevice.gui.explorer.SIPDeviceModule"))
				return false;
		}
		// Any other user type code may edit.
		return true;
	}
	
	/**
	 * Returns whether the Editable flag of the selected node is set or not
	 * 
	 * @param node the selected node
	 * @param column the selected column 
	 * @return boolean 
	 */
	private boolean isEditable(Object node, int column)
	{
		// Checked before anything else, so a template the user may not edit makes every cell
		// read-only. Some branches below write to the status bar, so merely asking about a cell
		// can change the status text.
		if (!isTemplateEditable())
			return false;
		if (node == null)
			return false;
		else
		{
			Object sdttnode = ((SIPDeviceTreeNode)node).getUserObject();
			
			// set the editablity for SIPDevice
			if (sdttnode instanceof SIPDevice)
				return true;
			
			//	set the editability for 	SIPDeviceTemplateGroup
			else if (sdttnode instanceof SIPDeviceTemplateGroup)
			{												        			        												        
		        // Columns 1 and 7 return true before any copy-mode check. The table still blocks
		        // column 1 in isCellEditable; the true here makes the edit button and double click
		        // open the editor in editable mode.
		        SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) sdttnode;
		        
		        //	Description and default value columns are editable
		        if (column == 1 || column == 7)
		        	return true;
		        
		        // In edit mode, all fields are editable
		        if (!SIPDevicePropertySheet.isCopy())
	        		return true;
		        else
		        {	
		        	/*
		        	 * In copy mode, editability of group and setting properties in the 2nd template must be set based on the corresponding values on the 1st template, 
		        	 * unless the setting or group does not exist in the 1st template, in which case they remain editable in the 2nd template
		        	 */
		        	if (column >= COL_DESCRIPTION && column <= COL_REQUIRED)
				    {
		        		//if the template does not have a parent, the group's own parent-editable flag decides
				        if (parentTemplateSID == null)
				        {
				        	// With no parent template, columns 1 to 6 follow the group's own
				        	// parent-editable flag. In copy mode, column 0 never enters this block
				        	// and ends at the final false.
				        	if (column >= COL_DESCRIPTION && column <= COL_REQUIRED)
				        		return sdtg.isParentEditable();       
				        	else 
				        		return false;
				        }				       
				        else
				        {	    
				        	//check if similar group exists in parent template.
				        	//If yes return respective editability, else return true.
				        	hierArchyString = new StringBuilder();
				        	String hrString = buildHieararchyString(sdtg);
				        	// hrString was built from a fresh buffer. The buffer is cleared
				        	// because getParentTemplateGroup reuses it to build candidate paths.
				        	hierArchyString.setLength(0);
				        	this.parentTemplateGroup = null;
				        	SIPDeviceTemplateGroup parentTemplateGroup = getParentTemplateGroup(parentGroups, sdtg, hrString);					        										        			
				        	// Cleared again so a later path build does not start from a matched
				        	// candidate's path.
				        	hierArchyString.setLength(0);
				        	if (parentTemplateGroup == null)
				        		return true;					        			
				        		
				        		// Each visibility or editability column is editable only if the
				        		// matching parent group has that flag set, and a cleared flag also
				        		// shows the disabled message. Required works the other way:
				        		// required in the parent locks the column.
				        		switch (column)
				    			{					    				        
				    				case COL_SUBSCRIBER_VISIBLE :
				    					if (!parentTemplateGroup.isSubscriberVisible())
				    			    		showDisabledMsg();
				    					return parentTemplateGroup.isSubscriberVisible();
				    				case COL_SUBSCRIBER_EDITABLE :
				    					if (!parentTemplateGroup.isSubscriberEditable())
				    			    		showDisabledMsg();
				    					return parentTemplateGroup.isSubscriberEditable();
				    				case COL_SMB_VISIBLE :
				    					if (!parentTemplateGroup.isSmbVisible())
				    			    		showDisabledMsg();
				    					return parentTemplateGroup.isSmbVisible();
				    				case COL_SMB_EDITABLE :
				    					if (!parentTemplateGroup.isSmbEditable())
				    			    		showDisabledMsg();
				    					return parentTemplateGroup.isSmbEditable();
				    				case COL_REQUIRED :
				    					if (parentTemplateGroup.isRequired())
				    					{
				    						writeToStatusBar("requiredInParent");
				    						return false;   
				    					}				    					
				    					return true;				    					
				    			} 				    																        	
				        }
				    }
				}
			}
			
			// set the editablity for SIPDeviceTemplateSetting
			else if (sdttnode instanceof SIPDeviceTemplateSetting)
			{
				SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting) sdttnode;
				
				//	Description and default value columns are editable
		        if (column == 1 || column == 7)
		        	return true;
		        
		        // In edit mode, all fields are editable
		        if (!SIPDevicePropertySheet.isCopy())
	        		return true;
		        else
		        {	
		        	/*
		        	 * In copy mode, editability of group and setting properties in the 2nd template must be set based on the corresponding values on the 1st template, 
		        	 * unless the setting or group does not exist in the 1st template, in which case they remain editable in the 2nd template
		        	 */
		        	if (column >= COL_DESCRIPTION && column <= COL_REQUIRED)
				    {		        
		        		if (parentTemplateSID != null)
		        		{
		        			if (column >= COL_DESCRIPTION && column <= COL_REQUIRED)
					        {		        				        					        
		        				//check if similar group exists in parent template.
			        			//If yes, check if similar setting exists in that parent group.
			        			//If yes, return respective editability, else return true.
					        	hierArchyString = new StringBuilder();
					        	SIPDeviceTemplateGroup settingGroup = sdts.getParentGroup();
						        String hrString = buildHieararchyString(settingGroup);						        							        	
					        	// The setting is matched through its owning group's path, then by
					        	// setting code within the matched parent group.
					        	hierArchyString.setLength(0);
					        	this.parentTemplateGroup = null;
					        	SIPDeviceTemplateGroup parentTemplateGroup = getParentTemplateGroup(parentGroups, settingGroup, hrString);																	        									        			
					        	hierArchyString.setLength(0);
					        	
					        	if (parentTemplateGroup == null)
					        		return true;
					        	
						        SIPDeviceTemplateSetting parentSetting = parentTemplateGroup.getSetting(sdts.getSettingCode());						        						        			
				        		// A setting missing from the parent group stays fully editable.
				        		if (parentSetting == null)
				        			return true;
				        		
				        		switch (column)
				    			{				    				
				    				case COL_SUBSCRIBER_VISIBLE :
				    					if (!parentSetting.isSubscriberVisible())
				    			    		showDisabledMsg();
					    				return parentSetting.isSubscriberVisible();
				    				case COL_SUBSCRIBER_EDITABLE :
				    					if (!parentSetting.isSubscriberEditable())
				    			    		showDisabledMsg();
				    					return parentSetting.isSubscriberEditable();
				    				case COL_SMB_VISIBLE :
				    					if (!parentSetting.isSmbVisible())
				    			    		showDisabledMsg();
				    					return parentSetting.isSmbVisible();
				    				case COL_SMB_EDITABLE :
				    					if (!parentSetting.isSmbEditable())
				    			    		showDisabledMsg();
				    					return parentSetting.isSmbEditable();
				    				case COL_REQUIRED :
				    					if (parentSetting.isRequired())
				    					{				    						
				    						writeToStatusBar("requiredInParent");
				    						return false;
				    					}				    						
				    					else
				    					{
				    						// When the parent does not require the setting,
				    						// Required stays editable either way. If the setting
				    						// is neither visible nor has a non-empty default
				    						// value, a hint is shown as well.
				    						if ((sdts.isSmbVisible() || sdts.isSubscriberVisible()) 
				    						|| (sdts.getDefaultValue() != null && !sdts.getDefaultValue().isEmpty()))
				    							return true;
				    						else
				    						{				    																		
				    							notifyObject.setStatusText(ResourceManager.getString(this, "requiredHint"));
				    							writeToStatusBar("requiredHint");
				    							return true;
				    						}
				    					}				    						
				    			}
					        } 
		        		}
		        		else
		        		{
		        			// Without a parent template, the two visibility columns are always
		        			// editable. Columns 1 to 6 otherwise follow the setting's
		        			// parent-editable flag.
		        			if (column == COL_SUBSCRIBER_VISIBLE || column == COL_SMB_VISIBLE)
				        		return true;
		        			if (column >= COL_DESCRIPTION && column <= COL_REQUIRED)
				        		return sdts.isParentEditable();
		        		}				        
				    }
		        }
			}
			else
				return false;
		}
		// Reached when no branch above returned, for example column 0 in copy mode.
		return false;	 
	}
	
	/*
	 * Displays the message for Disabled field in case of parent has the field disabled
	 */
	private void showDisabledMsg()
	{
		writeToStatusBar("disabled");
	}
	
	/*
	 * Shows the path of the groups.
	 * 		If the hierarchy of settingGroup is Settings:CLASS:FSANs:Classes, then hierArchyString will contain this.
	 */
	private String buildHieararchyString(SIPDeviceTemplateGroup settingGroup)
	{
		// Appends the group's own name and a colon only while the shared buffer is empty. It then
		// appends each ancestor's name and a colon going upward, so the path runs from the group
		// to the root. A group B inside top-level group A yields "B:A:". Callers must clear
		// hierArchyString first, or the new path is appended to whatever an earlier call left.
		if (hierArchyString.length() == 0)
		{	
			hierArchyString.append(settingGroup.getName());
			hierArchyString.append(":");
		}		

		SIPDeviceTemplateGroup sipDeviceTemplateGroup = settingGroup.getParentGroup();
			
		if (sipDeviceTemplateGroup != null)
		{
			hierArchyString.append(sipDeviceTemplateGroup.getName());
			hierArchyString.append(":");
			buildHieararchyString(sipDeviceTemplateGroup);
		}			
		return hierArchyString.toString();
	}
	
	/*
	 * Returns a corresponding group of settingGroup from the list of parentGroups.
	 * 		The similarities are checked from the name and the hierarchy of the group.
	 */
	private SIPDeviceTemplateGroup getParentTemplateGroup(ArrayList candidates, SIPDeviceTemplateGroup settingGroup, String hrString)
	{
		SIPDeviceTemplateGroup tempGroup;
		ArrayList groups;
		String tempHrString;		
		
		// A group found earlier in this search (the callers clear the field first) stays in this
		// field. It is returned again whenever its name matches, ignoring case, without its
		// hierarchy being compared.
		if (parentTemplateGroup != null)
		{
			if (parentTemplateGroup.getName().equalsIgnoreCase(settingGroup.getName()))
				return parentTemplateGroup;
		}
		// First pass: a candidate counts only if both its name and its full path string match
		// hrString, ignoring case.
		for (Iterator it = candidates.iterator(); it.hasNext();)
		{	
			tempGroup = (SIPDeviceTemplateGroup) it.next();
			if (tempGroup.getName().equalsIgnoreCase(settingGroup.getName()))
			{	        	
	        	tempHrString = buildHieararchyString(tempGroup);
	        	
	        	// On a mismatch the buffer is cleared so the next candidate's path starts empty.
	        	// On a match it is left filled, and the caller clears it.
	        	if (tempHrString.equalsIgnoreCase(hrString))
	        		return tempGroup;
	        	else
	        		hierArchyString.setLength(0);
			}						
		}
		// Second pass: searches each candidate's subgroups depth-first. Each recursive call
		// assigns the field, so the value returned is whatever the search under the last candidate
		// with subgroups left there.
		for (Iterator it = candidates.iterator(); it.hasNext();)
		{
			tempGroup = (SIPDeviceTemplateGroup) it.next();
			groups = tempGroup.getGroups();
			if (groups.size() > 0)
			{
				parentTemplateGroup = getParentTemplateGroup(groups, settingGroup, hrString);	
			}
		}
		return parentTemplateGroup;
	}
	
	/**
	 * Sets the Button Label of BtnEdit depending on the Editable flag of the selected tree node  
	 * 
	 * @param label #the button label depending on the editability
	 */
	public void setBtnEditLabel(String label)
	{
		// Any label other than "view" shows the edit text.
		if (label.equals("view"))
			btnEdit.setText(view);
		else
			btnEdit.setText(edit);			
	}
	
	/**
	 * Sets the status bar message 
	 * 
	 * @param msgCode the message code
	 */
	private void writeToStatusBar(String msgCode)
	{
		notifyObject.setStatusText(ResourceManager.getString(this, msgCode));
	}
	
	/**
	 * Updates the table model after cell editing 
	 */
	public void updateTableModel()
	{
		int row = treeTable.getEditingRow();

		// Acts only while a cell is being edited; otherwise nothing is refreshed here.
		if (row > -1)
		{
			((AbstractTableModel) treeTable.getModel()).fireTableDataChanged();
			// A full data-changed event clears the JTable selection, so the edited row is selected
			// again.
			treeTable.setRowSelectionInterval(row, row);							
			refreshTemplateName();
		}
	}
	
	/*
	 * Refreshes the template name shown in the property sheet
	 */
	public void refreshTemplateName()
	{
		notifyObject.refreshTemplateName();
	}
	
	/* Updates the edit button and the status bar when the tree selection changes */
	private class MyTreeSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent tSEvent)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable.tree.getLastSelectedPathComponent();

			if (node == null)
				return;
			
			// Selecting the root of a template with a parent re-shows the parent template name in
			// the status bar.
			if (node.getParent() == null && parentTemplateSID != null)
				notifyObject.setStatusText(ResourceManager.getString(this, "parentTemplateName") + ": " + parentTemplateName);
			
			// Any selection enables the button. If the template is not editable the handler stops
			// here and leaves the label unchanged.
			btnEdit.setEnabled(true);
				
			if (!isTemplateEditable())
				return;
			
			Object nodeInfo = node.getUserObject();
						
			if (nodeInfo instanceof SIPDeviceTemplate)
			{			
				btnEdit.setEnabled(isTemplateEditable());
				setBtnEditLabel(btnEdit.isEnabled() ? "edit" : "view");				
				
				if (!isTemplateEditable())
					writeToStatusBar("parentEditabilityDisabled");													
			}
			else 
			{
				if (notifyObject != null)
					notifyObject.clearStatusBar();
				
				setBtnEditLabel("edit");						
			}
		}
	}
	
	/*
	 * Adds a Mouse Listener which listens for mouse clicks.
	 */ 
	private class MyMouseListener extends MouseAdapter
	{	
		/*
		 * This opens the device template editor to edit content then
		 */
		public void mouseClicked(MouseEvent evt)
		{	
			// Only a double click in the description column opens the editor, with that column's
			// editability.
			if (evt.getClickCount() == 2 && treeTable.getSelectedColumn() == COL_DESCRIPTION)
			{				
				SIPDeviceTreeNode node = getNode();					
				boolean editable = isEditable(node, treeTable.getSelectedColumn());				
				openSIPDeviceTemplateEditor(editable);
			}
		}		
	}	
	
	private SIPDeviceTreeNode getNode()
	{
		return (SIPDeviceTreeNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(treeTable.getSelectedRow());				
	}	
	
	/*
	 * Opens the respective editor panel of the selected template / group / setting
	 */
	private void openSIPDeviceTemplateEditor(boolean editable)
	{
		SIPDeviceTreeNode treeNode = getNode();		
		
		if (treeNode != null)
		{	
			if (treeNode.getUserObject() instanceof SIPDeviceTemplate)
			{
				// The template editor receives this panel, while group and setting editors receive
				// the selected object. Each new editor is registered with the view manager and
				// added as a child of the property sheet.
				SIPDeviceTemplateEditorPanel sdtnep = new SIPDeviceTemplateEditorPanel(parent, editable);
				SIPDeviceTemplateEditorPanel.Adapter ad = sdtnep.getAdapter(sdtnep);
				Framework.getViewManager().add(ad);
				notifyObject.addChild(sdtnep.getProxy());						
			}
			else if (treeNode.getUserObject() instanceof SIPDeviceTemplateGroup)
			{						
				SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) treeNode.getUserObject();
				SIPDeviceTemplateEditorPanel sdtnep = new SIPDeviceTemplateEditorPanel((SIPDeviceTemplateGroup) treeNode.getUserObject(), editable);
				SIPDeviceTemplateEditorPanel.Adapter ad = sdtnep.getAdapter(sdtnep);
				Framework.getViewManager().add(ad);
				notifyObject.addChild(sdtnep.getProxy());						
			}
			else if (treeNode.getUserObject() instanceof SIPDeviceTemplateSetting)
			{
				SIPDeviceTemplateEditorPanel sdtnep = new SIPDeviceTemplateEditorPanel((SIPDeviceTemplateSetting) treeNode.getUserObject(), editable);
				SIPDeviceTemplateEditorPanel.Adapter ad = sdtnep.getAdapter(sdtnep);
				Framework.getViewManager().add(ad);
				notifyObject.addChild(sdtnep.getProxy());
			}
		}		
	}
					
	SIPDeviceTemplate sipDeviceTemplate = null;
	Integer parentTemplateSID = null;
	ArrayList parentGroups = null;
	
	JTreeTable treeTable;
	JButton btnEdit;
	SIPDeviceTemplateGroupPanel parent;
	SIPDevicePropertySheet notifyObject;
	TreeSelectionListener myTreeSelectionListener;
	MyMouseListener myMouseListener;
	private SIPDeviceTemplateGroup parentTemplateGroup;
	private StringBuilder hierArchyString;
	private String parentTemplateName;
	
	// Column numbers
	private final int COL_NAME = 0;
	/**
	 * Indices must match the order of the column names and types in SIPDeviceModel.
	 */
	private final int COL_DESCRIPTION = 1;
	private final int COL_SUBSCRIBER_VISIBLE = 2;
	private final int COL_SUBSCRIBER_EDITABLE = 3;
	private final int COL_SMB_VISIBLE = 4;
	private final int COL_SMB_EDITABLE = 5;
	private final int COL_REQUIRED = 6;
	private final int COL_VALUE = 7;
	
	//The labels of the edit button
	private final static String edit = ResourceManager.getString(SIPDeviceTemplateGroupPanel.class, "edit");
	private final static String view = ResourceManager.getString(SIPDeviceTemplateGroupPanel.class, "view");
}
