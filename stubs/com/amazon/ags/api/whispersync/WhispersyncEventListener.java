// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// Whispersync game data is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api.whispersync;

public interface WhispersyncEventListener
{

    void onNewCloudData();

    void onDataUploadedToCloud();

}
