package com.dorvevik.db.app.storage;

/**
 * A <code>ooDefaultContObj</code> is the <code>ooContObj</code> subclass used for default containers.
 */
public final class ooDefaultContObj extends ooContObj {};
