package oojava;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The schema of a federation: the builtin classes and the classes registered through the
 * schema natives, each with its base class, so that type numbers can be tested for kind.
 */
public final class Schema {
    /** Builtin class numbers and their base classes; ooObj (1001) is the root. */
    private static final Map<Long, Long> BUILTIN = new HashMap<>();
    static {
        long[][] bases = {
            {1002, 1001}, {1003, 0}, {1004, 0}, {1005, 1002}, {1009, 0}, {8500, 1002}, {8501, 1002},
            {4001, 1001}, {4013, 1001}, {4015, 4023}, {4017, 4015}, {4018, 4017}, {4020, 4015},
            {4023, 1001}, {4025, 4023}, {4028, 4025}, {4033, 4044}, {4034, 4033}, {4039, 4023},
            {4040, 4039}, {4042, 4040}, {4044, 4023}, {4047, 4039}, {4100, 1001}, {4102, 1001},
        };
        for (long[] b : bases)
            BUILTIN.put(b[0], b[1]);
    }

    private Schema() {}

    /** The base class number of a class, 0 for a root. */
    public static long base(Engine.Federation fd, long type) {
        Long b = BUILTIN.get(type);
        if (b != null)
            return b;
        Long registered = fd.bases.get(type);
        return registered == null ? 0 : registered;
    }

    public static boolean isKindOf(Engine.Federation fd, long type, long target) {
        for (long t = type; t != 0; t = base(fd, t))
            if (t == target)
                return true;
        return false;
    }
}
