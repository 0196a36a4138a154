package strata.sa.group;

import javax.swing.Icon;

import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

/**
 * Title: DMS100HuntGroupEditorPanel
 */
public class DMS100HuntGroupEditorPanel extends GroupEditorPanel
{
	
	//table columns
	private static String[] colNames = {"BO",
										"STNSIDVER",
		                                ResourceManager.getString(DMS100HuntGroupEditorPanel.class, "status"),
		                                ResourceManager.getString(DMS100HuntGroupEditorPanel.class, "action"),
		                                ResourceManager.getString(DMS100HuntGroupEditorPanel.class, "stnPdn"), 
		                                ResourceManager.getString(DMS100HuntGroupEditorPanel.class, "stnOE"), 
		                                ResourceManager.getString(DMS100HuntGroupEditorPanel.class, "memberKey"), 
		                                ResourceManager.getString(DMS100HuntGroupEditorPanel.class, "pilot"), 
		                                ResourceManager.getString(DMS100HuntGroupEditorPanel.class, "description")};
		                                
	//fields
	private BOCollectionTableModel memberActionTableModel; //the member object collection
	/**
	 * Built lazily by getGroupMemberActionTablePanel and destroyed in destroy. Its columns follow
	 * colNames in order.
	 */
	private GroupMemberActionTablePanel groupMemberActionTablePanel;
	
	//methods
	
	public DMS100HuntGroupEditorPanel()
	{
		super();
	}
	
	/**
	 * This would implement any custom initialization
	 */
	public void init()
	{
		super.init();
	}

	/**
	 * Destroy the component
	 */
	public void destroy()
	{
		// The parent is destroyed first. The cached model is then dropped, so
		// getMemberActionTableModel builds a new one if called again.
		super.destroy();
		memberActionTableModel = null;
		groupMemberActionTablePanel.destroy();
	}
	
	
	/**
	 * Get the Group Member Action TablePanel.
	 * 
	 * @return the Group Member Action TablePanel.
	 */
	protected GroupMemberActionTablePanel getGroupMemberActionTablePanel()
	{
		if(groupMemberActionTablePanel == null)
		{
			// Goes through getMemberActionTableModel so the panel and any caller of that getter
			// share one cached model. Sort and search stay at the panel's defaults here.
			groupMemberActionTablePanel = new GroupMemberActionTablePanel(this, getMemberActionTableModel(), getMemberActionTableColumnWidths(), false, false);
		}
		
		return groupMemberActionTablePanel;
	}
	
	
	/**
	 * Get the GroupMember table model.
	 * 
	 * @return the GroupMember table model.
	 */
	public BOCollectionTableModel getMemberActionTableModel()
	{
		// Cached after the first call. Once destroy clears it, the next call builds a fresh model
		// from the current group member actions.
		if(memberActionTableModel != null) return memberActionTableModel;
		
		memberActionTableModel = new MemberActionTableModel(colNames, getGroupMemberActions());
		
		return memberActionTableModel;
	}
	
	
	/**
	 * Get the member action table column widths.
	 * 
	 * @return the member action table column widths.
	 */
	public int[] getMemberActionTableColumnWidths()
	{
		// One width per colNames entry, in the same order, nine in all. The action object and
		// SID-version columns get width 0.
		return new int[]{0, 0, 10, 10, 40, 50, 30, 15, 130};
	}
	
	
	/**
	 * Set the Insert Member Action Btn state.
	 */
	protected void setInsertMemberActionBtnState()
	{
		String ordDescr = StringUtil.safeString(getOrder().getDescription());
		String grpName = StringUtil.safeString(getEditingGroup().getName());
		String grpDescr = StringUtil.safeString(getEditingGroup().getDescription());
		
		// Here the button is disabled when the order description, group name or group description
		// is empty.
		if(ordDescr.equals("") || grpName.equals("") || grpDescr.equals(""))
		{
	      	getInsertMemberAction().setEnabled(false);
		}
		else
		{
			// With all three filled, it is enabled only for an editable panel whose group action
			// is not a deactivate. Otherwise the button is disabled.
			if(!isViewOnly() && !getGroupAction().isDeactivate())
			{
				getInsertMemberAction().setEnabled(true);
							
			}
			else
			{
				getInsertMemberAction().setEnabled(false);
			}
		}
	}

	
	
