package oojava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The schema of a federation: its classes, each with a number, a shape (the type number of
 * its objects), a name and its members in order; member 0 of a registered class embeds its
 * base class. Builtin classes enter it as their class maps are made. An evolved class gets a new
 * shape; its old shapes stay known, with the members they had, so that objects stored under them
 * are still read as objects of the class.
 */
public final class Schema {
    /**
     * Base classes of the builtin classes that have one; ooObj (1001) is the root. The placement
     * manager's container (12021) is a container.
     */
    private static final Map<Long, Long> BUILTIN = new HashMap<>();
    static {
        long[][] bases = {
            {1002, 1001}, {1005, 1002}, {8500, 1002}, {8501, 1002},
            {4001, 1001}, {4013, 1001}, {4015, 4023}, {4017, 4015}, {4018, 4017}, {4020, 4015},
            {4023, 1001}, {4025, 4023}, {4028, 4025}, {4033, 4044}, {4034, 4033}, {4039, 4023},
            {4040, 4039}, {4042, 4040}, {4044, 4023}, {4047, 4039}, {4100, 1001}, {4102, 1001}, {12021, 1002},
        };
        for (long[] b : bases)
            BUILTIN.put(b[0], b[1]);
    }

    /** First number of a registered class. */
    public static final long FIRST_USER_CLASS = 1000000;

    /** One member of a class: its kind (1 basic ... 8 oid, as the schema code numbers them) and description. */
    public static final class Member {
        public final int kind;
        public final String name;
        /** Basic type, or the number of the embedded, referenced or related class. */
        public long type;
        public boolean superClass;
        public long arraySize;
        public int visibility;
        public long id;
        public boolean internal;
        public String annotation;
        /** Associations: the other end, the flags and direction the schema code gives, the association number. */
        public boolean toMany;
        public long otherMember;
        public boolean otherToMany;
        public int direction;
        public byte inlineMode, copyMode, versioning, propagation, inhibit;
        public long assocNum;
        /** The stand-in's handle for this member, once made. */
        public long handle;
        /** The class this member was added to. */
        public ClassDef owner;
        /** The value a basic member has in objects that do not store one (boxed), or null. */
        public Object defaultValue;

        public Member(int kind, String name, long type) {
            this.kind = kind;
            this.name = name;
            this.type = type;
        }
    }

    public static final class ClassDef {
        public final long number;
        public long shape;
        public final String rawName;
        public final String className;
        public final String namespace;
        public final List<Member> members = new ArrayList<>();
        public boolean persistent = true;
        /** The highest member id that an earlier shape of the class gave out. */
        long highest;
        /** The shape that this one evolved from, or null. */
        public ClassDef previous;

        ClassDef(long number, String rawName, String className, String namespace) {
            this.number = number;
            this.shape = number;
            this.rawName = rawName;
            this.className = className;
            this.namespace = namespace;
        }

        public String qualifiedName() {
            return namespace.isEmpty() ? className : namespace + "::" + className;
        }

        public long highestId() {
            long id = highest;
            for (Member m : members)
                id = Math.max(id, m.id);
            return id;
        }

        public Member member(String name) {
            for (Member m : members)
                if (m.name.equals(name))
                    return m;
            return null;
        }

        public int position(long memberId) {
            for (int i = 0; i < members.size(); i++)
                if (members.get(i).id == memberId)
                    return i;
            return -1;
        }
    }

    private final Map<Long, ClassDef> classes = new HashMap<>();
    /** The earlier shapes of evolved classes, to the definitions they had. */
    private final Map<Long, ClassDef> retired = new HashMap<>();
    private long nextClass = FIRST_USER_CLASS;
    private long nextAssoc = 1;

    public synchronized ClassDef byNumber(long number) {
        return classes.get(number);
    }

    public synchronized ClassDef byShape(long shape) {
        for (ClassDef c : classes.values())
            if (c.shape == shape)
                return c;
        return retired.get(shape);
    }

    /** The current shape of the class that has, or had, the shape. */
    public synchronized long current(long shape) {
        ClassDef c = retired.get(shape);
        return c == null ? shape : classes.get(c.number).shape;
    }

    /** The classes of the schema: the builtins and the registered ones. */
    public synchronized List<ClassDef> all() {
        List<ClassDef> all = new ArrayList<>(classes.values());
        all.sort((a, b) -> Long.compare(a.number, b.number));
        return all;
    }

    /**
     * A new shape of the class: an empty definition that takes its place, its members to be
     * added, member ids going on from the old ones. The old shape stays known.
     */
    public synchronized ClassDef evolve(long number) {
        ClassDef old = classes.get(number);
        return evolve(number, old.rawName, old.className, old.namespace);
    }

    /** A new shape of the class under another name. */
    public synchronized ClassDef evolve(long number, String rawName, String className, String namespace) {
        ClassDef old = classes.get(number);
        ClassDef c = new ClassDef(number, rawName, className, namespace);
        c.shape = nextClass++;
        c.highest = old.highestId();
        c.previous = old;
        classes.put(number, c);
        retired.put(old.shape, old);
        return c;
    }

    /** Takes back an evolution: the old definition is the class again. */
    public synchronized void restore(ClassDef old) {
        retired.remove(old.shape);
        classes.put(old.number, old);
    }

    /** Drops a class that a schema transaction created. */
    public synchronized void remove(ClassDef c) {
        classes.remove(c.number, c);
    }

    public synchronized ClassDef byName(String rawName) {
        for (ClassDef c : classes.values())
            if (c.rawName.equals(rawName))
                return c;
        return null;
    }

    /** A new class; number 0 takes the next free user class number. */
    public synchronized ClassDef create(String rawName, String className, String namespace, long number) {
        ClassDef c = new ClassDef(number != 0 ? number : nextClass++, rawName, className, namespace);
        classes.put(c.number, c);
        return c;
    }

    /** A builtin class enters the schema by name when its class map is first made. */
    public synchronized void builtin(long number, String name) {
        if (number < FIRST_USER_CLASS && !classes.containsKey(number)) {
            ClassDef c = create(name, name, "", number);
            Long base = BUILTIN.get(number);
            if (base != null) {
                Member m = new Member(2, "", base);
                m.superClass = true;
                m.owner = c;
                c.members.add(m);
            }
        }
    }

    public synchronized long nextAssocNumber() {
        return nextAssoc++;
    }

    /** The number that the next new class or shape takes, and the next association's, without taking them. */
    public synchronized long peekClassNumber() {
        return nextClass;
    }

    public synchronized long peekAssocNumber() {
        return nextAssoc;
    }

    /** Moves the next class number on; a number below it, which could meet one given out, is refused. */
    public synchronized boolean setNextClassNumber(long number) {
        if (number < nextClass)
            return false;
        nextClass = number;
        return true;
    }

    public synchronized boolean setNextAssocNumber(long number) {
        if (number < nextAssoc)
            return false;
        nextAssoc = number;
        return true;
    }

    /** The base class number of a class, 0 for a root. */
    public synchronized long base(long type) {
        ClassDef c = byShape(type);
        if (c == null) {
            Long b = BUILTIN.get(type);
            return b == null ? 0 : b;
        }
        for (Member m : c.members)
            if (m.superClass)
                return byNumber(m.type) == null ? m.type : byNumber(m.type).shape;
        return 0;
    }

    /** Whether objects of the type are of the target class; every shape of a class stands for it. */
    public boolean isKindOf(long type, long target) {
        long wanted = current(target);
        for (long t = current(type); t != 0; t = base(t))
            if (t == wanted)
                return true;
        return false;
    }
}
