/*
 * Fixes DssBaseBean's type argument to a DssListBaseBean of DssCamera items.
 */
package com.quadebex.mtym.module.hkdss.been;

public class DssCameraList extends DssBaseBean<DssListBaseBean<DssCamera>> {
}
