/*
 * Makes deep copies by writing an object to an in-memory serialization stream and reading it back.
 * A copied Config is then rewired with fresh delegates bound to the copy.
 */
package strata.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import strata.common.bo.Config;

public class
    CloneUtil
{
    /**
     * This method does a deep clone of a serializable object using Java
     * serialization.
     * 
     * @return Object The cloned object.
     * @throws Error
     *            if the clone failed.
     */
    public static Object
        clone(Serializable obj)
    {
        Object ret;
        try {         
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(obj);
            
            ByteArrayInputStream bai = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ooi = new ObjectInputStream(bai);
            ret = ooi.readObject();
            
            handleSpecialCases(obj, ret);
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a non-serializable member in the object graph, becomes an Error
            // carrying the object's toString.
            throw new Error("Clone of object failed: " + obj);
        }
        return ret;
    }

    
    /**
     * A copied Config gets new model-change and property-change delegates built around the copy
     * itself, so they refer to the clone rather than to the original.
     */
    private static void handleSpecialCases(Serializable toClone, Object cloned) {
        if (toClone instanceof Config) {
            Config config = (Config)toClone;
            ((Config)cloned).setModelChangeDelegate(new ModelChangeDelegate(cloned));
            ((Config)cloned).setPropertyChangeDelegate(new PropertyChangeDelegate(cloned)); 
        }
    }

}
