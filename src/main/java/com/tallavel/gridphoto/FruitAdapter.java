/*
 * Shows a list of icons in a RecyclerView and reports taps by position. Every item view gets the
 * adapter itself as its click listener. Binding stores the position in the view's tag, and onClick
 * reads it back and forwards it to the registered OnItemClickListener.
 */
package com.tallavel.gridphoto;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qietdsas.yk.R;

import java.util.List;

public class FruitAdapter extends
		RecyclerView.Adapter<FruitAdapter.FruitViewHolder> implements View.OnClickListener {

	private List<FruitItem> items;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public FruitAdapter(List<FruitItem> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public FruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(FruitViewHolder holder,
								 int position) {
		bindItem(holder, position);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	public void bindItem(FruitViewHolder holder,
											int position) {
		FruitItem item = items.get(position);
		holder.iconView.setImageResource(item.getImageResId());
		// The tag is rewritten on every bind, so a recycled view reports the position it currently
		// shows.
		holder.itemView.setTag(position);
	}

	public FruitViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fruit_item, parent, false);
		FruitViewHolder holder = new FruitViewHolder(itemView);
		// The adapter is the one click listener for every item view.
		itemView.setOnClickListener(this);
		return holder;
	}


	// 在onClick方法中，通过v.getTag()获得当前点击的item的position，再回调listener的方法
	@Override
	public void onClick(View v) {
		// Taps are ignored until a listener is registered; the tag unboxes to the position set in
		// bindItem.
		if (listener != null) {
			listener.onItemClick(v, (int) v.getTag());
		}
	}

	static class FruitViewHolder extends RecyclerView.ViewHolder {

		View rootView;
		ImageView iconView;


		public FruitViewHolder(View itemView) {
			super(itemView);

			rootView = itemView;
			iconView = (ImageView) itemView.findViewById(R.id.fruit_image);
		}

	}

}
