/*
 * Plain holder for one image's url, name, description and id, with two boolean flags.
 */
package com.quadebex.mtym.module.punchclock.objects;

public class ImageInfoObj {
    public String imgurl;
    public String name;
    public String description;
    public boolean isShow;
    public String id;
    public boolean bDelete;
}
