/*
 * Lists files from the external media store that the media loader recognises and that still exist
 * on disk, showing each name and formatted size, with the count in the title or an empty state
 * when there are none. A tap either sends the file at once through the file share manager or first
 * shows a tip dialog, depending on a saved setting. The file share listener is registered with the
 * TCP module only after the list is built and is removed in onDestroy before the base class's
 * cleanup.
 */
package cn.galtalin.jkf.multimedia;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.multimedia.adapter.FileListAdapter;
import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.bean.FileBean;
import cn.galtalin.jkf.multimedia.dialog.FileShareTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.core.base.media.FileShareTip;
import app.ui.media.list.click.callback.ItemSelectListener;
import app.core.lib.socket.TcpManager;
import app.core.lib.socket.FileShareMarker;
import app.screen.cast.common.settings.AppSettings;

public class FileActivity extends BaseMultimediaActivity {

	@BindView(R.id.text_file_title) public TextView textFileTitle;
	@BindView(R.id.rv_file_list) public RecyclerView rvFileList;
	@BindView(R.id.image_no_file) public ImageView imageNoFile;
	@BindView(R.id.text_no_file) public TextView textNoFile;

	/**
	 * The same list object goes to both the adapter and the file share manager.
	 */
	public List<FileBean> fileList = new ArrayList<>();

	public ItemSelectListener itemClickListener =
		new ItemSelectListener() {
			@Override
			public <E extends BaseBean> void onItemSelected(E item, final int position) {
				if (item instanceof FileBean) {
					AppSettings appSettings = AppSettings.getInstance(FileActivity.this);
					// If the user chose not to be reminded, the file is shared straight away.
					// Otherwise the dialog is given the position and item.
					if (appSettings.isFileShareNotRemind()) {
						// Sends by adapter position and file name, with the fixed code 3004.
						fileShareManager.sendFile(FileActivity.this,
										   position,
										   item.getName(),
										   3004);
					} else {
						FileShareTipDialog dialog = new FileShareTipDialog(FileActivity.this);
						// The tip handler holds the activity, position and item so that it can
						// share the file later.
						dialog.fileShareTipListener = new FileShareTip(FileActivity.this, position, item);
						dialog.show();
					}
				}
			}
		};

	@Override
	public void setupContent() {
		setContentView(R.layout.activity_file);
		ButterKnife.bind(this);
		List<FileBean> files = new ArrayList<>();
		// Collects existing files of a known type from the external media store
		try (Cursor cursor = contentHelper.contentResolver.query(MediaStore.Files.getContentUri("external"),
				new String[]{"_id", "_data", "_size"}, null, null, null)) {
			// A null cursor leaves the list empty, which shows the empty state.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					int fileType = contentHelper.getFileType(path);
					// A negative type means the loader does not recognise the file; the exists
					// check drops index rows for files deleted from disk.
					if (fileType >= 0 && new File(path).exists()) {
						long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
						// The name is the text after the last slash, for example
						// "/sdcard/Docs/a.pdf" gives "a.pdf"; a path without a slash gets an empty
						// name.
						int lastSlash = path.lastIndexOf('/');
						String name;
						if (lastSlash != -1) {
							name = path.substring(lastSlash + 1);
						} else {
							name = "";
						}
						// Turns a byte count into a short readable size string with a unit.
						String sizeText = Formatter.formatFileSize(this, size);
						files.add(new FileBean(name, path, sizeText, fileType));
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing column, is only logged; rows added before it are kept
			// because files is assigned afterwards.
			e.printStackTrace();
		}
		this.fileList = files;
		fileShareManager.addFiles(fileList);
		// The count is formatted into the title string resource, so the title shows 0 in the empty
		// case too.
		textFileTitle.setText(getString(R.string.mp_file_title, fileList.size()));
		if (fileList.size() == 0) {
			imageNoFile.setVisibility(View.VISIBLE);
			textNoFile.setVisibility(View.VISIBLE);
		} else {
			FileListAdapter adapter = new FileListAdapter(this, fileList);
			adapter.clickListener = itemClickListener;
			rvFileList.setLayoutManager(new LinearLayoutManager(this));
			rvFileList.setAdapter(adapter);
		}
		TcpManager.getInstance().module.setFileShareProcessor(fileShareListener);
	}

	@Override
	public void onDestroy() {
		// Unregistered before super, which then clears the shared files and the base processor.
		TcpManager.getInstance().module.setFileShareProcessor(null);
		super.onDestroy();
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so setupContent
	 * always finds this non-null.
	 */
	public FileShareMarker fileShareListener = new FileShareListener(this);

	/**
	 * Registered with the TCP module, which posts FileOpeningTask / FileAcceptTask to activity when the
	 * receiver sends its document share notices (8457 / 8458).
	 */
	public static class FileShareListener implements FileShareMarker {
		public final FileActivity activity;

		public FileShareListener(FileActivity activity) {
			this.activity = activity;
		}
	}
}
