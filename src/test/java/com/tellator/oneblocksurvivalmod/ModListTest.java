/*
 * Drives the mod list inside LoadingActivity under Robolectric, reading rows from the RecyclerView
 * after forcing a layout. It checks the row texts in both languages, the image and the favourite
 * icon. A favourite tap must write to and delete from the Room table and survive a new start.
 * Tapping a row's image must open the mod page, and back must return to a list with each mod once.
 * ModPageTest reuses start and row.
 */
package com.tellator.oneblocksurvivalmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 4-6: the mod list, favourites and opening a mod, started from LoadingActivity. */
@RunWith(RobolectricTestRunner.class)
public class ModListTest {
    /**
     * Idling the main looper runs posted work, such as the list LoadVM posts, before the caller
     * reads any views.
     */
    static LoadingActivity start() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row bound at position, laid out on a large screen. */
    static View row(LoadingActivity activity, int position) {
        // Idles first, so any list posted or changed by an earlier tap is bound before the layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.mainList);
        // An exact 1080 by 4000 pixel measure and layout gives the list room to bind both rows.
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int favIcon(View row) {
        ImageView fav = row.findViewById(R.id.favAddIV);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so the tests
        // compare resource ids instead of images.
        return shadowOf(fav.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsModsWithDefaultTexts() {
        LoadingActivity activity = start();
        View row = row(activity, 1);
        // The child count counts laid-out rows, so it equals the mod count only while every mod
        // fits in the tall layout that row performs.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.mainList)).getChildCount());
        assertEquals("Sky Block", text(row, R.id.mainItemTitle));
        assertEquals("Survive on one block floating in the sky.", text(row, R.id.mainItemDescTV));
        assertTrue(((ImageView) row.findViewById(R.id.mainItemIV)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.fav_grey, favIcon(row));
    }

    @Test
    @Config(qualifiers = "ru")
    public void listShowsRussianTextsOnRussianDevice() {
        // The ru qualifier makes App.getLangType return ru for this run.
        View row = row(start(), 0);
        assertEquals("Лесной блок", text(row, R.id.mainItemTitle));
        assertEquals("Начните на одном блоке посреди леса.", text(row, R.id.mainItemDescTV));
    }

    @Test
    public void favouriteIsStoredAndRemoved() {
        // Robolectric creates the App before the test, so App.getInstance and its database are
        // ready before any activity starts.
        DataDao dao = App.getInstance().getDB().dataDao();
        LoadingActivity activity = start();
        // Row 0 is the mod whose file is forest.mcworld.
        row(activity, 0).findViewById(R.id.favAddIV).performClick();
        assertNotNull(dao.getSpecif("forest.mcworld"));
        // row is called again to read the rebound view after the tap's changes have been idled.
        assertEquals(R.drawable.fav_white, favIcon(row(activity, 0)));

        // The database lives in the App, which the whole test shares, so the stored row is still
        // there for the new activity to read.
        activity = start(); // a new start reads the stored favourite
        assertEquals(R.drawable.fav_white, favIcon(row(activity, 0)));
        // A second tap on a liked row must delete its row and turn the icon grey again.
        row(activity, 0).findViewById(R.id.favAddIV).performClick();
        assertNull(dao.getSpecif("forest.mcworld"));
        assertEquals(R.drawable.fav_grey, favIcon(row(activity, 0)));
    }

    @Test
    public void rowImageOpensModAndBackShowsEachModOnce() {
        LoadingActivity activity = start();
        // Row 1 is Sky Block, and idling runs the transaction that shows its page.
        row(activity, 1).findViewById(R.id.mainItemIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sky Block", ((TextView) activity.findViewById(R.id.innerTitleNameTV)).getText().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 2 after returning means the list was not filled a second time when the list
        // came back.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.mainList)).getAdapter().getItemCount());
        assertFalse(activity.getSupportFragmentManager().getFragments().get(0) instanceof UploadFragment);
    }
}
