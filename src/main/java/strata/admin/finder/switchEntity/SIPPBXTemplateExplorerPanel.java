package strata.admin.finder.switchEntity;

/**
 * A subclass of the {@link SwitchEntityTemplatesExplorerPanel SwitchEntityTemplatesExplorerPanel} to
 * render only SIP_PBX-specific Switch Entity templates in the {@link SwitchEntityTemplateFinder SwitchEntityTemplateFinder panel}.  
 */
public class SIPPBXTemplateExplorerPanel extends SwitchEntityTemplatesExplorerPanel {

	private static final long serialVersionUID = 2905227490649376571L;

	/* (non-Javadoc)
     * @see strata.admin.finder.switchEntity.SwitchEntityTemplatesExplorerPanel#modify()
     */
    public void modify() {
        super.modify();
        // Preselect only when the entity-type combo has entries. This runs after super.modify(),
        // so SIP_PBX is the last selection made.
        if(finderPanel.cboEntityType.getModel().getSize() > 0) {
            finderPanel.cboEntityType.setSelectedItemByKey("SIP_PBX");
        } 
    }
}
