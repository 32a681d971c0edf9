// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Each value once; adding a value again gives it the new metadata. */
public class SyncableStringSet
{

    private final Map<String, SyncableStringElement> _elements = new LinkedHashMap<String, SyncableStringElement>();

    public void add( String value )
    { add( value, null ); }

    public void add( String value, Map<String, String> metadata )
    { _elements.put( value, new SyncableStringElement( value, metadata ) ); }

    public Set<SyncableStringElement> getValues()
    { return new LinkedHashSet<SyncableStringElement>( _elements.values() ); }

}
