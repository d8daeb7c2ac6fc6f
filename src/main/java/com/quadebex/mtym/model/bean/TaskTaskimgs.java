/*
 * One image or file attached to a task, with each field bound by JsonField to a key of the same
 * name.
 */
package com.quadebex.mtym.model.bean;

import com.prilevex.serialization.JsonField;

public class TaskTaskimgs {

    @JsonField(name = "id")
    public String id;

    @JsonField(name = "taskid")
    public String taskid;

    @JsonField(name = "url")
    public String url;

    @JsonField(name = "filename")
    public String filename;

    @JsonField(name = "imgurl")
    public String imgurl;

    /**
     * size, formatsize and type are all strings, so any numeric or type handling happens outside
     * this class.
     */
    @JsonField(name = "size")
    public String size;

    @JsonField(name = "formatsize")
    public String formatsize;

    @JsonField(name = "type")
    public String type;

}
