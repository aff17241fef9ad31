package com.tellator.oneblocksurvivalmod;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favourite mod, keyed by its file name.
 */
@Entity
public class DataModel {
    /**
     * The file name is the key, so adding the same file again replaces its row.
     */
    @PrimaryKey
    @NonNull
    public String file;
    public boolean liked;

    public DataModel(@NonNull String file, boolean liked) {
        this.file = file;
        this.liked = liked;
    }
}
