// Stand-in for ImageSelector (com.github.donkingliang:ImageSelector): the screen that lists the images.
// Here it lists the images MediaStore knows and the image files in the app's external Pictures dir
// (getExternalFilesDir(DIRECTORY_PICTURES)) in a ListView (id android.R.id.list). In single mode a tap returns
// that path; otherwise taps check items and the button (id android.R.id.button1) returns the checked paths.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class ImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this single-choice flag is read; the library's other options, such as a maximum
        // count or a camera entry, are ignored in this stub, so multiple mode lets any number of
        // items be checked.
        boolean single = getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, true);
        paths.addAll(findImages());

        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            // Rows show only the file name, where the library shows the images as a grid of
            // thumbnails.
            names.add(new File(path).getName());
        }
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText("没有图片");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (single) {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                ArrayList<String> chosen = new ArrayList<>();
                chosen.add(paths.get(position));
                finishWith(chosen);
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            Button done = new Button(this);
            done.setId(android.R.id.button1);
            done.setText("确定");
            done.setOnClickListener(v -> {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(paths.get(i));
                    }
                }
                finishWith(chosen);
            });
            root.addView(done);
        }
        root.addView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);
        setContentView(root);
    }

    private void finishWith(ArrayList<String> chosen) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, chosen);
        setResult(RESULT_OK, data);
        finish();
    }

    /** MediaStore's images, newest first, then the app's own pictures, newest first. */
    private Set<String> findImages() {
        Set<String> found = new LinkedHashSet<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    found.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media provider or no permission to read it: only the app's own pictures are listed
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles(f -> f.isFile() && isImageName(f.getName()));
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                    ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
            for (File file : files) {
                found.add(file.getAbsolutePath());
            }
        }
        return found;
    }

    private static boolean isImageName(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : new String[]{".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".heic"}) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
