package com.dorvevik.db.iapp;

/**
 * Persistor of a query.
 */
public interface PooQuery {
}
