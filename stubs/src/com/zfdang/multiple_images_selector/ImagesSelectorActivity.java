/*
 * Stand-in for the image selector library's ImagesSelectorActivity (com.zfdang.multiple_images_selector):
 * a small picker, its views built in code. It lists the images in the device's media store of at
 * least "selector_min_image_size" bytes, and its videos too when "selector_type" is
 * SelectorSettings.SELECTOR_TYPE_IMAGEANDVIDEO; it starts with "selector_initial_selected_list"
 * ticked and lets the user tick up to "selector_max_image_number". The done button returns
 * RESULT_OK with the ticked paths, in the order ticked, in "selector_results".
 */
package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class ImagesSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> selected;
    private int maxNumber;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxNumber = intent.getIntExtra("selector_max_image_number", 9);
        selected = intent.getStringArrayListExtra("selector_initial_selected_list");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.SIZE + " >= ?",
                new String[]{String.valueOf(intent.getIntExtra("selector_min_image_size", 0))});
        if (intent.getIntExtra("selector_type", 0) == SelectorSettings.SELECTOR_TYPE_IMAGEANDVIDEO) {
            addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        }

        // The picker is a plain list of file names with a ticked count on the done button, while
        // the library's activity shows a grid of thumbnails.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < paths.size(); i++) {
            list.setItemChecked(i, selected.contains(paths.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (!list.isItemChecked(position)) {
                    selected.remove(path);
                } else if (selected.size() < maxNumber) {
                    selected.add(path);
                } else {
                    list.setItemChecked(position, false);
                }
                showCount();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("selector_results", selected));
                finish();
            }
        });
        showCount();
    }

    private void addMedia(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + maxNumber + ")");
    }
}
