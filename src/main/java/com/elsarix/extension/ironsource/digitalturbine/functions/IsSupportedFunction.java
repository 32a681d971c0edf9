/*
 * Native function that reports support as a constant true without consulting the controller.
 */
package com.elsarix.extension.ironsource.digitalturbine.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.digitalturbine.utils.Errors;

public class IsSupportedFunction
implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null is returned only if building the Boolean object throws.
		FREObject result = null;
		
		try
		{
			result = FREObject.newObject( true );
		}
		catch (Exception e)
		{
			Errors.handleException( (IExtensionContext)context, e );
		}
		
		return result;
	}

}
