/*
 * Tags every debug and info message with DigitalTurbine.ID and the caller's class name, and passes
 * params on to LogUtil unchanged.
 */
package com.elsarix.extension.ironsource.digitalturbine.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.ironsource.digitalturbine.DigitalTurbine;

public class Logger
{
	
	public static void d( String className, String message, Object... params )
	{
		LogUtil.d( DigitalTurbine.ID, className, message, params );
	}
	
	public static void i( String className, String message, Object... params )
	{
		LogUtil.i( DigitalTurbine.ID, className, message, params );
	}
	
}
