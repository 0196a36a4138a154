/*
 * Adapts a group action to the framework's property-editor contract by delegating to a
 * NavigableGroupEditorController component. The constructor records the action and its order's
 * list of group actions. init hands that list and the action's position to the controller,
 * registers an update listener if one was given, and drops the list. Saving, change tracking and
 * the BO key are forwarded to the controller, with empty or null results when there is no
 * component.
 */
package strata.sa.group;

import java.util.List;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.PropertyEditor;
import strata.common.bo.BOKey;
import strata.common.bo.GroupAction;
import strata.common.gui.Display;
import strata.util.StringUtil;
import strata.util.UpdateModelListener;
import strata.util.UpdateModelSource;

public class GroupEditor extends FrameworkAdapter implements PropertyEditor, UpdateModelListener {
    private GroupAction groupAction;
    private UpdateModelListener updateModelListener;
    private boolean showNavigationBtns = false;
    /**
     * Kept only between construction and init; init passes it to the controller and then clears
     * it.
     */
    private List groupActions;

    public GroupEditor() {
        super("strata.sa.group.NavigableGroupEditorController");
    }

    public GroupEditor(GroupAction groupAction, boolean showNavigationBtns) {
        this(groupAction, null, showNavigationBtns);
    }

    public GroupEditor(GroupAction groupAction, UpdateModelListener uml, boolean showNavigationBtns) {
        super("strata.sa.group.NavigableGroupEditorController");
        updateModelListener = uml;
        this.groupAction = groupAction;
        // Reference to the order's group action collection, which init gives the controller for
        // navigation.
        groupActions = groupAction.getOrder().getGroupActions();
        this.showNavigationBtns = showNavigationBtns;
    }

    public GroupAction getGroupAction() {
        return groupAction;
    }

    @Override
    public void modelChanged(Object obj) {
        // Assumes the component implements UpdateModelListener and forwards the object unchanged.
        UpdateModelListener component = (UpdateModelListener) getComponent();
        component.modelChanged(obj);
    }

    @Override
    public void init() {
        super.init();

        // Without access, the controller gets no actions and no listener is registered.
        if (!isAccessGranted()) {
            return;
        }

        NavigableGroupEditorController controller = (NavigableGroupEditorController) getComponent();
        // indexOf gives the action's starting position in the list, or -1 if the list does not
        // contain it.
        controller.setGroupActions(showNavigationBtns, groupActions, groupActions.indexOf(groupAction));
        groupActions = null;

        /*
         * If the component is an Update Model Source and updateModelListener is not null,
         * register updateModelListener with the component.
         */
        if (getComponent() instanceof UpdateModelSource && updateModelListener != null) {
            ((UpdateModelSource) getComponent()).addUpdateModelListener(updateModelListener);
        }
    }

    @Override
    public void saveChanges() {
        if (getComponent() != null) {
            // Saves only when the target group has both a non-empty name and a non-empty
            // description; otherwise it shows the CANNOT_SAVE_GROUP message and saves nothing.
            if (StringUtil.isNotEmpty(groupAction.getTargetGroup().getName())
                    && StringUtil.isNotEmpty(groupAction.getTargetGroup().getDescription())) {
                NavigableGroupEditorController controller = (NavigableGroupEditorController) getComponent();
                controller.saveChanges();
            } else {
                Display.message("CANNOT_SAVE_GROUP");
            }
        }
    }

    @Override
    public String getChangedItemString() {
        NavigableGroupEditorController controller = (NavigableGroupEditorController) getComponent();

        if (controller != null) {
            return controller.getChangedItemString();
        }

        return "";
    }

    @Override
    public boolean isChanged() {
        NavigableGroupEditorController controller = (NavigableGroupEditorController) getComponent();

        if (controller != null) {
            return controller.isChanged();
        }

        return false;
    }

    @Override
    public BOKey getBOKey() {
        NavigableGroupEditorController controller = (NavigableGroupEditorController) getComponent();

        if (controller == null) {
            return null;
        }

        return controller.getBOKey();
    }

    @Override
    public int showConfirmDialog() {
        // Returns -1 without showing any dialog.
        return -1;
    }

    @Override
    public void undoChanges() {}

}
