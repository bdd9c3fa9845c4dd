/*
 * Shows a dialog listing font names for a category and reports the font the user taps. The
 * constructor picks one of three string-array resources by category and copies its names into
 * fontNames, which the adapter then lists. Each row shows its name in its own typeface, loaded
 * either from an app asset or through a font request on a background thread, and cached per
 * position. A tap dismisses the dialog and passes the row index and name to the
 * FontSelectListener. onStop quits the background thread, and the adapter creates a new one on the
 * next request.
 */
package mobi.almenex.photopeshayari.tool.AppContent.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.almenex.photopeshayari.tool.AppContent.Classes.AppUtils;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.FontSelectListener;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.ItemClickListener;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.RecyclerItemTouchListener;

import rat.photo.peshayarilikhe.R;

/**
 * The dialog itself receives the row taps, so onClick's index is the same position the adapter
 * uses for fontNames.
 */
public class FontPickerDialog extends Dialog implements ItemClickListener {
    Context context;
    List<String> fontNames;
    RecyclerView recyclerView;
    FontSelectListener selectListener;
    /**
     * selectedFont is only compared by exact string equality to mark a row's radio button;
     * category is read only in the constructor to choose the name list.
     */
    String selectedFont,category;




    public FontPickerDialog(Context context,String selectedfont, String category, FontSelectListener fontSelectListener) {
        super(context, R.style.DialogTheme);
        this.fontNames = new ArrayList<>();
        this.context = context;
        this.selectListener = fontSelectListener;
        selectedFont=selectedfont;
        this.category =category;

        // The match ignores case, so "Hindi_Cat" also selects the Hindi names. Any other value,
        // null included, falls through to the English list.
        if ("gujarati_cat".equalsIgnoreCase(category)) {
            this.fontNames.addAll(Arrays.asList(context.getResources().getStringArray(R.array.gujarati_family_names)));
        } else if ("hindi_cat".equalsIgnoreCase(category)) {
            this.fontNames.addAll(Arrays.asList(context.getResources().getStringArray(R.array.hindi_family_names)));
        } else {
            this.fontNames.addAll(Arrays.asList(context.getResources().getStringArray(R.array.english_family_names)));
        }
    }

    @Override
    public void onLongClick(View view, int i) {
    }

    @Override
    public void onClick(View view, int i) {
        // The dialog is dismissed before the listener runs, and i indexes fontNames directly, so
        // it must be a valid adapter position.
        dismiss();
        this.selectListener.onItemPicked(i, this.fontNames.get(i));
    }


    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        // Loaded typeface per position, null until loaded
        List<Typeface> typefaces = new ArrayList<>();
        Context context;
        /**
         * Null until the first downloadable font is requested. onStop quits its looper and sets it
         * back to null.
         */
        private Handler backgroundHandler = null;

        public class FontViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;
            TextView nameView;

            public FontViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txtName);
                radioButton = itemView.findViewById(R.id.radioButton);
            }
        }

        /**
         * The font thread is created lazily on first use and reused for every later request; the
         * dialog quits it when it stops, and the next request starts a new one.
         */
        private Handler getBackgroundHandler() {
            if (backgroundHandler == null) {
                HandlerThread thread = new HandlerThread("fonts");
                thread.start();
                backgroundHandler = new Handler(thread.getLooper());
            }
            return backgroundHandler;
        }

        public FontAdapter(Context context) {
            this.context = context;
            // One null slot is added per font name so typefaces.get(i) and set(i) are valid for
            // every position. A null slot means "not loaded yet".
            for (int i=0;i<FontPickerDialog.this.fontNames.size();i++){
               typefaces.add(null);
            }
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so ids change whenever the list order changes.
            return i;
        }

        @Override
        public int getItemCount() {
            return FontPickerDialog.this.fontNames.size();
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.single_choice_dialog_item, viewGroup, false));
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(FontViewHolder fontViewHolder, final int i) {
            final String str = FontPickerDialog.this.fontNames.get(i);
            fontViewHolder.radioButton.setVisibility(View.VISIBLE);
            fontViewHolder.nameView.setText(str);

            // Every row's name is drawn in the same fixed grey.
            fontViewHolder.nameView.setTextColor(Color.parseColor("#808080"));

            Typeface typeface = typefaces.get(i);
            if(typeface == null){
                // A name ending in ".ttf" is treated as an asset file. Any other name is passed to
                // AppUtils.requestFontDownload as a downloadable font, with the callback and the
                // shared background handler.
                if(!str.endsWith(".ttf")){
                    AppUtils.requestFontDownload(context, str,
                            new FontsContractCompat.FontRequestCallback() {
                                @Override
                                public void onTypefaceRequestFailed(int reason) {
                                    // On failure the row shows the default typeface and nothing is
                                    // cached, so the next bind requests the font again. A holder
                                    // recycled to another row meanwhile is left as it is.
                                    if (fontViewHolder.getAdapterPosition() == i) {
                                        fontViewHolder.nameView.setTypeface(null);
                                    }
                                }

                                @Override
                                public void onTypefaceRetrieved(Typeface typeface) {
                                    // The callback holds the view holder captured at bind time; the
                                    // typeface is cached for row i and shown only while that holder
                                    // still shows row i, so a recycled holder keeps its own font.
                                    if (fontViewHolder.getAdapterPosition() == i) {
                                        fontViewHolder.nameView.setTypeface(typeface);
                                    }
                                    typefaces.set(i, typeface);
                                }
                            }, getBackgroundHandler());
                }else {
                    // For example, "abc.ttf" is loaded from the asset path "fonts/abc.ttf".
                    // createFromAsset throws if that asset is missing. The typeface is cached at
                    // once, so later binds of this row skip the asset load.
                    final Typeface type = Typeface.createFromAsset(context.getAssets() , "fonts/"+str);
                    typefaces.set(i,type);
                    fontViewHolder.nameView.setTypeface(type);
                }
            }else {
                fontViewHolder.nameView.setTypeface(typeface);
            }

            // Both checked states are set explicitly because a recycled holder may still be
            // checked from the row it showed before.
            if(selectedFont!=null && selectedFont.equals(str)){
                fontViewHolder.radioButton.setChecked(true);
            }else fontViewHolder.radioButton.setChecked(false);

        }
}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_choice_dialog_view);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.select_font_format);
        this.recyclerView = findViewById(R.id.rvDialog);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(new FontAdapter(this.context));
        // The touch listener forwards taps and long presses on rows to this dialog's onClick and
        // onLongClick.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this.context, this.recyclerView, this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cast relies on onCreate having set a FontAdapter on the list. If no font was ever
        // requested, the handler is null and nothing is quit.
        FontAdapter adapter = (FontAdapter) this.recyclerView.getAdapter();
        if (adapter.backgroundHandler != null) {
            adapter.backgroundHandler.getLooper().quit();
            adapter.backgroundHandler = null;
        }
    }
}
