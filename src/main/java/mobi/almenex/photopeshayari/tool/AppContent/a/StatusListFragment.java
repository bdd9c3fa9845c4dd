/*
 * Lists the shayari texts of one category in a fragment and acts on a tapped row in one of two
 * modes. The arguments from newInstance give the table, category id, category name and mode. An
 * AsyncTask loads the texts through CategoryLoader and sets the adapter. In select mode a tap
 * returns the text to the calling activity. Otherwise a tap opens the image picker, and the chosen
 * image is passed with the whole list and the tapped position to PictureDetailActivity. Each row
 * also offers copy-to-clipboard and share buttons, which are hidden in select mode.
 */
package mobi.almenex.photopeshayari.tool.AppContent.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.almenex.photopeshayari.tool.AppContent.Activity.PictureDetailActivity;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.AppUtils;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.Category;
import mobi.almenex.photopeshayari.tool.AppContent.Classes.CategoryLoader;

import rat.photo.peshayarilikhe.R;

public class StatusListFragment extends Fragment {

    /**
     * Set from the "select_shayri" argument. It decides both what a row tap does and whether each
     * row's copy and share buttons are shown.
     */
    boolean selectMode;
    ListView listView;
    String tableName;

    String categoryName;
    /**
     * Holds the row tapped before the image picker opens, so onActivityResult can send that
     * position on.
     */
    int pendingPosition = 0;

    private int categoryId;
    /**
     * Starts empty and is replaced as a whole by the background load; the adapter and the detail
     * intent both use whichever list is current.
     */
    ArrayList<String> shayriTexts = new ArrayList<>();

    public static StatusListFragment newInstance(Category mCategory, String table, boolean selectShayri, String category) {
        StatusListFragment myFragment = new StatusListFragment();

        Bundle args = new Bundle();
        // The category id is stored under the key "position" and parsed from a string, so a
        // non-numeric id throws NumberFormatException here.
        args.putInt("position", Integer.parseInt(mCategory.getCategoryId()));
        args.putString("tableName", table);
        args.putString("category_name", category);
        args.putBoolean("select_shayri", selectShayri);
        myFragment.setArguments(args);

        return myFragment;
    }

    private void pickImage(int position) {
        pendingPosition = position;
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        // The result comes back to onActivityResult with request code 1001.
        startActivityForResult(i, 1001);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listviewlayout, container, false);

        listView = v.findViewById(R.id.liststatus);
        // The list stays without an adapter until the task finishes, and a new load runs each time
        // the view is created.
        new LoadStatusTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectMode) {
                    Intent intent = new Intent();
                    // The tapped text and the category name go back to the calling activity, which
                    // is then finished.
                    intent.putExtra("shayri_text", shayriTexts.get(position));
                    intent.putExtra("category_name", categoryName);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    pickImage(position);
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 matches the request code used in pickImage.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
            // The whole list is passed along with the tapped position, so the detail screen
            // receives every text of the category, not just the one tapped.
            intent.putStringArrayListExtra("data", shayriTexts);
            intent.putExtra("category_name", categoryName);
            intent.putExtra("position", pendingPosition);
            intent.putExtra("imageUri", data.getData());

            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // These keys match the ones written in newInstance; tableName defaults to "" if absent.
        categoryId = arg.getInt("position");
        tableName = getArguments().getString("tableName", "");
        selectMode = getArguments().getBoolean("select_shayri");
        categoryName = getArguments().getString("category_name");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public class LoadStatusTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and assigns the field, which onPostExecute then reads on
            // the main thread.
            shayriTexts = new CategoryLoader(getActivity()).getStatuses(tableName, categoryId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty result leaves the list with no adapter, so it simply shows no rows.
            if (shayriTexts.size() > 0) {
                listView.setAdapter(new StatusAdapter(getActivity(), R.layout.statuslayout, shayriTexts));
            }

        }
    }


    public class StatusAdapter extends ArrayAdapter<String> {

        Context context;

        ArrayList<String> items;

        private int layoutResId;

        public StatusAdapter(Context context, int layoutResourceId, ArrayList<String> items) {
            super(context, layoutResourceId, items);

            layoutResId = layoutResourceId;
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @SuppressLint({"WrongConstant", "NewApi"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            final String item = items.get(position);

            // A new row view gets its child views looked up once and kept in a tag holder; a
            // recycled convertView reuses that holder.
            if (convertView == null) {
                v = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
                StatusViewHolder viewHolder = new StatusViewHolder();
                viewHolder.textView = v.findViewById(R.id.tvstatus);
                viewHolder.copyButton = v.findViewById(R.id.imageViewCopy);
                viewHolder.shareButton = v.findViewById(R.id.imageViewShare);
                viewHolder.pickButton = v.findViewById(R.id.ivPickImage);
                viewHolder.bottomLayout = v.findViewById(R.id.llBottom);

                v.setTag(viewHolder);
            } else v = convertView;

            final StatusViewHolder statusViewHolder = (StatusViewHolder) v.getTag();

            // The visibility is set in both branches because a recycled row may carry the other
            // mode's state.
            if (StatusListFragment.this.selectMode) {
                // In select mode the copy and share row is hidden.
                statusViewHolder.bottomLayout.setVisibility(View.GONE);
            } else statusViewHolder.bottomLayout.setVisibility(View.VISIBLE);

            statusViewHolder.textView.setText(item);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("message", "" + item);
                        clipboard.setPrimaryClip(clip);

                    } else {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText("" + item);
                    }

                }


            };


            statusViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // From Honeycomb on, the content ClipboardManager is used with a plain-text
                    // clip labelled "message"; older versions use the text ClipboardManager's
                    // setText.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("message", "" + item);
                        clipboard.setPrimaryClip(clip);

                    } else {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText("" + item);
                    }


                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });

            statusViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the row's text through AppUtils.shareText, with null as the second
                    // argument.
                    if (context != null) {
                        AppUtils.shareText(context, null, item);
                    }
                }
            });

            return v;
        }


    }

    /**
     * Caches each row's child views so getView does not repeat findViewById on recycled rows.
     */
    public static class StatusViewHolder {
        TextView textView;
        ImageView copyButton;
        ImageView shareButton;
        ImageView pickButton;
        LinearLayout bottomLayout;
    }
}
