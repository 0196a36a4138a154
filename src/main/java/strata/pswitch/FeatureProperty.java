/*
 * Adds to PropertyDef the setters and getters a feature property needs for its descriptions,
 * property type, locale, display order and folder. It also gives read access to the codes of its
 * owning feature and switch type.
 */
package strata.pswitch;

import strata.util.PropertyDef;

/**
 * Contains the information about a specific property for a Feature.
 */
public interface FeatureProperty extends PropertyDef
{
  public void setDescription(String description);

  public void setAbbreviation(String abbreviation);

  public void setPropertyTypeCode(String propertyTypeCode);
  /**
   * The property type can be set either by its code or by its package ID.
   */
  public void setPropertyTypePackageID(Integer propTypeId);
  
  public void setPkLocaleCode(String pkLocale);
  public String getPkLocaleCode();

  public void setSequence(Integer sequence);
  public Integer getSequence();
  
  public void setFolderName(String folderName);
  public String getFolderName();

  public String getFeaturePropertyCode();
  
  public String getFeatureCode();
  public String getSwitchTypeCode();


  public String getSubscriberDescription();
  public String getSubscriberDescription(String pkLocale);
  public boolean isCalculatedProperty();



}
