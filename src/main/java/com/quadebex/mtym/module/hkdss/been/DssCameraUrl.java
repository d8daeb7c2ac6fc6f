/*
 * Fixes DssBaseBean's type argument to DssUrl, giving a concrete type.
 */
package com.quadebex.mtym.module.hkdss.been;

public class DssCameraUrl extends DssBaseBean<DssUrl> {
}
