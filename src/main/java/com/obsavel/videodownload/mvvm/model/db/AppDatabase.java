/*
 * Declares a Room database at schema version 1 with the single AppDataInfo table and an abstract
 * accessor that Room implements to hand out its DAO.
 */
package com.obsavel.videodownload.mvvm.model.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import dao.AppDataInfoDao;

import usage.stats.AppDataInfo;

@Database(entities = {AppDataInfo.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public static volatile AppDatabase instance;
    public static final DatabaseLock lock = new DatabaseLock();

    public abstract AppDataInfoDao getAppDataInfoDao();

    public static final class DatabaseLock {
    }
}
