package strata.util;

import java.lang.reflect.Field;

/**
 * Two fields of the same name in two classes; copies the value of the first field of one object
 * into the second field of another (BOKey.copyFields).
 */
public class FieldPair
{
    private Field field1;
    private Field field2;

    public FieldPair(Field field1, Field field2)
    {
        this.field1 = field1;
        this.field2 = field2;
    }

    public void copyField1ToField2(Object from, Object to)
    {
        try
        {
            field2.set(to, field1.get(from));
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Cannot copy field " + field1.getName() + ": " + e.getMessage());
        }
    }
}
