// Stand-in for the Baidu Map SDK (not rebuilt): the result of an address lookup (never made here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
