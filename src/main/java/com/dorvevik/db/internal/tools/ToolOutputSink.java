package com.dorvevik.db.internal.tools;

/**
 * Root class of the tool output package.<p>
 * A tool output sink is a type to which the tool framework can route data that is
 * output from a tool.<p>
 * The following classes are supplied with this package to allow formatting of
 * the pair of output streams (standard output and standard error) written during
 * a typical execution of a tool:
 *
 * <table border cellspacing=0 cellpadding=2>
 * <th><td><b>Class</b></td><td><b>Output Sink</b></td></th>
 * <tr><td class=TableCode><code>{@link StringToolOutputSink}</code></td><td>Memory string</td></tr>
 * <tr><td class=TableCode><code>{@link CombinedStringToolOutputSink}</code></td><td>Memory combined string</td></tr>
 * <tr><td class=TableCode><code>{@link StandardToolOutputSink}</code></td><td>Standard output and standard error.</td></tr>
 * </table>
 *
 */
public class ToolOutputSink
{

}
