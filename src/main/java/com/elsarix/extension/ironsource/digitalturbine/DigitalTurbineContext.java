/*
 * Connects the AIR runtime to the Digital Turbine controller: it registers itself for activity
 * results and state changes when constructed, exposes three native functions, and forwards
 * lifecycle callbacks to the controller. The controller is created lazily by controller(), so
 * callbacks that arrive before anything calls it are dropped. dispose unregisters the listeners
 * and disposes the controller, after which controller() would build a fresh one. dispatchEvent
 * sends status events back to ActionScript asynchronously.
 */
package com.elsarix.extension.ironsource.digitalturbine;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.digitalturbine.controller.DigitalTurbineController;
import com.elsarix.extension.ironsource.digitalturbine.functions.ImplementationFunction;
import com.elsarix.extension.ironsource.digitalturbine.functions.IsSupportedFunction;
import com.elsarix.extension.ironsource.digitalturbine.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class DigitalTurbineContext extends FREContext implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String TAG = "DigitalTurbineContext";

    /**
     * Null until controller() is first called; every callback checks it before forwarding.
     */
    private DigitalTurbineController _controller = null;
    private AndroidActivityWrapper   _aaw;

    public DigitalTurbineContext()
    {
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        // Registration happens in the constructor, so the instance listens from creation and
        // dispose must run to detach it from the wrapper.
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
    }

    @Override
    public void dispose()
    {
        // The null checks let dispose run twice without failing, because the first call clears
        // both fields.
        if( _aaw != null )
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }
        if( _controller != null )
        {
            _controller.dispose();
            _controller = null;
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Keys are the names ActionScript uses to call the functions; a new map and new function
        // objects are built on each call.
        final Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "version", new VersionFunction() );
        functionMap.put( "implementation", new ImplementationFunction() );
        return functionMap;
    }

    public DigitalTurbineController controller()
    {
        // The first caller, such as VersionFunction, creates the controller, and from then on
        // lifecycle callbacks reach it.
        if ( _controller == null )
        {
            _controller = new DigitalTurbineController( this );
        }
        return _controller;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Before the controller exists, activity results are ignored rather than queued.
        if ( _controller != null )
            _controller.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState stage )
    {
        if ( _controller != null )
        {
            // Each state maps to one controller hook; any other state value reaches default and is
            // ignored.
            switch ( stage )
            {
                case STARTED:
                {
                    _controller.onStart();
                }
                break;
                case STOPPED:
                {
                    _controller.onStop();
                }
                break;
                case PAUSED:
                {
                    _controller.onPause();
                }
                break;
                case RESTARTED:
                {
                    _controller.onRestart();
                }
                break;
                case DESTROYED:
                {
                    _controller.onDestroy();
                }
                break;
                case RESUMED:
                {
                    _controller.onResume();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if ( _controller != null )
            _controller.onConfigurationChanged( newConfig );
    }


    @Override
    public void dispatchEvent( String code, String data )
    {
        try
        {
            // Any exception is swallowed, so callers such as Errors.handleException never get one
            // back from reporting.
            dispatchStatusEventAsync( code, data );
        }
        catch ( Exception e )
        {
        }
    }

}
