/*
 * Pairs an end-time string with a past-deadline flag that can be set either from a boolean or from
 * text.
 */
package com.quadebex.mtym.module.process.model.bean;

import com.quadebex.mtym.common.utils.BooleanUtils;

import java.io.Serializable;

//超过截止日期标记
public class LimitDate implements Serializable {
    private boolean isOutTime;
    private String endTime;

    public boolean isOutTime() {
        return isOutTime;
    }

    public void setOutTime(boolean outTime) {
        isOutTime = outTime;
    }

    /**
     * Text goes through BooleanUtils.toBoolTrue; how null or unfamiliar text maps to the flag is
     * up to that helper.
     */
    public void setOutTime(String outTime) {
        isOutTime = BooleanUtils.toBoolTrue(outTime);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
