/*
 * Shows a voice feature package member's properties in a tree table grouped by folder, with
 * checkbox columns for the visibility and editability flags. FolderedSystems buckets the
 * properties by folder, FolderedTreeNode builds the root/folder/property tree from it, and
 * FolderedMembersModel maps each node onto the eight columns. FolderedSystemRenderer draws the
 * Boolean columns. Checkbox edits are written straight into the property objects, and the
 * selection is restored after each refresh. Selecting a property row enables Edit; Edit or a
 * double-click on the name column opens a details view through Framework's view manager.
 */
package strata.sa.featurePackage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.SgTable;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

public class FolderedPropertyEditorPanel extends FrameworkPanel {

	FolderedSystems folderedSystems = null;

	JTreeTable treeTable;
	JButton btnEdit;
	/** Listener for the JTree */
	TreeSelectionListener myTreeSelectionListener;
	/** Mouse Listener for the JTable */
	MyMouseListener myMouseListener;
	/** Action Listener for Buttons */
	MyActionListener myActionListener;

	public FolderedPropertyEditorPanel(VoiceFeaturePackageMember member){
		super();
		// Grouping is computed once here, so properties added to the member later are not shown
		// until a new panel is built.
		folderedSystems = new FolderedSystems(member);
		treeTable = new JTreeTable();
		myMouseListener = new MyMouseListener();
		treeTable.addMouseListener(myMouseListener);

		JScrollPane scrollPane = JTreeTable.createTableScrollPane(treeTable);
		scrollPane.setPreferredSize(new Dimension(200,200)); 
		treeTable.setModel(new FolderedMembersModel(folderedSystems)); 
		// Boolean columns use the folder-aware renderer so root and folder rows show a blank cell
		// instead of a checkbox.
		treeTable.setDefaultRenderer(Boolean.class, new FolderedSystemRenderer(treeTable));
		treeTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// One width per model column, in cNames order: the tree column gets 170 and description
		// 150.
		treeTable.setColumnWidths(new int[]{170, 45, 45, 45, 45, 40, 40, 150});
		treeTable.tree.addTreeSelectionListener(myTreeSelectionListener);
		// Expanded after the model is set so every folder opens with its properties visible.
		treeTable.expandTree(); 
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		JPanel tblPnl = SgTable.createPanel(scrollPane);
		tblPnl.setPreferredSize(new Dimension(700,200));

		JPanel pnlCenter = new JPanel(new GridBagLayout());

		gbc.gridx = 0;
		// The table spans grid columns 0 to 4 and the Edit button sits in column 5 to its right.
		gbc.gridwidth = 5;
		pnlCenter.add(tblPnl, gbc);

		btnEdit = new JButton();
		register("btnEdit", btnEdit); 

		MyActionListener myActionListener = new MyActionListener();
		btnEdit.addActionListener(myActionListener);
		// Stays disabled until the mouse listener sees a property row selected.
		btnEdit.setEnabled(false);

		gbc.gridx = 5;
		gbc.gridwidth = 1;
		pnlCenter.add(btnEdit, gbc);
		add("Center",pnlCenter);
	}//FolderedPropertyEditorPanel

	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			if(ae.getSource() == btnEdit)
			{
				// Ends any cell edit in progress before the selected row is read and handed to the
				// details view.
				treeTable.stopAllCellEditing();
				int row = treeTable.getSelectedRow();
				editMemberProperty(row);
			}
		}//actionPerformed
	}//MyActionListener	

	class MyTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) { 
			System.out.println("value changed....");

		} //valueChanged

	}//MyTreeSelectionListener

	/**
	 * Only property nodes carry values; the root and folder rows return null in every column.
	 */
	class FolderedMembersModel extends TreeTableModel
	{
		private FolderedSystems fs;

		public FolderedMembersModel(FolderedSystems folderedSystems)
		{
			super(new FolderedTreeNode(folderedSystems));
			fs = folderedSystems;
			// Names and types must stay in the same order as the column switch cases; column 0 is
			// typed TreeTableModel so it renders as the tree.
			cNames = new String[]{ResourceManager.getString(this, "folderedSystems"), ResourceManager.getString(this, "defaultValue"), ResourceManager.getString(this, "isSubscriberEditable"), ResourceManager.getString(this, "isSubscriberVisible"), ResourceManager.getString(this, "isAdminEditable"), ResourceManager.getString(this, "isAdminVisible"), ResourceManager.getString(this, "isSMBWizardVisible"), ResourceManager.getString(this, "description")};
			cTypes = new Class[]{TreeTableModel.class, Object.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Object.class};
		}//FolderedMembersModel

		public Object getValueAt(Object obj, int column)
		{
			if (obj == null) return null;
			Object node = ((FolderedTreeNode)obj).getUserObject();
			try
			{
				if(node instanceof VoiceFeaturePackageMemberProperty)
				{
					switch(column)
					{
					case 0:
						return node;
					case 1: 
						return ((VoiceFeaturePackageMemberProperty)node).getValue();
					case 2:
						return ((VoiceFeaturePackageMemberProperty)node).isSubscriberEditable();
					case 3:
						return ((VoiceFeaturePackageMemberProperty)node).isSubscriberVisible();
					case 4:
						return ((VoiceFeaturePackageMemberProperty)node).isAdminEditable();
					case 5:
						return ((VoiceFeaturePackageMemberProperty)node).isAdminVisible();
					case 6:
						return ((VoiceFeaturePackageMemberProperty)node).isSMBWizardVisible();
					case 7:
						return ((VoiceFeaturePackageMemberProperty)node).getDescription();
					default:
						return null;
					}
				} 
				return null;
			}catch (Exception e)
			{
				// A failure while reading a property is logged and shown as an empty string
				// instead of breaking the paint.
				Log.error(e, "Caught an Exception: "+e.getMessage());
				return "";
			}//catch
		}//getValueAt

		public void setValueAt(Object aValue, Object node, int column)
		{
			// Only columns 2 to 6 are written back, each cast to Boolean from the checkbox editor;
			// other columns and non-property rows are only refreshed.
			if(aValue == null) return;
			FolderedTreeNode obj = (FolderedTreeNode)node;
			if (obj == null) return;
			Object o = obj.getUserObject();
			if(o instanceof VoiceFeaturePackageMemberProperty)
			{
				VoiceFeaturePackageMemberProperty vmProp = (VoiceFeaturePackageMemberProperty)o;
				switch(column)
				{
				case 2:
					vmProp.setSubscriberEditable(((Boolean)aValue).booleanValue());
					break;
				case 3:
					vmProp.setSubscriberVisible(((Boolean)aValue).booleanValue());
					break;
				case 4:
					vmProp.setAdminEditable(((Boolean)aValue).booleanValue());
					break;
				case 5:
					vmProp.setAdminVisible(((Boolean)aValue).booleanValue());
					break;
				case 6:
					vmProp.setSMBWizardVisible(((Boolean)aValue).booleanValue());
					break;
				}//switch
			}//if
			updateTableModel();
		}//setValueAt
	}//FolderedMembersModel


	/**
	 * fireTableDataChanged drops the table's selection, so the selected row is saved first and
	 * reselected afterwards, keeping the Edit target in place.
	 */
	public void updateTableModel()
	{
		int row = treeTable.getSelectedRow();
		((AbstractTableModel)treeTable.getModel()).fireTableDataChanged();
		treeTable.setRowSelectionInterval(row, row);
	}//updateTableModel

	/**
	 * 
	 * MyMouseListener uses a Mouse Adapter on the TreeTable
	 *
	 */
	private class MyMouseListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent me)
		{
			// The button is enabled exactly when the clicked selection is a property row; clicks
			// on the root or a folder row disable it.
			FolderedTreeNode node = getNode();
			Object o = (node == null) ? null : node.getUserObject();
			btnEdit.setEnabled(o instanceof VoiceFeaturePackageMemberProperty);
			if(o instanceof VoiceFeaturePackageMemberProperty)
			{
				btnEdit.setEnabled(true);
				// A double-click on the name column opens the same details view as the Edit
				// button.
				if(me.getClickCount() == 2 && treeTable.getSelectedColumn() == 0)
				{
					int row = treeTable.getSelectedRow();
					editMemberProperty(row);
				}//if, clickCount
			} //if, VoiceFeaturePackageMemberProperty
		} // mouseClicked
	} //MyMouseListener


	private FolderedTreeNode getNode()
	{
		// Maps the selected visible row to its tree node; the mapping depends on which folders are
		// expanded.
		return (FolderedTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(treeTable.getSelectedRow());
	}//getNode

	private void editMemberProperty(int row)
	{
		// Row -1 means nothing is selected, so there is nothing to edit.
		if(row <= -1) return;
		System.out.println(treeTable.getModel().getValueAt(row,0));
		// Column 0 returns the property object itself (case 0 of getValueAt), so no separate
		// lookup is needed.
		VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)treeTable.getModel().getValueAt(row,0);
		VoiceFeaturePackageMemberPropertyDetails ps = new VoiceFeaturePackageMemberPropertyDetails(prop);
		VoiceFeaturePackageMemberPropertyDetails.Adapter ad = ps.getAdapter(ps);
		Framework.getViewManager().add(ad);		
	}//editMemberProperty()

}//FolderedPropertyEditorPanel
