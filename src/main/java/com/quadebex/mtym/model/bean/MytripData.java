/*
 * Trip row with project, owner, time and place, a delete flag and numeric ids.
 */
package com.quadebex.mtym.model.bean;

public class MytripData {
         public String title;//项目名称
         public String name;//负责人
         public String time;//出行时间
         public String address;//出行地点
         public String id;
         public boolean isdel;//删除
         public long headId;//头部id
         public long itemId;

}
