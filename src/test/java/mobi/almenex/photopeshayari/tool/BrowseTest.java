/*
 * Robolectric tests that walk the real screens through AppRun. They cover the Spinner's
 * categories, the texts of a selected category, copy and share on a row, opening the editor with a
 * picked photo, and select mode returning a text to the editor. The helpers browse, shown, select
 * and tapAndPick are shared with EditorTest.
 */
package mobi.almenex.photopeshayari.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.almenex.photopeshayari.tool.AppContent.Activity.MainActivity;
import mobi.almenex.photopeshayari.tool.AppContent.Activity.PictureDetailActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SecondSplashActivity;

import rat.photo.peshayarilikhe.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void fresh() throws Exception {
        // Runs before each test, so Config, FileProvider and controller state from an earlier test
        // does not carry over.
        AppRun.fresh("http://127.0.0.1:1");
    }

    /** Home screen, then Start. */
    static MainActivity browse() {
        SecondSplashActivity home = AppRun.home();
        // Start launches MainActivity; next builds it from the started intent and pauses the home
        // screen.
        home.findViewById(R.id.ll_Start).performClick();
        MainActivity main = AppRun.next(home);
        // Runs posted work such as the initial selection callback and the fragment commit, so the
        // list exists on return.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static List<String> shown(MainActivity main) {
        ListView list = main.findViewById(R.id.liststatus);
        List<String> texts = new ArrayList<>();
        // Reads only laid-out children, so the result holds the visible rows, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvstatus)).getText().toString());
        }
        return texts;
    }

    static void select(MainActivity main, int category) {
        ((Spinner) main.findViewById(R.id.spCategory)).setSelection(category);
        // Lets the listener replace the fragment and the new list lay out before anything reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row {@code row} and answers the photo pick with a real image; returns the editor. */
    static PictureDetailActivity tapAndPick(MainActivity main, int row) throws Exception {
        ListView list = main.findViewById(R.id.liststatus);
        list.performItemClick(list.getChildAt(row), row, row);
        // peek leaves the request in place so receiveResult can match it.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Gives the PNG varied pixels. For example, pixel (1,2) is 0xFF010203: 0x10000 from x,
        // 0x200 from y, and 1^2 = 3.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, 0xFF000000 | (x * 0x10000 + y * 0x100 + (x ^ y)));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick as the gallery would; MainActivity then starts the editor, which next
        // opens.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return AppRun.next(main);
    }

    @Test
    public void spinnerListsTheCategoriesOfAllThreeLanguages() {
        Spinner spinner = browse().findViewById(R.id.spCategory);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add((String) spinner.getAdapter().getItem(i));
        }
        // Two categories per language, in language order.
        assertEquals(Arrays.asList("प्यार", "दोस्ती", "પ્રેમ", "મિત્રતા", "ਪਿਆਰ", "ਦੋਸਤੀ"), names);
    }

    @Test
    public void theSelectedCategoryShowsItsTextsFromTheDatabase() {
        MainActivity main = browse();
        assertEquals(Arrays.asList("दिल की बात आँखों से कह दी, तुमने मुस्कुरा कर सुन ली।", "तुम्हारी याद में हर शाम सुहानी लगती है।"), shown(main));
        // Index 5 is the second punjabi category.
        select(main, 5);
        assertEquals(Arrays.asList("ਸੱਚਾ ਦੋਸਤ ਔਖੇ ਵੇਲੇ ਨਾਲ ਖੜ੍ਹਦਾ ਹੈ।", "ਯਾਰੀ ਦੀ ਮਿਠਾਸ ਕਦੇ ਘੱਟ ਨਹੀਂ ਹੁੰਦੀ।"), shown(main));
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndShareSendsItWithTheStoreLink() {
        MainActivity main = browse();
        // Index 2 is the first gujarati category.
        select(main, 2);
        View row = ((ListView) main.findViewById(R.id.liststatus)).getChildAt(0);
        String text = shown(main).get(0);

        row.findViewById(R.id.imageViewCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.imageViewShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store link, a blank line, then the row's text.
        assertEquals("https://play.google.com/store/apps/details?id=rat.photo.peshayarilikhe\n\n" + text,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingATextAndPickingAPhotoOpensTheEditorWithThatText() throws Exception {
        MainActivity main = browse();
        // Index 3 is the second gujarati category.
        select(main, 3);
        List<String> texts = shown(main);
        PictureDetailActivity editor = tapAndPick(main, 1);
        // The editor gets the tapped row's position, the list of texts and the category name of
        // the row's language.
        assertEquals(1, editor.getIntent().getIntExtra("position", -1));
        assertEquals(texts, editor.getIntent().getStringArrayListExtra("data"));
        assertEquals("gujarati_cat", editor.getIntent().getStringExtra("category_name"));
        assertEquals(texts.get(1), ((TextView) editor.findViewById(R.id.tvShayri)).getText().toString());
    }

    @Test
    public void selectModeReturnsTheTappedTextToTheEditor() throws Exception {
        PictureDetailActivity editor = tapAndPick(browse(), 0);
        // The text button starts MainActivity for a result with the select flag set.
        editor.findViewById(R.id.btnText).performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        MainActivity chooser = AppRun.next(editor);
        select(chooser, 4);
        ListView list = chooser.findViewById(R.id.liststatus);
        // In select mode each row's bottom bar is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.llBottom).getVisibility());
        String text = shown(chooser).get(1);

        list.performItemClick(list.getChildAt(1), 1, 1);
        // In select mode a tap finishes the chooser with RESULT_OK instead of asking for a photo.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("punjabi_cat", result.getStringExtra("category_name"));
        // The result is handed back by hand, since next only moves forward.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(text, ((TextView) editor.findViewById(R.id.tvShayri)).getText().toString());
    }
}
