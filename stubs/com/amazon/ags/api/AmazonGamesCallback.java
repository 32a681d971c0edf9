// Part of the stand-in for the Amazon GameCircle client SDK (served by no registry): the
// service is kept in memory on this device; see AmazonGamesClient.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{

    void onServiceReady( AmazonGamesClient client );

    void onServiceNotReady( AmazonGamesStatus status );

}
