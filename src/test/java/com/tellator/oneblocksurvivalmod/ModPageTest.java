/*
 * Opens the Sky Block page from the list and checks its texts in both languages and its three
 * slider images. It checks how the install button follows the answer to the storage permission
 * request. It then checks the install itself: the mod asset is copied under UploadedFiles on
 * external storage, and a view intent goes to the game when its package is installed or to its
 * store page when not. The store case also runs after leaving the page at once, and a copy that
 * cannot be written must offer the install again with no intent.
 */
package com.tellator.oneblocksurvivalmod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Jobs 7-8: the mod page opened from the list, and the install. */
@RunWith(RobolectricTestRunner.class)
public class ModPageTest {
    /**
     * Reuses ModListTest's start and row, where row 1 is the Sky Block mod.
     */
    private static LoadingActivity openSkyBlock() {
        LoadingActivity activity = ModListTest.start();
        ModListTest.row(activity, 1).findViewById(R.id.mainItemIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(LoadingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Grants through the application's shadow, so the page finds the permission already held and
     * makes no request.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pageShowsTextsAndEveryImage() {
        LoadingActivity activity = openSkyBlock();
        assertEquals("Sky Block", text(activity, R.id.innerTitleNameTV));
        assertEquals("Survive on one block floating in the sky.", text(activity, R.id.innerDescTV));
        // The slider's first child is the LinearLayout of pages built by the SliderView stub, one
        // child per image.
        ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.innerSlider)).getChildAt(0);
        assertEquals(3, pages.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each page must hold a loaded drawable, not only an empty view.
            assertNotNull(((ImageView) pages.getChildAt(i).findViewById(R.id.innerSlItemIV)).getDrawable());
        }
    }

    @Test
    @Config(qualifiers = "ru")
    public void pageShowsRussianTextsOnRussianDevice() {
        LoadingActivity activity = openSkyBlock();
        assertEquals("Небесный блок", text(activity, R.id.innerTitleNameTV));
        assertEquals("Выживите на одном блоке, парящем в небе.", text(activity, R.id.innerDescTV));
    }

    /** Opens the page without the permission and answers its request with results, none when cancelled. */
    private static Button answerPermission(int... results) {
        LoadingActivity activity = openSkyBlock();
        Button button = activity.findViewById(R.id.innerDownButton);
        // Without the permission, the page requests it on opening and keeps the button disabled
        // until an answer arrives.
        assertFalse(button.isEnabled());
        // getLastRequestedPermission holds the request the page made while opening.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // An empty results array stands for a cancelled request, which also carries no
        // permissions. The request's own code is passed back, as the system would.
        activity.onRequestPermissionsResult(request.requestCode,
                results.length == 0 ? new String[0] : request.requestedPermissions, results);
        return button;
    }

    @Test
    public void buttonFollowsStoragePermission() {
        assertFalse(answerPermission(PackageManager.PERMISSION_DENIED).isEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enable_permission),
                ShadowToast.getTextOfLatestToast());
        assertTrue(answerPermission(PackageManager.PERMISSION_GRANTED).isEnabled());
        // Clears the toasts, so the cancelled case below cannot pass on the toast left by the
        // denied case.
        ShadowToast.reset();
        assertFalse(answerPermission().isEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enable_permission),
                ShadowToast.getTextOfLatestToast());

        // With the permission granted beforehand, a newly opened page must enable the button at
        // once.
        grantStorage();
        assertTrue(((Button) openSkyBlock().findViewById(R.id.innerDownButton)).isEnabled());
    }

    /** Taps install, leaves the page at once if asked, and waits until the button is enabled again. */
    private static Button tapInstall(LoadingActivity activity, boolean leave) throws Exception {
        Button button = activity.findViewById(R.id.innerDownButton);
        button.performClick();
        assertFalse(button.isEnabled());
        // Leaving right after the tap checks that the install still finishes and re-enables the
        // button after the page is gone.
        if (leave) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
        // Polls up to 100 times at 50 ms, about five seconds in all. Sleeping between idles leaves
        // time for work outside the main looper, which a plain idle would not wait for, and each
        // idle runs whatever that work posted back.
        for (int i = 0; i < 100 && !button.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the button is still disabled after the polling, the test fails here.
        assertTrue(button.isEnabled());
        return button;
    }

    /** Taps install, checks the installed text and the copy, and returns what it opened. */
    private static Intent install(LoadingActivity activity, boolean leave) throws Exception {
        // installed_text on the re-enabled button marks a finished install. install_text is what a
        // failed copy leaves.
        assertEquals(activity.getString(R.string.installed_text), tapInstall(activity, leave).getText().toString());

        // The copy at UploadedFiles/sky.mcworld under external storage must match the asset byte
        // for byte.
        File copy = new File(Environment.getExternalStorageDirectory(), "UploadedFiles/sky.mcworld");
        try (InputStream asset = activity.getAssets().open("mods/sky.mcworld")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void installCopiesModAndOpensStoreWithoutGame() throws Exception {
        grantStorage();
        Intent intent = install(openSkyBlock(), false);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // No game package is registered in this test, so the intent must open the game's store
        // page.
        assertEquals("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe", intent.getDataString());
    }

    @Test
    public void installHandsModToInstalledGame() throws Exception {
        grantStorage();
        // Registering a PackageInfo with the game's package name is enough for the page to treat
        // the game as installed.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        Intent intent = install(openSkyBlock(), false);
        File copy = new File(Environment.getExternalStorageDirectory(), "UploadedFiles/sky.mcworld");
        // The import address carries the absolute path of the copied file.
        assertEquals("minecraft://?=import=" + copy.getAbsolutePath(), intent.getDataString());
    }

    @Test
    public void installEndsAfterLeavingPage() throws Exception {
        grantStorage();
        LoadingActivity activity = openSkyBlock();
        assertEquals("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe",
                install(activity, true).getDataString());
        // The list is showing again, so the back press left the page while the install still
        // finished.
        assertNotNull(activity.findViewById(R.id.mainList));
    }

    @Test
    public void failedCopyOffersInstallAgain() throws Exception {
        grantStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), "UploadedFiles");
        // Creates the external storage folder itself, so that a plain file can take the
        // UploadedFiles name inside it.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder goes: the copy cannot be written
        LoadingActivity activity = openSkyBlock();
        assertEquals(activity.getString(R.string.install_text), tapInstall(activity, false).getText().toString());
        // A failed copy must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
