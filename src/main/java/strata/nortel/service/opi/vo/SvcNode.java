/*
 * Holds the settings of one service node as a mutable value object. Lombok generates the
 * accessors, equals, hashCode and toString from the eight fields declared here.
 */
package strata.nortel.service.opi.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Because of callSuper = false, the generated equals and hashCode ignore the name held by
 * DomainData. Two nodes with the same eight settings therefore compare equal even if their names
 * differ.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class SvcNode extends DomainData {

    private boolean behindnat;
    private String  configNode;
    private boolean dualcli;
    private String  addressType;
    private String  location;
    private String  nodeType;
    private boolean ntIM;
    private boolean trusted;

    /**
     * The name goes to DomainData's constructor and every other argument is stored as given.
     */
    public SvcNode(String name, boolean behindnat, String configNode, boolean dualcli, String addressType, String location, String nodeType, boolean ntIM, boolean trusted) {
        super(name);
        this.behindnat = behindnat;
        this.configNode = configNode;
        this.dualcli = dualcli;
        this.addressType = addressType;
        this.location = location;
        this.nodeType = nodeType;
        this.ntIM = ntIM;
        this.trusted = trusted;
    }


}
