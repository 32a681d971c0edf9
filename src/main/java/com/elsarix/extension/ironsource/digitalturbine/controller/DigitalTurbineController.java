/*
 * Controller shared by the AIR context and the Unity plugin: it keeps the context it was given,
 * reports a fixed version and support flag, and does nothing on dispose.
 */
package com.elsarix.extension.ironsource.digitalturbine.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class DigitalTurbineController extends ActivityStateListener
{
    public static final String					TAG						= "DigitalTurbineController";



    //
    //  Variables

    private IExtensionContext					_extContext;



    //
    //  Constructor

    public DigitalTurbineController( IExtensionContext context )
    {
        _extContext = context;


    }


    //
    //  Accessors

    public String getVersion()
    { return "4.3.31"; }

    /**
     * Unconditionally true; DigitalTurbineUnityPlugin.isSupported returns this value.
     */
    public boolean isSupported()
    { return true; }



    //
    //  Methods

    public void dispose()
    {
    }


}
