/*
 * Shows each stored tasbeeh as a row with its text and a favorite icon, and acts on the row's item
 * when it is tapped. Each bind reads the font and text size preferences again, so changes show
 * when a row is next bound. Tapping the text puts the item into the shared static status object,
 * calls StateSaver and opens BigMesbahaActivity. A long press asks before deleting the item from
 * storage and from the list. The icon flips the favorite flag in storage, in the item and on
 * screen.
 */
package com.pritetix.altasbih.ui.tasbeehview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pritetix.altasbih.BigMesbahaActivity;
import com.pritetix.altasbih.R;
import com.pritetix.altasbih.business.StateSaver;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;

import java.util.List;

public class TasbeehListAdapter extends RecyclerView.Adapter<TasbeehListAdapter.MyViewHolder> {
    /**
     * Held by reference and visible in the package, so the fragment can read its size after a
     * reload. Deletion removes from this same list, which keeps getItemCount in step.
     */
    List<TasbeehObj> tasbeehObjs;
    private Activity activity;
    /**
     * Loaded once per adapter and reused for every row. It is applied only when the font
     * preference is on.
     */
    private final Typeface typeface;

    TasbeehListAdapter(Activity activity, List<TasbeehObj> tasbeehObjs) {
        this.activity = activity;
        this.tasbeehObjs = tasbeehObjs;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/arabic.ttf");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.tasbeeh_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument.
        final TasbeehObj tasbeehObj = tasbeehObjs.get(holder.getAdapterPosition());
        // The preference defaults to false, so rows keep the default font until it is enabled.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_alqalam_font_1", false)) {
            holder.textViewTasbeeh.setTypeface(typeface);
        }
        // The size is in sp and falls back to 24 when no preference is stored.
        holder.textViewTasbeeh.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                PreferenceManager.getDefaultSharedPreferences(activity).getInt("text_size", 24));

        // Category 1 gets the accent colour. Any other value gets the themed row text colour.
        if (tasbeehObj.getCategory() == 1) {
            holder.textViewTasbeeh.setTextColor(activity.getResources().getColor(R.color.light_blue_A400));
        } else {
            holder.textViewTasbeeh.setTextColor(activity.getResources().getColor(R.color.row_items_text_color, activity.getTheme()));
        }
        holder.textViewTasbeeh.setText(tasbeehObj.getText());
        // Only a favorite value of 1 shows the filled icon. Any other value shows the blank one.
        if (tasbeehObj.getFavorite() == 1) {
            holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_fill);
        } else {
            holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_blank);
        }
        holder.textViewTasbeeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared status is replaced with this item and two zero counters before the
                // save call and the launch, so it holds this row's item when they run.
                StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(tasbeehObj, 0, 0);
                StateSaver.saveCurrentTasbeehAwrad(activity);
                Intent intent = new Intent(activity, BigMesbahaActivity.class);
                activity.startActivity(intent);
            }
        });
        // The long-click handler reads the row's position at press time, since deleting a row
        // moves the rows after it without binding them again.
        holder.textViewTasbeeh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openDeleteDialog(holder.getAdapterPosition());
                // Consumed, so releasing the press doesn't also tap the row.
                return true;
            }
        });
        holder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order per toggle is storage, then the in-memory item, then the icon. For
                // example, a favorite of 0 becomes 1 in the database, 1 in the object, and a
                // filled icon. A value other than 0 or 1 changes nothing here.
                if (tasbeehObj.getFavorite() == 0) {
                    TasabeehDataManager.updateTasbeehFavorite(activity, tasbeehObj.getId(), 1);
                    tasbeehObj.setFavorite(1);
                    holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_fill);
                } else if (tasbeehObj.getFavorite() == 1) {
                    TasabeehDataManager.updateTasbeehFavorite(activity, tasbeehObj.getId(), 0);
                    tasbeehObj.setFavorite(0);
                    holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_blank);
                }
                // Rebinds every row. The listener captured the same list element it changed, so a
                // rebind shows the new icon.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Confirms before deleting. Tapping outside does not dismiss the dialog. On agree, the item at
     * this position is deleted from storage by id and from the list, and the RecyclerView is told
     * that position was removed.
     */
    private void openDeleteDialog(final Integer position) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.cancelOnTouchOutside(false);
        dialog.title(R.string.alert, null);
        dialog.message(R.string.are_you_sure_to_delete, null, null);
        dialog.positiveButton(R.string.agree, null, dialog1 -> {
            // The id is read before removal, because removing shifts later items down one index.
            int tasabeehId = TasbeehListAdapter.this.tasbeehObjs.get(position).getId();
            TasabeehDataManager.deleteTasbeeh(activity, tasabeehId);
            Toast.makeText(activity, activity.getText(R.string.delete_done), Toast.LENGTH_SHORT).show();
            // intValue() selects List.remove(int), which removes by index. Passing the Integer
            // itself would call remove(Object) and look for an element equal to it.
            tasbeehObjs.remove(position.intValue());
            // Only the removed slot is signalled, so the rows after it shift without being
            // rebound.
            notifyItemRemoved(position);
            return null;
        });
        // Returning null with no other action just closes the dialog, and nothing is deleted.
        dialog.negativeButton(R.string.disagree, null, dialog2 -> null);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return tasbeehObjs.size();
    }

    /**
     * Looks up the two row views once per holder, so binding never has to search the layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTasbeeh;
        ImageView imageViewFavorite;

        MyViewHolder(View itemView) {
            super(itemView);
            textViewTasbeeh = itemView.findViewById(R.id.textViewTasbeeh);
            imageViewFavorite = itemView.findViewById(R.id.imageViewFavorite);
        }
    }

}
