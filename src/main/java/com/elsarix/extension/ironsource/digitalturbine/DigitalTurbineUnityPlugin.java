/*
 * Unity-side entry to the same controller: a lazily created singleton acts as the extension
 * context, answers support, implementation and version queries, and sends events to the Unity
 * object named by DigitalTurbine.ID. instance() must run before Errors.handleException(Throwable)
 * can report through it, because that is where DigitalTurbine.context is set. The constructor is
 * public, so an object built directly gets its own controller but is not registered as the shared
 * context.
 */
package com.elsarix.extension.ironsource.digitalturbine;

import android.app.Activity;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.digitalturbine.controller.DigitalTurbineController;
import com.elsarix.extension.ironsource.digitalturbine.utils.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class DigitalTurbineUnityPlugin implements IExtensionContext
{

    private static final String TAG = "DigitalTurbineUnityPlugin";


    /**
     * Singleton instance
     */
    private static DigitalTurbineUnityPlugin _instance;

    public static DigitalTurbineUnityPlugin instance()
    {
        if ( _instance == null )
        {
            _instance = new DigitalTurbineUnityPlugin();
            DigitalTurbine.context = _instance;
        }
        return _instance;
    }


    private DigitalTurbineController _controller = null;

    public DigitalTurbineUnityPlugin()
    {
        controller();
    }

    private DigitalTurbineController controller()
    {
        if ( _controller == null )
        {
            _controller = new DigitalTurbineController( this );
        }
        return _controller;
    }

    public static boolean isSupported()
    {
        Logger.d( TAG, "isSupported()" );
        // Static so Unity can call it without holding the instance; it creates the singleton on
        // first use.
        return instance().controller().isSupported();
    }

    public String implementation()
    {
        Logger.d( TAG, "implementation()" );
        return DigitalTurbine.IMPLEMENTATION;
    }

    /**
     * Returns the constant "1.0", not the controller's getVersion value that the AIR
     * VersionFunction reports.
     */
    public String version()
    {
        Logger.d( TAG, "version()" );
        return DigitalTurbine.VERSION;
    }


    @Override
    public void dispatchEvent( String code, String data )
    {
        try
        {
            // Builds a payload such as {"code":"extension:error","data":"..."}; null fields become
            // empty strings, so the receiver always finds both keys.
            JSONObject o = new JSONObject();
            o.put( "code", (code == null) ? "" : code );
            o.put( "data", (data == null) ? "" : data );
            UnityPlayer.UnitySendMessage( DigitalTurbine.ID, "Dispatch", o.toString() );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivity()
    {
        return UnityPlayer.currentActivity;
    }


}
