package com.dorvevik.db.internal.tools;

/**
 * Object for routing tool output (standard output and standard error) as a
 * combined string to memory.
 *
 */
public class CombinedStringToolOutputSink extends ToolOutputSink
{
    /**
     * Both streams merged into one string; read by getCombinedOutput as is.
     */
    private String mCombinedStream;

    /**
     * Get the combined output from the tool.
     * @return - A string representing the combined output from the tool.
     */
    public String getCombinedOutput()
    {
        return mCombinedStream;
    }
}
