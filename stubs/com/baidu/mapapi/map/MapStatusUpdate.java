// Stand-in for the Baidu Map SDK (not rebuilt): a change to the map's status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus from);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus apply(MapStatus from) {
        return change.apply(from);
    }
}
