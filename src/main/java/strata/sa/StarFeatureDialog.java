/*
 * Shows a dialog over the main frame listing the feature codes a star feature translates to on the
 * station's switch, and passes the user's choice back to the panel that opened it. The table is
 * loaded once during construction, and OK is enabled only while a row is selected. OK, a double
 * click and Cancel each call updateParent and then close. Cancel clears the selection first, so
 * the parent receives "CANCELLED". Only a parent that is an SS5EStationEditorPanel is told the
 * result.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.StationAction;
import strata.common.gui.SgTable;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.Feature;
import strata.pswitch.ss5e.SS5ESwitchType;
import strata.pswitch.ss5e.feature.ICM;

public class StarFeatureDialog extends FrameworkDialog implements ActionListener {

	private JButton btnOK;
	private JButton btnCancel;
	private Object parent;
	private String starFeature;
	private StationAction stationAction;
	private SgTable table;
	/**
	 * Two string columns, feature code and description, with widths 30 and 100.
	 */
	private Object[] columnTypes = new Object[]{String.class, String.class};
	private String[] columnNames = new String[] {
		ResourceManager.getString(this, "column1"),
		ResourceManager.getString(this, "column2")
	};
	private int[] columnWidths = new int[]{30,100};


	public StarFeatureDialog(Object parent, StationAction stationAction, String starFeature) {
		super(Framework.getC3C().getMainFrame(),true);
		this.parent = parent;
		this.starFeature = starFeature;
		this.stationAction = stationAction;
		init();
	}

	private void init() {
		setTitle(ResourceManager.getString(this, "title"));
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 3;
		gbc.gridheight = 2;
		gbc.weighty = 1;

		table = new SgTable();
		table.setColumnTypes(columnTypes);
		table.setColumnNames(columnNames);
		table.setColumnWidths(columnWidths);
		table.addMouseListener(new TableSelectionListener());
		table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());

		JPanel pnlTable = SgTable.createPanel(SgTable.createTableScrollPane(table));
		pnlTable.setPreferredSize(new Dimension(285, 160));
		getContentPane().add(pnlTable, gbc);

		btnOK = new JButton();
		register(btnOK, "btnOK");
		btnOK.addActionListener(this);
		// OK starts disabled; the selection listeners enable it once a row is selected.
		btnOK.setEnabled(false);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx=1;
		gbc.weighty=0;
		getContentPane().add(btnOK, gbc);

		btnCancel = new JButton();
		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(this);
		gbc.weightx=0;
		gbc.gridx = 2;
		getContentPane().add(btnCancel, gbc);
		
		// The table is filled before pack and before the dialog is positioned.
		loadTable();
		pack();
		setDialogLocation();
	}
	
	/**
	 * OK passes the selected row's code to the parent, Cancel passes "CANCELLED"; both then close the dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = (Object)event.getSource();
		if(source == btnOK) {
			updateParent();
			setClosed(true);
		} else if(source == btnCancel) {
			table.clearSelection();
			updateParent();
			setClosed(true);
		}
	}

	/**
	 * Mirrors the selection state into the OK button on press and click, and treats a double click
	 * like OK.
	 */
	private class TableSelectionListener extends MouseAdapter {
		public void mouseClicked(MouseEvent me) {
			if(table.getSelectedRow() != -1) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}

			// Handle double clicks
			if(me.getClickCount() == 2) {
				// With no row selected, a double click still closes the dialog and the parent gets
				// "CANCELLED".
				updateParent();
				setClosed(true);
			}
		}

		public void mousePressed(MouseEvent me) {
			if(table.getSelectedRow() != -1) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}
		}
	}

	private void updateParent() {
		if(parent != null) {
			// Column 0 of the selected row is the feature code; no row, or a null or empty code,
			// becomes "CANCELLED".
			int row = table.getSelectedRow();
			String f = null;
			if(row != -1) {
				Vector v = table.getRowData(row);
				f = (String) v.elementAt(0);
			}
			if(f == null || f.equals("")){
				f = "CANCELLED";
			}
			
			// A parent of any other type is not told the result.
			if(parent instanceof SS5EStationEditorPanel) {
					((SS5EStationEditorPanel)parent).setSelectedStarFeature(f);
			}
		}
	}


	class MyListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent lse) {
			// OK is enabled whenever a row is selected.
			if (table.getSelectedRow() > -1) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}
		}
	}

	private void loadTable() {
		// Clears existing rows before reloading.
		if(table.getRowCount() > 0) {
			table.clear();
		}
		// Translations are filtered by the station's LCC-compatible feature filter and its switch;
		// a null list leaves the table empty.
		ArrayList list = SS5ESwitchType.getStarFeatureTranslations(starFeature,stationAction.getLCCCompatAccessibleFeatFilter(),stationAction.getPkSwitch());
		if(list != null) {
			Iterator i = list.iterator();
			while(i.hasNext()) {
				String featCode = (String)i.next();
				Feature feature = (SwitchManager.getSwitchManager().getFeature(stationAction.getPkSwitch(),featCode));
				// Keeps codes the switch knows. A feature whose parent is "/ICM" is kept only when
				// the ICM constructed-feature filter accepts it. Each row holds the code and its
				// description.
				if(feature!=null &&(!feature.getParentFeatureCode().equals("/ICM") || ICM.icmConstructedFeatureFilter.meetsCriteria(featCode))) {
					table.addItem(new String[] {featCode,feature.getDescription()});
				}
			}
		}
	}
}
