package com.quadebex.mtym.module.supervise.bean;

import com.quadebex.mtym.model.bean.Annex;

import java.io.Serializable;
import java.util.List;

/**
 * One step taken on a question: what was done, by whom, when, with its text (HTML) and files.
 */
public class SupervisionFlows implements Serializable {
    public String actionname;
    public String content;
    public String createname;
    public String createdeptname;
    public String createtime;
    public List<Annex> annexs;

    public String getActionname() {
        return actionname;
    }

    public String getContent() {
        return content;
    }

    public String getCreatename() {
        return createname;
    }

    public String getCreatedeptname() {
        return createdeptname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public List<Annex> getAnnexs() {
        return annexs;
    }
}
