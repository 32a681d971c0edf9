/*
 * Constants shared by the AIR and Unity paths, plus one static context slot.
 */
package com.elsarix.extension.ironsource.digitalturbine;

import com.elsarix.core.utils.IExtensionContext;

public class DigitalTurbine
{

    public static final String			ID				= "com.elsarix.ironsource.DigitalTurbine";

    public static final String			IMPLEMENTATION	= "Android";
    public static final String			VERSION			= "1.0";
    /**
     * Set by DigitalTurbineExtension.createContext or DigitalTurbineUnityPlugin.instance;
     * Errors.handleException(Throwable) reports through it.
     */
    public static       IExtensionContext context			= null;

}
