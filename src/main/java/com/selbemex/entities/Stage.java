package com.selbemex.entities;

/**
 * One entry of a "stage" event: a participant's place on stage and its voice activity. Filled by
 * Gson and handed to SELBEMEXListener.onStageVoice as it came.
 */
public class Stage {
    private String participant_uuid;
    private int stage_index;
    private int vad;
}
