/*
 * Native function returning the controller's version string; calling it creates the controller on
 * first use.
 */
package com.elsarix.extension.ironsource.digitalturbine.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.digitalturbine.DigitalTurbineContext;
import com.elsarix.extension.ironsource.digitalturbine.utils.Errors;

public class VersionFunction
implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			// The cast assumes the function was registered by DigitalTurbineContext; any other
			// context type throws ClassCastException, which the catch block hands on to Errors.
			result = FREObject.newObject( ((DigitalTurbineContext)context).controller().getVersion() );
		}
		catch (Exception e)
		{
			Errors.handleException( (IExtensionContext)context, e );
		}
		
		return result;
	}

}
