/*
 * Stand-in for GalleryFinal's photo screens. With EXTRA_CAMERA it takes a photo with the system
 * camera into the image store; otherwise it shows the device's image store in a grid
 * (each photo shown by the app's ImageLoader) and lets up to EXTRA_MAX photos be chosen.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GalleryFinal's own picker, which lets the user switch between image folders, this screen
 * shows one flat grid of every image in the external image store, newest first, and has no preview
 * or editing step before answering.
 */
public class PhotoSelectActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "max";
    private static final int SIZE = 240;

    private Uri photoUri;
    private final List<String> paths = new ArrayList<String>();
    private final List<String> chosen = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            if (savedInstanceState != null) {// recreated while the camera was in front
                photoUri = savedInstanceState.getParcelable(EXTRA_CAMERA);
                return;
            }
            // the photo goes straight into the image store
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 1);
            return;
        }
        final int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        final Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成(0/" + max + ")");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                for (String path : chosen) {
                    photos.add(new PhotoInfo(path));
                }
                finish();
                GalleryFinal.answer(photos);
            }
        });
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int position) {
                return paths.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                GFImageView view = (GFImageView) convertView;
                if (view == null) {
                    view = new GFImageView(PhotoSelectActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(SIZE, SIZE));
                }
                GalleryFinal.coreConfig.imageLoader.displayImage(PhotoSelectActivity.this, paths.get(position), view, null, SIZE, SIZE);
                view.setAlpha(chosen.contains(paths.get(position)) ? 0.4f : 1f);
                return view;
            }
        };
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(SIZE);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else if (chosen.size() < max) {
                    chosen.add(path);
                } else {
                    Toast.makeText(PhotoSelectActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
                done.setText("完成(" + chosen.size() + "/" + max + ")");
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(grid);
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_CAMERA, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        Cursor cursor = getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (resultCode == RESULT_OK && cursor.moveToFirst() && new File(cursor.getString(0)).length() > 0) {
                photos.add(new PhotoInfo(cursor.getString(0)));
            }
            cursor.close();
        }
        if (photos.isEmpty()) {
            getContentResolver().delete(photoUri, null, null);
        }
        finish();
        GalleryFinal.answer(photos);
    }
}
