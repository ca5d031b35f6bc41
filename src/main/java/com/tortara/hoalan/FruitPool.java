/*
 * a() returns a new plain Fruit; FruitWorld falls back to this pool for unlisted kinds.
 */
package com.tortara.hoalan;

final class FruitPool extends org.a.a.a.a.b
{
  final FruitWorld owner;
  FruitPool(FruitWorld iOwner)
  {
    super(32);
    this.owner = iOwner;
    
  } // FruitPool
  
  @Override
  protected final Object a()
  {
    return new Fruit();
    
  } // a
  
} // FruitPool
