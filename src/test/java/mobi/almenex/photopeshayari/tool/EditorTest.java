/*
 * Robolectric tests of the editor and of My Creations. They cover font picking, colour swatches,
 * save and share through storage permissions, the rationale dialog, which files My Creations lists
 * and in what order, and a saved picture's life there: zoom, share, cancelled and confirmed
 * delete, and the empty screen's link back to browsing. Before each test the shared state is reset
 * and the picture folder is emptied.
 */
package mobi.almenex.photopeshayari.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import mobi.almenex.photopeshayari.tool.AppContent.Activity.MainActivity;
import mobi.almenex.photopeshayari.tool.AppContent.Activity.PictureDetailActivity;
import mobi.almenex.photopeshayari.tool.AppContent.ColourPicker.ColorPanelView;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.MyCreationActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SecondSplashActivity;

import rat.photo.peshayarilikhe.R;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Same order as the editor's request, so assertArrayEquals can compare them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Where the editor's saved pictures appear, as the listings after each save show.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Photo Pe Shayari Likhe");

    @Before
    public void fresh() throws Exception {
        AppRun.fresh("http://127.0.0.1:1");
        File[] old = folder.listFiles();
        // listFiles returns null when the folder does not exist, hence the null guard.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    /**
     * RecyclerView rows have no item-click call, so this sends a down and, 50 ms later, an up at
     * the row's centre.
     */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RecyclerView openFontPicker(PictureDetailActivity editor) {
        editor.findViewById(R.id.btnFont).performClick();
        // Lets the dialog show and its list lay out.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvDialog);
    }

    @Test
    public void fontPickerListsTheLanguagesFontsAndThePickSetsTheTypeface() throws Exception {
        PictureDetailActivity editor = BrowseTest.tapAndPick(BrowseTest.browse(), 0);
        TextView text = editor.findViewById(R.id.tvShayri);
        Typeface before = text.getTypeface();
        RecyclerView fonts = openFontPicker(editor);
        // Row 0 of the first category is a hindi text, so the picker lists the hindi family names.
        String[] hindi = editor.getResources().getStringArray(R.array.hindi_family_names);
        assertEquals(hindi.length, fonts.getChildCount());
        for (int i = 0; i < hindi.length; i++) {
            TextView name = fonts.getChildAt(i).findViewById(R.id.txtName);
            assertEquals(hindi[i], name.getText().toString());
            // Each name is drawn in its own font.
            assertNotSame(Typeface.DEFAULT, name.getTypeface());
        }

        tap(fonts, 1);
        // A pick dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(before, text.getTypeface());

        fonts = openFontPicker(editor);
        // The reopened dialog marks the font picked last, which the editor passes in.
        assertFalse(((RadioButton) fonts.getChildAt(0).findViewById(R.id.radioButton)).isChecked());
        assertTrue(((RadioButton) fonts.getChildAt(1).findViewById(R.id.radioButton)).isChecked());
    }

    @Test
    public void aSwatchColoursTheTextAndThePanelAndALongPressToastsItsHex() throws Exception {
        PictureDetailActivity editor = BrowseTest.tapAndPick(BrowseTest.browse(), 0);
        LinearLayout swatches = editor.findViewById(R.id.llColors);
        // The third entry of text_colors.
        ColorPanelView red = (ColorPanelView) swatches.getChildAt(2);
        red.performClick();
        assertEquals(0xFFE53935, ((TextView) editor.findViewById(R.id.tvShayri)).getCurrentTextColor());
        assertEquals(0xFFE53935, ((ColorPanelView) editor.findViewById(R.id.cpvCurrent)).getColor());
        red.performLongClick();
        // The toast shows the colour as "#RRGGBB", without alpha.
        assertEquals("#E53935", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksForStorageAndShareSendsTheSavedPicture() throws Exception {
        PictureDetailActivity editor = BrowseTest.tapAndPick(BrowseTest.browse(), 0);
        // Sharing with no permission asks for it first, and nothing is written until the answer.
        editor.findViewById(R.id.btnShare).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Null means the folder has not been created yet.
        assertEquals(null, folder.listFiles());

        // Granted in the shadow first, because the callback goes on to write to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        editor.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 1024);

        // One permission answer gives both the save and the share, because the share tap set
        // sharePending.
        Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        BitmapFactory.Options options = AppRun.decode(picture);
        assertEquals("image/jpeg", options.outMimeType);
        // The decoded width equals the editor frame's width, so the picture is drawn from that
        // view at its size.
        assertEquals(editor.findViewById(R.id.flEditor).getWidth(), options.outWidth);
    }

    @Test
    public void saveExplainsFirstWhenARationaleIsDue() throws Exception {
        PictureDetailActivity editor = BrowseTest.tapAndPick(BrowseTest.browse(), 0);
        // A rationale is due for the first storage permission.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        editor.findViewById(R.id.btnSave).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Required", shadowOf(rationale).getTitle().toString());
        // No request is made until the dialog's positive button is tapped.
        assertEquals(null, shadowOf(editor).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void myCreationsListsOnlyPicturesOverOneKilobyteNewestNameFirst() throws Exception {
        // Four files: a jpg and a png of 2048 bytes, a text file, and a jpg of exactly 1024 bytes.
        // Only the two pictures are expected, so 1024 bytes is excluded and non-picture names are
        // skipped.
        folder.mkdirs();
        for (String name : new String[]{"IMG_20260101_100000.jpg", "IMG_20260102_100000.png", "notes.txt", "tiny.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[name.startsWith("tiny") ? 1024 : 2048]);
            }
        }
        SecondSplashActivity home = AppRun.home();
        home.findViewById(R.id.ll_Creation).performClick();
        AppRun.next(home);
        // The png comes first because its name sorts later.
        assertEquals(Arrays.asList(new File(folder, "IMG_20260102_100000.png").getPath(), new File(folder, "IMG_20260101_100000.jpg").getPath()),
                MyCreationActivity.imagePaths);
    }

    @Test
    public void aSavedPictureShowsInMyCreationsUntilItIsDeleted() throws Exception {
        // Granted beforehand, so the save tap writes at once with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = BrowseTest.browse();
        PictureDetailActivity editor = BrowseTest.tapAndPick(main, 1);
        editor.findViewById(R.id.btnSave).performClick();
        // The only file, since the folder was emptied before the test.
        File saved = folder.listFiles()[0];
        assertTrue(saved.length() > 1024);

        // Starts again from the launcher to reach My Creations.
        SecondSplashActivity home = AppRun.home();
        home.findViewById(R.id.ll_Creation).performClick();
        MyCreationActivity creations = AppRun.next(home);
        RecyclerView list = creations.findViewById(R.id.rv_mycreation);
        // Lets the list bind and lay out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, creations.findViewById(R.id.noimage).getVisibility());

        list.getChildAt(0).findViewById(R.id.iv_creationimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing() && zoom.findViewById(R.id.iv_creationzoom) != null);
        zoom.dismiss();

        list.getChildAt(0).findViewById(R.id.ic_Share).performClick();
        Intent share = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("image/jpeg", AppRun.decode(shared).outMimeType);

        list.getChildAt(0).findViewById(R.id.ic_Delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling keeps the file.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(saved.exists());
        list.getChildAt(0).findViewById(R.id.ic_Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming deletes it; idle lets the list drop the row.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.noimage).getVisibility());

        // The empty screen's create-new link opens MainActivity.
        creations.findViewById(R.id.txtcreatenew).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }
}
