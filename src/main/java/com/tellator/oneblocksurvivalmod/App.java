package com.tellator.oneblocksurvivalmod;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

/**
 * The application: holds the single instance and the app's Room database.
 */
public class App extends Application {
    /**
     * getInstance() gives null until onCreate sets this; LoadVM reaches the database through it.
     */
    private static App instance;
    private MainDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // фрагменты обращаются к базе в главном потоке
        database = Room.databaseBuilder(this, MainDatabase.class, "main_database")
                .allowMainThreadQueries()
                .build();
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * One database for the whole process, built once in onCreate.
     */
    public MainDatabase getDB() {
        return database;
    }

    // код языка текущей локали ("ru" выбирает русские тексты)
    public static String getLangType(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
