package com.tortara.hoalan;

/**
 * The kind-5 fruit. It behaves as a plain Fruit; its own pool keeps the large fruit from taking
 * the other kinds' slots.
 */
public final class Particle extends Fruit {
}
