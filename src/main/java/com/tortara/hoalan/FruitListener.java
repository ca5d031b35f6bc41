/*
 * FruitWorld.update calls onFruitRemoved for each fruit that dies during that update.
 */
package com.tortara.hoalan;

public interface FruitListener
{
  public void onFruitRemoved(Fruit iFruit);
  
} // FruitListener
