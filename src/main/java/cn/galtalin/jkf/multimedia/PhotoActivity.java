/*
 * Lists the device's photos loaded by contentHelper, either as a four-column grid or as a linear
 * list, and opens the photo player for a tapped item. setupContent loads the list once and hands
 * that same list to fileShareManager, the title and every adapter. The check box swaps between
 * grid and list by building a fresh adapter over it. Tapping the title or back opens a folder
 * bottom sheet that is built on first use and kept for later shows. onResume and the item listener
 * share lastClickTime, so taps soon after a resume or an accepted tap are dropped.
 */
package cn.galtalin.jkf.multimedia;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.galtalin.jkf.multimedia.adapter.PhotoChartAdapter;
import cn.galtalin.jkf.multimedia.adapter.PhotoListAdapter;
import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.multimedia.bean.PhotoFolderBean;
import cn.galtalin.jkf.multimedia.dialog.PhotoFolderDialog;
import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.media.list.click.callback.ItemSelectListener;
import lib.common.base.ui.dialog.BehaviorDismissListener;

public class PhotoActivity extends BaseMultimediaActivity {

    @BindView(R.id.text_photo_title)
    public TextView textPhotoTitle;
    @BindView(R.id.text_chart_tip)
    public TextView  textChartTip;
    @BindView(R.id.checkLayout)
    public CheckBox  checkLayout;
    @BindView(R.id.rv_photo_list)
    public RecyclerView rvPhotoList;
    @BindView(R.id.image_no_photo)
    public ImageView    imageNoPhoto;
    @BindView(R.id.text_no_photo)
    public TextView     textNoPhoto;

    /**
     * Created on the first title or back tap and reused on every later tap.
     */
    public PhotoFolderDialog folderDialog;
    public PhotoListAdapter listAdapter;
    public PhotoChartAdapter chartAdapter;

    public       List<PhotoBean> photos          = new ArrayList<>();
    /**
     * Starts as the all-photos entry built in setupContent and is handed to the folder dialog when
     * that dialog is first created.
     */
    public       PhotoFolderBean currentFolder;
    /**
     * Milliseconds of the last accepted tap or resume; the item listener compares the current time
     * against it.
     */
    public       long            lastClickTime  = 0L;

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);

        // The same list goes to the adapters and to fileShareManager, so an adapter position is also an
        // index into the play list.
        photos = contentHelper.loadPhotos(this);
        fileShareManager.addFiles(photos);
        // The two null arguments and the photo_total label make this entry stand for all loaded
        // photos, with photos.size() as its count.
        currentFolder = new PhotoFolderBean(null,null,getString(R.string.photo_total),photos.size());
        textPhotoTitle.setText(getString(R.string.photo_title,currentFolder.getName(),photos.size()));

        // With nothing to show, the check box is disabled so the user cannot switch layouts, no
        // adapter is attached, and only the empty-state views appear.
        if (photos.size() == 0) {
            checkLayout.setEnabled(false);
            imageNoPhoto.setVisibility(View.VISIBLE);
            textNoPhoto.setVisibility(View.VISIBLE);
        } else {
            showChart();
        }
    }

    @Override
    public void onResume() {
        // Resetting here makes the item listener ignore taps for 1500 ms after returning; a resume
        // at 10000 ms drops a tap at 11200 ms (1200 < 1500) but accepts one at 11600 ms.
        lastClickTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops the helper's reference to its callback before the base class tears down.
        contentHelper.callback = null;
        super.onDestroy();
    }

    @OnCheckedChanged(R.id.checkLayout)
    public void onCheckedChanged(boolean isChecked) {
        // Each switch builds a new adapter over the same photos list, replacing whatever adapter
        // was attached before.
        if (isChecked) {
            //列表模式
            textChartTip.setVisibility(View.GONE);
            listAdapter = new PhotoListAdapter(this, photos);
            listAdapter.clickListener = photoClickListener;
            rvPhotoList.setLayoutManager(new LinearLayoutManager(this));
            rvPhotoList.setAdapter(listAdapter);
        } else {
            //展廊模式
            showChart();
        }
    }

    @OnClick({R.id.text_photo_title, R.id.image_exit, R.id.back})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.text_photo_title || id == R.id.back) {
            // The folder listener is set only here, when the dialog is first created.
            if (folderDialog == null) {
                folderDialog = new PhotoFolderDialog(this,currentFolder);
                folderDialog.folderSelectListener = folderDialogListener;
            }
            PhotoFolderDialog dialog = folderDialog;
            // The bottom sheet is built on first show and reused afterwards
            if (dialog.bottomSheetDialog == null) {
                dialog.bottomSheetDialog = new BottomSheetDialog(dialog.context);
                View contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_photo_folder, null);
                RecyclerView folderList = (RecyclerView) contentView.findViewById(R.id.rv_photo_folder);
                folderList.setLayoutManager(new LinearLayoutManager(dialog.context));
                folderList.setAdapter(dialog.new PhotoFolderAdapter());
                dialog.bottomSheetDialog.setContentView(contentView);
                // The cast fails if the parent is not a ViewGroup; the exception is printed and
                // the sheet still shows with its default background.
                try {
                    ((ViewGroup) contentView.getParent()).setBackgroundResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.bottomSheetDialog.setCancelable(true);
                dialog.bottomSheetDialog.setCanceledOnTouchOutside(true);
                // The behavior is taken from the sheet's container, the parent given by
                // setContentView above, so this must run after that call.
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
                dialog.bottomSheetDialog.setOnDismissListener(new BehaviorDismissListener(behavior));
            }
            dialog.bottomSheetDialog.show();
        } else if (id == R.id.image_exit) {
            finish();
        }
    }

    /**
     * Also called from setupContent when photos exist, so the grid is the starting layout while
     * the check box is unchecked.
     */
    public final void showChart() {
        textChartTip.setVisibility(View.VISIBLE);
        chartAdapter = new PhotoChartAdapter(this,photos);
        chartAdapter.clickListener = photoClickListener;
        rvPhotoList.setLayoutManager(new GridLayoutManager(this,4));
        rvPhotoList.setAdapter(chartAdapter);
    }

    public PhotoFolderDialog.FolderSelectListener folderDialogListener = new PhotoFolderDialog.FolderSelectListener() {
    };

    /**
     * Shared by both adapters, so grid and list taps follow the same debounce and launch path.
     */
    public ItemSelectListener photoClickListener = new ItemSelectListener() {
        @Override
        public <E extends BaseBean> void onItemSelected(E item, int position) {
            if (System.currentTimeMillis() - lastClickTime < 1500) return;
            lastClickTime = System.currentTimeMillis();

            // Items that are not photos open nothing, yet the tap has already updated
            // lastClickTime.
            if (item instanceof PhotoBean) {
                Intent intent = new Intent(PhotoActivity.this, PhotoPlayActivity.class);
                intent.putExtra("intent_position",position);
                startActivity(intent);
            }
        }
    };



}
