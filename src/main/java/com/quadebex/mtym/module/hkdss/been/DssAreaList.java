/*
 * Fixes DssBaseBean's type argument to a DssListBaseBean of DssArea items.
 */
package com.quadebex.mtym.module.hkdss.been;

public class DssAreaList extends DssBaseBean<DssListBaseBean<DssArea>> {
}
