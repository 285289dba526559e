/*
 * Builds the layout for composing a new wird: a title field, a button that opens a picker of
 * stored tasbeehs, and a container that gets one row per chosen tasbeeh. Tapping the button runs
 * openListDialog, and its selection opens showCountInputDialog. Confirming a count adds a row view
 * and puts the tasbeeh, with that count, into awradObj. The hosting dialog reads the result
 * through getAwradObject when the user saves.
 */
package com.pritetix.altasbih.ui.tasbeehview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pritetix.altasbih.R;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.TasbeehObj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class AddAwradView extends RelativeLayout {
    private AwradObj awradObj;
    private LinearLayout mLinearLayoutRootView;
    private EditText mEditTextAwradTitle;
    private ImageView mImageViewAddTasbeeh;

    /**
     * Only this constructor wires the add button and creates awradObj with an empty tasbeeh list;
     * the other two leave getAwradObject returning null.
     */
    public AddAwradView(Context context) {
        super(context);
        init(context);


        mImageViewAddTasbeeh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openListDialog();
            }
        });
        awradObj = new AwradObj();
        awradObj.setTasbeehObjs(new ArrayList<TasbeehObj>());
    }

    private void openListDialog() {
        MaterialDialog mdDialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        mdDialog.cancelOnTouchOutside(false);
        ViewCompat.setLayoutDirection(mdDialog.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        mdDialog.title(R.string.choose_tasbih, null);
        List<String> stringList = new ArrayList<>();
        // The labels are built in the same order as this list, so the position that the list
        // dialog reports indexes straight back into it.
        List<TasbeehObj> addAwradObjList = TasabeehDataManager.getTasbeehObjs(getContext());
        for (int i = 0; i < addAwradObjList.size(); i++) {
            stringList.add("\u2022 " + addAwradObjList.get(i).getText());
        }

        // With waitForPositiveButton true, the selection callback waits for the positive button
        // instead of firing on the tap; that button's own handler does nothing.
        DialogListExtKt.listItems(mdDialog, null, stringList, null, true, (materialDialog, positionOfSelectedItem, text) -> {
            showCountInputDialog(addAwradObjList.get(positionOfSelectedItem));
            return null;
        });

        mdDialog.positiveButton(R.string.choose, null, materialDialog -> null);

        mdDialog.negativeButton(R.string.cancel, null, materialDialog -> null);
        mdDialog.show();


    }

    private void showCountInputDialog(TasbeehObj addAwradObj) {
        // Holds the latest input text. The input callback writes it and the OK handler reads it;
        // an atomic reference lets both lambdas share a mutable value that a captured local could
        // not be reassigned to hold.
        final AtomicReference<String> checkTasbehCountValidation = new AtomicReference<>("");
        MaterialDialog input_dialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        input_dialog.cancelOnTouchOutside(false);
        input_dialog.title(R.string.enter_tasabeeh_count, null);
        // Digits-only input, at most 9 digits so that the count fits an int (OK is disabled past
        // them); with waitForPositiveButton false the callback runs on every edit, so the holder
        // always has the current text.
        DialogInputExtKt.input(input_dialog, null, null, null, null, InputType.TYPE_CLASS_NUMBER, 9,
                false, false, (materialDialog, charSequence) -> {
                    checkTasbehCountValidation.set(charSequence.toString());
                    return null;
                });
        input_dialog.positiveButton(R.string.ok, null, materialDialog -> {

            // Inflated without a parent so it can be added to the container below; each
            // confirmation adds one more row.
            View myView = LayoutInflater.from(getContext()).inflate(R.layout.awrad_dialog_row, null, false);
            TextView textViewTasbeeh = myView.findViewById(R.id.textViewTasbeeh);
            // For example, a tasbeeh with text X and input 33 is shown as "⚫ X (33)".
            textViewTasbeeh.setText("⚫ " + addAwradObj.getText() + " (" + checkTasbehCountValidation.get() + ")");

            mLinearLayoutRootView.addView(myView);

            // The title is copied from the edit text on every confirmed tasbeeh, so the object
            // keeps the text as it was at the latest confirmation; category 1 is the value the
            // list adapter shows in a fixed blue.
            awradObj.setText(mEditTextAwradTitle.getText().toString());
            awradObj.setCategory(1);
            // The count is set on the picked TasbeehObj itself before that object goes into the
            // wird's list.
            addAwradObj.setCount(Integer.parseInt(checkTasbehCountValidation.get()));
            awradObj.getTasbeehObjs().add(addAwradObj);
            return null;
        });
        input_dialog.negativeButton(R.string.cancel, null, materialDialog -> null);
        input_dialog.show();
    }

    public AddAwradView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddAwradView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.add_awrad_view, this);

        mLinearLayoutRootView = findViewById(R.id.linearLayoutRootView);
        mEditTextAwradTitle = findViewById(R.id.editTextAwradTitle);
        mImageViewAddTasbeeh = findViewById(R.id.imageViewAddTasbeeh);

    }

    /**
     * Returns the field itself, so tasbeehs added in this view after the call still appear in it.
     */
    public AwradObj getAwradObject() {
        return awradObj;
    }

}
