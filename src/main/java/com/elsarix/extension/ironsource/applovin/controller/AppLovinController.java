/*
 * Subclass of ActivityStateListener that keeps the extension context it is given and reports a
 * fixed version string; the constructor only stores the context, and dispose does nothing.
 */
package com.elsarix.extension.ironsource.applovin.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class AppLovinController extends ActivityStateListener
{
    public static final String					TAG						= "AppLovinController";



    //
    //  Variables

    private IExtensionContext					_extContext;



    //
    //  Constructor

    public AppLovinController( IExtensionContext context )
    {
        _extContext = context;


    }


    //
    //  Accessors

    public String getVersion()
    { return "4.3.44"; }


    //
    //  Methods

    public void dispose()
    {
    }

}
