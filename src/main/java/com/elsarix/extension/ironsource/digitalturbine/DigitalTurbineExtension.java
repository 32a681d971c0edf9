/*
 * Entry point the AIR runtime uses to create the extension context; each new context replaces the
 * one held in DigitalTurbine.context, and dispose clears that slot.
 */
package com.elsarix.extension.ironsource.digitalturbine;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DigitalTurbineExtension implements FREExtension
{

    @Override
    public FREContext createContext(String contextType)
    {
        DigitalTurbine.context = new DigitalTurbineContext();
        return (FREContext) DigitalTurbine.context;
    }

    @Override
    public void dispose()
    {
        DigitalTurbine.context = null;
    }

    @Override
    public void initialize()
    {

    }

}
