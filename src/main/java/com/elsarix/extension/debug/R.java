package com.elsarix.extension.debug;

public final class R
{
	private R()
	{
	}

	public static final class	string
	{
		private string()
		{
		}

		public static int	debug_extensionid = 2131886232;

	}

}
