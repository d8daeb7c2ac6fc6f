/*
 * Decides whether a network type is allowed by a text list such as "wifi,3g". create turns the
 * text into a bit mask with one bit per type and returns a checker cached under that mask, so
 * texts naming the same types share one instance. match then tests a type against the list built
 * from the mask.
 */
package com.prilevex.service;

import com.prilevex.tools.NetworkType;

import java.util.ArrayList;
import java.util.HashMap;

class NetworkChecker {
	private static HashMap<String, NetworkChecker> instances = new HashMap<String, NetworkChecker>();
	private ArrayList<NetworkType> allowedNetworkTypes;

	private NetworkChecker(int networkTypesMask) {
		this.allowedNetworkTypes = new ArrayList<NetworkType>(5);

		// The bits match getNetworkTypesMask: 0x01 Wifi, 0x02 Network2G, 0x04 Global, 0x08 Cable
		// and 0x10 Unknown.
		if ((networkTypesMask & 0x01) > 0) {
			this.allowedNetworkTypes.add(NetworkType.Wifi);
		}

		if ((networkTypesMask & 0x02) > 0) {
			this.allowedNetworkTypes.add(NetworkType.Network2G);
		}

		if ((networkTypesMask & 0x04) > 0) {
			this.allowedNetworkTypes.add(NetworkType.Global);
		}

		if ((networkTypesMask & 0x08) > 0) {
			this.allowedNetworkTypes.add(NetworkType.Cable);
		}

		if ((networkTypesMask & 0x10) > 0) {
			this.allowedNetworkTypes.add(NetworkType.Unknown);
		}
	}

	public boolean match(NetworkType type) {
		for (NetworkType allowedNetworkType : this.allowedNetworkTypes) {
			if (allowedNetworkType == type) {
				return true;
			}
		}

		return false;
	}

	public static NetworkChecker create(String networkTypes) {
		int networkTypesMask = NetworkChecker.getNetworkTypesMask(networkTypes);

		String key = String.valueOf(networkTypesMask);
		
		//it is already initialized, just return it.
		if (NetworkChecker.instances.containsKey(key)) {
			return NetworkChecker.instances.get(key);
		}
		
		NetworkChecker instance = new NetworkChecker(networkTypesMask);
		NetworkChecker.instances.put(key, instance);
		return instance;
	}

	private static int getNetworkTypesMask(String networkTypes) {
		// Matching uses case-sensitive substrings, and "all" counts only when it is the whole
		// text. For example, "wifi,mobile" sets 0x01 and 0x04, giving mask 5. A text naming no
		// known type gives mask 0, whose checker matches nothing.
		boolean all = (networkTypes.equals("all"));

		boolean wifi = all || (networkTypes.contains("wifi") || networkTypes.contains("wi-fi"));
		boolean network2G = all || networkTypes.contains("2g");
		boolean wan = all || (networkTypes.contains("3g") || networkTypes.contains("mobile"));
		boolean cable = all || networkTypes.contains("cable");
		boolean unknown = all || networkTypes.contains("unknown");

		final int WIFI = 0x01;
		final int NETWORK_2G = 0x02;
		final int GLOBAL = 0x04;
		final int CABLE = 0x08;
		final int UNKNOWN = 0x10;

		int result = 0;

		if (wifi) {
			result |= WIFI;
		}

		if (network2G) {
			result |= NETWORK_2G;
		}

		if (wan) {
			result |= GLOBAL;
		}
		
		if (cable) {
			result |= CABLE;
		}

		if (unknown) {
			result |= UNKNOWN;
		}

		return result;
	}
}
