/*
 * Serializable aggregate for one dynamic. It pairs a DynamicContent with lists of comments,
 * images, linked users, voices, DynamicZan entries and URL packages. Each list stays null until
 * assigned.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Dynamic implements Serializable {
	private static final long serialVersionUID = -5742073630425233521L;
	public int commentscount;
	public DynamicContent dynamic;
	public ArrayList<DynamicComment> dycomments;
	public ArrayList<DynamicImage> dyimgs;
	public ArrayList<DynamicLinkUser> dyaboutusrs;
	public ArrayList<DynamicVoice> dysounds;
	public ArrayList<DynamicZan> dypraises;
	public ArrayList<UrlPackage> dynamicUrls;
}
