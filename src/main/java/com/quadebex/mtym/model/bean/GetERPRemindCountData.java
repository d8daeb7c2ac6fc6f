package com.quadebex.mtym.model.bean;

/**
 * Payload of GetERPRemindCountResponse. Nothing reads its members yet.
 */
public class GetERPRemindCountData {
}
