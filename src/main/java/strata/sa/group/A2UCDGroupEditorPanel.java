/*
 * Shows a group's member actions in an eight-column table and keeps the editor's controls in step
 * with property-change events. The table panel and its model are built lazily on first request and
 * share the collection from getGroupMemberActions. propertyChange passes all work to
 * Framework.invokeSwingSafe, where the event name picks which refreshes run. Group name and
 * description edits are copied into the target group's GROUP_NAME or GROUP_DISPLAY_NAME property.
 */
package strata.sa.group;

import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.swing.Icon;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;
import strata.util.PropertyTypeException;

public class A2UCDGroupEditorPanel extends A2GroupEditorPanel {
	/**
	 * Headers in column order: two fixed strings, then text looked up against
	 * MDNGroupEditorPanel's keys. The order must match the column types and the switch in
	 * getValueAt.
	 */
	private static String[] colNames = {
		"BO",
		"STNSIDVER",
		ResourceManager.getString(MDNGroupEditorPanel.class,"status"),
		ResourceManager.getString(MDNGroupEditorPanel.class,"action"),
		ResourceManager.getString(MDNGroupEditorPanel.class,"stnPdn"),
		ResourceManager.getString(MDNGroupEditorPanel.class,"stnOE"),
		ResourceManager.getString(MDNGroupEditorPanel.class,"memberKey"),
		ResourceManager.getString(MDNGroupEditorPanel.class,"description")
	};
	
	private BOCollectionTableModel memberActionTableModel;
	private GroupMemberActionTablePanel groupMemberActionTablePanel;


   	/**
   	 * This only ever disables the name field. The field is left as it is when the group action is
   	 * an activation and the panel is editable.
   	 */
   	public void setGroupNameEditable(){
   		if(!getGroupAction().isActivate() || isViewOnly())
            getNameTxfField().setEnabled(false);
   	}
   	
	/**
	 * Superclass teardown runs first, then the cached model is dropped and the table panel
	 * destroyed, so the panel must already have been created.
	 */
	public void destroy() {
		super.destroy();
		memberActionTableModel=null;
		groupMemberActionTablePanel.destroy();
	}

	/**
	 * Built once, around the shared model and the widths below; later calls return the same
	 * instance.
	 */
	protected GroupMemberActionTablePanel getGroupMemberActionTablePanel(){
		if(groupMemberActionTablePanel == null)
			groupMemberActionTablePanel = new GroupMemberActionTablePanel(this, getMemberActionTableModel(),getMemberActionTableColumnWidths(),false,false);
		return groupMemberActionTablePanel;
	}

	public BOCollectionTableModel getMemberActionTableModel(){
		if(memberActionTableModel != null)
			return memberActionTableModel;
		memberActionTableModel = new MemberActionTableModel(colNames,getGroupMemberActions());
		return memberActionTableModel; 
	}

	public int[] getMemberActionTableColumnWidths(){
		// Widths line up with colNames; the BO and STNSIDVER columns get zero width.
		return new int[]{0,0,10,10,40,40,30,140};
	}


	private class MemberActionTableModel extends AbstractBOCollectionTableModel{

		public MemberActionTableModel(String[] columnNames, BOCollection collection){
			super(columnNames, collection);
			setColumnTypes(new Object[]{
				GroupMemberAction.class,
				String.class,
				Icon.class,
				Icon.class,
				String.class,String.class,
				String.class,String.class 
			});
		}
		private GroupMember getEditingMember(GroupMemberAction memberAction){
			// A deactivation shows the member from the source group; every other action shows the
			// target group's member.
			return memberAction.isDeactivate()? memberAction.getSourceGroupMember() : memberAction.getTargetGroupMember();
		}

		/**
		 * Row iRow is the action at that index of the collection; any column number outside 0 to 7
		 * yields null.
		 */
		public Object getValueAt(int iRow, int iColumn){
			GroupMemberAction memberAction = (GroupMemberAction) getCollection().get(iRow);
			GroupMember member = getEditingMember(memberAction);

			switch (iColumn){
				case 0:		/* BO */
					return memberAction;

				case 1:		/* STNSIDVER */
					// Joins SID and version with a hyphen, e.g. SID 42 and version 3 give "42-3".
					return "" + member.getStationSID() + "-" + member.getStationVersion();

				case 2:		/* Status */
					return getStatusIcon(memberAction.getProcessingState());
					
				
				case 3:		/* Action */
					return getActionIcon(memberAction.actionTypeCode);

				case 4:	/* STN PDN */
					return member.getPrimaryDirectoryNumber();
 
				case 5:	/* STN OE */
					return member.getTerminal();
 
				case 6:	/* Member Key */
					return "" + member.getKeyNumber();
					
				case 7:	/* Description */
					return member.getStationDescription();

			}
			return null;
		}	
	}

