/*
 * Settings read by AppContext.init; entity classes may be null and the metadata resource id is
 * used only when positive.
 */
package com.prilevex;

import com.prilevex.db.DataAccess;

/**
 * <h1>应用程序配置接口</h1>
 *
 */
public interface IAppConfig {
    Class<?>[] getDBEntityClasses();
    int getDbVersion();
    DataAccess.DbUpgradeListener getDbUpgradeListener();
    int getServiceMetadataResourceId();
}
