package com.tellator.oneblocksurvivalmod;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Room database of the favourite mods.
 */
@Database(entities = {DataModel.class}, version = 1, exportSchema = false)
public abstract class MainDatabase extends RoomDatabase {
    // Changing DataModel means raising version; the builder in App adds no migrations.
    public abstract DataDao dataDao();
}