    /**
     * Invoked when an property of an object has changed.
     *
     * @param propChangeEvent Automatically includes the source object, name of property, 
     * old and new values 
     */

    public void propertyChange(final PropertyChangeEvent propChangeEvent){
		final String propertyChangeName = propChangeEvent.getPropertyName();
		final Object source = propChangeEvent.getSource();
		final Object newValue = propChangeEvent.getNewValue();

		// Event fields are held in final locals so the Runnable can read them when it runs later.
		Runnable propChangeUpdater = new Runnable(){
				public void run(){

					setStatusBarStatus();

					// A deactivation sets the deactivated state and returns at once, skipping
					// every table and toolbar refresh. Any other action type clears that state and
					// falls through to the general refresh below.
					if(propertyChangeName.equals("groupAction.ACTION_TYPE")){
						if(getGroupAction().isDeactivate()){
							setDeactivateState(true);
							return;
						}else
							setDeactivateState(false);
					}

					if(propertyChangeName.equals("order.shortDescrChanged")){
						setToolBarActionStates();
					}else if(propertyChangeName.equals("station.description")){
						getGroupMemberActionTablePanel().refreshForRemove();
					}else{
						// Every event except a short-description or station-description change
						// refreshes the table for additions first.
						getGroupMemberActionTablePanel().refreshForAdd();

						if(propertyChangeName.equals("order.status")){
							if(getGroupAction().isDeactivate())
							    setDeactivateState(true);
							else
								setToolBarActionStates();
						}else if(propertyChangeName.equals("order.dateChanged")){
							// Uses SimpleDateFormat's default pattern for the default locale.
							getProcDateTxfField().setText(new SimpleDateFormat().format(getOrder().processingDateTime));
							setToolBarActionStates();
						}else{
							setToolBarActionStates();
							getGrpMessageTableModel().refresh();
							if(propertyChangeName.startsWith("feature.property") || source instanceof GroupProperty){
								// An open cell edit is cancelled before the refresh, so no editor
								// stays over values the refresh replaced.
								if(getCommonGrpPropsTable().getCellEditor() != null && getCommonGrpPropsTable().isEditing())
									getCommonGrpPropsTable().getCellEditor().cancelCellEditing();
								getCommonGrpPropsTable().refresh();
							}	
							
							if(propertyChangeName.equals("group.description")){
								resetTitle();
							}
							
							if(propertyChangeName.equals("group.name")){
								// Stores the new name in the first GROUP_NAME property that
								// accepts it. On rejection the field is cleared, the error is
								// shown, focus goes back to the field and the search goes on.
								// alignMembersToGroup runs afterwards either way.
								Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();
								while(iter.hasNext()){
									Property p = (Property)iter.next();
									if (p.getName().equals("GROUP_NAME")) {
										try {
				                            p.setValue((String)newValue); 
				                        } catch (PropertyTypeException pte) {
				                        	getNameTxfField().setText("");
				                            Display.message(new SystemMessage(pte.getSystemMessage()));
											getNameTxfField().requestFocus();
				                            continue;
				                        }
				                        break;
									}
								}
				            	alignMembersToGroup();
											
							}
							// This runs in addition to the resetTitle block above. A rejected
							// display name is shown as a message, and the search goes on.
							if(propertyChangeName.equals("group.description")){
								Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();
				            	while(iter.hasNext()){
				                    Property p = (Property)iter.next();
				                    if(p.getName().equals("GROUP_DISPLAY_NAME")){
				                        try{
				                            p.setValue((String)newValue);
				                            break;
				                        }
				                        catch(PropertyTypeException pte){
				                            Display.message(new SystemMessage(pte.getSystemMessage()));
				                        }
				                    }
				            	}
							}							
							
						}
					}
				}
		};
		Framework.invokeSwingSafe(propChangeUpdater);
    }
}
