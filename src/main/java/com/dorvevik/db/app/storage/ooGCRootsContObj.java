package com.dorvevik.db.app.storage;

/**
 * A <code>ooGCRootsContObj</code> is a garbage-collectable roots container.
 */
public final class ooGCRootsContObj extends ooGCContObj {};
