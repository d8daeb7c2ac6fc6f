package com.prilevex.eventing;

/**
 * The direction DirectionDetector finds for a touch move. Detecting while the move is still too
 * short to tell; Invalid when it cannot be told.
 */
public enum MoveDirection {
	Detecting,
	Invalid,
	Left,
	Right,
	Up,
	Down
}
