/*
 * Pool of SliceItem samples for SliceController: a() creates each new one, and 32 goes to the
 * superclass.
 */
package com.tortara.hoalan;

final class SliceItemPool extends org.a.a.a.a.b {

	final SliceController owner;

	SliceItemPool(final SliceController controller) {
		super(32);
		owner = controller;
	}

	@Override
	protected final Object a() {
		return new SliceItem();
	}
}