	/**
	 * GroupMember collection table model.
	 */
	private class MemberActionTableModel  extends AbstractBOCollectionTableModel
	{	
		/**
		 * Instance constructor
		 */
		public MemberActionTableModel(String[] columnNames, BOCollection collection)
		{
			super(columnNames, collection);
			
			// One type per column, in colNames order. Column 0 carries the GroupMemberAction
			// itself.
			Object[] columnTypes = new Object[]{GroupMemberAction.class, //group member action object
												 String.class,            //Sid
                                                 Icon.class,              //status icon
                                                 Icon.class,              //action icon
                                                 String.class,            // stnPdn
                                                 String.class,            // stnOE
                                                 String.class,            // memberKey
                                                 String.class,            // pilot
                                                 String.class       	  // description	
			                                };
			
			setColumnTypes(columnTypes);
		}
		
		/**
		 * Get the member object associated with the member action.
		 */
		private GroupMember getEditingMember(GroupMemberAction memberAction)
		{
			// A deactivate action is shown through its source member, any other action through its
			// target. The returned member must not be null, since every column after 0 reads from
			// it.
			if(memberAction.isDeactivate())
			{
				return memberAction.getSourceGroupMember();
			}
			else //action target is the group member
			{
				return memberAction.getTargetGroupMember();
			}
		}
		
		/*
		 *  (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int row, int col)
		{
			//get the group action object from the collection
			GroupMemberAction memberAction = (GroupMemberAction)getCollection().get(row);
					
			//get the member related to the action
			GroupMember member = getEditingMember(memberAction);
			
			// The row must lie inside the collection and hold a GroupMemberAction, or the cast
			// above fails.
			switch(col)
			{
				case 0: //the member action object
				{
					return memberAction;
				}
				case 1: //member SID
				{
					// For example, SID 1234 with version 2 gives "1234-2". The leading "" forces
					// string concatenation.
					return ""+member.getStationSID()+"-"+member.getStationVersion();
				}
				case 2: //processing status
				{
					Icon statusIcon = null;
					// State 1, and any value other than 0, 2 or 3, leaves the status icon null.
					switch(memberAction.getProcessingState())
					{
						case 0: //unprocessed
					    {
						    statusIcon = READY_ICON;
						    break;
					    }
					    case 2: //rejected
					    {
						    statusIcon = UNREADY_ICON;
						    break;
					    }
					    case 3: //processed
					    {
						    statusIcon = PROCESSED_ICON;
						    break;
					    }
					}
					
					return statusIcon;
				}
				case 3: //action type code
				{
					Icon actionIcon = null;
					// Codes outside 0 to 3 return a null icon.
					switch(memberAction.actionTypeCode)
					{
						case 0: //insert 
						{
							actionIcon = ACTIVATE_ICON;
							break;
						}
						case 1: //update
						{
							actionIcon = MODIFY_ICON;
							break;
						}
						case 2: //delete
						{
							actionIcon = DEACTIVATE_ICON;
							break;
						}
						case 3: //keep
						{
							actionIcon = KEEP_ICON;
							break;
						}
					}
										
					return actionIcon;
				}
				case 4: //primary directory number
				{
					return member.getPrimaryDirectoryNumber();
				}
				case 5: //terminal
				{
					return member.getTerminal();
				}
				case 6: //key number
				{
					// Converted to a String to match the type declared for this column.
					return ""+member.getKeyNumber();
				}
				case 7: //Pilot
				{
					// Pilot is the member's PILOT property value as stored, not a converted
					// boolean flag.
					return member.getPropertyValue("PILOT");
				}
				case 8: //description
				{
					return member.getStationDescription();
				}
				default:
				{
					return null;
				}
			}
		}
	}


}
