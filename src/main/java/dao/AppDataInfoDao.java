package dao;

import androidx.room.Dao;

/**
 * Access to the app_data_info table of AppDatabase; no query is declared, because no caller reads
 * or writes the table.
 */
@Dao
public interface AppDataInfoDao {
}
