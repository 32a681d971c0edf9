/*
 * Keeps the extension context passed at construction and answers support and version queries with
 * constant results, never consulting that context.
 */
package com.elsarix.extension.digitalturbine.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

//
// Digital Turbine Controller
//
public class DigitalTurbineController extends ActivityStateListener
{

    public static final String TAG = "DigitalTurbineController";

    private IExtensionContext _extContext;


    public DigitalTurbineController (IExtensionContext extensionContext)
    {
        _extContext = extensionContext;


    }


    public void dispose ()
    {
    }


    public boolean isSupported ()
    {
        // No platform check is made, so every call reports support.
        return true;
    }


    public String getVersion ()
    {
        // Fixed version string, separate from the host app's build version.
        return "4.3.24";
    }


}
