package com.dorvevik.db.internal.tools;

/**
 * Object for supplying input to dynamic tools.
 *
 */
public class ToolParameters
{

    private long mToolParametersPtrAsLong;    

    // Initialize the tool registry before any parameters are created.
    static
    {
        // Runs once when the class loads, so the registry exists before any native parameter
        // object.
        ToolRegistry.init();
    }

    /**
     * Create a ToolParameters instance backed by a native parameter object.
     */
    public ToolParameters()
    {
        // Each instance owns one native object, freed only in finalize.
        this.mToolParametersPtrAsLong = Binding.construct();
    }

    /**
     * Add an optional to the tool parameters.
     * <p>An optional is an option without a value.</p>
     *
     * @param key The optional to add.
     */
    public void add(String key)
    {
        // Adds a key with no value, unlike the two-argument overload.
        Binding.add(mToolParametersPtrAsLong, key);
    }

    /**
     * Add an option with a value to the tool parameters.
     *
     * @param key The option to add.
     * @param value The value of the option.
     */
    public void add(String key, String value)
    {
        Binding.add(mToolParametersPtrAsLong, key, value);
    }


    /**
     * Returns the raw native handle; it stays valid only while this object is reachable.
     */
    public long getObject()
    {
        return mToolParametersPtrAsLong;
    }

     protected void finalize() throws Throwable
    {
        // Frees the native object when this wrapper is collected.
        Binding.destruct(this.mToolParametersPtrAsLong);
    }

    private static class Binding
    {
        public static native long construct();
        public static native void add(long handle, String key);
        public static native void add(long handle, String key, String value);
        public static native void destruct(long handle);
    }

}
