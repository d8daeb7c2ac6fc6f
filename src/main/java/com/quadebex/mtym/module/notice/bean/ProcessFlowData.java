/*
 * Serializable pair of one Process and a list of ProcessFlow entries, carried as data2 in
 * NoticeDetailResponse.
 */
package com.quadebex.mtym.module.notice.bean;

import com.quadebex.mtym.module.process.model.bean.ProcessFlow;

import java.io.Serializable;
import java.util.List;

public class ProcessFlowData implements Serializable {

    public com.quadebex.mtym.module.process.model.bean.Process process;
    public List<ProcessFlow> processFlowList;
}
