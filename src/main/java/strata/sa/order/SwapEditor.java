/*
 * Adapts a swap editor component to the framework, naming the component class to the superclass as
 * a string. The SwapAction constructor selects the navigable controller and captures both the
 * action and its order's full action list. After the superclass init, that list and the action's
 * position are handed to the controller and the list reference dropped. Model change notices are
 * forwarded to the component when it implements UpdateModelListener.
 */
package strata.sa.order;

import java.util.List;

import javax.swing.JComponent;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.PropertyEditor;
import strata.common.bo.BOKey;
import strata.common.bo.SwapAction;
import strata.util.UpdateModelListener;

public class SwapEditor extends FrameworkAdapter implements PropertyEditor, UpdateModelListener {

    private List swapActionList;
    private SwapAction swapAction;

    /** Creates a new instance of SwapEditor */
    public SwapEditor() {

        super("strata.sa.order.SwapEditorPanel");
    }

    public SwapEditor(String editorPanel) {

        super(editorPanel);


    }

    public SwapEditor(SwapAction swapAction) {

        super("strata.sa.order.NavigableSwapEditorController");

        this.swapAction = swapAction;
        this.swapActionList = swapAction.getOrder().getSwapActions();
    }

    public List getSwapActionList() {
        return swapActionList;
    }

    public SwapAction getSwapAction() {
        return swapAction;
    }

    public void modelChanged(Object obj) {

        if (getComponent() instanceof UpdateModelListener) {
            ((UpdateModelListener) getComponent()).modelChanged(obj);
        }
    }

    public void init() {
        super.init();
        //but can we show it?

        if (!isAccessGranted()) {
            //we don't want to keep these objects alive
            swapActionList = null;
            //then return
            return;
        }


        if (getComponent() instanceof NavigableSwapEditorController) {


            NavigableSwapEditorController controller = (NavigableSwapEditorController) getComponent();


            // indexOf yields the action's position in its order's list, or -1 if the list does not
            // contain it.
            controller.setSwapActions(true, swapActionList, swapActionList.indexOf(swapAction));
            //we don't want to keep these objects alive after this
            swapActionList = null;
        }
    }

    public void saveChanges() {
    }

    public String getChangedItemString() {
        return "";
    }

    public boolean isChanged() {
        JComponent tempComp = getComponent();
        if ((tempComp != null) && tempComp instanceof NavigableSwapEditorController) {
            ((NavigableSwapEditorController) tempComp).isChanged();
        }
        return false;
    }

    public BOKey getBOKey() {
        NavigableSwapEditorController controller = (NavigableSwapEditorController) getComponent();

        // With no component, null is returned instead of a key lookup on the controller.
        if (controller == null) {
            return null;
        }

        return controller.getBOKey();
    }

    public int showConfirmDialog() {
        return -1;
    }

    public void undoChanges() {
    }
}
