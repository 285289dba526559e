/*
 * Binds the stored wird or azkar list into a RecyclerView, one row per AwradObj with its text and
 * a favorite toggle. A tap opens a read-only dialog listing the entry's tasbeehs and counts. That
 * dialog's start button records the entry as the current session and opens the counting activity
 * chosen by awradType. A long press passes the row position to the fragment through
 * AwradTabFragmentListiner. Favorite taps write through TasabeehDataManager and also update the
 * in-memory object, so the list matches storage.
 */
package com.pritetix.altasbih.ui.tasbeehview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pritetix.altasbih.BigMesbahaActivity;
import com.pritetix.altasbih.R;
import com.pritetix.altasbih.SmallMesbahaActivity;
import com.pritetix.altasbih.business.StateSaver;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;

import java.util.ArrayList;
import java.util.List;

public class AwradListAdapter extends RecyclerView.Adapter<AwradListAdapter.MyViewHolder> {
    private Activity activity;
    List<AwradObj> awradObjs;
    private final String awradType;
    private final AwradTabFragmentListiner awradTabFragmentListiner;
    /**
     * Loaded once from assets here and reused by every bind; it is applied only when the
     * use_alqalam_font_1 preference is set.
     */
    private final Typeface typeface;

    AwradListAdapter(Activity activity, String awradType, List<AwradObj> awradObjs, AwradTabFragmentListiner awradTabFragmentListiner) {
        this.activity = activity;
        this.awradObjs = awradObjs;
        this.awradType = awradType;
        this.awradTabFragmentListiner = awradTabFragmentListiner;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/arabic.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.tasbeeh_row, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AwradObj awradObj = awradObjs.get(holder.getAdapterPosition());

        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_alqalam_font_1", false)) {
            holder.textViewTasbeeh.setTypeface(typeface);
        }

        holder.textViewTasbeeh.setTextSize(TypedValue.COMPLEX_UNIT_SP, PreferenceManager.getDefaultSharedPreferences(activity).getInt("text_size", 24));

        // Category 1 is what AddAwradView sets on the entries it builds, so user-made entries get
        // the fixed blue color.
        if (awradObj.getCategory() == 1 )
            holder.textViewTasbeeh.setTextColor(activity.getResources().getColor(R.color.light_blue_A400));
        else {
            holder.textViewTasbeeh.setTextColor(PreferenceManager.getDefaultSharedPreferences(activity).getInt("text_color_1", Color.WHITE));
            holder.textViewTasbeeh.setTextColor(activity.getResources().getColor(R.color.row_items_text_color, activity.getTheme()));
        }
        holder.textViewTasbeeh.setText(awradObj.getText());

        if (awradObj.getFavorite() == 1) {
            holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_fill);
        } else {
            holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_blank);
        }

        // The position is stored on the view so that the long-click listener reports the row it
        // was bound to.
        holder.textViewTasbeeh.setTag(holder.getAdapterPosition());


        holder.textViewTasbeeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time, not captured at bind, so it reflects
                // moves made since binding.
                onDialogListTasbeehOfAwrad(holder.getAdapterPosition());
            }
        });

        holder.textViewTasbeeh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                awradTabFragmentListiner.onLongClick((Integer) v.getTag());
                // Consumed, so releasing the press doesn't also tap the row.
                return true;
            }
        });

        holder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Favorite is treated as a 0/1 flag: storage is updated first, then the cached
                // object and the icon. Any other value leaves all three unchanged.
                if (awradObj.getFavorite() == 0) {
                    TasabeehDataManager.updateAwradFavorite(activity, awradObj.getId(), 1);
                    awradObj.setFavorite(1);
                    holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_fill);
                } else if (awradObj.getFavorite() == 1) {
                    TasabeehDataManager.updateAwradFavorite(activity, awradObj.getId(), 0);
                    awradObj.setFavorite(0);
                    holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_blank);
                }
                // Rebinds the whole list from the updated objects.
                notifyDataSetChanged();
            }
        });
    }

    private void onDialogListTasbeehOfAwrad(int position) {
        final AwradObj awradObj = awradObjs.get(position);
        MaterialDialog mdDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        mdDialog.cancelOnTouchOutside(false);
        ViewCompat.setLayoutDirection(mdDialog.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        mdDialog.title(null, awradObj.getText());


        List<String> stringList = new ArrayList<>();
        // Holds every index from 0 to n-1 and is passed as the disabled indices, so each item is
        // shown but can't be picked, and the selection callback does nothing. For example, three
        // tasbeehs give {0, 1, 2}.
        int[] intArray = new int[awradObj.getTasbeehObjs().size()];
        for (int i = 0; i < awradObj.getTasbeehObjs().size(); i++) {
            // A tasbeeh with count 33 is shown as "• text  (33)".
            stringList.add("\u2022 " + awradObj.getTasbeehObjs().get(i).getText() + "  (" + awradObj.getTasbeehObjs().get(i).getCount() + ")");
            intArray[i] = i;
        }

        DialogListExtKt.listItems(mdDialog, null, stringList, intArray, true, (materialDialog, positionOfSelectedItem, text) -> null);

        mdDialog.positiveButton(R.string.start, null, materialDialog -> {

            // Starts the session with both numeric fields at zero in the static status object and
            // saves it before launching, so the state exists when the new activity starts.
            StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(awradObj, 0, 0);
            StateSaver.saveCurrentTasbeehAwrad(activity);
            // "awrad" opens the large counter and "azkar" the small one; any other type launches
            // nothing.
            if (awradType.equals("awrad")) {
                Intent intent = new Intent(activity, BigMesbahaActivity.class);
                activity.startActivity(intent);
            } else if (awradType.equals("azkar")) {
                Intent intent = new Intent(activity, SmallMesbahaActivity.class);
                activity.startActivity(intent);
            }

            return null;
        });
        mdDialog.negativeButton(R.string.cancel, null, materialDialog -> null);
        mdDialog.show();

    }

    @Override
    public int getItemCount() {
        return awradObjs.size();
    }

    /**
     * Caches the row's text and favorite views so that binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTasbeeh;
        ImageView imageViewFavorite;

        MyViewHolder(View view) {
            super(view);
            textViewTasbeeh = view.findViewById(R.id.textViewTasbeeh);
            imageViewFavorite = view.findViewById(R.id.imageViewFavorite);
        }
    }


}
