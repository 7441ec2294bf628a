/*
 * Makes deep copies by writing an object graph with Java serialization into an in-memory byte
 * array and reading it straight back. cloneObject prints any failure and returns null, while
 * cloneCollection lets IOException and ClassNotFoundException reach the caller. Every object
 * reachable from the source must be Serializable, or writeObject throws NotSerializableException.
 */
package com.draratra.utilslib.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

/**
 * 克隆工具
 */
public class CloneUtils {

    /**
     * 深克隆对象，要求对象必须可以序列化
     * @param source 源
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneObject(T source){
        T dest=null;
        try {
            ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
            ObjectOutputStream objectOut=new ObjectOutputStream(byteOut);
            objectOut.writeObject(source);
            // Closing flushes the object stream, so toByteArray below sees the whole graph.
            objectOut.close();

            ByteArrayInputStream byteIn=new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objectIn=new ObjectInputStream(byteIn);
            // Objects shared inside the source stay shared inside the copy, but none are shared
            // with the source.
            dest=(T)objectIn.readObject();
            objectIn.close();

        } catch (Exception e) {
            // After a failure dest is still null, and that null is what the caller receives.
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * 深克隆集合
     */
    @SuppressWarnings("unchecked")
    public static<T> Collection<T> cloneCollection(Collection<T> source) throws ClassNotFoundException, IOException {
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            ObjectOutputStream objectOut=new ObjectOutputStream(out);
            objectOut.writeObject(source);
            objectOut.close();

            ByteArrayInputStream in=new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream objectIn=new ObjectInputStream(in);
            // The copy keeps the source's concrete class, so an ArrayList comes back as an
            // ArrayList.
            Collection<T> dist=(Collection<T>)objectIn.readObject();
            objectIn.close();
        return dist;
    }

    public static void main(String[] args) {
        // OOO is not Serializable, so this copy fails and the printed result is null.
        OBJ test=CloneUtils.cloneObject(new OBJ("5555",new OOO()));
        System.err.println(test);
    }
    static class OBJ implements Serializable {
        String a;
        OOO o;

        public OBJ(String a, OOO o) {
            this.a = a;
            this.o = o;
        }

        @Override
        public String toString() {
            return "OBJ{" +
                    "a='" + a + '\'' +
                    ", o=" + o +
                    '}';
        }
    }
    static class OOO{
        int i=1;

        @Override
        public String toString() {
            return "OOO{" +
                    "i=" + i +
                    '}';
        }
    }
}
