// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/**
 * A highest number keeps the larger of what it holds and a new value, a lowest the smaller, a
 * latest the last set; an accumulating number changes by increment and decrement. A number never
 * set reads 0.
 */
public class SyncableNumber extends SyncableNumberElement
{

    public static final int HIGHEST = 1;
    public static final int LATEST  = 0;
    public static final int LOWEST  = -1;

    private final int _keep;
    private boolean   _set = false;

    public SyncableNumber( int keep )
    {
        super( 0, null );
        _keep = keep;
    }

    public void set( double newValue )
    { set( newValue, null ); }

    public void set( double newValue, Map<String, String> newMetadata )
    {
        if ( !_set || _keep * Double.compare( newValue, value ) > 0 || _keep == LATEST )
        {
            value = newValue;
            metadata = newMetadata;
            _set = true;
        }
    }

    public void increment( double delta )
    { value += delta; }

    public void decrement( double delta )
    { value -= delta; }

}
