/*
 * Native function that returns the IMPLEMENTATION constant as an ActionScript string.
 */
package com.elsarix.extension.ironsource.digitalturbine.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.digitalturbine.DigitalTurbine;
import com.elsarix.extension.ironsource.digitalturbine.utils.Errors;

public class ImplementationFunction
        implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Stays null if conversion fails, so ActionScript receives null while the error is
		// reported through the context as an extension:error event.
		FREObject result = null;
		
		try
		{
			result = FREObject.newObject( DigitalTurbine.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			Errors.handleException( (IExtensionContext)context, e );
		}
		
		return result;
	}

}
