package com.selbemex.listeners;

public interface PCListener {
    /**
     * This method is called when media is received on a new stream from remote peer.
     *
     * @param endPointName remote peer endpoint id
     * @param streamId     stream id
     */
    void onAddStream(String endPointName, String streamId);

    /**
     * This method is called when remote peer removes the stream.
     *
     * @param endPointName remote peer endpoint id
     * @param streamId     stream id
     */
    void onRemoveStream(String endPointName, String streamId);

    /**
     * This method is called once ICE gathering completes.
     *
     * @param endpoint remote peer endpoint id
     */
    void onICEGatheringState(String endpoint);

}
