/*
 * Named command that runs against a parameter map whose keys each implementation defines.
 */
package strata.sa.shortcut;

import java.io.Serializable;
import java.util.Map;

public interface Shortcut extends Serializable {

  public String getName();

  public String getDescription();

  public void setName(String name);

  public void setDescription(String desc);

  public void execute(Map param);

}
