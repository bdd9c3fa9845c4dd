/*
 * Collects the categories of the three languages, in that order, into parallel lists and shows
 * their names in a Spinner. Each selection replaces whatever fragment is in the container with a
 * StatusListFragment for that category. The fragment gets table names built from the category's
 * language and the select flag read from the starting intent.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.AppContent.Classes.Category;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.CategoryLoader;
import mobi.almenex.photopeshayari.tool.AppContent.a.StatusListFragment;

import rat.photo.peshayarilikhe.R;

/**
 * Lists the categories of every language in a Spinner and shows the selected one's texts. With
 * the extra "select_shayri" a tapped text is returned to the caller instead.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order here sets the Spinner order: all hindi categories, then gujarati, then punjabi.
     * Each name is also the prefix of the "<language>_cat" and "<language>_status" names.
     */
    private static final String[] LANGUAGES = {"hindi", "gujarati", "punjabi"};

    /**
     * Kept index for index with languages and with the adapter's names, so one Spinner position
     * indexes all three.
     */
    private final ArrayList<Category> categories = new ArrayList<>();
    // The language of each entry of categories, at the same index.
    private final ArrayList<String> languages = new ArrayList<>();
    private boolean selectShayri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // False when the extra is absent, which is how the Start button opens this screen.
        selectShayri = getIntent().getBooleanExtra("select_shayri", false);

        CategoryLoader loader = new CategoryLoader(MainActivity.this);
        ArrayList<String> names = new ArrayList<>();
        for (String language : LANGUAGES) {
            for (Category category : loader.getCategories(language + "_cat")) {
                categories.add(category);
                languages.add(language);
                names.add(category.getCategoryName());
            }
        }

        Spinner spinner = findViewById(R.id.spCategory);
        spinner.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps back through the parallel list. For example, with two
                // categories per language, position 5 gives "punjabi", so the fragment gets
                // "punjabi_status" and "punjabi_cat".
                String language = languages.get(position);
                // Replace, not add, so only one list fragment sits in the container; commit runs
                // later on the main thread, not at once.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, StatusListFragment.newInstance(categories.get(position), language + "_status", selectShayri, language + "_cat"))
                        .commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
