/*
 * Shows FileBean items as rows with an icon chosen by file type, a name, a size text and a button.
 * RecyclerView creates rows through onCreateViewHolder, which inflates the layout and binds its
 * views with ButterKnife. onBindViewHolder then fills a row from fileList at the given position.
 * The adapter keeps the caller's list by reference, so changes to it only show once the adapter is
 * notified.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.multimedia.R;
import cn.galtalin.jkf.multimedia.bean.FileBean;

import java.util.List;

import app.ui.media.list.click.FileListClickListener;
import app.ui.media.list.click.callback.ItemSelectListener;

public class FileListAdapter extends RecyclerView.Adapter {
    public List<FileBean> fileList;
    public Context context;
    public ItemSelectListener clickListener;

    public FileListAdapter(Context context, List<FileBean> list) {
        this.context = context;
        this.fileList = list;
    }

    @Override
    public int getItemCount() {
        // Reads fileList directly, so the list passed to the constructor must not be null.
        return this.fileList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @NonNull
    public FileListViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(context).inflate(2131492980, parent, false);
        return new FileListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Safe as a cast because inflateViewHolder is the only source of holders for this adapter.
        FileListViewHolder holder = (FileListViewHolder) viewHolder;
        FileBean fileBean = fileList.get(position);
        holder.textName.setText(fileBean.getName());
        holder.textSize.setText(fileBean.getSize());
        // icon by file type
        switch (fileBean.getFileType()) {
            // Only file types 0 to 4 set an icon, each with its own drawable. For any other value
            // the image view is left as it was, which in a recycled holder is the icon of the item
            // it showed before.
            case 0:
                holder.imageFile.setImageResource(2131230872);
                break;
            case 1:
                holder.imageFile.setImageResource(2131230876);
                break;
            case 2:
                holder.imageFile.setImageResource(2131230874);
                break;
            case 3:
                holder.imageFile.setImageResource(2131230873);
                break;
            case 4:
                holder.imageFile.setImageResource(2131230875);
                break;
        }
        // The button gets a fresh listener on every bind, replacing the previous item's. It is
        // built from this holder, bean and position.
        holder.btnScreen.setOnClickListener(new FileListClickListener(holder, fileBean, position));
    }

    public class FileListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_file)
        public ImageView imageFile;
        @BindView(R.id.text_name)
        public TextView textName;
        @BindView(R.id.text_size)
        public TextView textSize;
        @BindView(R.id.btn_screen)
        public Button btnScreen;
        public FileListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills imageFile, textName, textSize and btnScreen through
            // FileListAdapter$FileListViewHolder_ViewBinding, which throws if any id is missing
            // from the row.
            ButterKnife.bind(this, itemView);
        }
    }
}
