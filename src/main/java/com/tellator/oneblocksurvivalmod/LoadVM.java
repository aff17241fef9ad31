/*
 * Reads the mod list from the app's assets with Gson and marks each mod liked when the Room table
 * has a row for its file. It then publishes the list as LiveData. It also holds the mod picked on
 * the list, so the mod page can read it later.
 */
package com.tellator.oneblocksurvivalmod;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellator.oneblocksurvivalmod.models.AppModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Shared by the list and the mod page: loads the mods from assets and holds the opened one.
 */
public class LoadVM extends ViewModel {
    private final MutableLiveData<List<AppModel>> liveDataMainCallback = new MutableLiveData<>();
    private AppModel data = null;

    // чтение списка модов из assets/mods/mods.json и отметка избранных
    public void getAssets(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("mods/mods.json"), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the List<AppModel> element type, so Gson
            // builds AppModel objects.
            List<AppModel> list = new Gson().fromJson(reader, new TypeToken<List<AppModel>>() {}.getType());
            DataDao dataDao = App.getInstance().getDB().dataDao();
            for (AppModel model : list) {
                // A stored row means liked, whatever its liked field holds.
                model.setLiked(dataDao.getSpecif(model.getFile()) != null);
            }
            // postValue hands the list to observers through the main thread, so observers see it
            // only after the main looper runs.
            liveDataMainCallback.postValue(list);
        } catch (IOException e) {
            // On a read failure nothing is posted, and observers keep what they had.
            Log.e("LoadVM", e.getMessage());
        }
    }

    public LiveData<List<AppModel>> getLiveDataMainCallback() {
        return liveDataMainCallback;
    }

    public void setData(AppModel data) {
        this.data = data;
    }

    public AppModel getData() {
        return data;
    }
}
