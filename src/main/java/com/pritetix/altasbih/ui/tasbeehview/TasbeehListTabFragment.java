/*
 * Shows the stored tasbeeh list in a vertical RecyclerView and lets the user add a new entry
 * through a text-input dialog. loadItemsToRecycler needs recyclerView, which is set only in
 * onCreateView, so it works only after the view exists. After a successful insert, the whole list
 * is read again into a new adapter and the view scrolls to its last row.
 */
package com.pritetix.altasbih.ui.tasbeehview;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.pritetix.altasbih.R;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.TasbeehObj;

import java.util.List;

public class TasbeehListTabFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Replaced with a fresh adapter on every reload rather than updated in place.
     */
    private TasbeehListAdapter tasbeehListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Does nothing beyond the superclass.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_awrad_list_tab, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        // The RecyclerView must be found before loading, because the loader writes to it.
        recyclerView = view.findViewById(R.id.recyclerview);
        loadItemsToRecycler(getContext());
    }

    /**
     * Each call builds a new adapter over a freshly read list, so the previous adapter and its
     * list are dropped.
     */
    public void loadItemsToRecycler(Context context) {
        List<TasbeehObj> tasbeehObjs = TasabeehDataManager.getTasbeehObjs(context);
        tasbeehListAdapter = new TasbeehListAdapter(getActivity(), tasbeehObjs);
        recyclerView.setAdapter(tasbeehListAdapter);
        // LinearLayoutManager lays rows out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void addTasbeeh() {
        MaterialDialog dialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.cancelOnTouchOutside(false);
        dialog.title(R.string.add_tasbeeh_menu, null);
        dialog.message(R.string.add_new_tasbeeh_here, null, null);
        // The callback receives the entered text. The input type asks for plain text with sentence
        // capitalisation.
        DialogInputExtKt.input(dialog, null, null, null, null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, null, true, false,
                (materialDialog, charSequence) -> {
                    // The new entry is stored with category 1, which the adapter shows in the
                    // accent colour. Any id above -1 counts as success.
                    long id = TasabeehDataManager.insertTasbeeh(getContext(), charSequence.toString(), 1);
                    if (id > -1) {
                        Toast.makeText(getContext(), getResources().getText(R.string.added_successfully), Toast.LENGTH_LONG).show();
                        // The list is read again from storage instead of appending to the current
                        // adapter.
                        List<TasbeehObj> tasbeehs = TasabeehDataManager.getTasbeehObjs(getContext());
                        tasbeehListAdapter = new TasbeehListAdapter(getActivity(), tasbeehs);
                        recyclerView.setAdapter(tasbeehListAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        // Scrolls to index size - 1. With 5 items, that is position 4.
                        recyclerView.scrollToPosition(tasbeehListAdapter.tasbeehObjs.size() - 1);
                    } else {
                        Toast.makeText(getContext(), getResources().getText(R.string.error), Toast.LENGTH_LONG).show();
                    }
                    return null;
                });
        // Only shows a toast. The insert happens in the input callback.
        dialog.positiveButton(R.string.ok, null, dialog1 -> {
            Toast.makeText(getContext(), getText(R.string.ok), Toast.LENGTH_SHORT).show();
            return null;
        });
        // Closes the dialog without inserting.
        dialog.negativeButton(R.string.discard, null, dialog2 -> null);

        dialog.show();
    }
}
