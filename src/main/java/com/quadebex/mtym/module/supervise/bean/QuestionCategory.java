package com.quadebex.mtym.module.supervise.bean;

import java.io.Serializable;

/**
 * A question category and the number of questions in it.
 */
public class QuestionCategory implements Serializable {
    public String id;
    public String typeid;
    public String typename;
    public int sum;

    public String getId() {
        return id;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    public int getSum() {
        return sum;
    }
}
