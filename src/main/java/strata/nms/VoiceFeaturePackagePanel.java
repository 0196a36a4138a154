package strata.nms;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import strata.c3c.gui.Framework;
import strata.common.bo.BO;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.NodeParent;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.nms.NMSManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.featurePackage.VoiceFeaturePackageBOKey;
import strata.sa.featurePackage.VoiceFeaturePackagePropertySheet;

/**
 * The tool tip on every String cell shows the row's data element at index 3, wrapped in HTML tags,
 * so any markup in that value is rendered. The tool tip is built afresh for each render.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class VoiceFeaturePackagePanel extends NMSViewerPanel implements UpdateInterface, NodeParent, ViewerPanelInterface {

	private String exportStatus = ResourceManager.getString(this, "exportStatus");
	private String importStatus = ResourceManager.getString(this, "importStatus");
	private String openingStatus = ResourceManager.getString(this, "openingStatus");
	private VFPExportAction vfpExportAction;
	private VFPImportAction vfpImportAction;

	/**
	 * Creator
	 */
	public VoiceFeaturePackagePanel() {
		// init(this) runs before the renderer is installed, so the table exists when tbl is used
		// here.
		init(this);
		
		// Add the tool tip renderer to the table.
		tbl.setDefaultRenderer(String.class, new NoFocusCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
				if (comp instanceof JComponent && table instanceof SgTable) {
					SgTable tbl = (SgTable)table;
					// The row index passed in comes from the table, and getRowData is looked up on
					// the SgTable for that same row.
					Vector v = tbl.getRowData(row);
					((JComponent)comp).setToolTipText("<HTML>" + (String)(v.elementAt(3)) + "</HTML>");
				}
				return comp;
			}	
		});
	}
	
	// The export and import actions are created, registered and added to the context menu only
	// when the user has access to VFPExportImportToolSheet. Without that access, vfpExportAction
	// and vfpImportAction stay null.
	public Vector getAbstractActionsList() {
		Vector v = super.getAbstractActionsList();
		// Register the export/import actions and add them to the context menu.
		if (!Framework.isNoAccess("strata.nms.VFPExportImportToolSheet")) {
			vfpExportAction = new VFPExportAction();
			vfpImportAction = new VFPImportAction();
			register("exportFeaturePackage", vfpExportAction);
			register("importFeaturePackage", vfpImportAction);
			tbl.add(getSeparator());
			tbl.addActionToCTXMenu(vfpImportAction);
			tbl.addActionToCTXMenu(vfpExportAction);
		}
		return v;
	}
	
	//-------------------------------------------------------------------------
	// Abstract class methods
	//-------------------------------------------------------------------------
	/**
	 * Returns the label information to be used for the displayed table.
	 * 
	 * @return String
	 */
	public String getInformationLabel() {
		return ResourceManager.getString(this, "lblWhat");
	}
	
	/**
	 * Returns array of objects that denote the column types of this table.
	 * 
	 * @return Object[]
	 */
	public Object[] getTableColumnTypes() {
		Object[] types = { 
			Integer.class,	// PK
			String.class,	//	Feature Package Name
			String.class,	//	Service Provider Name
			String.class,	//	Switch Type
			String.class	//	Description
			};
		return types;
	}		
	
	/**
	 * Returns array of strings that denote the column names of this table.
	 * 
	 * @return String[]
	 */
	public String[] getTableColumnNames() {
		String[] names = { 
			ResourceManager.getString(this, "pkgSid"),
			ResourceManager.getString(this, "name"),
			ResourceManager.getString(this, "servProv"),
			ResourceManager.getString(this, "swType"),
			ResourceManager.getString(this, "desc")
			};
		return names;
	}		

	/**
	 * Returns array of integers that denote the column widths of this table.
	 * 
	 * @return int[]
	 */
	public int[] getTableColumnWidths() {
		// A width of 0 keeps the key column in the model but out of sight. The five widths line up
		// with the five column types and names.
		int[] widths = { 0, 180, 100, 90, 180 };
		return widths;
	}
	
	/**
	 * Returns the Vector of objects which gives information about the query performed on this table.
	 * 
	 * @return Vector
	 */
	public Vector getQueryInformation() {

		RowDataStore rds = null;

		// Ensure we have an active license.
		if (!validateLicense("VoiceFeaturePackage"))
			return null;

		// If the remote call fails, rds stays null. The vector is still returned with a null
		// store.
		try {
			rds = NMSManager.getService().getVoiceFeaturePackages();
		} catch(RemoteException e) {
		}
		
		// Create Vector.
		Vector v = new Vector();
		v.addElement(rds);
		// The 5 matches the number of columns in getTableColumnTypes and getTableColumnNames.
		v.addElement(new Integer(5));

		return v;
	}

	/**
	 * Returns the Vector of objects which gives information about the search performed on this table.
	 * 
	 * @param searchText String - the string to use in looking for matches in the RowDataStore
	 * @return Vector
	 */
	public Vector getQueryInformation(String searchText) {
		return null;
	}
	
	/**
	 * Returns the vector of class instances for the drop down list.
	 * 
	 * @return Vector
	 */
	public Vector getDropDownPopulationData() {
		return null;
	}
	
	// Nothing happens, not even the busy cursor, unless the status bar (sba) exists. The export
	// runs on the calling thread between the busy on and busy off calls.
	protected class VFPExportAction extends AbstractAction {

		/**
		 * Constructor for VFPExportAction.
		 */
		public VFPExportAction() {
			super();
		}

		public void actionPerformed(ActionEvent ae) {
			
			// Show the status bar.
			if (sba != null) { 
				setWindowBusy(true);
				sba.setStatusText(exportStatus);
				processExport();
				clearStatusBar();
				setWindowBusy(false);
			}
			
		}
	}	
	
	// Like the export action, this does nothing when sba is null. The busy cursor covers only the
	// opening of the import sheet.
	protected class VFPImportAction extends AbstractAction {

		/**
		 * Constructor for VFPImportAction.
		 */
		public VFPImportAction() {
			super();
		}

		public void actionPerformed(ActionEvent ae) {
			
			// Show the status bar.
			if (sba != null) { 
				setWindowBusy(true);
				sba.setStatusText(importStatus);
				processImport();
				clearStatusBar();
				setWindowBusy(false);
			}
		}
	}	

	
	// Only the first selected row is used. Its column 0 value is read as a String and turned into
	// the Integer key passed to the tool sheet with mode 1.
	public void processExport() {		
		int[] rows = tbl.getSelectedRows();
		Vector v = tbl.getRowData(rows[0]);
		String voiceFeaturePackageSID = (String)v.elementAt(0);	
		VFPExportImportToolSheet ps = new VFPExportImportToolSheet(1, new Integer(voiceFeaturePackageSID), this);
		VFPExportImportToolSheet.Adapter ad = ps.getAdapter(ps);
		Framework.getViewManager().add(ad);
	}
	
	// The import sheet gets mode 2 and no package key, so it needs no row to be selected.
	public void processImport() {
		VFPExportImportToolSheet ps = new VFPExportImportToolSheet(2, null, this);
		VFPExportImportToolSheet.Adapter ad = ps.getAdapter(ps);
		Framework.getViewManager().add(ad);
	}
		
	public void processNew() {
		VoiceFeaturePackagePropertySheet ps = new VoiceFeaturePackagePropertySheet(this);
		VoiceFeaturePackagePropertySheet.Adapter ad = ps.getAdapter(ps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}
		
	// The boolean argument asks the property sheet to open from the selected package as a copy
	// rather than as an edit.
	public void processNew(int selected) {
		VoiceFeaturePackagePropertySheet ps = new VoiceFeaturePackagePropertySheet(selected, this, true);
		VoiceFeaturePackagePropertySheet.Adapter ad = ps.getAdapter(ps);
		Framework.getViewManager().add(ad);
		clearStatusBar();
	}
	
	public void processEdit(int selected) {
		this.setWindowBusy(true);  
		this.setStatusText(openingStatus);
		VoiceFeaturePackagePropertySheet ps = new VoiceFeaturePackagePropertySheet(selected, this);          
		VoiceFeaturePackagePropertySheet.Adapter ad = ps.getAdapter(ps);			
		Framework.getViewManager().add(ad);
		clearStatusBar();
		this.setWindowBusy(false);  
	}	
	
	public void processDelete(int sid) {
		// Confirm the delete before processing.

		Object[] o = {ResourceManager.getString(this, "deleteMessage")};
		// An OK/Cancel dialog is used so its returned value can be read after show() returns.
		JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
		jd.show();
		Object retValue = infoPane.getValue();
		// Closing the dialog without pressing a button leaves the value null, and that counts as
		// Cancel.
		Integer i = retValue != null ? (Integer)retValue : JOptionPane.CANCEL_OPTION;
		
		if (i.intValue() == JOptionPane.OK_OPTION) {
			try {
				// Show the status bar.
				setWindowBusy(true);  
				setStatusText(ResourceManager.getString(this, "deleteStatus")); 
				// Get the Key for the Voice Feature object and delete the object.
				BO.delete(new VoiceFeaturePackageBOKey(new Integer(sid)));
				// The VOICE_FEATURE_PACKAGES cache is cleared only after the delete succeeds. A
				// failed delete skips this and shows the NO_RM_VFP message instead.
				PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
				
			} catch(Exception e) {
				Display.message(new SystemMessage("NO_RM_VFP"));
			}
		}

		// Clear current status bar text and remove decorative cursor.
		clearStatusBar();
		// The status bar and busy cursor are reset on every path, whether the delete was
		// confirmed, cancelled or failed.
		setWindowBusy(false);
		return;
	}		
	
	public boolean useSplitAppearance() {
		return false;
	}
	
	public boolean usedAsInternalTab() {
		return false;
	}
	
	public String getFunctionString() {
		return "strata.sa.featurePackage.VoiceFeaturePackagePropertySheet";
	}
	
	public Vector getSelectedValues() {
		return null;
	}
}
