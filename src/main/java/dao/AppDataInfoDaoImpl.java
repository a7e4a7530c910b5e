package dao;

import androidx.room.RoomDatabase;

/**
 * The AppDataInfoDao that AppDatabase_Impl hands out; it holds the database it belongs to.
 */
public final class AppDataInfoDaoImpl implements AppDataInfoDao {
    private final RoomDatabase __db;

    public AppDataInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
