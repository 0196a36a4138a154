/*
 * Base for explorer states that, on enter, place the state's tool bar and view into the shared
 * ExplorerPanel's containers and show a "Select" label as the controller title, and on exit empty
 * those same containers. Subclasses supply getToolBar and getExplorerPanelView. exit clears whole
 * containers, so it also drops anything else placed in them.
 */
package strata.common.gui.explorerpanel;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public abstract class AbstractExplorerState implements ExplorerState  {

    private ExplorerPanel explorerPanel;


    public AbstractExplorerState(ExplorerPanel explorerPanel) {
        this.explorerPanel = explorerPanel;
    }


    public ExplorerPanel getExplorerPanel() {
        return explorerPanel;
    }

    public void setExplorerPanel(ExplorerPanel explorerPanel) {
        this.explorerPanel = explorerPanel;
    }

    
    @Override
    public void enter() {
        // The busy flag is set first and cleared in finally, so the window is released even if
        // building the view throws.
        try {
            getExplorerPanel().setWindowBusy(true);
            // A state whose tool bar is null adds only its view.
            if (getToolBar() != null) {
                getExplorerPanel().getToolBarContainerPanel().add(getToolBar());
            }
            getExplorerPanel().getViewContainerPanel().add(getExplorerPanelView());
            
            // replace the controller title with the tool label
            getExplorerPanel().getControllerTitleContainer().removeAll();
            
            // The title text is "Select" for every state; the previous title was removed just
            // above.
            JLabel toolLabel = new JLabel("Select");
            toolLabel.setHorizontalAlignment(SwingConstants.CENTER);
            toolLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            toolLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
            
            getExplorerPanel().getControllerTitleContainer().add(toolLabel);
            
            
            // Revalidate before repaint so the added components are laid out before the panel
            // draws.
            getExplorerPanel().revalidate();
            getExplorerPanel().repaint();
        } finally {
            getExplorerPanel().setWindowBusy(false);
        }
    }



    @Override
    public void exit() {
        // The containers are emptied wholesale, not just of this state's tool bar and view.
        getExplorerPanel().getToolBarContainerPanel().removeAll();
        getExplorerPanel().getViewContainerPanel().removeAll();
        
        // remove the tool label from the controller title
        getExplorerPanel().getControllerTitleContainer().removeAll();
        
        getExplorerPanel().revalidate();
        getExplorerPanel().repaint();
    }

    
    
    @Override
    public void destroy() {
        // After this the panel is null, so enter and exit must not be called again.
        explorerPanel = null;
    }

}
