package com.dorvevik.expression;

import com.dorvevik.data.DataSpecification;
import com.dorvevik.data.Variable;
import com.dorvevik.db.ObjectivityException;
import com.dorvevik.db.Objy;

/**
 * The predominant building block for Objectivity SQL++.
 * A tree of Expressions makes up an SQL++ query.
 */
public class Expression
{
    static {
        // Loading this class starts the Objectivity runtime first, so the native Binding methods
        // can be called by any instance.
        Objy.startup();
    }

    /**
     * Native handle that every Binding call takes; equality, hashing and finalization all go by
     * this value alone.
     */
    protected long mExpressionAsLong;

    /**
     * The handle is taken as given with no check for zero; a zero handle is passed straight on to
     * the native calls.
     */
    public Expression(long expressionAsLong) {
        mExpressionAsLong = expressionAsLong;
    }

    public long getExpressionAsLong() {
        return mExpressionAsLong;
    }

    /**
     * Retrieves the name of the operand within the operator whose
     * value is this expression.
     *
     * @return the name of the operand
     */
    public String getOperandName() {
        return Binding.getOperandName(mExpressionAsLong);
    }

    /**
     * Retrieves the specification of the type of output that
     * this expression produces.
     *
     * @return the type of the output that this expression produces
     */
    public DataSpecification getOutputSpecification() {
        long dataSpecLong = Binding.getOutputSpecification(mExpressionAsLong);
        // A zero handle from the native side means failure, so it becomes an exception instead of
        // an empty DataSpecification.
        if (dataSpecLong == 0)
            throw new ObjectivityException("Failure to retrieve the type of output the Expression produces.");
        return new DataSpecification(dataSpecLong);
    }

    /**
     * Retrieves the parent operator expression of this expression
     *
     * @return the parent operator expression
     */
    public OperatorExpression getParentOperatorExpression() {
        long opExpressionLong = Binding.getParentOperatorExpression(mExpressionAsLong);
        // A zero parent handle throws rather than returning null, unlike the as...Expression
        // casts, which return null on zero.
        if (opExpressionLong == 0)
            throw new ObjectivityException("Failure to retrieve the parent operator expression.");
        return new OperatorExpression(opExpressionLong);
    }

    /**
     * Clones this expression; the base class implementation returns null.
     *
     * @return a clone of this expression
     */
    public Expression clone(boolean deep) {
        // Subclasses override this; callers of the base class must handle a null result, including
        // from clone().
        return null;
    }

    /**
     * @see clone(boolean deep)
     */
    @Override
    public Expression clone() {
        // The no-argument form always asks for a deep clone.
        return clone(true);
    }

    /**
     * Accepts a visitor; the base class implementation does nothing.
     *
     * @param visitor the ExpressionVisitor
     */
    public void accept(ExpressionVisitor visitor) {
        return;
    }

    /**
     * The base class implementation is to not be used
     */
    public void setup(Context context) {
        throw new ObjectivityException("Usage exception - a Subtype of Expression needs to be used");
    }

    /**
     * The base class implementation is to not be used
     */
    public Variable evaluate(Context evaluationContext) {
        throw new ObjectivityException("Usage exception - a Subtype of Expression needs to be used");
    }

    /**
     * Safely casts this expression to the subtype of OperatorExpression
     * if this expression is in fact an OperatorExpression; null otherwise
     *
     * @return this expression as an OperatorExpression if such it is; null otherwise
     */
    public OperatorExpression asOperatorExpression() {
        // The native cast returns zero when the expression is not of that subtype, which is why
        // null is returned here.
        long asLong = Binding.asOperatorExpression(mExpressionAsLong);
        if (asLong == 0)
            return null;
        return new OperatorExpression(asLong);
    }
    
    /**
     * Safely casts this expression to the subtype of LiteralValueExpression
     * if this expression is in fact an LiteralValueExpression; null otherwise
     *
     * @return this expression as an LiteralValueExpression if such it is; null otherwise
     */
    public LiteralValueExpression asLiteralValueExpression() {
        long asLong = Binding.asLiteralValueExpression(mExpressionAsLong);
        if (asLong == 0)
            return null;
        return new LiteralValueExpression(asLong);
    }
    
    /**
     * Safely casts this expression to the subtype of VariableValueExpression
     * if this expression is in fact an VariableValueExpression; null otherwise
     *
     * @return this expression as an VariableValueExpression if such it is; null otherwise
     */
    public VariableValueExpression asVariableValueExpression() {
        long asLong = Binding.asVariableValueExpression(mExpressionAsLong);
        if (asLong == 0)
            return null;
        return new VariableValueExpression(asLong);
    }
    
    /**
     * Safely casts this expression to the subtype of ObjectValueExpression
     * if this expression is in fact an ObjectValueExpression; null otherwise
     *
     * @return this expression as an ObjectValueExpression if such it is; null otherwise
     */
    public ObjectValueExpression asObjectValueExpression() {
        long asLong = Binding.asObjectValueExpression(mExpressionAsLong);
        if (asLong == 0)
            return null;
        return new ObjectValueExpression(asLong);
    }
    
    /**
     * Two wrappers are equal only when they are of the same concrete class and hold the same
     * native handle.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final Expression other = (Expression) obj;
        if (this.getExpressionAsLong() == other.getExpressionAsLong())
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the handle alone, which keeps it consistent with equals.
        return Long.valueOf(getExpressionAsLong()).hashCode();
    }

    
    /**
     * Releases the native expression; only finalize calls it, so release waits for garbage
     * collection.
     */
    private void close() {
        Binding.close(mExpressionAsLong);
    }

    @Override
    protected void finalize() throws Throwable {
        // Any failure during release is rethrown.
        try {
            close();
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    static class Binding {
        private static native void close(long expression);
        private static native long asObjectValueExpression(long expression);
        private static native long asVariableValueExpression(long expression);
        private static native long asLiteralValueExpression(long expression);
        private static native long asOperatorExpression(long expression);
        private static native long getParentOperatorExpression(long expression);
        private static native long getOutputSpecification(long expression);
        private static native String getOperandName(long expression);
    }

}
