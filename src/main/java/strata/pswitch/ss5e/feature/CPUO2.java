/*
 * Renders the CPUO2 feature form, turning the QUEUE GRP 1 and QUEUE GRP 2 property texts into
 * integers.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.SS5EBaseForm;

public class CPUO2 extends SimpleFeature {

    static final long serialVersionUID = 2574879525906259133L;

    /**
     * Get the form used to render this feature.
     */
    @Override
    protected SS5EBaseForm getForm(FeatureMember featureMember) {
      SS5EBaseForm form = super.getForm(featureMember);

      String group1 = featureMember.getPropertyValue("QUEUE GRP 1");
      String group2 = featureMember.getPropertyValue("QUEUE GRP 2");

      // Queue group 1 is converted as it is, while queue group 2 is optional and set only when
      // non-empty.
      form.setQueueGrp1(new Integer(group1));
      if ((group2 != null) && (!group2.equals(""))) 
        form.setQueueGrp2(new Integer(group2));   

      return form;
    }
}
