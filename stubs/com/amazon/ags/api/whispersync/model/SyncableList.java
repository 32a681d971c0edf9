// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps at most maxSize elements: with no order given, the newest in the order added; with an
 * order, the first maxSize in that order.
 */
abstract class SyncableList<E>
{

    public static final int DEFAULT_MAX_SIZE = 5;

    protected final List<E>     elements = new ArrayList<E>();
    private final Comparator<E> _order;
    private int                 _maxSize = DEFAULT_MAX_SIZE;

    protected SyncableList( Comparator<E> order )
    {
        _order = order;
    }

    public int getMaxSize()
    { return _maxSize; }

    public void setMaxSize( int maxSize )
    {
        _maxSize = Math.max( maxSize, 0 );
        trim();
    }

    protected void addElement( E element )
    {
        elements.add( element );
        if ( _order != null )
            elements.sort( _order );
        trim();
    }

    private void trim()
    {
        while ( elements.size() > _maxSize )
            elements.remove( _order == null ? 0 : elements.size() - 1 );
    }

}
