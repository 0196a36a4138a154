/*
 * Edits one feature package PO of a service provider in a dialog-style property sheet. The sheet
 * has an ID field, begin and end effectivity dates, and a two-table chooser that moves voice
 * feature packages between an unused list and a chosen list with quantities. All edits go to a
 * cloned working copy, and the original PO is swapped out only when saveChanges passes validation.
 * init must run before saving, because it creates the controls that updateServiceProviderPOModel
 * reads and the chooser that loadTable fills. The chooser's handlers and table models share the
 * working copy's quantity collection and the name-keyed package map that loadTable fills.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePackagePO;
import strata.common.bo.FeaturePackagePOFP;
import strata.common.bo.ServiceProvider;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.util.CloneUtil;
import strata.util.Nonserializing;
import strata.util.NumberUtil;

public class FeaturePackagePOPropertySheet extends PropertySheet
{
	/**
	 * The PO being edited, or null when the sheet creates a new one; validate receives it, and
	 * saveChanges replaces it in the provider's collection.
	 */
	private FeaturePackagePO serviceProviderPO;
	/**
	 * Working copy that every control writes into; it reaches the provider's collection only on a
	 * successful save.
	 */
	private FeaturePackagePO tempServiceProviderPO;
	private FeaturePackagePOListPanel serviceProviderPOListPanel;
	private JTextField txfPOID;
	private JCalendarField calBeginEffectivity;
	private JCalendarField calEndEffectivity;
	private TwoListPanel poFPPanel;
	public void saveChanges() throws SaveFailedException
	{
		// Invalid data leaves the sheet open with nothing saved; isDataValid has already shown the
		// message.
		if (!isDataValid()) return;
		BOCollection fpPOs = getServiceProvider().getFeaturePackagePOs();

		// An edited PO replaces its original, and a new one (null original) is appended. The
		// collection is then sorted and the list panel refreshed, so the change shows in order.
		if (serviceProviderPO != null)
			fpPOs.addOrReplace(serviceProviderPO, tempServiceProviderPO);
		else fpPOs.add(tempServiceProviderPO);
		Collections.sort(fpPOs);
		serviceProviderPOListPanel.refresh();
    setVisible(false);
	}
	public FeaturePackagePOPropertySheet(FeaturePackagePOListPanel serviceProviderPOListPanel, FeaturePackagePO serviceProviderPO)
	{
		// Must be set before getServiceProvider is called below, since the provider is reached
		// through this panel's owning property sheet.
		this.serviceProviderPOListPanel = serviceProviderPOListPanel;
		this.serviceProviderPO = serviceProviderPO;

		// Cloning means the controls and the chooser change only the copy, so closing without
		// saving leaves the original as it was.
		this.tempServiceProviderPO = (FeaturePackagePO) CloneUtil.clone(serviceProviderPO);
		tempServiceProviderPO.setServiceProviderID(
			getServiceProvider().getServiceProviderID());
		
		setButtonAlignment("BOTTOM_RIGHT");
	}
	public FeaturePackagePOPropertySheet(FeaturePackagePOListPanel serviceProviderPOListPanel)
	{
		this.serviceProviderPOListPanel = serviceProviderPOListPanel;
		// Starts from a blank PO; serviceProviderPO stays null, which saveChanges reads as add
		// rather than replace.
		tempServiceProviderPO = new FeaturePackagePO();
		tempServiceProviderPO.setServiceProviderID(
			getServiceProvider().getServiceProviderID());

		setButtonAlignment("BOTTOM_RIGHT");
	}
	public Adapter getAdapter(FeaturePackagePOPropertySheet ps)
	{
		return new Adapter(ps);
	}
	class Adapter extends GUIAdapter
	{
		public Adapter(FeaturePackagePOPropertySheet propertySheet)
		{			
			super(propertySheet);
		}
	}
	private ServiceProvider getServiceProvider()
	{
		return serviceProviderPOListPanel.getServiceProviderPropSheet().getServiceProvider();
	}

	// All known feature packages, keyed by name
	private HashMap featurePackageMap = new HashMap();

	/**
	 * Splits the provider's voice feature packages into chosen and unused sets. Chosen entries
	 * come from the working copy's quantity list, keyed by name. Every package fetched from the
	 * server is also kept in featurePackageMap, so a package removed from the chosen list can go
	 * back to the unused list. A package counts as unused only when no chosen entry has its name.
	 */
	private void loadTable()
	{
		HashMap usedMap = new HashMap();
		Iterator i = tempServiceProviderPO.getFpQuantities().iterator();
		while (i.hasNext()) {
			FeaturePackagePOFP povfp = (FeaturePackagePOFP) i.next();
			usedMap.put(povfp.getName(), povfp);
		}

		HashMap unusedMap = new HashMap();
		BOCollection pkgs;
		try {
			pkgs = StationAdminManager.getService().getVoiceFeaturePackages(getServiceProvider().getServiceProviderID());
		} catch(RemoteException e) {
			Log.error(e, "Error reading VoiceFeaturePackages from server.");
			return;
		}
		Iterator pkgIterator = pkgs.iterator();
		while (pkgIterator.hasNext()) {
			VoiceFeaturePackage pkg = (VoiceFeaturePackage) pkgIterator.next();
			featurePackageMap.put(pkg.getName(), pkg);
			if (!usedMap.containsKey(pkg.getName())) {
				unusedMap.put(pkg.getName(), pkg);
			}
		}

		poFPPanel.setTableData(unusedMap, usedMap);
	}
	public void init()
	{
		super.init();
		showApply(false);
		showStatusBar(false);
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);
		JLabel lblPOID = new JLabel();
		register("lblPOID", lblPOID);
		// Controls are filled from the working copy, so an edited PO shows its current values and
		// a new one shows whatever a fresh FeaturePackagePO holds.
		txfPOID = new JTextField(tempServiceProviderPO.getExternalFPPOID());
	
		JLabel lblBeginEffectivity = new JLabel();
		register("lblBeginEffectivity", lblBeginEffectivity);
		calBeginEffectivity = new JCalendarField(1);
		calBeginEffectivity.setDate(tempServiceProviderPO.getBeginEffectiveDateTime());

		JLabel lblEndEffectivity = new JLabel();
		register("lblEndEffectivity", lblEndEffectivity);
		calEndEffectivity = new JCalendarField(1);
		calEndEffectivity.setDate(tempServiceProviderPO.getEndEffectiveDateTime());

		JPanel pnlDetails = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		pnlDetails.add(lblPOID, gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlDetails.add(txfPOID, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		pnlDetails.add(lblBeginEffectivity, gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlDetails.add(calBeginEffectivity, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.NONE;
		pnlDetails.add(lblEndEffectivity, gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlDetails.add(calEndEffectivity, gbc);
		
		// An empty label with weighty 1 in the last row takes the spare height, keeping the rows
		// above pinned to the top.
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weighty = 1;
		pnlDetails.add(new JLabel(), gbc);
		
		JPanel pnlDetailContainer = new JPanel(new BorderLayout());
		// Placing the grid at WEST keeps the fields at their preferred width instead of stretching
		// them across the sheet.
		pnlDetailContainer.add(pnlDetails, BorderLayout.WEST);
		pnlDetailContainer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		
		poFPPanel = new TwoListPanel();
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(pnlDetailContainer, BorderLayout.NORTH);

		// Added without a constraint, so BorderLayout puts the chooser in the center, where it
		// fills the remaining space.
		mainPanel.add(poFPPanel);
		add(mainPanel);

		// Runs last because it fills poFPPanel, which must already exist.
		loadTable();
	}
	
	/**
	 * Copies the trimmed ID and both dates from the controls into the working copy; it runs right
	 * before validation so validate sees what the user entered.
	 */
	private void updateServiceProviderPOModel()
	{
		tempServiceProviderPO.setExternalFPPOID(txfPOID.getText().trim());
		tempServiceProviderPO.setBeginEffectiveDateTime(calBeginEffectivity.getDateDate());
		tempServiceProviderPO.setEndEffectiveDateTime(calEndEffectivity.getDateDate());
	}
	private boolean isDataValid()
	{
		updateServiceProviderPOModel();
		// A result vector of exactly one element means valid; otherwise its second element is the
		// text shown to the user.
		Vector vec = tempServiceProviderPO.validate(serviceProviderPO);
		if (vec.size() == 1) 
		{
			return true;
		}
		else
		{
			Display.message(new SystemMessage((String)(vec.elementAt(1))));
			return false;
		}
	}


	class TwoListPanel extends TwoListSelectionPanel implements Nonserializing
	{
		private UnusedTableModel unUsedModel;
		private UsedTableModel usedModel;
		public TwoListPanel()
		{
		}

		protected void init()
		{
			super.init();
			scrPChosen.setPreferredSize(new Dimension(300, 150));
			setLabelForChosenTable(ResourceManager.getString(this,"lblChosen"));
			scrPUnused.setPreferredSize(new Dimension(200, 150));
			setLabelForUnusedTable(ResourceManager.getString(this, "lblUnused"));
		}

		/**
		 * For each selected unused row, column 0 yields the package object itself. That package is
		 * removed from unusedMap and wrapped in a new FeaturePackagePOFP. The wrapper is put in
		 * chosenMap and appended to the working copy's quantities. Both models are rebuilt once,
		 * after the loop.
		 */
		protected void processUnusedTableSelected(int[] rows)
		{
			for(int i=0; i<rows.length; i++)
			{
				VoiceFeaturePackage vfp = (VoiceFeaturePackage) tblUnused.getModel().getValueAt(rows[i], 0);
				unusedMap.remove(vfp.getName());
				FeaturePackagePOFP poVFP = new FeaturePackagePOFP(vfp);
				chosenMap.put(poVFP.getName(), poVFP);
				tempServiceProviderPO.getFpQuantities().add(poVFP);
			}
			unUsedModel.setList(unusedMap, chosenMap);
			usedModel.setList(chosenMap);
		}
		/**
		 * Reverse move: each selected chosen entry leaves the working copy and chosenMap. It
		 * returns to unusedMap only when featurePackageMap knows its name, so an entry not among
		 * the server's packages simply drops out.
		 */
		protected void processChosenTableSelected(int[] rows)
		{
			for(int i=0; i<rows.length; i++)
			{
				FeaturePackagePOFP	poVFP = (FeaturePackagePOFP)	tblChosen.getModel().getValueAt(rows[i], 0);
				tempServiceProviderPO.getFpQuantities().remove(poVFP);
		  	chosenMap.remove(poVFP.getName());
		  	if (featurePackageMap.containsKey(poVFP.getName()))
		  		unusedMap.put(poVFP.getName(), featurePackageMap.get(poVFP.getName()));
			}
			unUsedModel.setList(unusedMap, chosenMap);
			usedModel.setList(chosenMap);
		}
		protected void initializeUnusedTable()
		{
			// The first, unlabeled column holds the row object and gets width 0, so it stays
			// hidden while the move handlers read it back.
			String[] lblFeaturePackages = 
			{ 
				"",
				ResourceManager.getString(this, "name"),
				ResourceManager.getString(this, "category"),
			};
			tblUnused.setColumnNames(lblFeaturePackages);
			int[] columnWidth = { 0, 90, 40 };
  		tblUnused.setColumnWidths(columnWidth);
			unUsedModel = new UnusedTableModel(unusedMap, chosenMap);
			tblUnused.setModel(unUsedModel);
		}
		protected void initializeChosenTable()
		{
			String[] lblCustSws =
			{
				"", 
				ResourceManager.getString(this, "name"),
				ResourceManager.getString(this, "category"),
				ResourceManager.getString(this, "quantity")
			};
			tblChosen.setColumnNames(lblCustSws);
			 
			// Widths for name, category and quantity; column 0 again holds the hidden row object.
			int[] columnWidth = { 0, 120, 30, 20 };
			tblChosen.setColumnWidths(columnWidth);
			usedModel = new UsedTableModel(chosenMap);
			tblChosen.setModel(usedModel);
		}
	}

	/**
	 * Rows of chosen packages, rebuilt from a map's values and sorted. Only the quantity column is
	 * editable, and an edit changes the FeaturePackagePOFP object held in the working copy's
	 * quantities.
	 */
	private class UsedTableModel extends SgAbstractTableModel
	{
		private ArrayList list = new ArrayList();
		public UsedTableModel(Map usedMap)
		{
			setList(usedMap);
			setColumnTypes(new Class[] { Object.class, String.class, String.class, Integer.class });
		}
		public Object getValueAt(int row, int col)
		{
			FeaturePackagePOFP poVFP = (FeaturePackagePOFP) list.get(row);
			if (col == 0)
			{
				return poVFP;
			}
			else if (col == 1)
			{
				return poVFP.getName();
			}
			else if (col ==2)
			{
				return poVFP.getCategory();
			}
			else if (col == 3)
			{
				return new Integer(poVFP.getQuantity());
			}
			return null;
		}
    public void setValueAt(Object aValue, int row, int column) {
    	FeaturePackagePOFP poFP = (FeaturePackagePOFP) list.get(row);
      // When NumberUtil.getInteger gives null, the quantity is set to 0 rather than keeping its
      // old value.
      Integer value = NumberUtil.getInteger(aValue);
		if(column == 3){
			if( value != null )
				poFP.setQuantity(value.intValue());
			else
				poFP.setQuantity(0);
			}
    }
    public boolean isCellEditable(int rowIndex, int columnIndex){
    	return columnIndex == 3;
    }
		public int getRowCount()
		{
			return list.size();
		}
		/**
		 * Replaces all rows with the map's values. Sorting needs the entries to be mutually
		 * comparable, and listeners are told the whole table changed.
		 */
		public void setList(Map map)
		{
			list.clear();
			list.addAll(map.values());
			Collections.sort(list);
			fireTableDataChanged();
		}
		/**
		 * Removes the row's entry from the working copy's quantities and from this model's rows,
		 * then refreshes the table.
		 */
		public void remove(int row, int col)
		{
			FeaturePackagePOFP poVFP = (FeaturePackagePOFP) list.get(row);
			tempServiceProviderPO.getFpQuantities().remove(poVFP);
			list.remove(row);
			fireTableDataChanged();
		}
	}
	/**
	 * Rows of packages not yet chosen, built by filtering a total map against a chosen map and
	 * then sorted. Column 0 gives the package, 1 its name, 2 its category, and any other column an
	 * empty string.
	 */
	private class UnusedTableModel extends SgAbstractTableModel
	{
		private ArrayList list = new ArrayList();
		public UnusedTableModel(Map totalMap, Map chosenMap)
		{
			setList(totalMap, chosenMap);
			setColumnTypes(new Class[] { Object.class, String.class, String.class });
		}
		public Object getValueAt(int row, int col)
		{
			VoiceFeaturePackage vfp = (VoiceFeaturePackage) list.get(row);
			if (col ==0 )
			{
				return vfp;
			}
			else if (col ==1 )
			{
				return vfp.getName();
			}
			else if (col ==2)
			{
				return vfp.getCategory();
			}
			else
			{
				return "";
			}
		}
		public int getRowCount()
		{
			return list.size();
		}
		public void setList(Map total, Map used)
		{
			list.clear();
			Iterator i = total.values().iterator();
			while (i.hasNext()) {
				VoiceFeaturePackage vfp = (VoiceFeaturePackage) i.next();
				if (!used.containsKey(vfp.getSID())) {
					list.add(vfp);
				}
			}
			Collections.sort(list);
			fireTableDataChanged();
		}
	}
}
