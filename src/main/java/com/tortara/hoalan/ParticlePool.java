/*
 * a() returns a new Particle; FruitWorld uses this pool for kind 5 in both spawn methods.
 */
package com.tortara.hoalan;

final class ParticlePool extends org.a.a.a.a.b
{
  final FruitWorld owner;
  
  ParticlePool(FruitWorld iOwner)
  {
    super(16);
    this.owner = iOwner;
    
  } // ParticlePool
  
  @Override
  protected final Object a()
  {
    return new Particle();
    
  } // a
  
} // ParticlePool
