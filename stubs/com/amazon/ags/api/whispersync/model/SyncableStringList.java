// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** The newest strings added, in the order added. */
public class SyncableStringList extends SyncableList<SyncableStringElement>
{

    public SyncableStringList()
    {
        super( null );
    }

    public void add( String value )
    { add( value, null ); }

    public void add( String value, Map<String, String> metadata )
    { addElement( new SyncableStringElement( value, metadata ) ); }

    public SyncableStringElement[] getValues()
    { return elements.toArray( new SyncableStringElement[ 0 ] ); }

}
