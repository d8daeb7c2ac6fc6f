/*
 * One-letter process-state codes C, R and F, inlined as compile-time constants; the three letters
 * are distinct, so each code maps back to exactly one state.
 */
package com.quadebex.mtym.common.constant;

public class ApiParamsValue {
    public static final String PROCESS_SATE_CONTINUE = "C"; // 流程继续
    public static final String PROCESS_SATE_REFUSE = "R"; // 流程拒绝
    public static final String PROCESS_SATE_FINISH = "F"; // 流程结束
}
