/*
 * Wizard panel that shows the directory info of the bulk job's station actions in a property table
 * and, on Next or Finish, spreads the edited values to every station action. init passes each
 * action's DirectoryInfo to the table through dataToGUI. guiToData then treats the last station
 * action's DirectoryInfo as the source of values. For each action, it copies a source value into a
 * property only where that property's doWeCare flag is set and the values differ. nextOrFinish
 * runs guiToData before asking the step to finish, so edits are applied before the wizard moves
 * on.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.bo.DirectoryInfo;
import strata.common.bo.DirectoryPropertyMember;
import strata.common.bo.StationAction;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class CustomPropertiesPanel extends BulkWizardPanel implements PropertyChangeListener, ItemListener, ActionListener
{
	private static final Class<CustomPropertiesPanel> thisClass = CustomPropertiesPanel.class;

	private BulkCustomPropertyTable tblProps;
	private static final String desc = I18NManager.getString(thisClass, "heading");
	private JTextArea txaInfo;
      
	/**
	 * CustomPropertiesPanel constructor
	 */
	public CustomPropertiesPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();		
	}

	private void init() {

		setLayout(new BorderLayout());	
		setBorder(BorderFactory.createEmptyBorder(20, 15, 15, 15));
 
		txaInfo = new JTextArea(desc); 
		tblProps = new BulkCustomPropertyTable(new BulkCustomPropertyTableModel()); 
		
		List<DirectoryInfo> infos = getCustomPropertiesList();
		for (int i=0; i < infos.size(); i++)
		{
			DirectoryInfo anInf = infos.get(i);
			// Each info has its doWeCare list built from its own property members before it goes
			// to the table, because guiToData later reads that list.
			anInf.initDoWeCare(anInf.dirPropMembers);
			dataToGUI(anInf);
		}
		
		JScrollPane scrPane = getPromptsScrollPane();
		JPanel pnlTbl = SgTable.createPanel(scrPane);
		add(pnlTbl, BorderLayout.CENTER);
		// The listener is added after the table has been filled, and destroy removes it again.
		tblProps.addPropertyChangeListener(this);
	   	enableButtons();  	
	}
 
	public void dataToGUI(DirectoryInfo customProps) {
		
		tblProps.setContainer(customProps);
	}

	public void guiToData() {
		
		// Ends any cell edit still in progress so that a value being typed reaches the data before
		// it is copied.
		if(tblProps!=null)
			tblProps.stopAllCellEditing();
   
		List stActions = getStationActions();
		// The last station action holds the values to copy, so the job needs at least one station
		// action.
		StationAction sta = (StationAction)stActions.get(stActions.size() - 1);
		DirectoryInfo lastDirInfo = sta.getDirectoryInfo();
		
		try
		{
			Iterator i = stActions.iterator();
			while(i.hasNext())
			{
				StationAction stAction = (StationAction)i.next();
				DirectoryInfo currentDirInfo = stAction.getDirectoryInfo();
				// cares[j] is matched to the property at position j of the same list. For example,
				// if cares[2] is TRUE and property 2 differs from the same-named property of the
				// last info, it takes that value. The last action's own values already match, so
				// it is never changed.
				Boolean[] cares = currentDirInfo.getDoWeCareList();
				List stProps = (List)currentDirInfo.getProperties();
				for (int j=0; j<stProps.size(); j++)
				{
					DirectoryPropertyMember dirProp = (DirectoryPropertyMember)stProps.get(j);
					
					Property newDirProp = lastDirInfo.getProperty(dirProp.getName());
					if (cares[j].equals(Boolean.TRUE) && 
								!dirProp.valueEquals(newDirProp.getValue()))
						dirProp.setValue(newDirProp.getValue());
				}
				
			}
		}
		catch (PropertyTypeException e)
		{
			// An exception ends the whole loop, so actions not yet reached keep their old values.
			Log.error("Error setting custom properties value! ", e);
		}
	}

	protected WizardPanel nextOrFinish(String what)
	{
		guiToData();

		try
		{
			// Both Next and Finish go through the step's finish, whatever the value of what.
			return createPanel(getStep().finish());
		}
		catch (WizardException e)
		{
			Log.error(e);
			// If finishing fails, the panel stored as prevPanel is shown.
			return prevPanel;
		}
	}

	public List<DirectoryInfo> getCustomPropertiesList() {
		List stActions = this.getStationActions();
		List<DirectoryInfo> customProperties = new ArrayList<DirectoryInfo>();
		
		Iterator i = stActions.iterator();
		while(i.hasNext())
		{
			StationAction stAction = (StationAction)i.next();
			customProperties.add(stAction.getDirectoryInfo());
		}
		return customProperties;
	}

	/**
	 * Gives the first station action's DirectoryInfo, or null when there are no station actions.
	 */
	public DirectoryInfo getDirectoryInfo()
	{
		List stActions  = this.getStationActions();
		DirectoryInfo info = null;

		Iterator i = stActions.iterator();
		if(i.hasNext())
		{
			StationAction stAction = (StationAction)i.next();
			info = stAction.getDirectoryInfo();                 
			return info;
		}
		return info;
	}

	/**
	 * Clones the first action's info and sets every property value to the empty string. If a
	 * PropertyTypeException occurs, the clone is returned with only the earlier properties
	 * emptied.
	 */
	public DirectoryInfo getBlankDirectoryInfo() {
		DirectoryInfo newInfo = new DirectoryInfo();
		try {
			newInfo = (DirectoryInfo)getDirectoryInfo().clone();
			Iterator i = newInfo.getProperties().iterator();
			while (i.hasNext())
			{
				DirectoryPropertyMember mem = (DirectoryPropertyMember)i.next();
				mem.setValue("");
			}
		}
		catch (PropertyTypeException e) {
			Log.error(e);
		}
		return newInfo;
	}
   
	public void updateButtons()
	{
		getNextButton().setEnabled(true);

		getFinishButton().setEnabled(true);
	
	}

	protected JScrollPane getPromptsScrollPane()
	{
		// The first and third columns get a width of 0, and the other three get 300 each.
		tblProps.setColumnWidths(new int[] {0, 300, 0, 300, 300});
		JScrollPane scrPane = SgTable.createTableScrollPane(tblProps);
		scrPane.setPreferredSize(new Dimension(500, 120));
 
		return scrPane;
	}

	public void actionPerformed(ActionEvent ae)
	{
		updateButtons();
	}

	public List getStationActions() {
		return getBulkEditStep().getStationActions();
	}
 
	public void itemStateChanged(ItemEvent ie)
	{
		if (ie.getStateChange() == ItemEvent.SELECTED)
		{
			// When an item is selected, the table is reset to the first station action's info, not
			// the last one that init loaded.
			DirectoryInfo info  = this.getDirectoryInfo();
			tblProps.setContainer(info);
		}
		updateButtons();
	}

	public void itemStateChanged(ActionEvent ae)
	{
		updateButtons();
	}

	public void destroy()
	{
		tblProps.removePropertyChangeListener(this);
		super.destroy();		
	}   
 
	public void propertyChange(PropertyChangeEvent evt)
	{
		updateButtons();
	} 

	public void propertyChange(ItemEvent evt)
	{
		updateButtons();
	} 
   

}
