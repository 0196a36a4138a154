package strata.admin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The customer feature table's model.
 */
public class CustomerFeatureTableModelTest {

    /** The empty model, as a cleared switch choice installs it, names a class for its columns. */
    @Test
    public void emptyModelGivesObjectColumns() {
        assertEquals(Object.class, new CustomerFeatureTableModel().getColumnClass(3));
    }
}
