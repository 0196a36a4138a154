package strata.util;

import java.io.Serializable;
import java.util.List;

/**
 * A tree of property containers. Methods meant for composites return null on a non-composite type.
 */
public interface
  CompositePropertyContainer
  extends
    PropertyContainer,
    Serializable
{
  
  
  /**
   * @return List - will return null if this is not a composite type
   */
  public abstract List
    getChildPropertyContainers();
  
  
  /**
   * @return CompositePropertyContainer - will return null if this is not a composite type
   * or no child with the given name can be found
   */
   
  public abstract CompositePropertyContainer
    getChildPropertyContainer(String uniqueName);
  
  public abstract CompositePropertyContainer
    getChildPropertyContainer(int index);
  
  public abstract void
    addChildPropertyContainer(PropertyContainerDef def);
  
  public abstract void
    addChildPropertyContainer(CompositePropertyContainer child);
  
  public abstract void
    removeChildPropertyContainer(CompositePropertyContainer child);
  
  /**
   * The method name is spelled this way, and implementations must match it.
   */
  public abstract void
    replaceChildPropertyConainer(CompositePropertyContainer toReplace, 
                                                     CompositePropertyContainer replacement);
  
  public abstract boolean
    isArray();
    
  public abstract String
    getName();
    
  public abstract String
    getAbbreviation();
  
  public abstract String
    getDescription();
  
  public abstract String
      getEditorClassName();
  
  /**
   * The method name is spelled this way, and implementations must match it.
   */
  public abstract PropertyContainerDef
    getChildPropertyConatinerDef();
  
  public abstract boolean
    isPropertyEditable(Property property);
    
}
