// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** A number with the metadata it was set with (null when none). */
public class SyncableNumberElement
{

    protected double              value;
    protected Map<String, String> metadata;

    public SyncableNumberElement( double value, Map<String, String> metadata )
    {
        this.value = value;
        this.metadata = metadata;
    }

    public double asDouble()
    { return value; }

    public Map<String, String> getMetadata()
    { return metadata; }

}
