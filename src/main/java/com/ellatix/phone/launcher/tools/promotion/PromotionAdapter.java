/*
 * Turns each PromotionItem into a list row with a title, a description and an icon, reusing
 * recycled rows through a ViewHolder kept in the view's tag. The icon comes from a drawable in
 * this app whose name equals iconResName. When no such drawable exists, it is fetched from iconUrl
 * through an image loader whose files sit under a directory named after the package on /sdcard.
 * Count and item lookups go straight to the list passed to the constructor.
 */
package com.ellatix.phone.launcher.tools.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.keypad.launcher.R;

import java.io.IOException;
import java.util.ArrayList;

public class PromotionAdapter extends BaseAdapter {
    private ArrayList<PromotionItem> items;
    private Context context;
    private LayoutInflater inflater;

    private com.sisfun.util.image.ImageLoader imageLoader;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PromotionAdapter(Context ctx, ArrayList<PromotionItem> items) {
        super();
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.items = items;
        // For a package name p, the loader directory is "/sdcard/p/img/".
        this.imageLoader = com.sisfun.util.image.ImageLoader.create("/sdcard/" + ctx.getPackageName() + "/img/");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PromotionItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids are not stable if the list changes.
        return position;
    }

    class ViewHolder {
        TextView title;
        TextView description;
        ImageView icon;

        public void bindViews(View root) {
            icon = root.findViewById(R.id.iv_icon);
            title = root.findViewById(R.id.tv_title);
            description = root.findViewById(R.id.tv_description);
        }
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no recycled row to reuse. The layout is inflated with
        // attachToRoot false because the ListView attaches the row itself.
        if (view == null) {
            view = inflater.inflate(R.layout.item_recommon_list, parent, false);
            holder = new ViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PromotionItem item = getItemAt(pos);
        holder.title.setText(item.title);
        holder.description.setText(item.description);

        // getIdentifier returns 0 when no drawable with that name exists in this package, and that
        // case is what sends the icon to the URL load.
        int resId = context.getResources().getIdentifier(item.iconResName, "drawable", context.getPackageName());
        if (resId != 0) {
            holder.icon.setImageResource(resId);
        } else {
            holder.icon.setTag(item.iconUrl);

            // Load errors are only printed, and the row is still returned with its text bound.
            try {
                imageLoader.load(context, item.iconUrl, holder.icon);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return view;
    }
}
