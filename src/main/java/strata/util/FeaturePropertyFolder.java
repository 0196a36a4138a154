package strata.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A named folder of feature property members in the station tree: the members of one feature
 * whose properties carry the same folder name.
 */
public class FeaturePropertyFolder
{
    private String folderName;
    private ArrayList properties = new ArrayList();

    public FeaturePropertyFolder()
    {
    }

    public String getFolderName()
    {
        return folderName;
    }

    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    public void add(Object property)
    {
        properties.add(property);
    }

    /**
     * The members in the order they were added.
     */
    public Collection getProperties()
    {
        return properties;
    }

    public String toString()
    {
        return folderName;
    }
}
