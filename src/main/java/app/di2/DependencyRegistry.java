/*
 * Maps each class to one instance in a static map shared by all registries. Registering a class
 * again replaces its instance, a mismatched object throws RuntimeException, and an unknown class
 * returns null.
 */
package app.di2;

import java.util.HashMap;

public class DependencyRegistry {
    private static final HashMap<Class, Object> instances = new HashMap<>();

    public synchronized <C> C get(Class<C> c){
        synchronized (instances) {
            return (C) instances.get(c);
        }
    }

    public synchronized void register(Class c, Object o){
        if (c.isInstance(o)){
            synchronized (instances) {
                instances.put(c, o);
            }
        }else {
            throw new RuntimeException("Passed in class does not match the dependency instance's class.");
        }
    }
}
