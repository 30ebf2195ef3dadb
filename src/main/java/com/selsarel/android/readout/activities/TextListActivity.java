package com.selsarel.android.readout.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selsarel.android.readout.R;

import app.binding.ActivityBinding;
import storage.DatabaseHolder;
import app.text.TextModel;
import app.ui.CancelDialogListener;
import app.ui.EditFocusOnShowListener;
import app.ui.ItemMoveCallback;
import app.ui.PageNameDialogHandler;
import app.ui.TextListAdapter;
import app.ui.TextListClickHandler;
import app.view.ClickUtils;

import kotlin.jvm.functions.Function0;

/**
 * The list of saved pages, in their order: tap a page to make it the current one, add, rename,
 * delete and reorder them. The current page is prefs "Data"/lastTextId, which the main screen
 * reads when this screen closes.
 */
public final class TextListActivity extends AppCompatActivity {

    public ActivityBinding binding;
    public TextListAdapter adapter;
    public String currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        currentId = getSharedPreferences("Data", Context.MODE_PRIVATE).getString("lastTextId", null);
        adapter = new TextListAdapter(this, DatabaseHolder.database.getAllTexts(), new TextListClickHandler(this, 0));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemMoveCallback(adapter)).attachToRecyclerView(binding.recyclerView);
        ClickUtils.setOnClick(binding.addButton, new TextListClickHandler(this, 1));
    }

    /** Makes the page the current one, here and in prefs "Data"/lastTextId. */
    public void markSelected(String id) {
        currentId = id;
        getSharedPreferences("Data", Context.MODE_PRIVATE).edit().putString("lastTextId", id).apply();
    }

    /**
     * The page-name dialog: a new page titled title when existing is null, else a rename of
     * existing; onDone runs after a rename.
     */
    public void addText(String title, TextModel existing, Function0 onDone) {
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setText(existing != null ? existing.title : title);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setView(input)
                .setPositiveButton(R.string.ok, new PageNameDialogHandler(input, this, existing, onDone))
                .setNegativeButton(R.string.save_ng, new CancelDialogListener(3))
                .create();
        dialog.setOnShowListener(new EditFocusOnShowListener(input, this));
        dialog.show();
    }
}
