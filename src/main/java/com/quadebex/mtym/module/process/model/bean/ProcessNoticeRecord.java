package com.quadebex.mtym.module.process.model.bean;

import java.io.Serializable;

/**
 * A record of who was notified of a flow. No screen reads its fields yet, so it declares none.
 */
public class ProcessNoticeRecord implements Serializable {
}
