/*
 * Lists saved images from the folder named after the app on external storage, in descending path
 * order, in a single-column RecyclerView. When no file qualifies, it shows a placeholder with a
 * create-new link instead. onCreate clears and refills the static imagePaths list through
 * loadImages, then passes that same list to CreationAdapter. A RESULT_OK for request code 3
 * propagates and closes this screen, and a result for code 111 that carries data opens
 * MainActivity.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import mobi.almenex.photopeshayari.tool.AppContent.Activity.MainActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.adapters.CreationAdapter;
import mobi.almenex.photopeshayari.tool.SplashExit.config.AdHelper;
import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;

import rat.photo.peshayarilikhe.R;

public class MyCreationActivity extends AppCompatActivity {

    public LinearLayout noImageLayout;
    ImageView backButton;
    RecyclerView recyclerView;
    TextView titleText;
    private TextView createNewText;
    private CreationAdapter adapter;
    /**
     * Static, so it outlives any single instance. It is cleared at the top of each onCreate so
     * entries from an earlier visit do not pile up.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                data.getData();
                startActivity(new Intent(MyCreationActivity.this, MainActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_creation);


        LinearLayout llAd = findViewById(R.id.llAd);

        AdHelper.showInterstitial(MyCreationActivity.this);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = findViewById(R.id.tv_title);
        titleText.setTypeface(Config.loadTypeface(MyCreationActivity.this));

        noImageLayout = findViewById(R.id.noimage);
        createNewText = findViewById(R.id.txtcreatenew);
        createNewText.setTypeface(Config.loadTypeface(MyCreationActivity.this));
        createNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCreationActivity.this, MainActivity.class));
            }
        });

        imagePaths.clear();
        // The path is <external storage>/<app_name>/. If it does not exist, listFiles returns
        // null, the list stays empty and the placeholder shows.
        File f = new File(Environment.getExternalStorageDirectory().
                toString() + "/" + getString(R.string.app_name) + "/");
        loadImages(f);
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 1, GridLayoutManager.VERTICAL, false));
        adapter = new CreationAdapter(MyCreationActivity.this, imagePaths);
        recyclerView.setAdapter(adapter);
    }

    private void loadImages(File f) {
        File files[] = f.listFiles();
        if (files != null) {
            // Files are walked from last to first, but the sort below sets the final order, so the
            // walk direction has no effect on the result.
            for (int i = files.length-1; i>=0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length()+"",file.length()+"");
                // Files of 1024 bytes or less are skipped and only logged. Larger ones count as
                // images when their path contains .jpg, .png or .jpeg anywhere, not only as the
                // extension.
                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        imagePaths.add(path);
                    }
                }else{
                    Log.e("Invalid Image","Delete Image");
                }
                System.out.println(path);
            }
            // Sorting and then reversing gives descending lexicographic order by full path. For
            // example, img_1.jpg, img_10.jpg and img_2.jpg become img_2.jpg, img_10.jpg,
            // img_1.jpg.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
        } else {
            System.out.println("Empty Folder");
        }
    }

}
