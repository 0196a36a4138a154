/*
 * Names a pool route via DomainData, though equality, hashing and toString here ignore that name.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class PoolRoute extends DomainData implements Serializable {
  public PoolRoute(String name) {
    super(name);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (!(o instanceof PoolRoute)) return false;
    // Any two PoolRoute objects are equal unless the other's canEqual rejects this one, which is
    // why hashCode can return the constant 1.
    PoolRoute other = (PoolRoute)o; if (!other.canEqual(this)) return false; return true;
  }

  @Override
  protected boolean canEqual(Object other) { return other instanceof PoolRoute; } 
  @Override
  public int hashCode() { int result = 1; return 1; }

  @Override
  public String toString()
  {
    return "PoolRoute()";
  }

  public PoolRoute()
  {
  }
}
