/*
 * One attachment entry for CreateReport, with its size kept as text.
 */
package com.quadebex.mtym.model.bean;

public class CreateReportAnnex {
    public String filename;
    public String filesize;
    public String fileurl;
}
