package com.tellator.oneblocksurvivalmod;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Access to the favourite rows, keyed by the mod's file name.
 */
@Dao
public interface DataDao {
    /**
     * Null when no row exists; LoadVM counts any row as liked, whatever its liked field.
     */
    @Query("SELECT * FROM DataModel WHERE file = :file")
    DataModel getSpecif(String file);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(DataModel dataModel);

    @Delete
    void remove(DataModel dataModel);
}
