/*
 * Groups one approval's main record with its lists of extra fields, handling records and applyccs
 * entries. Unlike the types it holds, it does not implement Serializable.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.util.ArrayList;

public class ApplyApprovalDetailData {
    public ApplyApprovalDetail apply;
    public ArrayList<ApplyApprovalDetailExts> applyexts;
    public ArrayList<ApplyApprovalDetailCords> applyrecords;
    public ArrayList<ApplyApprovalDetailCcs> applyccs;
}
