/*
 * Serializable value holder for routing-domain settings: a routing server, default domain and
 * suffix, and a pooled route, with Lombok-generated accessors, equality and constructors.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ECSDomainData implements Serializable {
  private ECSRoutingServer ECSRoutingServer;
  private String defaultRoutingDomain;
  private String defaultRoutingSuffix;
  private PoolRoute pooledRoute;
}
