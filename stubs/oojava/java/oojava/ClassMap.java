package oojava;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * What a class map handle stands for: a schema class and the Java class stored under it.
 */
public final class ClassMap {
    public final long classNumber;
    public final long shapeNumber;
    public final Class<?> javaClass;

    public ClassMap(long classNumber, long shapeNumber, Class<?> javaClass) {
        this.classNumber = classNumber;
        this.shapeNumber = shapeNumber;
        this.javaClass = javaClass;
    }
}
