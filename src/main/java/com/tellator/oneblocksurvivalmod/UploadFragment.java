/*
 * Detail page for the item held in the shared LoadVM, showing its title and description in Russian
 * or the default language, a slider of its asset images, and an install button. The button is
 * enabled only once write access to external storage is granted. A tap copies the item's file from
 * the "mods/" assets into an UploadedFiles folder on external storage on a background thread. Back
 * on the UI thread, it either asks Minecraft to import the copy or, if the game is missing, opens
 * the game's store page. The background job and the UI callbacks share outFile, which holds the
 * copied file or null.
 */
package com.tellator.oneblocksurvivalmod;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tellator.oneblocksurvivalmod.models.AppModel;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UploadFragment extends Fragment {
    //variables
    private final int REQUEST_PERMISSION = 274;
    /**
     * Kept as a field because both the permission result and the background job change its state.
     */
    private Button descInstallButton = null;
    /**
     * Scoped to the activity, so it holds the same model MainListFragment passed to setData before
     * opening this page.
     */
    private LoadVM load = null;
    /**
     * Written by downloadBox on the worker thread and read afterwards on the UI thread; null means
     * the last copy failed.
     */
    private File outFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModel
        load = new ViewModelProvider(getActivity()).get(LoadVM.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // инициализация View
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view)
    {
        // View элементы
        SliderView sliderView = view.findViewById(R.id.innerSlider);
        TextView nameTV = view.findViewById(R.id.innerTitleNameTV);
        TextView descTV = view.findViewById(R.id.innerDescTV);

        // смена языка в данных приложения
        if (App.getLangType(getContext()).equalsIgnoreCase("ru")) {
            nameTV.setText(load.getData().getTitleRu());
            descTV.setText(load.getData().getDescRu());
        } else {
            nameTV.setText(load.getData().getTitleDef());
            descTV.setText(load.getData().getDescDef());
        }
        // слайдер
        MySliderAdapter mySliderAdapter = new MySliderAdapter(getContext(), load.getData());
        sliderView.setSliderAdapter(mySliderAdapter);
        // установка кноки
        descInstallButton = view.findViewById(R.id.innerDownButton);
        // проверка разрешения на запись
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            descInstallButton.setEnabled(false);
        } else {
            descInstallButton.setEnabled(true);
        }
        initListeners();
    }

    // инициализация слушателей
    private void initListeners() {
        // нажатие на кнопку
        descInstallButton.setOnClickListener(
                v -> {
                    // Disabled during the job so a second tap cannot start a parallel copy; the UI
                    // callback at the end enables it again.
                    descInstallButton.setEnabled(false);
                    // The sleep and the copy run off the UI thread. Every view change is posted
                    // back through runOnUiThread on this activity, which the job keeps even when
                    // the user leaves the page.
                    FragmentActivity activity = requireActivity();
                    new Thread(() -> {
                            try { // имитация загрузки
                                // The one-second pause comes before the copy; an interrupt skips
                                // the text change, but the copy still runs.
                                TimeUnit.SECONDS.sleep(1);
                                activity.runOnUiThread(() ->
                                        descInstallButton.setText(activity.getResources().getString(R.string.downloading_text))); //установка текста в кнопку
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Sets outFile, which the import intent below uses as the file path, or
                            // null when the copy fails.
                            downloadBox(activity, load.getData().getFile());

                            // завершение загрузки, установление статуса installed
                            activity.runOnUiThread(() -> {
                                descInstallButton.setEnabled(true);
                                if (outFile == null) { // the copy failed: the button offers it again
                                    descInstallButton.setText(activity.getResources().getString(R.string.install_text)); //установка текста в кнопку
                                    return;
                                }
                                descInstallButton.setText(R.string.installed_text);
                                // при наличии Minecraft
                                if (checkApp(activity, "com.mojang.minecraftpe")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The import URI carries the absolute path of the copied file
                                    // in its query.
                                    intent.setData(Uri.parse("minecraft://?=import=" + outFile.getAbsolutePath()));
                                    activity.startActivity(intent);

                                } else { // при отсутствии Minecraft
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Without the game, its store page opens instead, and the
                                    // copied file stays on storage.
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
                                    activity.startActivity(intent);
                                }
                            });

                        }).start();
                }
        );
    }

    // проверка установлено ли Minecraft на устройстве
    public boolean checkApp(Context context, String packageName)
    {
        // GET_ACTIVITIES only adds detail to the returned info; what counts is whether the lookup
        // succeeds.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    // копирование файла из assets во внешнее хранилище
    public void downloadBox(Context context, String fileName) {
        // The folder sits directly under the external storage root, which is why the write
        // permission is requested above.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UploadedFiles";
        File downloads = new File(path);
        AssetManager assets = context.getAssets();
        try {
            // mkdirs also creates missing parents; if the folder cannot be made, opening the
            // output file throws and the catch clears outFile.
            if (!downloads.exists()) {
                downloads.mkdirs();
            }
            InputStream inputStream = assets.open("mods/" + fileName);
            // Assigned before any byte is copied, which is why the catch must reset it.
            outFile = new File(path, fileName);
            final OutputStream output = new FileOutputStream(outFile);
            // Copies in 1 KB chunks; read returns -1 at the end, and each write uses the count
            // actually read, so a 2500-byte file is written as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int read;
            // Closing both streams flushes the copy. A read or write error goes to the catch below.
            try (inputStream; output) {
                while ((read = inputStream.read(buffer)) != -1)
                {
                    output.write(buffer, 0, read);
                }
            }

        } catch (Exception e) {
            // Logged under a generic tag; callers learn of the failure only through outFile.
            Log.e("tag", e.getMessage());
            outFile = null; // no old or partial file is handed to the game
        }
    }

    // диалог на разрешение хранилища
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first entry is checked, because a single permission was requested.
            // A cancelled request delivers empty arrays.
            if (grantResults.length > 0 && permissions[0].equals(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant from the dialog enables the button without rebuilding the view.
                descInstallButton.setEnabled(true);
            } else {
                Toast.makeText(getContext(), getResources().
                        getString(R.string.enable_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    public class MySliderAdapter extends SliderViewAdapter<MySliderAdapter.SliderAdapterVH> {

        // variables
        private List<AppModel.ImageModel> mSliderItems = new ArrayList<>();
        private Context context = null;

        // constructor
        public MySliderAdapter(Context context_, AppModel model)
        {
            this.context = context_;
            // The field starts as an empty list, but this line replaces it with the model's own
            // list, whose size sets the number of slides.
            this.mSliderItems = model.getImages();
        }

        // создание ViewHolder
        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_item, null);
            return new SliderAdapterVH(inflate);
        }

        // присоединение ViewHolder
        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            // Each slide opens its image from the same "mods/" asset folder as the list icon; a
            // missing file leaves that slide without an image.
            try (InputStream stream = context.getAssets().
                    open("mods/"+mSliderItems.get(position).getImage())) {
                Drawable d = Drawable.createFromStream(stream, null);
                viewHolder.sliderIV.setImageDrawable(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return mSliderItems.size();
        }

        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
            ImageView sliderIV;
            public SliderAdapterVH(View itemView) {
                super(itemView);
                sliderIV = itemView.findViewById(R.id.innerSlItemIV);
            }
        }
    }
}
