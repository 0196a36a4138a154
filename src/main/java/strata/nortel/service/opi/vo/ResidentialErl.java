/*
 * Lombok generates getters, setters, equals, hashCode, toString, a no-argument constructor and an
 * all-five-field constructor for these string fields.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResidentialErl implements Serializable {
  private String domainName;
  private String erlType;
  private String location;
  private String serviceNode;
  private String profile;
}
