/*
 * Editor that puts the text at index "position" of the "data" list over the picked image. Colour
 * swatches, the font dialog and MainActivity started for a result in select mode each change the
 * text, and each clears savedFile so the next share saves again. Save and share go through a
 * storage-permission check. When a request is needed, onRequestPermissionsResult finishes the save
 * and, if sharePending is set, the share. Saving draws the editor FrameLayout into a bitmap, so
 * the JPEG has the view's size and content.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.AppContent.Classes.AppUtils;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.FontSelectListener;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.PermissionHelper;
import mobi.almenex.photopeshayari.tool.AppContent.ColourPicker.ColorPanelView;
import mobi.almenex.photopeshayari.tool.AppContent.ColourPicker.DrawingUtils;
import mobi.almenex.photopeshayari.tool.AppContent.a.FontPickerDialog;

import rat.photo.peshayarilikhe.R;

/**
 * Editor: the picked photo with the chosen text over it. Font, colour and text can be changed,
 * and the picture saved as a JPEG and shared.
 */
public class PictureDetailActivity extends AppCompatActivity implements FontSelectListener, View.OnClickListener {
    /**
     * Request codes told apart in onActivityResult and onRequestPermissionsResult.
     */
    private static final int SELECT_SHAYRI = 2;
    private static final int STORAGE_PERMISSION = 4;
    /**
     * Write is asked first; tests compare the requested array in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private FrameLayout editor;
    private TextView shayriText;
    private ColorPanelView currentColor;
    private String categoryName;
    private String selectedFont;
    // The picture last saved; null until saved, and again after any change.
    private File savedFile;
    /**
     * True from a share tap until shareImage runs, so that a permission answer can finish the
     * share. A save tap clears it.
     */
    private boolean sharePending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picture_detail);
        Intent intent = getIntent();
        // Both extras must be present; "position" falls back to 0 when missing.
        ArrayList<String> data = intent.getStringArrayListExtra("data");
        categoryName = intent.getStringExtra("category_name");

        editor = findViewById(R.id.flEditor);
        ((ImageView) findViewById(R.id.ivPhoto)).setImageURI(intent.getParcelableExtra("imageUri"));
        shayriText = findViewById(R.id.tvShayri);
        shayriText.setText(data.get(intent.getIntExtra("position", 0)));
        currentColor = findViewById(R.id.cpvCurrent);
        // The panel starts with the text's layout colour, so the two agree before any swatch is
        // tapped.
        currentColor.setColor(shayriText.getCurrentTextColor());

        LinearLayout swatches = findViewById(R.id.llColors);
        // Square 36 dp swatches with 4 dp margins; at density 2 that is 72 px squares with 8 px
        // margins.
        int size = DrawingUtils.dpToPx(this, 36);
        int margin = DrawingUtils.dpToPx(this, 4);
        // One swatch per entry of text_colors, in array order.
        for (int colour : getResources().getIntArray(R.array.text_colors)) {
            ColorPanelView swatch = new ColorPanelView(this);
            swatch.setColor(colour);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view is the swatch itself, so its own colour is read back from
                    // it.
                    setTextColour(((ColorPanelView) view).getColor());
                }
            });
            swatch.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ((ColorPanelView) view).showColorToast();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatches.addView(swatch, params);
        }

        findViewById(R.id.btnFont).setOnClickListener(this);
        findViewById(R.id.btnText).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    private void setTextColour(int colour) {
        shayriText.setTextColor(colour);
        currentColor.setColor(colour);
        // A later share must then save the recoloured picture rather than send the old file.
        savedFile = null;
    }

    @Override
    public void onItemPicked(int i, String fontName) {
        selectedFont = fontName;
        // Cleared at once, even though a downloaded typeface may arrive after this returns.
        savedFile = null;
        if (fontName.endsWith(".ttf")) {
            shayriText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName));
        } else {
            AppUtils.requestFontDownload(this, fontName, new FontsContractCompat.FontRequestCallback() {
                @Override
                public void onTypefaceRetrieved(Typeface typeface) {
                    shayriText.setTypeface(typeface);
                }
            }, new Handler());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFont:
                new FontPickerDialog(this, selectedFont, categoryName, this).show();
                break;
            case R.id.btnText:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("select_shayri", true);
                startActivityForResult(intent, SELECT_SHAYRI);
                break;
            case R.id.btnSave:
                // A plain save must not share when the permission answer comes back.
                sharePending = false;
                // When this returns true the save runs now; otherwise the save waits for
                // onRequestPermissionsResult.
                if (PermissionHelper.checkAndRequestPermissions(this, STORAGE, STORAGE_PERMISSION)) {
                    saveImage();
                }
                break;
            case R.id.btnShare:
                sharePending = true;
                // A picture already saved and unchanged is shared without being saved again.
                if (savedFile != null) {
                    shareImage();
                } else if (PermissionHelper.checkAndRequestPermissions(this, STORAGE, STORAGE_PERMISSION)) {
                    // saveImage sets savedFile only on success, so shareImage sends nothing after
                    // a failed write.
                    saveImage();
                    shareImage();
                }
                break;
        }
    }

    /**
     * Draws the photo and its text, as the screen shows them, into a JPEG at
     * AppUtils.createImageFile().
     */
    private void saveImage() {
        // The size comes from the laid-out view, so this needs the editor to have been measured;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(bitmap));
        File file = AppUtils.createImageFile();
        try {
            // A missing folder ends in the same failure toast as a write error.
            if (file == null) {
                throw new IOException("The picture folder cannot be made");
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            // Assigned only after the stream closes, so a failed write leaves savedFile as it was.
            savedFile = file;
            Toast.makeText(this, "Saved: " + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImage() {
        // Cleared first, so a later permission answer cannot share the same picture twice.
        sharePending = false;
        if (savedFile != null) {
            // The file goes out as a content URI from the FileProvider whose authority is the
            // package name plus ".provider", so the receiving app can open it.
            AppUtils.shareImage(this, null, FileProvider.getUriForFile(this, getPackageName() + ".provider", savedFile));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and an empty result from a cancelled request are ignored.
        if (requestCode != STORAGE_PERMISSION || grantResults.length == 0) {
            return;
        }
        // Every permission must be granted; one denial drops the save and leaves sharePending as
        // it was.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        saveImage();
        if (sharePending) {
            shareImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request keeps the current text.
        if (requestCode == SELECT_SHAYRI && resultCode == RESULT_OK && data != null) {
            shayriText.setText(data.getStringExtra("shayri_text"));
            // Keeps the font dialog's category in step with the new text's language, for example
            // "punjabi_cat".
            categoryName = data.getStringExtra("category_name");
            savedFile = null;
        }
    }
}
