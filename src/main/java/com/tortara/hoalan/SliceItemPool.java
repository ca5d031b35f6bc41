package com.tortara.hoalan;

/**
 * Creates SliceItem instances for the controller's pool, starting from 32.
 */
final class SliceItemPool extends org.a.a.a.a.b {

	final SliceController outer;

	SliceItemPool(final SliceController controller) {
		super(32);
		outer = controller;
	}

	@Override
	protected final Object a() {
		return new SliceItem();
	}
}
