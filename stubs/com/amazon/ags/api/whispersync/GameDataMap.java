// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;
import com.amazon.ags.api.whispersync.model.SyncableNumber;
import com.amazon.ags.api.whispersync.model.SyncableNumberList;
import com.amazon.ags.api.whispersync.model.SyncableString;
import com.amazon.ags.api.whispersync.model.SyncableStringList;
import com.amazon.ags.api.whispersync.model.SyncableStringSet;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Each kind of value has its own keys; a value is made on first use. */
public class GameDataMap
{

    private final Map<String, Object> _values = new HashMap<String, Object>();

    public GameDataMap getMap( String key )
    { return value( "map", key, GameDataMap::new ); }

    public SyncableNumber getHighestNumber( String key )
    { return value( "highestNumber", key, () -> new SyncableNumber( SyncableNumber.HIGHEST ) ); }

    public SyncableNumber getLowestNumber( String key )
    { return value( "lowestNumber", key, () -> new SyncableNumber( SyncableNumber.LOWEST ) ); }

    public SyncableNumber getLatestNumber( String key )
    { return value( "latestNumber", key, () -> new SyncableNumber( SyncableNumber.LATEST ) ); }

    public SyncableNumber getAccumulatingNumber( String key )
    { return value( "accumulatingNumber", key, () -> new SyncableNumber( SyncableNumber.LATEST ) ); }

    public SyncableString getLatestString( String key )
    { return value( "latestString", key, SyncableString::new ); }

    public SyncableDeveloperString getDeveloperString( String key )
    { return value( "developerString", key, SyncableDeveloperString::new ); }

    public SyncableNumberList getHighNumberList( String key )
    { return value( "highNumberList", key, () -> new SyncableNumberList( SyncableNumber.HIGHEST ) ); }

    public SyncableNumberList getLowNumberList( String key )
    { return value( "lowNumberList", key, () -> new SyncableNumberList( SyncableNumber.LOWEST ) ); }

    public SyncableNumberList getLatestNumberList( String key )
    { return value( "latestNumberList", key, () -> new SyncableNumberList( SyncableNumber.LATEST ) ); }

    public SyncableStringList getLatestStringList( String key )
    { return value( "latestStringList", key, SyncableStringList::new ); }

    public SyncableStringSet getStringSet( String key )
    { return value( "stringSet", key, SyncableStringSet::new ); }


    @SuppressWarnings( "unchecked" )
    private <T> T value( String kind, String key, Supplier<T> make )
    {
        return (T)_values.computeIfAbsent( kind + "/" + key, k -> make.get() );
    }

}
