/*
 * Shows a group's member actions in an eight-column table that includes a role column, and reacts
 * to property-change events on the thread Framework.invokeSwingSafe uses. The table panel and its
 * model are created lazily and share the getGroupMemberActions collection. Group name and
 * description changes revalidate the order instead of writing group properties. refreshGroupAction
 * resets the target group's properties when an activation loses its primary SLA member.
 */
package strata.sa.group;

import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;

import javax.swing.Icon;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.service.resource.ResourceManager;

public class A2WMCGroupEditorPanel extends A2GroupEditorPanel{
	/**
	 * Headers in column order, looked up against this class; column 6 is the member's role.
	 */
	private static String[] colNames = {
		"BO",
		"STNSIDVER",
		ResourceManager.getString(A2WMCGroupEditorPanel.class,"status"),
		ResourceManager.getString(A2WMCGroupEditorPanel.class,"action"),
		ResourceManager.getString(A2WMCGroupEditorPanel.class,"stnPdn"),
		ResourceManager.getString(A2WMCGroupEditorPanel.class,"stnOE"),
		ResourceManager.getString(A2WMCGroupEditorPanel.class,"role"),
		ResourceManager.getString(A2WMCGroupEditorPanel.class,"description")
	};
	private BOCollectionTableModel memberActionTableModel;
	private GroupMemberActionTablePanel groupMemberActionTablePanel;

	/**
	 * Superclass teardown runs first, then the cached model is dropped and the table panel
	 * destroyed; the panel has to exist by then.
	 */
	public void destroy() {
		super.destroy();
		memberActionTableModel=null;
		groupMemberActionTablePanel.destroy();
	}



	/**
	 * Created on the first call and reused after that, around the shared model and widths.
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
		// Zero widths for BO and STNSIDVER; the rest follow colNames in order.
		return new int[]{0,0,10,10,40,50,20,130};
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
		/**
		 * Deactivations show the source group's member, other actions the target group's.
		 */
		private GroupMember getEditingMember(GroupMemberAction memberAction){
			return memberAction.isDeactivate()? memberAction.getSourceGroupMember() : memberAction.getTargetGroupMember();
		}

		public Object getValueAt(int iRow, int iColumn){
			GroupMemberAction memberAction = (GroupMemberAction) getCollection().get(iRow);
			GroupMember member = getEditingMember(memberAction);

			Icon statusIcon, actionIcon;
			switch (iColumn){
				case 0:		/* BO */
					return memberAction;

				case 1:		/* STNSIDVER */
					return "" + member.getStationSID() + "-" + member.getStationVersion();

				case 2:		/* Status */
					statusIcon = null;
					// Processing states 0, 2 and 3 map to the ready, unready and processed icons.
					// Any other state, 1 included, leaves the icon null.
					switch(memberAction.getProcessingState()){
						case 0:
							statusIcon = READY_ICON;
							break;
						case 2:
							statusIcon = UNREADY_ICON;
							break;
						case 3:
							statusIcon = PROCESSED_ICON;
							break;
					}
					return statusIcon;
				
				case 3:		/* Action */
					actionIcon = null;
					// Action codes 0 to 3 map to the activate, modify, deactivate and keep icons;
					// other codes give null.
					switch(memberAction.actionTypeCode){
						case 0:
							actionIcon = ACTIVATE_ICON;
							break;
						case 1:
							actionIcon = MODIFY_ICON;
							break;
						case 2:
							actionIcon = DEACTIVATE_ICON;
							break;
						case 3:
							actionIcon = KEEP_ICON;
							break;
					}
					return actionIcon;

				case 4:	/* STN PDN */
					return member.getPrimaryDirectoryNumber();
 
				case 5:	/* STN OE */
					return member.getTerminal();
 
				case 6:	/* Role */
					// Reads the value of the member's ROLE property, so each listed member needs
					// that property.
					return member.getProperty("ROLE").getValue();
					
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

		Runnable propChangeUpdater = new Runnable(){
				public void run(){
					setStatusBarStatus();

					// A deactivation returns right after setting the deactivated state, so no
					// refresh runs. Other action types clear it and reach the general refresh.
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
						// Each event other than the two above first refreshes the table for
						// additions.
						getGroupMemberActionTablePanel().refreshForAdd();

						if(propertyChangeName.equals("order.status")){
							if(getGroupAction().isDeactivate())
							    setDeactivateState(true);
							else
								setToolBarActionStates();
						}else if(propertyChangeName.equals("order.dateChanged")){
							// Default SimpleDateFormat pattern and locale.
							getProcDateTxfField().setText(new SimpleDateFormat().format(getOrder().processingDateTime));
							setToolBarActionStates();
						}else{
							setToolBarActionStates();
							getGrpMessageTableModel().refresh();
							if(propertyChangeName.startsWith("feature.property") || source instanceof GroupProperty){
								// Cancels an open edit so the refreshed table is not left under an
								// editor holding the old value.
								if(getCommonGrpPropsTable().getCellEditor() != null && getCommonGrpPropsTable().isEditing())
									getCommonGrpPropsTable().getCellEditor().cancelCellEditing();
								getCommonGrpPropsTable().refresh();
							}	
							
							// A name or description change revalidates the whole order; a
							// description change also retitles the panel.
							if(propertyChangeName.equals("group.name")){
				            	getGroupAction().getOrder().validate();											
							}
							
							if(propertyChangeName.equals("group.description")){
								getGroupAction().getOrder().validate();	
								resetTitle();
							}							
						}
					}
				}
		};
		Framework.invokeSwingSafe(propChangeUpdater);
    }
    
    protected void refreshGroupAction(GroupMember memberToDeactivate){
		// Reset the target group's properties to defaults when the primary SLA member of an activate action is removed
		if(groupAction.isActivate() && memberToDeactivate.isPrimary_SLA())
			getGroupAction().getTargetGroup().setPropertiesToDefault();
    }
    
}
