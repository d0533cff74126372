package oojava;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * bridge.c calls bindAll when the library loads: each native method of a project class
 * below that has a same-named static method in the stand-in class {@code <Class>Natives}
 * (same package, a nested class's name without the '$'; an instance native's counterpart
 * takes the receiver first) is bound to
 * it; the static methods of its superclasses count too. A native that nothing serves stays
 * unbound.
 */
public final class Bridge {
    private static final String[] OWNERS = {
        "com.dorvevik.pm.Binding",
        "com.dorvevik.pm.NonSessionConnection",
        "com.dorvevik.pm.ExternalInterface",
        "com.dorvevik.pm.ExternalInterface$VArrayBinding",
        "com.dorvevik.pm.ExternalInterface$RefBinding",
        "com.dorvevik.pm.ExternalInterface$RABinding",
        "com.dorvevik.pm.Access",
        "com.dorvevik.ra.Path$Binding",
        "com.dorvevik.ra.navigation.policies.EdgeTraversalPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.FanoutLimitPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.MaximumBreadthPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.MaximumMemoryUsePolicy$Binding",
        "com.dorvevik.ra.navigation.policies.MaximumPathDepthPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.MaximumResultCountPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.NavigationPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.NoRevisitPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.OneWayPathfindingPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.PathDepthBeyondShortestPolicy$Binding",
        "com.dorvevik.ra.navigation.policies.UseDistributedNavigation$Binding",
        "com.dorvevik.ra.navigation.policies.UseIGModelPolicy$Binding",
    };

    private Bridge() {}

    private static native void bind(Class<?> owner, String name, String signature, boolean isStatic, Method impl);

    static void bindAll() throws ClassNotFoundException {
        ClassLoader loader = Bridge.class.getClassLoader();
        for (String name : OWNERS) {
            Class<?> owner = Class.forName(name, false, loader);
            Class<?> natives;
            try {
                natives = Class.forName(name.replace("$", "") + "Natives", false, loader);
            } catch (ClassNotFoundException none) {
                continue;
            }
            for (Method m : owner.getDeclaredMethods()) {
                if (!Modifier.isNative(m.getModifiers()))
                    continue;
                boolean isStatic = Modifier.isStatic(m.getModifiers());
                Method impl = find(natives, m, isStatic ? null : owner);
                if (impl != null)
                    bind(owner, m.getName(), MethodType.methodType(m.getReturnType(), m.getParameterTypes())
                        .toMethodDescriptorString(), isStatic, impl);
            }
        }
    }

    private static Method find(Class<?> natives, Method m, Class<?> receiver) {
        Class<?>[] params = m.getParameterTypes();
        int shift = receiver == null ? 0 : 1;
        for (Class<?> k = natives; k != Object.class; k = k.getSuperclass()) {
            for (Method c : k.getDeclaredMethods()) {
                Class<?>[] cp = c.getParameterTypes();
                if (!c.getName().equals(m.getName()) || !Modifier.isStatic(c.getModifiers())
                    || cp.length != params.length + shift || c.getReturnType() != m.getReturnType())
                    continue;
                boolean same = receiver == null || cp[0].isAssignableFrom(receiver);
                for (int i = 0; same && i < params.length; i++)
                    same = cp[i + shift] == params[i];
                if (same)
                    return c;
            }
        }
        return null;
    }
}
