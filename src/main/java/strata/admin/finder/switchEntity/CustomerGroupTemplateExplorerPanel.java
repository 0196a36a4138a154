package strata.admin.finder.switchEntity;

/**
 * A subclass of the {@link SwitchEntityTemplatesExplorerPanel SwitchEntityTemplatesExplorerPanel} to
 * render only CUSTOMER_GROUP-specific Switch Entity templates in the {@link SwitchEntityTemplateFinder SwitchEntityTemplateFinder panel}.  
 */
public class CustomerGroupTemplateExplorerPanel extends SwitchEntityTemplatesExplorerPanel  {

	private static final long serialVersionUID = -253526681832425616L;
	
	/* (non-Javadoc)
     * @see strata.admin.finder.switchEntity.SwitchEntityTemplatesExplorerPanel#modify()
     */
    public void modify() {
        super.modify();
        // Preselect only when the entity-type combo has entries. This runs after super.modify(),
        // so CUST_GROUP is the last selection made.
        if(finderPanel.cboEntityType.getModel().getSize() > 0) {
            finderPanel.cboEntityType.setSelectedItemByKey("CUST_GROUP");
        } 
    }
}
