/*
 * Prints the stack trace while DEBUG_ENABLED is set, then sends an extension:error event carrying
 * the exception message; a null context only prints.
 */
package com.elsarix.extension.ironsource.digitalturbine.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.ironsource.digitalturbine.DigitalTurbine;

public class Errors
{
	private final static boolean			DEBUG_ENABLED	= true;

	public static void handleException( IExtensionContext context, Throwable e )
	{
		try
		{
			if ( Errors.DEBUG_ENABLED )
				e.printStackTrace();
			
			if (context != null) 
			{
				// Used only when e is null; a non-null exception without a message sends null as
				// data.
				String message = "unknown";
				if ( e != null )
				{
					try
					{
						message = e.getMessage();
					}
					catch (Throwable t)
					{
					}
				}
				context.dispatchEvent( "extension:error", message );
			}
		}
		catch (Exception ex)
		{
			if ( Errors.DEBUG_ENABLED )
				e.printStackTrace();
		}
	}
	
	/**
	 * Reports through whatever DigitalTurbine.context currently holds, which may be null.
	 */
	public static void handleException( Throwable e )
	{
		handleException( DigitalTurbine.context, e );
	}

}
