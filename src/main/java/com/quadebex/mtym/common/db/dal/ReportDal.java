/*
 * Queries the GongZuoBaoGaoDB table for report records and reads the rows as ReportDBModel. It
 * fetches either one record matched on four columns or all records with one dataFrom value. Each
 * argument goes through escape before it is formatted into the SQL.
 */
package com.quadebex.mtym.common.db.dal;

import com.prilevex.db.Database;
import com.prilevex.db.Entity;
import com.quadebex.mtym.common.db.model.ReportDBModel;

import java.util.ArrayList;

public class ReportDal extends Database {

    /**
     * All four conditions must match, and selectOne returns a single entity for them.
     */
    public static Entity getEntityByCondition(String dataFrom, String paperType,String createid,String createTime){
        String sql = String.format("SELECT * FROM GongZuoBaoGaoDB WHERE dataFrom = '%s' and paperType = '%s' and createid = '%s' and createTime = '%s'",
                escape(dataFrom), escape(paperType),escape(createid),escape(createTime));
        return dataAccess.selectOne(ReportDBModel.class, sql);
    }

    public static ArrayList<Entity> getEntitysByCondition(String dataFrom){
        String sql = String.format("SELECT * FROM GongZuoBaoGaoDB WHERE dataFrom = '%s' ", escape(dataFrom));
        return dataAccess.select(ReportDBModel.class, sql);
    }

    // doubles single quotes so the value stays inside the quoted SQL literal
    private static String escape(String value){
        return value == null ? null : value.replace("'", "''");
    }
}
