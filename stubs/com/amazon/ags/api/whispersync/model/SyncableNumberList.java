// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.Comparator;
import java.util.Map;

/** A high list keeps the highest values, highest first; a low list the lowest, lowest first. */
public class SyncableNumberList extends SyncableList<SyncableNumberElement>
{

    public SyncableNumberList( int keep )
    {
        super( keep == SyncableNumber.LATEST ? null
                : Comparator.comparingDouble( ( SyncableNumberElement e ) -> -keep * e.asDouble() ) );
    }

    public void add( double value )
    { add( value, null ); }

    public void add( double value, Map<String, String> metadata )
    { addElement( new SyncableNumberElement( value, metadata ) ); }

    public SyncableNumberElement[] getValues()
    { return elements.toArray( new SyncableNumberElement[ 0 ] ); }

}
