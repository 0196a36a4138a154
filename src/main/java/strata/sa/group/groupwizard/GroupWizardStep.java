/*
 * Base class for the group wizard's steps. Each step reaches the shared GroupWizard through the
 * wizard given to its constructor, and through it the group action, the action's target group, the
 * first step and the function-complete step. It also builds "name=value" prompt strings from a
 * property container, and treats a target group with no members as new.
 */
package strata.sa.group.groupwizard;

import java.util.ArrayList;
import java.util.Iterator;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.util.PropertyContainer;
import strata.util.wizard.AbstractStep;
import strata.util.wizard.Wizard;

/** Base class of the steps of the GroupWizard feature.
 */
public abstract class GroupWizardStep extends AbstractStep
{
	public GroupWizardStep(Wizard aWizard)
	{
		super(aWizard);
		setDescription(I18NManager.getString(this, "description"));
	}
	
	public GroupWizard getGroupWizard() {
		// The cast requires the wizard passed to the constructor to be a GroupWizard, or a
		// ClassCastException is thrown here.
		return (GroupWizard)getWizard();
	}
	
	protected GroupWizardStep getFirstStep() {
		return getGroupWizard().getFirstStep();
	}
	
	protected FunctionCompleteStep getFunctionComplete() {
		return getGroupWizard().getFunctionComplete();
	}
	
	public GroupAction getGroupAction() {
		return getGroupWizard().getGroupAction();
	}
	
	public Group getTargetGroup() {
		return getGroupAction().getTargetGroup();
	}
		
	/** Utility method that creates the prompts for the specified feature.
	 */
	public static String[] getPrompts(PropertyContainer ftMember) {
		// Properties whose value is null or empty are skipped; a property named "A" with value "5"
		// gives the prompt "A=5".
		ArrayList list = new ArrayList();
		
		for(Iterator iter = ftMember.getProperties().iterator(); iter.hasNext();) {
			FeaturePropertyMember fPMem = (FeaturePropertyMember) iter.next();

			// The null check runs first so equals is never called on a null value.
			if(fPMem.getValue() != null && !fPMem.getValue().equals("")) {
				list.add(fPMem.getName() + "=" + fPMem.getValue());
			}
		}

		return (String[])list.toArray(new String[0]);
	}

	public boolean isNewGroup() {
		// when create, the size is 0.
		return getTargetGroup().getMembers().size() == 0;
	}
}
