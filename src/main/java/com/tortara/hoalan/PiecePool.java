/*
 * a() wraps the owning world's shatterFrames in a new ModelActor; used for kind 10 and for pieces.
 */
package com.tortara.hoalan;

final class PiecePool extends org.a.a.a.a.b
{
  final FruitWorld owner;
  
  PiecePool(FruitWorld iOwner)
  {
    super(8);
    this.owner = iOwner;
    
  } // PiecePool
  
  @Override
  protected final Object a()
  {
    return new ModelActor(this.owner.shatterFrames);
    
  } // a
  
} // PiecePool
