// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync.model;

import java.util.Objects;

/**
 * A string whose merge the game decides: a cloud value that differs from the local one puts it in
 * conflict until the game marks it resolved, which keeps the local value.
 */
public class SyncableDeveloperString
{

    private String  _value;
    private String  _cloudValue;
    private boolean _inConflict = false;

    public String getValue()
    { return _value; }

    public void setValue( String value )
    { _value = value; }

    public String getCloudValue()
    { return _cloudValue; }

    public boolean inConflict()
    { return _inConflict; }

    public void markAsResolved()
    { _inConflict = false; }

    /** Called by WhispersyncClient.receiveCloudValue. */
    public void receiveCloudValue( String cloudValue )
    {
        _cloudValue = cloudValue;
        _inConflict = !Objects.equals( cloudValue, _value );
    }

}
