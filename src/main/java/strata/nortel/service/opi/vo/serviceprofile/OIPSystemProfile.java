/*
 * Carries one on/off flag on top of the shared profile name, with no validation. Lombok generates
 * its accessors, a no-argument constructor, and equality that also compares parent fields.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode( callSuper = true )
public class OIPSystemProfile
    extends ServiceProfile
    implements Serializable
{
    private boolean OIPEnabled;

    public OIPSystemProfile( String name ,
                             boolean OIPEnabled )
    {
        super( name );
        this.OIPEnabled = OIPEnabled;
    }
}
