/*
 * a() returns a new BladeBody; FruitWorld uses this pool for fruit kinds 4 and 7.
 */
package com.tortara.hoalan;

final class BladePool extends org.a.a.a.a.b
{
  final FruitWorld owner;
  
  BladePool(FruitWorld iOwner)
  {
    super(16);
    this.owner = iOwner;
    
  } // BladePool
  
  @Override
  protected final Object a()
  {
    return new BladeBody();
    
  } // a
  
} // BladePool
