package com.prilevex.info;

import android.database.Cursor;
import android.net.Uri;

/**
 * 设备上的信息实体（联系人、通话记录、短信）的基类。QueryExecutor 为每一行创建一个实例，并逐列调用
 * setFieldValue 填充字段。
 */
public abstract class InfoEntity {

    /**
     * 读取游标当前行的一列。
     * @param fieldName 该列在查询投影中的名称。
     */
    abstract void setFieldValue(Cursor cursor, int index, String fieldName);

    /** 用于区分实体的列名。 */
    abstract String getKeyName();

    /** 该实体的键值。 */
    abstract String getKeyValue();

    /** 实体所在的内容提供者地址。 */
    abstract Uri getUri();
}
