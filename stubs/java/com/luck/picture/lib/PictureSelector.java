// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector): picks images with the system picker and
// previews them in a full-screen dialog.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** The last activity that called create; obtainMultipleResult copies picked files into its cache dir. */
    private static WeakReference<Activity> lastActivity;
    private Activity activity;
    private int themeStyleId;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        lastActivity = new WeakReference<>(activity);
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The theme is used only for the preview Dialog, not for the styling of a picker screen as in
     * PictureSelector.
     */
    public PictureSelector themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /** Shows the pictures full screen, starting at position; a tap closes the preview. */
    public void openExternalPreview(int position, final List<LocalMedia> medias) {
        final Dialog dialog = new Dialog(activity, themeStyleId);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LocalMedia media = medias.get(position);
                String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
                ImageView iv = new ImageView(activity);
                Glide.with(activity).load(path).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /** The picked images: file:// uris as they are, content:// uris copied into the cache dir first. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            String path = "file".equals(uris.get(i).getScheme()) ? uris.get(i).getPath() : copy(uris.get(i), i);
            if (path == null) continue;
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            // The compress path is set to the picked file though nothing was compressed, while
            // PictureSelector fills it only after compression.
            media.setCompressPath(path);
            list.add(media);
        }
        return list;
    }

    private static String copy(Uri uri, int index) {
        Activity activity = lastActivity == null ? null : lastActivity.get();
        if (activity == null) return null;
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File dir = PictureFileUtils.getCacheDir(activity);
        dir.mkdirs();
        File file = new File(dir, "picture_" + System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
