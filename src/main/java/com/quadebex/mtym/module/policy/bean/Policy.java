/*
 * Serializable model of one policy item, used by PolicyResponse and PolicyDetailResponse. It holds
 * mostly string fields, two ints and a local showComment flag. Besides getters and setters,
 * updata(Policy) merges another instance into this one. Most fields are copied only when the
 * source value is non-null, so a partial object keeps earlier values. commentcount, visualrange
 * and showComment are always overwritten because primitives cannot be null. Counters such as
 * praise and readnum are stored as strings.
 */
package com.quadebex.mtym.module.policy.bean;

import java.io.Serializable;

public class Policy implements Serializable {
	private String content;
	private String createtime;
	private String id;
	private String urltitle;
	/**
	 * Primitive, so updata copies it unconditionally. A source that never set it resets this to 0.
	 */
	private int commentcount;
	private String isdistributed;
	private int visualrange;

	private String urlcontent;
	private String urllink;
	private String urlimg;
	private String createname;
	private String deptname;
	private String createid;
	private String mycollection;
	private String mypraise;
	private String praise;
	private String readnum;

	/**
	 * Defaults to false and is overwritten on every merge, with no null check.
	 */
	private boolean showComment = false;

	/**
	 * Merges data into this instance in place. Example: this has content "A", and data has content
	 * null and commentcount 5; after the merge, content stays "A" and commentcount becomes 5. data
	 * must be non-null, since its getters are called directly.
	 */
	public void updata(Policy data) {
		if (data.getContent() != null) {
			this.content = data.content;
		}
		if (data.getCreatetime() != null) {
			this.createtime = data.createtime;
		}
		if (data.getId() != null) {
			this.id = data.id;
		}
		if (data.getUrltitle() != null) {
			this.urltitle = data.urltitle;
		}
		if (data.urlcontent != null) {
			this.urlcontent = data.urlcontent;
		}
		if (data.urllink != null) {
			this.urllink = data.urllink;
		}
		if (data.urlimg != null) {
			this.urlimg = data.urlimg;
		}
		// Copied even when data never set it, so merging from a partial object sets commentcount
		// to 0.
		this.commentcount = data.commentcount;
		//不为空则更新，否则不做修改
		if (data.getCreatename() != null) {
			this.createname = data.createname;
		}
		if (data.getDeptname() != null) {
			this.deptname = data.deptname;
		}

		if (data.getIsdistributed() != null) {
			this.isdistributed = data.isdistributed;
		}

		// Like commentcount, the int is always taken from data.
		this.visualrange = data.visualrange;

		if (data.createid != null) {
			this.createid = data.createid;
		}
		if (data.mycollection != null) {
			this.mycollection = data.mycollection;
		}
		if (data.mypraise != null) {
			this.mypraise = data.mypraise;
		}
		if (data.praise != null) {
			this.praise = data.praise;
		}
		if (data.readnum != null) {
			this.readnum = data.readnum;
		}

		// Always replaced, so merging from an object whose flag was never set turns showComment
		// back to false.
		this.showComment = data.getShowComment();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setUrltitle(String urltitle) {
		this.urltitle = urltitle;
	}

	public String getUrltitle() {
		return this.urltitle;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getCommentcount() {
		return this.commentcount;
	}

	public void setIsdistributed(String isdistributed) {
		this.isdistributed = isdistributed;
	}

	public String getIsdistributed() {
		return this.isdistributed;
	}

	public void setVisualrange(int visualrange) {
		this.visualrange = visualrange;
	}

	public int getVisualrange() {
		return this.visualrange;
	}

	public String getUrlcontent() {
		return urlcontent;
	}

	public void setUrlcontent(String urlcontent) {
		this.urlcontent = urlcontent;
	}

	public String getUrllink() {
		return urllink;
	}

	public void setUrllink(String urllink) {
		this.urllink = urllink;
	}

	public String getUrlimg() {
		return urlimg;
	}

	public void setUrlimg(String urlimg) {
		this.urlimg = urlimg;
	}

	public String getCreatename() {
		return createname;
	}

	public void setCreatename(String createname) {
		this.createname = createname;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getCreateid() {
		return createid;
	}

	public void setCreateid(String createid) {
		this.createid = createid;
	}

	public String getMycollection() {
		return mycollection;
	}

	public void setMycollection(String mycollection) {
		this.mycollection = mycollection;
	}

	public String getMypraise() {
		return mypraise;
	}

	public void setMypraise(String mypraise) {
		this.mypraise = mypraise;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getReadnum() {
		return readnum;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	/**
	 * Named getShowComment rather than isShowComment, and updata reads the flag through this
	 * accessor.
	 */
	public boolean getShowComment() {
		return showComment;
	}

	public void setShowComment(boolean showComment) {
		this.showComment = showComment;
	}
}
