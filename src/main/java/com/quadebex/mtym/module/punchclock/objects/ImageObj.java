/*
 * JSON-mapped holder for a single resource URL read from "resurl".
 */
package com.quadebex.mtym.module.punchclock.objects;

import com.prilevex.serialization.JsonField;

public class ImageObj {
    @JsonField(name = "resurl")
    public String resurl;
}
