/*
 * Exposes a top-level module as a d_Module that can also list its named modules through its
 * persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Top_Level_Module_persistor;

import java.util.Iterator;

public final class Top_Level_Module extends d_Module
{
    public
       Top_Level_Module(
          Top_Level_Module_persistor pers )
    { super( pers ); }

    public Iterator named_modules()
    {
       Top_Level_Module_persistor p =
          (Top_Level_Module_persistor)getPersistor();
       // Returns the iterator the persistor provides at the beginning of the named modules.
       return p.named_modules_begin();
    }
}
