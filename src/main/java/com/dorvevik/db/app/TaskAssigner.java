package com.dorvevik.db.app;

/**
 * Assigns tasks for the engine. Java code only stores it and hands it to the engine.
 */
public interface TaskAssigner
{
}
