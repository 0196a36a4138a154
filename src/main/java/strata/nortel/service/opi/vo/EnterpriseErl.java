/*
 * Serializable value holder for an EnterpriseErl entry: domain, type, location, service node,
 * profile, EmergencyAni list, registration time and address, with Lombok-generated accessors,
 * equality and constructors.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EnterpriseErl implements Serializable {
  private String domainName;
  private String erlType;
  private String location;
  private String serviceNode;
  private String profile;
  private List<EmergencyAni> aniList;
  private int aniRegTime;
  private String osnIMSipAddr;
}
