/*
 * Lists files with their name, modified time, size and a type icon, and supports a multi-select
 * mode. Click handlers are made once per holder and find their row through the position stored as
 * a tag on the root layout at bind time. In select mode, clicks toggle a file in selectedFiles;
 * otherwise clicks go to the item click listener and long clicks to the long-click listener. Each
 * selection change is reported to the given Handler as a message with what 0 and arg1 holding the
 * change in the selected count.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.app.DateUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.ui.widget.recyclerview.OnItemLongClickListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileManageAdapter extends RecyclerView.Adapter<FileManageAdapter.FileViewHolder> {
	private List<File> files;
	/**
	 * Holds File objects from files. Membership uses File.equals, so a file counts as selected by
	 * its path.
	 */
	private List<File> selectedFiles = new ArrayList<File>();
	private Context context;
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;
	private Handler handler;
	private boolean selectMode = false;
	private boolean allSelected = false;

	public FileManageAdapter(Context context, Handler handler, List<File> data) {
		this.context = context;
		this.files = data;
		this.handler = handler;
	}

	@Override
	public int getItemCount() {
		return files.size();
	}

	public void setItemLongclickListener(OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void setItemclickListener(OnItemClickListener itemclickListener) {
		this.itemClickListener = itemclickListener;
	}

	/**
	 * Switching mode either way empties the selection, rebinds all rows to show or hide the
	 * checkboxes, and reports a change of 0.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		selectedFiles.clear();
		notifyDataSetChanged();
		notifySelectionChanged(0);
	}

	public List<File> getSelectedFiles() {
		// Returns the adapter's own list, so later selection changes show up in it.
		return selectedFiles;
	}

	@Override
	public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.wpl_filemanage_adapter, viewGroup, false);
		final FileViewHolder holder = new FileViewHolder(view);
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tag is set in onBindViewHolder, so a reused holder always points at the row
				// it currently shows.
				int position = (int) view.getTag();
				if (selectMode) {
					if (selectedFiles.contains(files.get(position))) {
						// The checkbox image is changed directly on this holder instead of
						// rebinding the row. A deselect also clears allSelected and reports -1.
						holder.checkView.setImageResource(R.mipmap.img_unchecked_btn);
						selectedFiles.remove(files.get(position));
						allSelected = false;
						notifySelectionChanged(-1);
					} else {
						holder.checkView.setImageResource(R.mipmap.img_checked_btn);
						selectedFiles.add(files.get(position));
						notifySelectionChanged(1);
					}
				} else {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(FileManageAdapter.this, view, position);
					}
				}
			}
		});
		holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (selectMode) {
					// In select mode the long click is not consumed, and the same applies when no
					// listener is set.
					return false;
				} else {
					if (itemLongClickListener != null) {
						itemLongClickListener.onItemLongClick(FileManageAdapter.this, view, (int) view.getTag());
						return true;
					}
					return false;
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(final FileViewHolder holder, int position) {
		holder.rootLayout.setTag(position);
		File uploadFileBean = files.get(position);
		holder.titleView.setText(uploadFileBean.getName());
		// The row subtitle is the modified time and the formatted size joined by " | ".
		String date = DateUtil.formatDate(new Date(uploadFileBean.lastModified()), DateUtil.DEFAULT_DATE_TIME_PATTERN);
		holder.contentView.setText(date + " | " + FileUtil.formatFileSize(uploadFileBean.length()));
		int resId = FileUtil.getIconResource(context, uploadFileBean.getName());
		// A resource id of 0 means FileUtil found no icon for the name, so the default drawable is
		// used.
		if (resId == 0) {
			resId = R.drawable.img_default;
		}
		holder.iconView.setImageResource(resId);
		if (position == getItemCount() - 1) {
			holder.line.setVisibility(View.GONE);
			holder.lastLine.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.lastLine.setVisibility(View.GONE);
		}
		if (selectMode) {
			holder.checkView.setVisibility(View.VISIBLE);
			if (selectedFiles.contains(uploadFileBean)) {
				holder.checkView.setImageResource(R.mipmap.img_checked_btn);
			} else {
				holder.checkView.setImageResource(R.mipmap.img_unchecked_btn);
			}
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
	}

	class FileViewHolder extends RecyclerView.ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView contentView;
		ImageView checkView;
		RelativeLayout rootLayout;
		LinearLayout line, lastLine;

		FileViewHolder(View itemView) {
			super(itemView);
			line = itemView.findViewById(R.id.ll_line);
			lastLine = itemView.findViewById(R.id.ll_lastline);
			rootLayout = itemView.findViewById(R.id.rl_root);
			iconView = itemView.findViewById(R.id.iv_head);
			checkView = itemView.findViewById(R.id.iv_check);
			titleView = itemView.findViewById(R.id.tv_title);
			contentView = itemView.findViewById(R.id.tv_content);
		}
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setAllSelected(boolean allSelected) {
		// Returns early when the flag is unchanged, or when the selection already matches (all
		// files for true, none for false). Outside select mode the selection is just emptied and
		// no message is sent.
		if (this.allSelected == allSelected) {
			return;
		}
		this.allSelected = allSelected;
		if (!selectMode) {
			selectedFiles.clear();
			return;
		}
		if (allSelected && selectedFiles.size() == getItemCount()) {
			return;
		}
		if (!allSelected && selectedFiles.size() == 0) {
			return;
		}
		// The message carries the net change. With 3 of 10 selected, selecting all sends 10 - 3 =
		// 7; clearing 4 selected sends 0 - 4 = -4.
		int oldCount = selectedFiles.size();
		selectedFiles.clear();
		if (allSelected) {
			selectedFiles.addAll(files);
		}
		notifyDataSetChanged();
		notifySelectionChanged(selectedFiles.size() - oldCount);
	}

	/**
	 * Does nothing without a handler. Otherwise the handler gets what 0 and the count change in
	 * arg1.
	 */
	private void notifySelectionChanged(int count) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = 0;
			message.arg1 = count;
			handler.sendMessage(message);
		}
	}

}
