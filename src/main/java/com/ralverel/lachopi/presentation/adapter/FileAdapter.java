package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.model.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the file explorer dialog. Each row shows the item's name, and a tap hands its type,
 * position, name and path to the listener.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    Context context;
    List<FileItem> files = new ArrayList<>();
    OnFileItemClickListener onFileItemClickListener;

    public FileAdapter(Context context) {
        this.context = context;
    }

    public void setOnFileItemClickListener(OnFileItemClickListener onFileItemClickListener) {
        this.onFileItemClickListener = onFileItemClickListener;
    }

    /**
     * Replaces the whole list and redraws it.
     */
    public void setFiles(List<FileItem> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * The first row, which is the go-back entry inside a folder. Null when the list is empty.
     */
    public FileItem getTopFile() {
        return files.isEmpty() ? null : files.get(0);
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        final FileItem fileItem = files.get(position);
        final int pos = position;
        holder.tvName.setText(fileItem.getFilename());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFileItemClickListener != null) {
                    onFileItemClickListener.onItemClick(fileItem.getType(), pos, fileItem.getFilename(), fileItem.getPath());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        FileViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.categoria_label);
            // The row is the menu's item layout; file rows show only the name.
            ImageView ivIcon = itemView.findViewById(R.id.categoria_icono);
            ivIcon.setVisibility(View.GONE);
        }
    }

    public interface OnFileItemClickListener {
        void onItemClick(int type, int position, String fileName, String path);
    }
}
