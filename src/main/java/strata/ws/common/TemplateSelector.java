/*
 * Bundles a vfp name, SID and description and a containsMDN flag with five arrays: template SIDs,
 * names, descriptions, switch types and available group codes. Each array can be set whole or
 * grown one element at a time through its add method, which copies the array into a new one a slot
 * longer and appends the value. The arrays are independent, and nothing here keeps them the same
 * length or in step. A caller that reads them by matching index must therefore add to each one in
 * the same order.
 */
package strata.ws.common;

import java.io.Serializable;

/** Template selector class used for working with arrays of template information */
public class TemplateSelector implements Serializable
{
    private String vfpName;
    private Integer vfpSID;
    private String vfpDescription;
    private int[] templateSIDs;
    private String[] templateNames;
    private String[] templateDescriptions;
    /**
     * Starts false; only setContainsMDN changes it.
     */
    private boolean containsMDN = false;
    private String[] availableGroups;
    private String[] templateSwitchTypes;

    public String getVfpName()
    {
        return vfpName;
    }

    public void setVfpName(String vfpName)
    {
        this.vfpName = vfpName;
    }

    public String[] getTemplateNames()
    {
        return templateNames;
    }

    public void setTemplateNames(String[] templateNames)
    {
        this.templateNames = templateNames;
    }

    /**
     * A null array is first replaced by an empty one, so the first add yields a one-element array.
     * For example, with names {"A"}, size becomes 2, "A" is copied to index 0 and templateName
     * lands at index 1. Each call copies the whole array, so n adds cost on the order of n squared
     * copies.
     */
    public void addTemplate(String templateName)
    {
        if (this.getTemplateNames() == null)
        {
            templateNames = new String[0];
        }

        int size = (this.getTemplateNames().length) + 1;
        String[] newTemplateNames = new String[size];

        for (int i = 0; i < this.getTemplateNames().length; i++)
        {
            newTemplateNames[i] = this.getTemplateNames()[i];
        }

        newTemplateNames[size - 1] = templateName;
        // Storing a new array rather than writing into the old one leaves unchanged any array
        // passed earlier to setTemplateNames or returned by getTemplateNames.
        this.templateNames = newTemplateNames;
    }

    public String[] getTemplateDescriptions()
    {
        return templateDescriptions;
    }

    public void setTemplateDescriptions(String[] templateDescriptions)
    {
        this.templateDescriptions = templateDescriptions;
    }

    public void addTemplateDescription(String _desc)
    {
        if (this.getTemplateDescriptions() == null)
        {
            templateDescriptions = new String[0];
        }

        int size = (this.getTemplateDescriptions().length) + 1;
        String[] newTemplateDescriptions = new String[size];

        for (int i = 0; i < this.getTemplateDescriptions().length; i++)
        {
            newTemplateDescriptions[i] = this.getTemplateDescriptions()[i];
        }

        newTemplateDescriptions[size - 1] = _desc;
        this.templateDescriptions = newTemplateDescriptions;
    }

    public Integer getVfpSID()
    {
        return vfpSID;
    }

    public void setVfpSID(Integer vfpSID)
    {
        this.vfpSID = vfpSID;
    }

    public boolean getContainsMDN()
    {
        return containsMDN;
    }

    public void setContainsMDN(boolean value)
    {
        this.containsMDN = value;
    }

    public String getVfpDescription()
    {
        return vfpDescription;
    }

    public void setVfpDescription(String desc)
    {
        this.vfpDescription = desc;
    }

    public int[] getTemplateSIDs()
    {
        return templateSIDs;
    }

    public void setTemplateSIDs(int[] templateSIDs)
    {
        this.templateSIDs = templateSIDs;
    }

    /**
     * Uses the same grow-by-copy steps on an int array; a null array starts as int[0] rather than
     * being padded with zeros.
     */
    public void addTemplateSID(int _sid)
    {
        if (this.getTemplateSIDs() == null)
        {
            templateSIDs = new int[0];
        }

        int size = (this.getTemplateSIDs().length) + 1;
        int[] newTemplateSIDs = new int[size];

        for (int i = 0; i < this.getTemplateSIDs().length; i++)
        {
            newTemplateSIDs[i] = this.getTemplateSIDs()[i];
        }

        newTemplateSIDs[size - 1] = _sid;
        this.templateSIDs = newTemplateSIDs;
    }

    public String[] getAvailableGroups()
    {
        return availableGroups;
    }

    public void setAvailableGroups(String[] availableGroups)
    {
        this.availableGroups = availableGroups;
    }

    /**
     * Appends to availableGroups with the same copy-and-append steps. Duplicates are not checked,
     * so adding a code twice stores it twice.
     */
    public void addGroupCode(String code)
    {
        if (this.getAvailableGroups() == null)
        {
            this.availableGroups = new String[0];
        }

        int size = (this.getAvailableGroups().length) + 1;

        String[] tmpGrp = new String[size];
        for (int i = 0; i < this.getAvailableGroups().length; i++)
        {
            tmpGrp[i] = this.getAvailableGroups()[i];
        }

        tmpGrp[size - 1] = code;
        this.availableGroups = tmpGrp;
    }

    public String[] getTemplateSwitchTypes()
    {
        return templateSwitchTypes;
    }

    public void setTemplateSwitchTypes(String[] types)
    {
        this.templateSwitchTypes = types;
    }

    /**
     * Appends to templateSwitchTypes the same way; null values are stored as given.
     */
    public void addTemplateSwitchType(String type)
    {
        if (this.getTemplateSwitchTypes() == null)
        {
            this.templateSwitchTypes = new String[0];
        }

        int size = (this.getTemplateSwitchTypes().length) + 1;
        String[] newSids = new String[size];

        for (int i = 0; i < this.getTemplateSwitchTypes().length; i++)
        {
            newSids[i] = this.getTemplateSwitchTypes()[i];
        }

        newSids[size - 1] = type;
        this.templateSwitchTypes = newSids;
    }
}
