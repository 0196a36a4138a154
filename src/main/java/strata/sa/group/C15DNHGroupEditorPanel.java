/*
 * Tightens the superclass's insert-member rule: the order description, group name and group
 * description must be non-empty, and GROUP_NUMBER must have a value. When all of these hold but
 * the panel is view-only or deactivating, the action's enabled state is left unchanged.
 */
package strata.sa.group;

import strata.util.StringUtil;

public class C15DNHGroupEditorPanel extends DMS100DNHGroupEditorPanel{

	protected void setInsertMemberActionBtnState(){
		String ordDescr = StringUtil.safeString(getOrder().getDescription());
		String grpName = StringUtil.safeString(getEditingGroup().getName());
		String grpDescr = StringUtil.safeString(getEditingGroup().getDescription());
		
		if (!ordDescr.equals("") && !grpName.equals("") && !grpDescr.equals("") && 
			StringUtil.isNotEmpty(getEditingGroup().getPropertyValue("GROUP_NUMBER"))) {			
			if(!isViewOnly() && !getGroupAction().isDeactivate())
				getInsertMemberAction().setEnabled(true);
		} else {
			getInsertMemberAction().setEnabled(false);
		}
	}
}
