/*
 * Stores one user's last chosen reviewers and copy recipients, keyed by createid, as names
 * together with their ids.
 */
package com.quadebex.mtym.common.db.model;

import com.prilevex.db.Entity;

/**
 * 草稿批阅人给抄送人
 */

public class ReportContactsDBModel extends Entity {
    public String createid;//创建id

    public String chaosongren;//抄送人
    public String chaosongrenid;//抄送人id
    public String piyueren;//批阅人
    public String piyuerenid;//批阅人id

}
