package com.dorvevik.query.expression;

/**
 * A node of a query expression tree held by the engine, known here only by its handle (the kind
 * of handle that an object qualifier's expression tree is). The engine hands one to
 * QuerySplitter.initScan for the collection being scanned.
 */
public class Expression {

    /**
     * Final, so a node always refers to the one tree handle it was made with.
     */
    private final long exprTree;

    public Expression(long exprTree) {
        this.exprTree = exprTree;
    }

    /**
     * The engine handle of this node.
     */
    public long getExpressionTree() {
        return exprTree;
    }
}
