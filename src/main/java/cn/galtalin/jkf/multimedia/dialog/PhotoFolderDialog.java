/*
 * Groups the phone's photos by parent folder and shows the groups in a bottom-sheet list, led by
 * the folder the dialog was created with. loadFolders builds that list once, when a
 * PhotoFolderAdapter is constructed. Each bound row shows a name, a count and a cover. A tap hands
 * the row's folder to folderSelectListener and then closes bottomSheetDialog, so both fields must
 * be set before the first tap.
 */
package cn.galtalin.jkf.multimedia.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.multimedia.R;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.multimedia.bean.PhotoFolderBean;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.core.base.media.loader.MediaLoader;

/**
 * Bottom sheet listing the photo folders: first the folder the browser shows (all photos), then
 * each folder that holds photos, with its newest photo as cover and its photo count. PhotoActivity
 * builds the sheet (bottomSheetDialog) with a PhotoFolderAdapter on first use; a tapped folder is
 * reported to folderSelectListener and the sheet closes.
 */
public class PhotoFolderDialog {

    /**
     * Told which folder was tapped; the default does nothing.
     */
    public interface FolderSelectListener {
        default void onFolderSelected(PhotoFolderBean folder) {
        }
    }

    public final Context context;
    public final PhotoFolderBean currentFolder;
    /**
     * Must be assigned before any row is tapped, because the row click dismisses it.
     */
    public BottomSheetDialog bottomSheetDialog;
    public FolderSelectListener folderSelectListener;

    public PhotoFolderDialog(Context context, PhotoFolderBean currentFolder) {
        this.context = context;
        this.currentFolder = currentFolder;
    }

    /**
     * The current folder, then the folders of all photos in the order of their newest photo.
     */
    public List<PhotoFolderBean> loadFolders() {
        List<PhotoFolderBean> folders = new ArrayList<>();
        // Added as given, ahead of all grouped folders, so row 0 is always the current folder.
        folders.add(currentFolder);
        // LinkedHashMap keeps folders in the order their first photo appears in loadPhotos, and it
        // accepts the null key used for parentless paths.
        Map<String, List<PhotoBean>> byFolder = new LinkedHashMap<>();
        for (PhotoBean photo : MediaLoader.getInstance(context).loadPhotos(context)) {
            // getParent returns null when the path has no parent part, so such photos are grouped
            // under a null key.
            String folderPath = new File(photo.getPath()).getParent();
            List<PhotoBean> photos = byFolder.get(folderPath);
            if (photos == null) {
                photos = new ArrayList<>();
                byFolder.put(folderPath, photos);
            }
            photos.add(photo);
        }
        for (Map.Entry<String, List<PhotoBean>> entry : byFolder.entrySet()) {
            String folderPath = entry.getKey();
            List<PhotoBean> photos = entry.getValue();
            // The cover is the first photo loadPhotos gave for the folder. Example: Camera/a.jpg,
            // Pictures/b.jpg, Camera/c.jpg give the rows current, Camera (cover a.jpg, count 2),
            // Pictures (cover b.jpg, count 1); a null folder is named "/".
            folders.add(new PhotoFolderBean(folderPath, photos.get(0).getPath(),
                    folderPath == null ? "/" : new File(folderPath).getName(), photos.size()));
        }
        return folders;
    }

    public class PhotoFolderAdapter extends RecyclerView.Adapter<PhotoFolderAdapter.FolderViewHolder> {
        /**
         * Filled once, on the thread that builds the adapter; photos added later appear only in a
         * new adapter.
         */
        public final List<PhotoFolderBean> folders = loadFolders();

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_photo_folder, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
            final PhotoFolderBean folder = folders.get(position);
            holder.textName.setText(folder.getName());
            holder.textCount.setText(String.valueOf(folder.count));
            // Without a cover path the placeholder is set directly; thumbnail(0.1F) lets Glide
            // show a tenth-size preview while the cover loads.
            if (folder.coverPath != null) {
                Glide.with(context).load(new File(folder.coverPath)).thumbnail(0.1F).into(holder.imageCover);
            } else {
                holder.imageCover.setImageResource(R.drawable.ic_photo_placeholder);
            }
            // A fresh listener on each bind captures this row's folder, so a recycled holder
            // reports its current folder and not an old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    folderSelectListener.onFolderSelected(folder);
                    bottomSheetDialog.dismiss();
                }
            });
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imageCover;
            public final TextView textName;
            public final TextView textCount;

            public FolderViewHolder(@NonNull View itemView) {
                super(itemView);
                imageCover = itemView.findViewById(R.id.image_folder_cover);
                textName = itemView.findViewById(R.id.text_folder_name);
                textCount = itemView.findViewById(R.id.text_folder_count);
            }
        }
    }
}
