/*
 * Holds two summary lists, amount sums and matter sums. Each getter swaps a null field for a new
 * empty list and stores it, so getters never return null. The returned list is the stored one, so
 * adding to it changes this object. A setter may store null, which the next get replaces.
 */
package com.quadebex.mtym.module.statement.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Audit implements Serializable{

    private List<FillAmountSum> fillAmountSum;
    private List<FillMatterSum> fillMatterSum;

    public List<FillAmountSum> getFillAmountSum() {
        if (fillAmountSum == null){
            fillAmountSum = new ArrayList<>();
        }
        return fillAmountSum;
    }

    public void setFillAmountSum(List<FillAmountSum> fillAmountSum) {
        this.fillAmountSum = fillAmountSum;
    }

    public List<FillMatterSum> getFillMatterSum() {
        if (fillMatterSum == null){
            fillMatterSum = new ArrayList<>();
        }
        return fillMatterSum;
    }

    public void setFillMatterSum(List<FillMatterSum> fillMatterSum) {
        this.fillMatterSum = fillMatterSum;
    }
}
