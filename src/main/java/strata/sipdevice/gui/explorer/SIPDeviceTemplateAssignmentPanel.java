package strata.sipdevice.gui.explorer;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.GUIAdapter;
import strata.common.bo.SIPDeviceTemplateAssignment;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.service.SIPDeviceManager;

/**
 * Shows the template assignment tree with an "assigned" check column. Editability messages go to
 * the owning property sheet.
 */
public class SIPDeviceTemplateAssignmentPanel extends FrameworkPanel {

	TemplateAssignment templateAssignment = null;
	JTreeTable treeTable;
	SIPDeviceTemplateAssignmentPanel parent;
	SIPDevicePropertySheet notifyObject;

  	public SIPDeviceTemplateAssignmentPanel(SIPDevicePropertySheet sipDevPropSheet, TemplateAssignment templateAssignment){
   		super();
		 	notifyObject = sipDevPropSheet;
		   	this.templateAssignment = templateAssignment;
		   	parent = this;
	     	treeTable = new JTreeTable();
	     	//add table to a scroller
	    	JScrollPane scrollPane = JTreeTable.createTableScrollPane(treeTable);
	     	scrollPane.setPreferredSize(new Dimension(200, 200));
	     	// populates the tree and assigns the model
	     	treeTable.setModel(new SIPDeviceAssignmentTreeTableModel(templateAssignment));
	     	// Two widths, one for each column: name and assigned.
	     	treeTable.setColumnWidths(new int[]{675, 45});
	     	treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	     	// Single selection is set on both the table and its selection model.
	     	treeTable.getSelectionModel().setSelectionMode(	ListSelectionModel.SINGLE_SELECTION);
	     	add("Center", scrollPane);
	    }



	// defines the Adapter for the GUI
	public Adapter getAdapter(SIPDeviceTemplateAssignmentPanel panel){
		return new Adapter(panel);
	}


	/**
   	 * Adapter class for this panel.
   	 */
  	class Adapter extends GUIAdapter {

	    public Adapter(SIPDeviceTemplateAssignmentPanel panel){
	    	super(panel);
	    }
	}

  /**
   * Inner class for the template assignment tree table model
   */
  class SIPDeviceAssignmentTreeTableModel extends TreeTableModel {


      public SIPDeviceAssignmentTreeTableModel(final TemplateAssignment assignments) {

  			//call to super must be first statement in the constuctor
	      super(new SIPDeviceTemplateAssignmentTreeNode(assignments));
	     // initializes arrays to hold column names and types
	      cNames = new String[]{ResourceManager.getString(this, "name"),ResourceManager.getString(this, "assigned")};
	      // Column 0 has type TreeTableModel, so the tree is drawn there. Column 1 holds the
	      // Boolean assigned flag.
	      cTypes = new Class[]{TreeTableModel.class, Boolean.class };

	  }//end constructor

  /**
   * getValueAt
   * This method is sent a node and a column. From the column value it
   * delegates the kind of object that it can return at the caller. It returns
   * the assigned flag of a template assignment.
   */
   public Object getValueAt(Object obj, int column) {

       //if node is null
       if (obj==null) {
          return null;
      	}

      //assign the node object to a TreeTable Node
      final SIPDeviceTemplateAssignmentTreeNode tnode = (SIPDeviceTemplateAssignmentTreeNode)obj;
      final Object node = tnode.getUserObject();

      try {
      	 // only template assignments have values
        if (!(node instanceof TemplateAssignment)) return null;
        TemplateAssignment ta = (TemplateAssignment)node;

        // Type 1 assignments show no value. Their tree label is null as well.
        if (ta.getType().intValue() == 1)
        	return null;

		//return the value of the column passed in.
        switch (column) {

  		    // case 0: is automatically handled by the JTreeTable
  			case 1: return ta.isAssigned();
  			default:
  				return null;
  		 }
  	  } catch(Exception e) {
  		Log.error(e, "Caught an Exception: " + e.getMessage());
  		// Any error while reading a cell shows an empty cell instead of failing the table paint.
  		return null;
  	  }
  }

  /**
   * getColumnClass
   */
   public Class getColumnClass(int column) {
  		// The column must be 0 or 1. Any other index is outside cTypes.
  		return cTypes[column];
  	}

