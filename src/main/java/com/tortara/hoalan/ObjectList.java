/*
 * Index-based access and removal only, so any backing list can serve.
 */
package com.tortara.hoalan;

/**
 * An indexed list that ArrayCursor walks and removes from.
 */
public interface ObjectList {
    int size();

    Object get(int index);

    Object removeAt(int index);
}
