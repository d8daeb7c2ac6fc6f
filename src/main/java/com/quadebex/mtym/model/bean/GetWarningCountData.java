package com.quadebex.mtym.model.bean;

/**
 * Payload of GetWarningCountResponse. Nothing reads its members yet.
 */
public class GetWarningCountData {
}
