package com.dorvevik.db.internal.tools;

/**
 * Object for routing tool output (standard output and standard error) to
 * standard output and standard error, respectively.
 *
 */

public class StandardToolOutputSink extends ToolOutputSink
{
}
