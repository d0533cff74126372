/*
 * A concrete cluster strategy that adds no behavior of its own; each constructor passes its hints
 * and demand arguments unchanged to the matching ClusterStrategy constructor.
 */
package com.dorvevik.db.app.storage;

public class DefaultClusterStrategy extends ClusterStrategy
{
  public DefaultClusterStrategy() {
    super();
  }

  public DefaultClusterStrategy(int hints) {
    super(hints);
  }
  
  public DefaultClusterStrategy(boolean demand) {
    super(demand);
  }
  
  public DefaultClusterStrategy(int hints, boolean demand) {
    super(hints, demand);
  }
}
