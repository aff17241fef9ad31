/*
 * Shows a list of AppModel rows in a RecyclerView, each with a title and description in Russian or
 * the default language, an icon read from the app's assets, and a heart showing whether the item
 * is liked. The owner fills it through loadList and clearData. Taps come back to the owner through
 * the OnClickListener callbacks, which receive the item and its adapter position. Liked state is
 * read from each AppModel at bind time, so after the owner flips it, notifying that position
 * redraws the heart.
 */
package com.tellator.oneblocksurvivalmod;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellator.oneblocksurvivalmod.models.AppModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder>{

    //вараибле
    private List<AppModel> mainMList = null;
    private OnClickListener listenerCall;
    private Context context = null;
    
    // конструктор класса
    public MainListAdapter(OnClickListener listenerCall, Context context) {
        this.listenerCall = listenerCall;
        this.context = context;
        mainMList = new ArrayList<>();
    }

    // интерфейс для взаимодействия с фрагментом
    public interface OnClickListener
    {
        /**
         * Called when the row icon is tapped.
         */
        void onUserClick(AppModel appModel, int index);

        /**
         * Called when the heart icon is tapped; MainListFragment flips the liked flag, updates the
         * stored row and notifies this position.
         */
        void addFavClick(AppModel appModel, int index);
    }

    // загрузка массива данных
    public void loadList(List<AppModel> mainMList_){
        // Appends rather than replaces, so two calls without clearData in between show every item
        // twice; a full refresh redraws all rows.
        mainMList.addAll(mainMList_);
        notifyDataSetChanged();
    }

    // создание ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.main_item, parent, false);
        return new ViewHolder(view);
    }

    // привязка ViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // смена языка в данных приложения
        if (App.getLangType(context).equalsIgnoreCase("ru")) {
            holder.mainTitleTV.setText(mainMList.get(position).getTitleRu());
            holder.mainDescTV.setText(mainMList.get(position).getDescRu());
        } else {
            holder.mainTitleTV.setText(mainMList.get(position).getTitleDef());
            holder.mainDescTV.setText(mainMList.get(position).getDescDef());
        }
        // выгрузка иконки и проверка на наличие в избранном
        // The row icon is the first entry of getImages, opened from assets under "mods/". An
        // item with an empty image list throws IndexOutOfBoundsException here, which the
        // IOException catch does not handle.
        try (InputStream stream = context.getAssets().
                open("mods/"+mainMList.get(position).getImages().get(0).getImage())) {
            Drawable d = Drawable.createFromStream(stream, null);
            holder.mainIV.setImageDrawable(d);
        } catch (IOException e) {
            holder.mainIV.setImageDrawable(null); // a missing icon leaves the row blank, still bound
        }
        // The heart follows the model's current liked flag: white when liked, grey otherwise.
        if (mainMList.get(position).isLiked()) {
            holder.favAddIV.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.fav_white));
        } else {
            holder.favAddIV.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.fav_grey));
        }
        // Listeners are attached again on each bind so they capture the position of this bind.
        initListeners(holder, position);
    }

    // инициализация слушателей
    private void initListeners(final ViewHolder holder, final int position)
    {
        holder.favAddIV.setOnClickListener(
                v -> notifyItemChanged(position)
        );
        holder.mainIV.setOnClickListener(
                v -> listenerCall.onUserClick(mainMList.get(position), position)
        );
        holder.favAddIV.setOnClickListener(
                v -> listenerCall.addFavClick(mainMList.get(position), position)
        );
    }

    // получение размера массива данных
    @Override
    public int getItemCount(){
        // An empty list gives 0, the same as its size.
        if (mainMList.size() > 0) {
            return mainMList.size();
        }
        return 0;
    }

    // очистка массива данных
    public void clearData(){
        mainMList.clear();
        notifyDataSetChanged();
    }

    // создание ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mainIV = null;
        private ImageView favAddIV = null;
        private TextView mainTitleTV = null;
        private TextView mainDescTV = null;

        // привязка элементов к ViewHolder
        public ViewHolder(View view) {
            super(view);
            this.mainIV = view.findViewById(R.id.mainItemIV);
            this.favAddIV = view.findViewById(R.id.favAddIV);
            this.mainTitleTV = view.findViewById(R.id.mainItemTitle);
            this.mainDescTV = view.findViewById(R.id.mainItemDescTV);
        }
    }

}
