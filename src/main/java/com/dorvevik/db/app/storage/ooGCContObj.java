package com.dorvevik.db.app.storage;

/**
 * A <code>ooGCContObj</code> is a container on which garbage collection can be performed.
 */
public class ooGCContObj extends ooContObj {};
