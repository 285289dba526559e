/*
 * Shows one tab of wird or azkar entries, with the kind chosen by the "type" argument, and handles
 * adding and deleting entries. onCreateView reads the type and builds the adapter. addAwrad opens
 * a dialog holding an AddAwradView, whose object is checked and inserted on save. A long-pressed
 * row reaches openDeleteDialog through the listener callback. After each change the list is
 * reloaded from TasabeehDataManager and a new adapter replaces the old one.
 */
package com.pritetix.altasbih.ui.tasbeehview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.pritetix.altasbih.R;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;

import java.util.List;

public class AwradListTabFragment extends Fragment implements AwradTabFragmentListiner {

    private RecyclerView recyclerView;
    private AwradListAdapter awradListAdapter;
    private String awradType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The argument is required: the pager sets "type" to "awrad" or "azkar", and a missing
        // bundle or key fails here.
        awradType = getArguments().get("type").toString();
        View root = inflater.inflate(R.layout.fragment_awrad_list_tab, container, false);
        initializeView(root);

        return root;
    }

    private void initializeView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);

        loadItemsToRecycler(getContext());
    }

    public void loadItemsToRecycler(Context context) {
        // Any type other than "azkar" loads the wird list.
        List<AwradObj> awradObjList =  awradType.equals("azkar") ? TasabeehDataManager.getAzkar(context) : TasabeehDataManager.getAwradObjs(context);
        // A fresh adapter is built on each load, so awradListAdapter always refers to the list
        // currently shown.
        awradListAdapter = new AwradListAdapter(getActivity(), awradType, awradObjList, this);
        recyclerView.setAdapter(awradListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void addAwrad() {
        showAddAwradDialog();
    }

    private void showAddAwradDialog() {
        // Uses the one-argument constructor, the one that creates the empty AwradObj and wires the
        // add button.
        AddAwradView addAwrad = new AddAwradView(getActivity());
        MaterialDialog mdDialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        mdDialog.cancelOnTouchOutside(false);
        DialogCustomViewExtKt.customView(mdDialog, null, addAwrad, false, false, true, true);
        mdDialog.positiveButton(R.string.save, null, materialDialog -> {

            // Saves only a titled entry with at least one tasbeeh: a title of "ab" passes, while
            // "a" or an empty tasbeeh list shows the error toast and stores nothing.
            if (addAwrad.getAwradObject() != null &&
                    addAwrad.getAwradObject().getText() != null &&
                    addAwrad.getAwradObject().getText().length() >= 2 &&
                    addAwrad.getAwradObject().getTasbeehObjs() != null &&
                    addAwrad.getAwradObject().getTasbeehObjs().size() != 0) {
                boolean isAdded = TasabeehDataManager.insertAwrad(getContext(), addAwrad.getAwradObject());
                // A failed insert shows no message and leaves the list as it was.
                if (isAdded) {
                    Toast.makeText(getContext(), getResources().getText(R.string.added_successfully), Toast.LENGTH_LONG).show();
                    List<AwradObj> awradObjList = TasabeehDataManager.getAwradObjs(getContext());

                    awradListAdapter = new AwradListAdapter(getActivity(), awradType,  awradObjList, this);
                    recyclerView.setAdapter(awradListAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    // Scrolls to the last index, which is size minus one, for example 4 when five
                    // entries are loaded.
                    recyclerView.scrollToPosition(awradListAdapter.awradObjs.size() - 1);

                }
            } else {
                Toast.makeText(getContext(), R.string.error_adding, Toast.LENGTH_SHORT).show();
            }

            return null;
        });
        mdDialog.negativeButton(R.string.cancel, null, materialDialog -> null);
        mdDialog.show();
    }

    private void openDeleteDialog(Integer position) {
        MaterialDialog mdDialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        mdDialog.cancelOnTouchOutside(false);
        mdDialog.title(R.string.alert, null);
        mdDialog.message(R.string.are_you_sure_to_delete, null, null);
        mdDialog.positiveButton(R.string.agree, null, materialDialog -> {
            // The id is read from the adapter's list when the user confirms, using the position
            // captured when the row was long-pressed.
            int id = awradListAdapter.awradObjs.get(position).getId();
            TasabeehDataManager.deleteAwrad(getContext(), id);
            Toast.makeText(getContext(), R.string.delete_done, Toast.LENGTH_SHORT).show();

            // Reloading rebuilds the adapter, so the scroll below uses the new list's size.
            loadItemsToRecycler(getContext());
            recyclerView.scrollToPosition(awradListAdapter.awradObjs.size() - 1);

            return null;
        });
        mdDialog.negativeButton(R.string.disagree, null, materialDialog -> null);
        mdDialog.show();
    }

    @Override
    public void onLongClick(int position) {
        openDeleteDialog(position);
    }


}
