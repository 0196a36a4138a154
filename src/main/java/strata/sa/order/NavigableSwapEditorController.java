/*
 * Steps through a list of swap actions, showing each as a SwapEditorPanel, and after every first,
 * previous, next or last step points the shared SwapStnsPalette at the newly current panel. It
 * keeps no state of its own and tracks no changes, so state restore, change computation and saving
 * do nothing. Its BO key is that of the swap action in the current panel.
 */
package strata.sa.order;

import java.util.List;

import strata.common.bo.BOKey;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.common.gui.navigableEditor.NavigatorState;
import strata.util.Nonserializing;
import strata.util.State;

public class NavigableSwapEditorController extends NavigableComponentController implements Nonserializing {

    public NavigableSwapEditorController() {
        this(false, null);
    }

    public NavigableSwapEditorController(boolean navigationEnabled, List swapActions) {
        this(navigationEnabled, swapActions, 0);
    }

    public NavigableSwapEditorController(boolean navigationEnabled, List swapActions, int startIndex) {
        super(navigationEnabled, swapActions, startIndex);
    }

    public void setSwapActions(boolean visible, List swapActions, int startIndex) {
        // The list is replaced with no extra argument, then the editor is rebuilt so the panel at
        // startIndex is shown.
        setNavigationList(visible, swapActions, startIndex, null);
        initEditor();
    }

    public SwapEditorPanel getCurrentSwapEditorPanel() {
        return (SwapEditorPanel) getCurrentNavigatedComponent();
    }

    public void performNextAction() {
        super.performNextAction();
        // The palette is updated after the move, so it gets the panel that is current once
        // navigation is done.
        SwapStnsPalette.getInstance().setSwapEditorPanel(getCurrentSwapEditorPanel());
    }

    public void performLastAction() {
        super.performLastAction();
        SwapStnsPalette.getInstance().setSwapEditorPanel(getCurrentSwapEditorPanel());
    }

    public void performPreviousAction() {
        super.performPreviousAction();
        SwapStnsPalette.getInstance().setSwapEditorPanel(getCurrentSwapEditorPanel());
    }

    public void performFirstAction() {
        super.performFirstAction();
        SwapStnsPalette.getInstance().setSwapEditorPanel(getCurrentSwapEditorPanel());
    }

    public void setState(State state) {
    }

    public State getState() {
        return getDefaultState(getCurrentNavigatedObject());
    }

    public NavigatorState getDefaultState(Object navObject) {
        // The returned state has empty enter and exit hooks and does not depend on navObject.
        return new NavigatorState() {

            @Override
            public void enter() {
            }

            @Override
            public void exit() {
            }
        };
    }

    public boolean isChanged() {
        // Both paths return false; the closing check only short-circuits to the same answer.
        if (isIgnoreChangesWhileClosing()) {
            return false;
        }

        //changes are not tracked by this controller
        return false;
    }

    public String getChangedItemString() {
        return "";
    }

    @Override
    public void computeChanges() {
        //do nothing
    }

    public void saveChanges() {
    }

    public BOKey getBOKey() {
        // The key comes from the action of whichever panel navigation last made current.
        return getCurrentSwapEditorPanel().getSwapAction().getBOKey();
    }
}
