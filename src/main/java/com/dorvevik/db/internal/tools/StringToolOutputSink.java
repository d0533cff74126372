package com.dorvevik.db.internal.tools;

/**
 * Object for routing tool output (standard output and standard error) to memory string.
 *
 */
public class StringToolOutputSink extends ToolOutputSink
{
    /**
     * Standard output and error are held apart, unlike the combined sink.
     */
    private String mStandardOut;
    private String mStandardErr;

    /**
     * Get the standard error output stream were tools dump their error data.
     * @return - A string representing what the tool dumped to its standard error output.
     */
    public String getStandardError()
    {
        // Returns the stored string as is, without copying or trimming.
        return mStandardErr;
    }

    /**
     * Get the standard output stream where tools dump their output.
     * @return - A string representing what the tool dumped to its standard output.
     */
    public String getStandardOutput()
    {
        return mStandardOut;
    }

}
