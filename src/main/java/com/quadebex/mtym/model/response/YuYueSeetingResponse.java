/*
 * Empty class with no fields; unlike its neighbours, it extends nothing.
 */
package com.quadebex.mtym.model.response;

public class YuYueSeetingResponse {
}
