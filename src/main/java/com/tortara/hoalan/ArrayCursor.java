/*
 * Walks an ObjectList by index and reads size on every hasNext, so the list may change length
 * between calls. remove deletes the element that next last returned and steps position back, so
 * the element after it is not skipped. rewind starts the walk over from index 0.
 */
package com.tortara.hoalan;

import java.util.Iterator;

public final class ArrayCursor
        implements Iterator
{
    protected ObjectList source;
    protected int position;
    protected int lastPosition;

    public ArrayCursor(ObjectList list)
    {
        source = null;
        position = 0;
        lastPosition = -1;
        source = list;
    }

    public final void rewind()
    {
        position = 0;
        lastPosition = -1;
    }

    @Override
    public final boolean hasNext()
    {
        return position < source.size();
    }

    @Override
    public final Object next()
    {
        Object obj = source.get(position);
        lastPosition = position++;
        return obj;
    }

    @Override
    public final void remove()
    {
        // lastPosition is -1 before the first next, after a remove and after rewind, so calling
        // remove twice without a next in between throws.
        if (lastPosition == -1)
        {
            throw new IllegalStateException();
        }
        else
        {
            source.removeAt(lastPosition);
            if (lastPosition < position)
            {
                position--;
            }
            lastPosition = -1;
            return;
        }
    }
}
