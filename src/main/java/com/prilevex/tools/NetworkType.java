package com.prilevex.tools;

/**
 * The kind of network the device is connected through. Network2G and Global are paid mobile
 * networks.
 */
public enum NetworkType
{
    NoNetwork,
    Wifi,
    Network2G,
    Global,
    Cable,
    Unknown
}