    /**
     * isCellEditable
     * @param node Object may be null since the tree
     *      may at times, not be populated when this gets called.
     */
  	public boolean isCellEditable(Object node, int column) {
  		
  		// Cleared on every check so an earlier "in use" message does not linger.
  		notifyObject.clearStatusBar();
  		SIPDeviceTemplateAssignmentTreeNode obj = (SIPDeviceTemplateAssignmentTreeNode)node;

      	if(obj == null){
        	return false;
      	}
		
		//trying to disable trying to change assigned value if in use	
		if(column == 1) {
  			Object o = obj.getUserObject();
	      	if(o instanceof TemplateAssignment) {
	      	TemplateAssignment ta = (TemplateAssignment)o;
	      	// Rows without a device template assignment are never editable.
	      	if(ta.getSIPDeviceTemplateAssignment() == null)
						return false;
	      	// If any child template is in use, the change is blocked and a dialog shows that
	      	// child's quoted name. Children with no template SID are skipped.
	      	if(!ta.getChildrenTemplates().isEmpty()) {
	      		Iterator iterator = ta.getChildrenTemplates().iterator();
	      		while(iterator.hasNext()) {
	      			TemplateAssignment childTa = (TemplateAssignment)iterator.next();
							SIPDeviceTemplateAssignment sdta = childTa.getSIPDeviceTemplateAssignment();
			      	if(sdta == null || sdta.getTemplateSID() == null)
			      		continue;
	      			// One service call per child, made each time editability is checked.
	      			if(SIPDeviceManager.getService().isSIPDeviceTemplateAssignmentInUse(sdta.getTemplateSID(), sdta.getServiceProviderID(), sdta.getPkCustomer())) {
		      			JOptionPane.showMessageDialog(SIPDeviceTemplateAssignmentPanel.this.getParent(), ResourceManager.getString(this, "cannotRemoveTemplateMsg",
		      					new Object[]{ "\"" + childTa.getName() + "\"" }));
		      			return false;
	      			}
	      		}
	      	}
	      	
					// The row's own template is checked after its children. It reports through the
					// status bar, not a dialog.
					if(ta.getSIPDeviceTemplateAssignment().getTemplateSID() != null)
						if(SIPDeviceManager.getService().isSIPDeviceTemplateAssignmentInUse(ta.getSIPDeviceTemplateAssignment().getTemplateSID(), ta.getSIPDeviceTemplateAssignment().getServiceProviderID(), 
								ta.getSIPDeviceTemplateAssignment().getPkCustomer())) {
						writeToStatusBar("templateInUse");
						return false;
					}
				} // end if check is an instance of a templateassignment
		}
      	
      	
	  // Rows that pass the in-use checks still go through the user-type rules.
	  return SIPDeviceTemplateAssignmentPanel.this.isEditable(node, column);

  }

	private void writeToStatusBar(String msgCode) {
			notifyObject.setStatusText(ResourceManager.getString(this, msgCode));
	}



  /**
   * setValueAt
   * Sets the assigned flag of the template assignment and refreshes the table.
   */
 public void setValueAt(Object aValue, Object node, int column) {


    // A null value is ignored, and the table is not refreshed.
    if (aValue == null){
       	return;
    }
  	//get the treeTableNode object
  	SIPDeviceTemplateAssignmentTreeNode obj = (SIPDeviceTemplateAssignmentTreeNode)node;

  	//cannot edit a null object
  	if(obj == null){
  		return;
  	}

  	// get the user object of the node
  	final Object TemplateAssignmentObject = obj.getUserObject();

  	// check to make sure what you selected to edit is instance of TemplateAssignment
  	if (TemplateAssignmentObject instanceof TemplateAssignment) {

  		// cast the object node
       TemplateAssignment treeNodeObject = (TemplateAssignment) TemplateAssignmentObject;

          switch (column) {
          
           	// case 0 is automatically handled my JTreeTable
            case 1 : treeNodeObject.setAssigned((Boolean)aValue);
            			break;         
         }//end switch
    }//end if check is an instance of a templateassignment
 	// Runs for any non-null node, even when the node holds no TemplateAssignment.
 	updateTableModel();

 }//end setValueAt

} //end table model class


  /**
   * isEditable
   *
   * @param node The object represented as a node in on the tree
   * @param column The column position of the object
   * @return boolean Flag that indicates whether the column is editable.
   */
  private boolean isEditable(final Object node, final int column) {

    if (node == null){
    	return false;
    }

    // The tree column is editable for every non-null node.
    if (column == 0){
      return true;
    }

    final Object sdtatnode = ((SIPDeviceTemplateAssignmentTreeNode) node).getUserObject();

    // The real user's type code is read on every call.
    Integer myUserType = StrataClient.getSession().getRealUser().getUserTypeCode();



    if(sdtatnode instanceof TemplateAssignment){
    	TemplateAssignment ta = (TemplateAssignment) sdtatnode;

    	// Type 1 users may edit any assignment. Type 2 users may edit only type 3 assignments.
    	// Everyone else may edit none.
    	if (myUserType.intValue() == 1)
 				return true;
 			else if (myUserType.intValue() == 2) {
 			  if(ta.getType().intValue() == 3)
		      return true;
 			} else if(myUserType.intValue() == 3) {
      	return false;
    	}
 			return false;
  	}

    return false;
  } // end is editable


  /**
   * <P>Updates the table model.</P>
   */
  public void updateTableModel() {

    //save the selected row
    int row = treeTable.getSelectedRow();
		//fire the model
    ((AbstractTableModel)treeTable.getModel()).fireTableDataChanged();
    //reselect the saved row
    treeTable.setRowSelectionInterval(row,row);

  }//end updateTableModel


    // menu names
    private static final String edit = ResourceManager.getString(SIPDeviceTemplateAssignmentPanel.class, "edit");
    private static final String view = ResourceManager.getString(SIPDeviceTemplateAssignmentPanel.class, "view");

} //end SIPDeviceTemplateAssignmentPanel
