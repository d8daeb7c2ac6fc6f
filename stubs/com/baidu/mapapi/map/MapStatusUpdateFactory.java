// Stand-in for the Baidu Map SDK (not rebuilt): makes MapStatusUpdates.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Offers only these three factories; the SDK also has zoomIn, zoomOut and bounds updates.
 */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(from -> status);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(from -> new MapStatus(target, from.zoom));
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(from -> new MapStatus(from.target, zoom));
    }
}
