/*
 * Serializable pair of a name and a SIP URI. Lombok generates the accessors, equals, hashCode,
 * toString and the no-argument constructor.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BLFUserServiceProfile implements Serializable {
	
    private String name;
    private String sipURI;	
    
    public BLFUserServiceProfile(String name, String sipURI) {
		super();
		this.name = name;
		this.sipURI = sipURI;
	}
}
