/*
 * Mutable holder for a model code and a source id, reached only through getters and setters.
 * Neither value is validated, and both stay null until set.
 */
package com.quadebex.mtym.model.bean;

public class ScanBaseResult {

    private String modelCode;
    private String sourceid;

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }
}
