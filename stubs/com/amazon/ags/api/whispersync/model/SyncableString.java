// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** The latest string set, with its metadata; null until set. */
public class SyncableString extends SyncableStringElement
{

    public SyncableString()
    {
        super( null, null );
    }

    public void set( String newValue )
    { set( newValue, null ); }

    public void set( String newValue, Map<String, String> newMetadata )
    {
        value = newValue;
        metadata = newMetadata;
    }

}
