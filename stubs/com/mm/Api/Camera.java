// Stand-in for the Dahua play SDK (not rebuilt): a camera a PlayManager window can play.
package com.mm.Api;

public abstract class Camera {
}
