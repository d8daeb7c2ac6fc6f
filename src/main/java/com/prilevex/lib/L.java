package com.prilevex.lib;

import com.prilevex.service.ServiceLib;

/**
 * Shared entry points of the library: L.dialog, L.timer and L.service.
 */
public class L {
    public static final DialogLib dialog = new DialogLib();
    public static final TimerLib timer = new TimerLib();
    public static final ServiceLib service = new ServiceLib();
}
