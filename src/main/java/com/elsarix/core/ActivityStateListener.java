package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Base for the controllers that follow the host activity: the extension context forwards each
 * activity state change, activity result and configuration change here. Every handler logs the
 * change under the controller's class name; a controller overrides the ones it acts on.
 */
public class ActivityStateListener
{

    public void onStart()
    { log( "onStart" ); }

    public void onStop()
    { log( "onStop" ); }

    public void onPause()
    { log( "onPause" ); }

    public void onRestart()
    { log( "onRestart" ); }

    public void onDestroy()
    { log( "onDestroy" ); }

    public void onResume()
    { log( "onResume" ); }

    /**
     * Only the codes are logged, not the Intent. RESULT_OK logs as -1.
     */
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    { log( "onActivityResult( " + requestCode + ", " + resultCode + " )" ); }

    public void onConfigurationChanged( Configuration newConfig )
    { log( "onConfigurationChanged( " + newConfig + " )" ); }


    /**
     * The tag is the runtime class's simple name, so a subclass logs under its own name. The tests
     * read "DigitalTurbineController" this way.
     */
    private void log( String change )
    {
        Log.d( getClass().getSimpleName(), change );
    }

}
