/*
 * Wraps a native operator specification handle and reads its properties through static native
 * Binding methods: name, category, description, output data specification, operand specifications
 * by index or by name, a context-change flag, and whether it matches a given OperatorExpression.
 * Evaluation mode and standard behavior arrive from native code as ints and are mapped through
 * EvaluationMode.getEvaluationMode and StandardBehavior.getStandardBehavior. Methods that wrap a
 * returned handle treat zero as failure and throw ObjectivityException instead of returning null.
 * The long constructor adopts the given handle, the copy constructor gets a new one from
 * Binding.createCopy, and either handle goes to Binding.close on finalization.
 */
package com.dorvevik.expression.op;

import com.dorvevik.data.DataSpecification;
import com.dorvevik.db.ObjectivityException;
import com.dorvevik.db.Objy;
import com.dorvevik.expression.OperatorExpression;

public class OperatorSpecification
{
    static {
        // Runs Objy.startup when the class is initialized, before any native Binding call can be
        // made through an instance.
        Objy.startup();
    }
    
    /**
     * Only the two constructors assign this handle, and equals and hashCode both rely on it.
     */
    private long mOperatorSpecificationAsLong;

    /**
     * Adopts the handle exactly as given, with no zero check, unlike the copy constructor.
     */
    public OperatorSpecification(long opSpecAsLong) {
        mOperatorSpecificationAsLong = opSpecAsLong;
    }
    
    public long getOperatorSpecificationAsLong() {
        return mOperatorSpecificationAsLong;
    }
    
    public OperatorSpecification(OperatorSpecification other) {
        // Because equals compares handles, the copy equals other only if createCopy returns the
        // same handle value.
        mOperatorSpecificationAsLong = Binding.createCopy(other.getOperatorSpecificationAsLong());
        if (mOperatorSpecificationAsLong == 0)
            throw new ObjectivityException("Failure to instanciate a new OperatorSpecification");
    }

    public String getName() {
        return Binding.getName(mOperatorSpecificationAsLong);
    }
    
    public String getCategory() {
        return Binding.getCategory(mOperatorSpecificationAsLong);
    }
    
    public String getDescription() {
        return Binding.getDescription(mOperatorSpecificationAsLong);
    }
    
    public EvaluationMode getEvaluationMode() {
        // The native int is mapped through EvaluationMode.getEvaluationMode, so what an
        // unrecognized int yields depends on that method.
        return EvaluationMode.getEvaluationMode(Binding.getEvaluationMode(mOperatorSpecificationAsLong));
    }
    
    public DataSpecification getOutputSpecification() {
        long dataSpecLong = Binding.getOutputSpecification(mOperatorSpecificationAsLong);
        if (dataSpecLong == 0)
            throw new ObjectivityException("Failure to retrieve the specification of the output");
        return new DataSpecification(dataSpecLong);
    }
    
    /**
     * This count goes together with getOperandSpecification(int) for reading operands by index.
     */
    public int getNumberOfOperandSpecifications() {
        return Binding.getNumberOfOperandSpecifications(mOperatorSpecificationAsLong);
    }
    
    public OperandSpecification getOperandSpecification(int index) {
        // When the native side returns zero for an index, the exception message includes that
        // index.
        long operandSpecLong = Binding.getOperandSpecification(mOperatorSpecificationAsLong, index);
        if (operandSpecLong == 0)
            throw new ObjectivityException("Failure retrieving the operand specification for the index " + index);
        return new OperandSpecification(operandSpecLong);
    }
    
    public OperandSpecification lookupOperandSpecification(String operandName) {
        // When the native lookup returns zero, the exception message includes the name exactly as
        // it was passed.
        long operandSpecLong = Binding.lookupOperandSpecification(mOperatorSpecificationAsLong, operandName);
        if (operandSpecLong == 0)
            throw new ObjectivityException("Failure retrieving the oprand specification with the name " + operandName);
        return new OperandSpecification(operandSpecLong);
    }
    
    public StandardBehavior getStandardBehavior() {
        return StandardBehavior.getStandardBehavior(Binding.getStandardBehavior(mOperatorSpecificationAsLong));
    }
    
    public boolean doesChangeContext() {
        return Binding.doesChangeContext(mOperatorSpecificationAsLong);
    }
    
    /**
     * The expression is passed only by its handle, and the boolean is returned as the native side
     * gives it.
     */
    public boolean matches(OperatorExpression operatorExpression) {
        return Binding.matches(mOperatorSpecificationAsLong, operatorExpression.getOperatorExpressionAsLong());
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final OperatorSpecification other = (OperatorSpecification) obj;
        // Equality is handle identity, so two wrappers around distinct handles are unequal even if
        // their properties read the same.
        if (this.getOperatorSpecificationAsLong() == other.getOperatorSpecificationAsLong())
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getOperatorSpecificationAsLong()).hashCode();
    }

    
    private void close() {
        Binding.close(mOperatorSpecificationAsLong);
    }

    /**
     * On finalization the handle goes to Binding.close, and any Throwable from that call is
     * rethrown.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Each method takes the specification handle first; the long-returning methods give handles
     * that the callers above wrap, and the int-returning ones give raw values that are either
     * mapped to types or returned as a count.
     */
    static class Binding {
        private static native void close(long specification);
        private static native boolean matches(long specification, long operatorExpression);
        private static native boolean doesChangeContext(long specification);
        private static native int getStandardBehavior(long specification);
        private static native long lookupOperandSpecification(long specification, String operandName);
        private static native long getOperandSpecification(long specification, int index);
        private static native int getNumberOfOperandSpecifications(long specification);
        private static native long getOutputSpecification(long specification);
        private static native long createCopy(long specification);
        private static native String getName(long specification);
        private static native String getCategory(long specification);
        private static native String getDescription(long specification);
        private static native int getEvaluationMode(long specification);
    }
}
