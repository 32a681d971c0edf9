// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;

/** Holds the game's data map; usable before the games client is initialized. */
public class WhispersyncClient
{

    private final GameDataMap        _gameData = new GameDataMap();
    private WhispersyncEventListener _listener;

    public void setWhispersyncEventListener( WhispersyncEventListener listener )
    { _listener = listener; }

    public GameDataMap getGameData()
    { return _gameData; }

    /** The data goes up to the cloud, and the listener hears of it. */
    public void synchronize()
    {
        if ( _listener != null )
            _listener.onDataUploadedToCloud();
    }

    /**
     * The stand-in's own call: another device's value for a developer string arrives from the
     * cloud, and the listener hears of new cloud data.
     */
    public void receiveCloudValue( SyncableDeveloperString string, String cloudValue )
    {
        string.receiveCloudValue( cloudValue );
        if ( _listener != null )
            _listener.onNewCloudData();
    }

}
