/*
 * JSON-mapped pair of a resource URL and an integer spendtime.
 */
package com.quadebex.mtym.module.punchclock.objects;

import com.prilevex.serialization.JsonField;

public class SoundObj {
    @JsonField(name = "resurl")
    public String resurl;

    @JsonField(name = "spendtime")
    public int spendtime;
}
