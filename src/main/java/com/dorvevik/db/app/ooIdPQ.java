package com.dorvevik.db.app;

/**
 * An object identifier whose parts can be set, used for the bounds of a query range.
 */
public interface ooIdPQ extends ooId
{
}
