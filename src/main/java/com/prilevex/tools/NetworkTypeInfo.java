/*
 * Classifies the active connection on each call. It returns NoNetwork if there is no manager or no
 * connected active network, Wifi for Wi-Fi and Cable for Ethernet. A mobile connection gives
 * Network2G for the GPRS, EDGE or CDMA subtypes and Global for any other subtype. Any other
 * connected type gives Unknown.
 */
package com.prilevex.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.prilevex.AppContext;

public class NetworkTypeInfo
{
	public static NetworkType getNetworkType()
	{
		ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = (manager == null ? null : manager.getActiveNetworkInfo());

		if (networkInfo != null && networkInfo.isConnected())
		{
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				return NetworkType.Wifi;
			}
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				switch (networkInfo.getSubtype())
				{
					// 2G
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					{
						return NetworkType.Network2G;
					}

					default:
					{
						return NetworkType.Global;
					}
				}
			}
			else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
			{
				return NetworkType.Cable;
			}

			return NetworkType.Unknown;
		}

		return NetworkType.NoNetwork;
	}
}
