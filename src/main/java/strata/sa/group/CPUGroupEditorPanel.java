/*
 * Shows a group's member actions in an eight-column table headed with strings looked up against
 * MDNGroupEditorPanel, and decides when members may be inserted. The table panel and its model are
 * created lazily on first request and share the collection from getGroupMemberActions; destroy
 * drops them after the superclass teardown. Inserting depends on the order description, group name
 * and group description all being non-empty.
 */
package strata.sa.group;

import javax.swing.Icon;

import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

public class CPUGroupEditorPanel extends GroupEditorPanel {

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
	 * The table panel must already have been created when this runs.
	 */
	public void destroy() {
		super.destroy();
		memberActionTableModel=null;
		groupMemberActionTablePanel.destroy();
	}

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
		// Zero widths for the BO and STNSIDVER columns, in colNames order.
		return new int[]{0,0,10,10,40,40,30,140};
	}


	/**
	 * Each text goes through StringUtil.safeString before the empty checks. With all three
	 * present, the action is enabled only if the panel is editable and the group action is not a
	 * deactivation; otherwise its state is left unchanged. Any empty text disables it.
	 */
	protected void setInsertMemberActionBtnState(){
		String ordDescr = StringUtil.safeString(getOrder().getDescription());
		String grpName = StringUtil.safeString(getEditingGroup().getName());
		String grpDescr = StringUtil.safeString(getEditingGroup().getDescription());
		
		if (!ordDescr.equals("") && !grpName.equals("") && !grpDescr.equals("")) {			
			if(!isViewOnly() && !getGroupAction().isDeactivate())
				getInsertMemberAction().setEnabled(true);
		} else {
			getInsertMemberAction().setEnabled(false);
		}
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
			// A deactivation shows the source group's member; other actions show the target's.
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
					// SID and version joined by a hyphen, e.g. 7 and 2 give "7-2".
					return "" + member.getStationSID() + "-" + member.getStationVersion();

				case 2:		/* Status */
					statusIcon = null;
					// States 0, 2 and 3 give the ready, unready and processed icons; any other
					// state gives null.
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
					// Codes 0 to 3 give the activate, modify, deactivate and keep icons; other
					// codes give null.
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
 
				case 6:	/* Member Key */
					return "" + member.getKeyNumber();
					
				case 7:	/* Description */
					return member.getStationDescription();

			}
			// Column numbers outside 0 to 7 yield null.
			return null;
		}	
	}

}
