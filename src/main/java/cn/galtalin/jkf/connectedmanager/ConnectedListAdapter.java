/*
 * Shows the list of connected users as numbered rows in a RecyclerView, each with a name, a lock
 * icon and, for phone clients, a speaker icon. A full bind sets text, colours, icons and click
 * listeners, while a bind with a payload string refreshes only the part that string names. Click
 * handling lives in listener classes that receive the holder and the user of the row.
 */
package cn.galtalin.jkf.connectedmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.connectedmanager.enums.ClientMode;

import java.util.List;

import app.core.lib.socket.TcpManager;
import app.connect.manager.floating.LockToggleClickListener;
import app.connect.manager.floating.UserStateManager;
import app.connect.manager.floating.SpeakerToggleListener;
import app.connect.manager.floating.ClientActionListener;

public class ConnectedListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ConnectedUser> users;
    public TcpManager tcpManager;

    public ConnectedListAdapter(Context context) {
        this.context = context;
        // Holds the manager's own list reference, not a copy, so getItemCount and every bind read
        // its current content.
        this.users = UserStateManager.getInstance(context).users;
        tcpManager = TcpManager.getInstance();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public ConnectedListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, since RecyclerView adds item
        // views itself.
        View view = LayoutInflater.from(context).inflate(2131492978, parent, false);
        return new ConnectedListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The framework calls this signature; it forwards to the typed overload below, so each
        // holder here must be a ConnectedListHolder from onCreateViewHolder.
        onBindViewHolder((ConnectedListHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull ConnectedListHolder holder, int position) {
        // A position past the end of the list leaves the row untouched instead of throwing
        // IndexOutOfBoundsException.
        if (users.size() <= position) {
            return;
        }
        ConnectedUser user = users.get(position);
        holder.textName.setText(user.getName());
        // Numbers are one-based: position 0 shows 1.
        holder.textNumber.setText(String.valueOf(position + 1));

        // Sharing and AirPlay clients get a different text colour
        if (user.isShare() || user.getClientMode() == ClientMode.AirPlay) {
            holder.textName.setTextColor(ContextCompat.getColor(context, 2131099763));
            holder.textNumber.setTextColor(ContextCompat.getColor(context, 2131099763));
        } else {
            holder.textName.setTextColor(ContextCompat.getColor(context, 2131099741));
            holder.textNumber.setTextColor(ContextCompat.getColor(context, 2131099741));
        }

        // Only Android_Phone and IOS count as phones; a null mode counts as not a phone.
        boolean isPhone = false;
        ClientMode clientMode = user.getClientMode();
        if (clientMode != null && (clientMode == ClientMode.Android_Phone || clientMode == ClientMode.IOS)) {
            isPhone = true;
        }

        // Non-phone rows hide the speaker icon and set no speaker listener.
        if (!isPhone) {
            holder.imageSpeaker.setVisibility(View.GONE);
        } else {
            holder.imageSpeaker.setVisibility(View.VISIBLE);
            // These two drawables are the same ones the speaker_change payload branch uses, so
            // both paths must change together.
            if (user.isSpeaker()) {
                holder.imageSpeaker.setImageResource(2131230934);
            } else {
                holder.imageSpeaker.setImageResource(2131230933);
            }
            holder.imageSpeaker.setOnClickListener(new SpeakerToggleListener(holder, user,holder));
        }

        // The lock drawables match the lock_change branch; the listeners are rebuilt on every full
        // bind, so they hold the user now at this position.
        if (user.isLock()) {
            holder.imageLock.setImageResource(2131230905);
        } else {
            holder.imageLock.setImageResource(2131230952);
        }
        holder.imageLock.setOnClickListener(new LockToggleClickListener(holder,user,holder));
        holder.textName.setOnClickListener(new ClientActionListener(holder,user));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ConnectedListHolder myHolder = (ConnectedListHolder) holder;
        if (users.size() > position) {
            if (payloads.isEmpty()) {
                onBindViewHolder(myHolder, position);
            } else {
                // String.valueOf turns a null payload into the text "null", which matches no case.
                String flag = String.valueOf(payloads.get(0));
                switch (flag) {
                    case "lock_change":
                        if (users.get(position).isLock()) {
                            myHolder.imageLock.setImageResource(2131230905);
                        } else {
                            myHolder.imageLock.setImageResource(2131230952);
                        }
                        break;
                    case "share_change":
                        // the same colours as the full bind: AirPlay clients keep the highlight
                        if (users.get(position).isShare() || users.get(position).getClientMode() == ClientMode.AirPlay) {
                            myHolder.textName.setTextColor(ContextCompat.getColor(context, 2131099763));
                            myHolder.textNumber.setTextColor(ContextCompat.getColor(context, 2131099763));
                        } else {
                            myHolder.textName.setTextColor(ContextCompat.getColor(context, 2131099741));
                            myHolder.textNumber.setTextColor(ContextCompat.getColor(context, 2131099741));
                        }
                        break;
                    case "speaker_change":
                        if (users.get(position).isSpeaker()) {
                            myHolder.imageSpeaker.setImageResource(2131230934);
                        } else {
                            myHolder.imageSpeaker.setImageResource(2131230933);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds one row's views; ButterKnife fills the four bound fields in the constructor, so they
     * are set before any bind reads them.
     */
    public class ConnectedListHolder extends RecyclerView.ViewHolder {
        // The row listeners reach the outer adapter (its context and sender) through this field.
        public final ConnectedListAdapter adapter = ConnectedListAdapter.this;
        @BindView(R.id.textNumber)
        public TextView textNumber;
        @BindView(R.id.textName)
        public TextView textName;
        @BindView(R.id.imageLock)
        public ImageView imageLock;
        @BindView(R.id.imageSpeaker)
        public ImageView imageSpeaker;

        public ConnectedListHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
