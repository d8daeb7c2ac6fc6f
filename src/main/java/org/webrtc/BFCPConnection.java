/*
 * Wraps a native BFCP session handle that the constructor creates and createBFCPConnection then
 * opens. On success, createBFCPConnection sends a hello at once and starts a Timer that calls tick
 * every 30 seconds to repeat it. Floor request, floor release, floor grant and hello calls each
 * pass the stored handle to a static native method and return its boolean result. Release stops
 * the timer and frees the native side.
 */
package org.webrtc;

import java.util.Timer;
import java.util.TimerTask;

public class BFCPConnection {

    /** The native BFCPConnection instance */
    private long native_bfcpid;
    private BFCPCallback callback;

    /**
     * Set true by the constructor and again by a successful createBFCPConnection; tick sends a
     * hello only while it is true, and Release cancels the timer only when it is true.
     */
    private boolean connected;
    private Timer timer;

    private String localaddr;
    private int localport;
    private String remote_address;
    private int remoteport;
    private int userid,confid,floorid,streamid;

    public void tick() {
        if (connected) {
            sayHello();
        }
    }

    /**
     * Scheduled only by a successful createBFCPConnection; a TimerTask can be scheduled once, so a
     * second successful call on the same instance throws IllegalStateException.
     */
    private final TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            tick();
        }
    };

    public BFCPConnection(int userid, int confid, int floorid, int streamid, BFCPCallback callback){

        this.userid = userid;
        this.confid = confid;
        this.floorid = floorid;
        this.streamid = streamid;
        this.callback = callback;
        // The handle returned here is the one every later native call receives.
        native_bfcpid = initBFCP(userid, confid, floorid, streamid, callback);
        connected = true;
        // Creating the Timer starts its background thread now, but it runs tickTask only after
        // createBFCPConnection succeeds; Release cancels it.
        this.timer = new Timer();

    }

    private long initBFCP(int userid, int confid, int floorid, int streamid, BFCPCallback callback) {
        native_bfcpid = nativeInitBFCP(userid, confid, floorid, streamid, callback);
        return native_bfcpid;
    }

    public boolean createBFCPConnection(String localaddr, int localport, String remote_address, int remoteport, int mode) {
        this.localaddr = localaddr;
        this.localport = localport;
        this.remote_address = remote_address;
        this.remoteport = remoteport;
        boolean success = nativeCreateBFCPConnection(native_bfcpid,localaddr,localport,remote_address,remoteport,mode );
        if(success) {
            this.connected = true;
            sayHello();
            // Keep the connection alive with a hello every 30 seconds
            timer.schedule(tickTask, 0, 30*1000);
        }
        return success;
    }

    public void Release() {
        if (this.connected) {
            this.timer.cancel();
        }
        nativeRelease(native_bfcpid);
    }

    public boolean requestFloor()
    {
        return nativeRequestFloor(native_bfcpid);
    }



    public boolean releaseFloor()
    {
        return nativeReleaseFloor(native_bfcpid);
    }


    public boolean grantFloor()
    {
        return nativeGrantFloor(native_bfcpid);
    }

    public boolean sayHello()
    {
        return nativeSayHello(native_bfcpid);
    }




    static native long nativeInitBFCP(int userid, int confid, int floorid, int streamid, BFCPCallback callback);

    static native boolean nativeCreateBFCPConnection(long native_bfcpid, String localaddr, int localport, String remote_address, int remoteport, int mode);

    static native void nativeRelease(long native_bfcpid);


    static native boolean nativeRequestFloor(long native_bfcpid);

    static native boolean nativeReleaseFloor(long native_bfcpid);

    static native boolean nativeGrantFloor(long native_bfcpid);

    static native boolean nativeSayHello(long native_bfcpid);




}
