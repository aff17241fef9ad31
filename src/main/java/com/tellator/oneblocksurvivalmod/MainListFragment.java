package com.tellator.oneblocksurvivalmod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellator.oneblocksurvivalmod.models.AppModel;

/**
 * Shows the mod list and handles the adapter's row and favourite clicks.
 */
public class MainListFragment extends Fragment implements MainListAdapter.OnClickListener {
    // переменные
    private LoadVM loadVM = null;
    private MainListAdapter rvAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModel и адаптера списка
        loadVM = new ViewModelProvider(getActivity()).get(LoadVM.class);
        rvAdapter = new MainListAdapter(this, requireContext());
    }

    // создание и инициализация фрагмента
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // инициализация View и списка
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.mainList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(rvAdapter);

        // Loading is started on every view creation. Results arrive through the LiveData observed
        // below.
        loadVM.getAssets(getContext());
        recyclerView.setHasFixedSize(true);

        // получение данных из ViewModel
        // Tied to this view, so the observer goes with it when the list is left.
        loadVM.getLiveDataMainCallback().observe(getViewLifecycleOwner(),
                list -> {
                    if (list != null) {
                        // clearData first: the list is observed again on each new view
                        rvAdapter.clearData();
                        rvAdapter.loadList(list);
                    }
                });
        return view;
    }

    @Override
    public void onUserClick(AppModel appModel, int position)
    {
        // открытие фрагмента UploadFragment по нажатию на элемент списка
        loadVM.setData(appModel);
        // Added to the back stack, so Back returns to this list.
        getActivity().getSupportFragmentManager().
                beginTransaction().
                replace(R.id.mainListContainer, new UploadFragment()).
                addToBackStack("UploadFragment").
                commit();
    }

    @Override
    public void addFavClick(AppModel appModel, int position)
    {
        // добавление в избранное или удаление из него по нажатию на иконку
        DataDao dataDao = App.getInstance().getDB().dataDao();
        // The favourite state is kept in two places, the in-memory flag and a DataModel row keyed
        // by getFile. Both are flipped together.
        if (appModel.isLiked()) {
            appModel.setLiked(false);
            dataDao.remove(dataDao.getSpecif(appModel.getFile()));
        } else {
            appModel.setLiked(true);
            dataDao.add(new DataModel(appModel.getFile(), true));
        }
        // Rebinds only the touched row so its icon follows the new isLiked value.
        rvAdapter.notifyItemChanged(position);
    }
}
