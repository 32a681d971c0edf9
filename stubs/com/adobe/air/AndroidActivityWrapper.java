// Stand-in for the Adobe AIR runtime's wrapper of the app's activity: one instance keeps the
// listeners that extensions add, and the host sends them the activity's changes through it.
package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper
{

    public enum ActivityState
    {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

    private final List<ActivityResultCallback> _resultListeners = new ArrayList<ActivityResultCallback>();
    private final List<StateChangeCallback>    _stateListeners  = new ArrayList<StateChangeCallback>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper()
    { return _instance; }

    public void addActivityResultListener( ActivityResultCallback listener )
    { _resultListeners.add( listener ); }

    public void removeActivityResultListener( ActivityResultCallback listener )
    { _resultListeners.remove( listener ); }

    public void addActivityStateChangeListner( StateChangeCallback listener )
    { _stateListeners.add( listener ); }

    public void removeActivityStateChangeListner( StateChangeCallback listener )
    { _stateListeners.remove( listener ); }


    //
    //  The host's part

    public boolean isListening( Object listener )
    { return _resultListeners.contains( listener ) || _stateListeners.contains( listener ); }

    public void sendStateChange( ActivityState state )
    {
        for ( StateChangeCallback listener : new ArrayList<StateChangeCallback>( _stateListeners ) )
            listener.onActivityStateChanged( state );
    }

    public void sendConfigurationChange( Configuration newConfig )
    {
        for ( StateChangeCallback listener : new ArrayList<StateChangeCallback>( _stateListeners ) )
            listener.onConfigurationChanged( newConfig );
    }

    public void sendActivityResult( int requestCode, int resultCode, Intent data )
    {
        for ( ActivityResultCallback listener : new ArrayList<ActivityResultCallback>( _resultListeners ) )
            listener.onActivityResult( requestCode, resultCode, data );
    }

}
