// Stand-in for the Unity engine's player (Unity is no served package): the activity Unity runs
// in, and UnitySendMessage, which here writes the message to the android log so a run shows it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{

    public static Activity currentActivity;

    /**
     * Here nothing reaches the game object; Unity instead calls the named method, with the message
     * as its argument, on the game object of that name.
     */
    public static void UnitySendMessage( String gameObject, String method, String message )
    {
        Log.i( "Unity", gameObject + "." + method + "(" + message + ")" );
    }

}
