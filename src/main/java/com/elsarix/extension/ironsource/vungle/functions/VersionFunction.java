/*
 * Native function returning a fixed version string; errors go through the Digital Turbine Errors
 * helper, which reports them as extension:error events on the calling context.
 */
package com.elsarix.extension.ironsource.vungle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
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
			result = FREObject.newObject( "4.3.24" );
		}
		catch (Exception e)
		{
			Errors.handleException( (IExtensionContext)context, e );
		}
		
		return result;
	}

}
