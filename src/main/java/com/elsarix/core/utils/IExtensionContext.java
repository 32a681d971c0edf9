package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What an extension's code needs from its host, whichever host it is (an AIR context or a Unity
 * plugin): a way to send an event back, and the activity it runs in.
 */
public interface IExtensionContext
{

    /**
     * AIR contexts send this as a status event, with data as the level.
     */
    void dispatchEvent( String code, String data );

    Activity getActivity();

}
