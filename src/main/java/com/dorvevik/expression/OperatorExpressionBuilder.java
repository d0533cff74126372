/*
 * Builds one operator expression through a native builder held as a long handle: the constructor
 * creates the builder from a token and a precedence hint, chained add and set calls attach
 * operands and an operator, and build() turns what was added into an OperatorExpression. Each add
 * or set call forwards the builder handle together with the argument's own handle or name to a
 * Binding native method, so the native side receives them in the order they are called. A zero
 * handle from creation or building is reported as an ObjectivityException, and the handle is
 * passed to Binding.close when the object is finalized.
 */
package com.dorvevik.expression;

import com.dorvevik.data.Variable;
import com.dorvevik.db.ObjectivityException;
import com.dorvevik.db.Objy;
import com.dorvevik.expression.op.Operator;

public class OperatorExpressionBuilder
{
    static {
        Objy.startup();
    }
    
    /**
     * Only the constructor assigns this handle, and it is also the identity that equals and
     * hashCode use.
     */
    private long mOperatorExpressionBuilderAsLong;
    
    public long getOperatorExpressionBuilderAsLong() {
        return mOperatorExpressionBuilderAsLong;
    }
    
    public OperatorExpressionBuilder(String token, OperatorExpression.PrecedenceHint precedenceHint) {
        // The hint crosses to native code as its int value, and a zero result is the only failure
        // this checks; any nonzero handle is kept as returned.
        mOperatorExpressionBuilderAsLong = Binding.create(token, precedenceHint.getValue());
        if (mOperatorExpressionBuilderAsLong == 0)
            throw new ObjectivityException("Failure to instantiate the OperatorExpressionBuilder");
    }

    public OperatorExpressionBuilder(String token) {
        this(token, OperatorExpression.PrecedenceHint.NONE);
    }

    /**
     * The literal is passed by its Variable handle rather than by value, and this builder is
     * returned so that calls can be chained.
     */
    public OperatorExpressionBuilder addLiteral(Variable literalValue, String operandName) {
        Binding.addLiteral(mOperatorExpressionBuilderAsLong, literalValue.getVariableAsLong(), operandName);
        return this;
    }

    public OperatorExpressionBuilder addLiteral(Variable literalValue) {
        // Each overload without an operand name forwards to its two-argument form with null as the
        // operand name.
        return addLiteral(literalValue, null);
    }

    public OperatorExpressionBuilder addVariable(String variableName, String operandName) {
        Binding.addVariable(mOperatorExpressionBuilderAsLong, variableName, operandName);
        return this;
    }

    public OperatorExpressionBuilder addVariable(String variableName) {
        return addVariable(variableName, null);
    }

    public OperatorExpressionBuilder addObjectValue(String variableName, String operandName) {
        Binding.addObjectValue(mOperatorExpressionBuilderAsLong, variableName, operandName);
        return this;
    }

    public OperatorExpressionBuilder addObjectValue(String valueName) {
        return addObjectValue(valueName, null);
    }
    
    /**
     * An OperatorExpression that is already built is attached by its handle.
     */
    public OperatorExpressionBuilder addOperator(OperatorExpression opExpression, String operandName) {
        Binding.addOperator(mOperatorExpressionBuilderAsLong, opExpression.getOperatorExpressionAsLong(), operandName);
        return this;
    }

    public OperatorExpressionBuilder addOperator(OperatorExpression opExpression) {
        return addOperator(opExpression, null);
    }
    
    public OperatorExpressionBuilder setOperator(Operator operator) {
        Binding.setOperator(mOperatorExpressionBuilderAsLong, operator.getOperatorAsLong());
        return this;
    }
    
    /**
     * This overload hands over the nested builder's handle, so the nested builder is attached
     * without build() being called on it.
     */
    public OperatorExpressionBuilder addOperator(OperatorExpressionBuilder opExpressionBuilder, String operandName) {
        Binding.addOperatorExpressionBuilder(mOperatorExpressionBuilderAsLong, opExpressionBuilder.getOperatorExpressionBuilderAsLong(), operandName);
        return this;
    }

    public OperatorExpressionBuilder addOperator(OperatorExpressionBuilder opExpressionBuilder) {
        return addOperator(opExpressionBuilder, null);
    }
    
    /**
     * A zero handle from the native build throws instead of returning null, so callers always
     * receive a wrapped expression.
     */
    public OperatorExpression build() {
        long asLong = Binding.build(mOperatorExpressionBuilderAsLong);
        if (asLong == 0)
            throw new ObjectivityException("Failure to build the operator expression");
        return new OperatorExpression(asLong);
    }
    
    private void close() {
        Binding.close(mOperatorExpressionBuilderAsLong);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final OperatorExpressionBuilder other = (OperatorExpressionBuilder) obj;
        // Two builders are equal only if they are of the same class and hold the same native
        // handle, and hashCode hashes that same long so that the two methods agree.
        if (this.getOperatorExpressionBuilderAsLong() == other.getOperatorExpressionBuilderAsLong())
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getOperatorExpressionBuilderAsLong()).hashCode();
    }

    
    /**
     * When the garbage collector finalizes this object, the handle goes to Binding.close, and any
     * Throwable from that call is rethrown.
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
     * Every method takes the builder handle first; build and create return handles that the
     * callers above treat as failed when they are zero.
     */
    static class Binding {
        private static native void close(long builder);
        private static native long build(long builder);
        private static native long create(String token, int precedenceHint);
        private static native void addLiteral(long builder, long literal, String operandName);
        private static native void addVariable(long builder, String variableName, String operandName);
        private static native void addObjectValue(long builder, String variableName, String operandName);
        private static native void addOperator(long builder, long opExpression, String operandName);
        private static native void setOperator(long builder, long operator);
        private static native void addOperatorExpressionBuilder(long builder, long opExpressionBuilder, String operandName);
    }

}
