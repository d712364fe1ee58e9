/*
 * Builds a grid picker of image items. It inflates a root layout, gives its RecyclerView a
 * GridLayoutManager with spanCount columns, and binds each entry of data.items into an ItemHolder.
 * Selection, unlock checks and delete requests go to data.listener. A thumbnail click reports the
 * item and then rebinds every row, so each cell is redrawn from the current data. The adapter
 * reads data.items live, so after changing it the caller uses refresh to redraw.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.res.AppHolder;
import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;
import app.shared.view.ViewInflater;

public class ImageGrid {
    public RecyclerView recyclerView;
    public View rootView;
    public RecyclerView.Adapter<ItemHolder> adapter;

    public ImageGrid(final Context context, final ScaleTypeSettings data, final String descriptionPrefix, final int spanCount) {
        rootView = ViewInflater.from(context).inflate(LayoutRes.lib_dialog_background_set, null);

        recyclerView = (RecyclerView)rootView.findViewById(ViewIds.v_list);
        recyclerView.setContentDescription(descriptionPrefix);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        adapter = new RecyclerView.Adapter<ItemHolder>() {
            private LayoutInflater layoutInflater;

            @Override
            public int getItemViewType(int position) {
                // A single view type, so any holder can be reused for any position.
                return 1;
            }

            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The inflater is created on the first holder and reused for the rest.
                if (layoutInflater == null) {
                    layoutInflater = ViewInflater.from(context);
                }
                View v = layoutInflater.inflate(LayoutRes.lib_dialog_background_set_item, parent, false);
                return new ItemHolder(v, (ImageView)v.findViewById(ViewIds.iv_icon));
            }

            @Override
            public void onBindViewHolder(final ItemHolder holder, int position) {
                final ScaleTypeSettings.ImageItem imageItem = data.items.get(position);

                // Holders are recycled, so delete is hidden on every bind; only checked unlockable
                // items show it again.
                holder.deleteButton.setVisibility(View.INVISIBLE);
                if (!data.listener.isItemUnlockable(position)) {
                    // The background is cleared for items that are not unlockable, so a recycled
                    // holder does not keep the unlockable background.
                    holder.itemView.setBackground(null);
                } else {
                    holder.itemView.setBackgroundResource(AppHolder.options.unlockableItemBackgroundRes);
                    if (imageItem.checked) {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        holder.deleteButton.setImageResource(AppHolder.options.deleteIconRes);
                        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion is reported only when the listener also implements
                                // ItemActionListener; with a plain ItemSelectionListener the tap
                                // does nothing.
                                if (data.listener instanceof ItemActionListener) {
                                    ((ItemActionListener)data.listener).onItemDeleteRequested(holder.getAdapterPosition());
                                }
                            }
                        });
                    }
                }
                // An item's drawable takes precedence over its resource id.
                if (imageItem.normalDrawable != null) {
                    holder.thumbnail.setImageDrawable(imageItem.normalDrawable);
                } else {
                    holder.thumbnail.setImageResource(imageItem.imageResId);
                }
                // The last item can get its own background from the options. A value of -1 there
                // means it uses selectedDrawable like the rest.
                if (position == data.items.size() - 1) {
                    if (AppHolder.options.lastItemBackgroundRes != -1) {
                        holder.thumbnail.setBackgroundResource(AppHolder.options.lastItemBackgroundRes);
                    } else {
                        holder.thumbnail.setBackground(imageItem.selectedDrawable);
                    }
                } else {
                    holder.thumbnail.setBackground(imageItem.selectedDrawable);
                }
                // With prefix P, position 2 is labelled P:3.
                holder.thumbnail.setContentDescription(descriptionPrefix + ":" + (position + 1));
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the reported index follows the
                        // holder's current place rather than where it was bound.
                        data.listener.onItemSelected(holder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
                // When present, scaleTypes is indexed by position and needs an entry for every
                // item.
                if (data.scaleTypes != null) {
                    holder.thumbnail.setScaleType(data.scaleTypes.get(position));
                }
                // A ViewStub inflates only once, so the unlocked flag makes each holder inflate it
                // on first need and afterwards only toggle its visibility.
                if (imageItem.badgeCount > 0) {
                    if (!holder.unlocked) {
                        holder.showUnlockPart();
                    }
                    holder.unlockPart.setVisibility(View.VISIBLE);
                    holder.unlockIcon.setImageResource(imageItem.badgeIcon);
                    // Concatenating with an empty string turns the count into text; setText(int)
                    // would look up a string resource instead.
                    holder.priceText.setText("" + imageItem.badgeCount);
                } else if (holder.unlocked) {
                    holder.unlockPart.setVisibility(View.INVISIBLE);
                }

                if (imageItem.showPlay) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.playButton.setImageResource(imageItem.playIcon);
                } else {
                    holder.playButton.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public int getItemCount() {
                return data.items.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Views of one grid cell. unlockPart, unlockIcon and priceText stay null until showUnlockPart
     * inflates the stub.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView unlockIcon;
        public ViewStub unlockStub;
        public View unlockPart;
        public TextView priceText;
        public boolean unlocked = false;
        public ImageView deleteButton;
        public ImageView playButton;

        public ItemHolder(View itemView, ImageView thumbnail) {
            super(itemView);
            this.thumbnail = thumbnail;
            unlockStub = (ViewStub)itemView.findViewById(ViewIds.v_unlock_part);
            deleteButton = (ImageView)itemView.findViewById(ViewIds.iv_delete);
            playButton = (ImageView)itemView.findViewById(ViewIds.iv_play);
        }

        /**
         * Must run at most once per holder, since a second inflate of the same stub fails;
         * unlocked records that it has run.
         */
        public void showUnlockPart() {
            unlockPart = unlockStub.inflate();
            unlockPart.setBackgroundColor(0x4c000000);
            unlockIcon = (ImageView)unlockPart.findViewById(ViewIds.iv_unlock);
            ImageView diamond = (ImageView)unlockPart.findViewById(ViewIds.iv_diamond);
            diamond.setImageResource(AppHolder.options.diamondIcon);
            priceText = (TextView)unlockPart.findViewById(ViewIds.tv_price);
            unlocked = true;
        }
    }
}
