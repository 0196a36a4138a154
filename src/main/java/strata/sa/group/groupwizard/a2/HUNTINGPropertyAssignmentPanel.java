/*
 * Shows a wizard page with a table holding one row per station action of the step, where the user
 * sets the HUNTING feature's hunt order and stop-hunt values. The table model reads rows from the
 * step's station action list and finds each row's feature member in the target group by directory
 * number, so edits write back into that group member. Cells are edited with a property-type editor
 * built per edit by reflection, and drawn as plain labels. After each edit, Finish is enabled only
 * when every station action has both values. Finish runs the step's finish and then either closes
 * the wizard or shows an error panel.
 */
package strata.sa.group.groupwizard.a2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardPane;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.wizard.Step;

public class HUNTINGPropertyAssignmentPanel
extends GroupWizardPane
{
	/**
	 * Model column indexes, each one past the previous: 0 holds the StationAction object itself,
	 * then ID 1, DN 2, USERID 3, HUNT_ORDER 4 and STOP_HUNT 5, giving six columns.
	 */
	private final int STATION_ACTION = 0;
	private final int ID = STATION_ACTION + 1;
	private final int DN = ID + 1;
	
	private final int USERID = DN + 1;
	private final int HUNT_ORDER = USERID + 1;
	private final int STOP_HUNT = HUNT_ORDER + 1 ;
	
	private final String serviceCode = "HUNTING";
	private final String GROUP_TYPE = "GROUP_TYPE";
	private final String STOP_HUNT_PROPERTY = "STOP_HUNT";
	private final String HUNT_ORDER_PROPERTY = "HUNT_ORDER";
	
	/**
	 * Both are created lazily and once. init calls getTable from the constructor, and getTable
	 * creates the model.
	 */
	protected SgTable propertyTable;
	protected SgAbstractTableModel tableModel;
	/**
	 * Constructor for HUNTINGPropertyAssignmentPanel.
	 * 
	 * @param _jwizard
	 * @param _step
	 */
	public HUNTINGPropertyAssignmentPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();
	}

	private void init() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 5));
		JScrollPane scrPane = SgTable.createTableScrollPane(getTable());
		this.add(scrPane, BorderLayout.CENTER);
		setStatusBarText(I18NManager.getString(this, "propertyAssignmentText"));
	}

	protected SgTable getTable() {
		if (propertyTable != null)
			return propertyTable;
		propertyTable = new SgTable(getTableModel());
		propertyTable.setColumnNames(new String[] {
				"StationAction", ResourceManager.getString(this, "ID"),
				ResourceManager.getString(this, "DN"),
				ResourceManager.getString(this, "USERID"),
				ResourceManager.getString(this, "HUNT_ORDER"),
				ResourceManager.getString(this, "STOP_HUNT") });
		// Column 0 gets width 0, so the StationAction stays in the row data for the editor without
		// being visible.
		propertyTable.setColumnWidths(new int[] { 0, 20, 20, 20, 20, 20 });
		propertyTable.setDefaultEditor(Object.class, new PropertyCellEditor());
		propertyTable.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		return propertyTable;

	}

	protected SgAbstractTableModel getTableModel() {
		if (tableModel != null)
			return tableModel;
		tableModel = new StationTableModel();
		return tableModel;

	}

	/**
	 * Builds a fresh editor component on each edit. The component is chosen by the property type
	 * of the HUNTING feature property behind the column.
	 */
	private class PropertyCellEditor extends TableCellPropertyEditor {
		private JTableComboBox comboBox = new JTableComboBox();

		WeakReference tableRef = null;

		public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row,
				final int column) {
			// The weak reference only serves as a first-call flag, so the combo box gets its
			// widths and the table as action listener just once.
			if (tableRef == null) {
				tableRef = new WeakReference(table);
				comboBox.setColumnWidths(new int[] { -1, 20 });
				comboBox.addActionListener((SgTable) table);
			}
			// Reads hidden column 0 to get the row's StationAction. The property definitions come
			// from that station action's own HUNTING member, not from the group member.
			Vector rowData = ((SgTable) table).getRowData(row);
			StationAction stnAction = (StationAction) rowData.elementAt(STATION_ACTION);
			comboBox.removeAllItems();

			FeatureMember fm = stnAction.findFeatureMember(serviceCode);
			String propertyName = "";
			if (column == 4) {
				propertyName = HUNT_ORDER_PROPERTY;
			} else if (column == 5) {
				propertyName = STOP_HUNT_PROPERTY;
			}  

			// This second check overrides the first for column 4. The result is that column 3
			// gives HUNT_ORDER, columns 4 and 5 give STOP_HUNT, and any other column leaves the
			// name empty.
			if ( column == 3) {
				propertyName = HUNT_ORDER_PROPERTY;
			} else if (column == 4) {
				propertyName = STOP_HUNT_PROPERTY;
			}
			String propCode = fm.getFeature().getProperty(propertyName).getPropertyTypeCode();
			Integer propPkg = fm.getFeature().getProperty(propertyName).getPropertyTypePackageID();
			// The property type names the editor class in its "editorClassName" parameter, which
			// is instantiated with its no-argument constructor. A failure is logged and leaves
			// editor null.
			PropertyType pt = PropertyTypeManager.getType(propPkg, propCode);
			String editorClassName = pt.getParameterValue("editorClassName");
				Object editor = null;
				try {
					editor = Class.forName(editorClassName).newInstance();
				} catch (Exception e) {
					Log.error(e);
				}

				// The USERID column passes the station's switch key and the USER feature's DOMAIN value to
				// the editor; other columns get the plain property type. The table hides its zero-width
				// column 0, so the column the table hands is a view column (3 is HUNT ORDER).
				if (table.convertColumnIndexToModel(column) == USERID) {
					ParamSet ps = new ParamSet();
					ps.setParam("PK_SWITCH", stnAction.getPkSwitch().toString());
					ps.setParam("DOMAIN_SID", stnAction.findFeatureMember("USER")
							.getProperty("DOMAIN").getValueSID().toString());
					((PropTypeComponent) editor).setPropertyType(propPkg.intValue(), propCode,
							true, ps);
				} else
					((PropTypeComponent) editor).setPropertyType(propPkg.intValue(), propCode);
				((PropTypeComponent) editor).setValue(value);
				((TableCellPropertyEditor)this).setCurrentComp((JComponent) editor);
				tableModel.fireTableDataChanged();
				return (Component) editor;
			}

	}//end of PropertyCellEditor

	protected static class MyTableCellRenderer
	extends DefaultTableCellRenderer
	{
		Object label;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			label = new JLabel();
			if (isSelected) {
				((Component) label).setForeground(table.getSelectionForeground());
				((Component) label).setBackground(table.getSelectionBackground());
			} else {
				((Component) label).setForeground(table.getForeground());
				((Component) label).setBackground(table.getBackground());
			}
			((Component) label).setFont(table.getFont());
			if (hasFocus) {
				((JComponent) label).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				if (table.isCellEditable(row, column)) {
					((Component) label).setForeground(UIManager.getColor("Table.focusCellForeground"));
					((Component) label).setBackground(UIManager.getColor("Table.focusCellBackground"));
				}
			} else
				((JComponent) label).setBorder(noFocusBorder);

			if (value != null)
				((JLabel) label).setText(value.toString());

			// The opacity test uses this renderer's own background, not the label's: the label is
			// opaque unless that background equals the table's and the table is opaque.
			Color back = getBackground();
			boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
			((JComponent) label).setOpaque(!colorMatch);
			return (Component) label;
		} 
		//end of getTableCellRendererComponent
	}//end of MyTableCellRenderer

	/**
	 * Rows are the step's station actions in list order. The HUNT_ORDER and STOP_HUNT cells come
	 * from the matching target-group member, not from the station action.
	 */
	private class StationTableModel extends SgAbstractTableModel
	{
		/**
		 * Constructor for StationTableModel.
		 */
		public StationTableModel() {
			super();
		}

		public int getRowCount() {
			return getPropertyAssignmentStep().getStationActions().size();
		}

		public int getColumnCount() {
			return STOP_HUNT+1;
		}

		public Object getValueAt(int row, int col) {
			List stnActions = getPropertyAssignmentStep().getStationActions();
			int rowsSoFar = stnActions.size();
			// A row at or past the list size, or a column outside 0 to 5, yields null.
			if (row < rowsSoFar) {
				StationAction stnAction = (StationAction) stnActions.get(row);
				// If no group member has this directory number, the two property cells show null.
				FeatureMember featureMember =
						findFeatureMemberFromGroup(stnAction.getDirectoryNumber());
				switch (col) {
				case STATION_ACTION:
					return stnAction;
				case ID:
					return stnAction.getStationSID() + "-" + stnAction.getStationVersion();
				case DN:
					return stnAction.getDirectoryNumber();
				case USERID:
					return stnAction.getOECode();
				case HUNT_ORDER:
					if (featureMember != null)
						return featureMember.getPropertyValue(HUNT_ORDER_PROPERTY);
					return null;
				case STOP_HUNT:
					if (featureMember != null)
						return featureMember.getPropertyValue(STOP_HUNT_PROPERTY);
					return null;
				}
			}
			return null;
		}

		public boolean isCellEditable(int row, int col) {
			// Column 4 (HUNT_ORDER) is always editable. Column 5 follows the target group's member
			// at the same row index, so group members and station actions are assumed to line up
			// by position.
			if (col ==4) {
				return true;
			} else if (col == 5) {
				Group targetGroup = getPropertyAssignmentStep().getTargetGroup();
				GroupMember gm = (GroupMember) targetGroup.members.get(row);
				return gm.getFeatureMember().getProperty(STOP_HUNT_PROPERTY).isEditable();
			}
			return false;
		}

		public void setValueAt(Object value, int row, int col) {
			// Null edits are dropped without touching the member or the Finish button.
			if (value == null)
				return;
			StationAction stnAction = (StationAction) getPropertyAssignmentStep().getStationActions()
					.get(row);
			FeatureMember featureMember = findFeatureMemberFromGroup(stnAction.getDirectoryNumber());
			try {
				// Values are cast to String. A PropertyTypeException is logged, and the Finish
				// state is still recomputed.
				if (col == HUNT_ORDER) {
					featureMember.setPropertyValue(HUNT_ORDER_PROPERTY, (String) value);
				} else if (col == STOP_HUNT) {
					featureMember.setPropertyValue(STOP_HUNT_PROPERTY, (String) value);
				}
			} catch (PropertyTypeException pte) {
				Log.error(pte);
			}
			// Finish is recomputed after every edit, because enableButtons starts the page with it
			// disabled.
			getJWizard().getFinishButton().setEnabled(areAllPropertiesDefined());
		} 
		//end of setValueAt
		
	} //end of StationTableModel

	/**
	 * Returns the feature member of the first group member whose directory number equals the given
	 * one, or null if none matches. Two nulls count as equal.
	 */
	private FeatureMember findFeatureMemberFromGroup(String directoryNumber) {
		Group targetGroup = getPropertyAssignmentStep().getTargetGroup();
		BOCollection groupMemberList = targetGroup.members;
		for (Object gm1 : groupMemberList) {
			GroupMember groupMember = (GroupMember) gm1;
			if (Objects.equals(groupMember.getDirectoryNumber(), directoryNumber))
				return groupMember.getFeatureMember();
		}
		return null;
	}

	private HUNTINGPropertyAssignmentStep getPropertyAssignmentStep() {
		return (HUNTINGPropertyAssignmentStep) getStep();
	}

	/**
	 * This is the last page, so there is no next panel.
	 */
	public WizardPanel next()
	{
		return null;
	}

	public WizardPanel finish()
	{
		try
		{
			// The busy state is cleared in finally, so it resets even if the step's finish throws.
			setWindowBusy(true);
			HUNTINGPropertyAssignmentStep thisStep = getPropertyAssignmentStep();
			Step toReturn = thisStep.finish();
			// An error step is shown as its own panel and the wizard stays open. Any other result
			// closes the wizard and returns no panel.
			if (toReturn instanceof ErrorOccurredStep)
			{
				return createPanel(toReturn);
			}

			getJWizard().closeWizard();
			return null;
		} finally
		{
			setWindowBusy(false);
		}
	}

	/**
	 * True only when each station action's HUNTING member has non-empty STOP_HUNT and HUNT_ORDER
	 * values, and an empty list gives true. For example, two stations where the second lacks
	 * STOP_HUNT give false.
	 */
	private boolean areAllPropertiesDefined() {
		for (StationAction sa : (List<StationAction>)getPropertyAssignmentStep().getStationActions() ) {
			FeatureMember service = sa.findFeatureMember(serviceCode);
			if (!StringUtil.isEmpty(service.getPropertyValue(STOP_HUNT_PROPERTY))
					&& !StringUtil.isEmpty(service.getPropertyValue(HUNT_ORDER_PROPERTY)))
				continue;
			return false;
		}
		return true;
	}

	/**
	 * Only Back starts enabled; setValueAt turns Finish on once every value is filled.
	 */
	protected void enableButtons() {
		getJWizard().getBackButton().setEnabled(true);
		getJWizard().getNextButton().setEnabled(false);
		getJWizard().getFinishButton().setEnabled(false);
	}

	public void destroy()
	{
		super.destroy();
	}

}
