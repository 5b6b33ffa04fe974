/*
 * Builds a full-screen page that lists machine presets and lets the user switch the active preset,
 * delete presets in edit mode, or start creating a new one. onCreateView creates the
 * MachinePresetAdapter, wires the button and row listeners, and registers this fragment as the
 * adapter's PresetEditListener, so delete requests from rows come back through deletePreset. The
 * editMode flag is shared by the edit button handler, backPressed, animatePresetButtonContainer
 * and checkIfListEmpty, and only the edit button's click handler flips it. Switching, creating and
 * deleting each pass through a confirmation dialog before the model manager or main activity is
 * called.
 */
package com.wellatec.gospray.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.MachinePresetAdapter;

import java.util.Locale;

/**
 * Implements the adapter's edit listener so that delete taps inside list rows are routed to this
 * fragment's confirmation dialog.
 */
public class ChangePresetFragment extends Fragment implements MachinePresetAdapter.PresetEditListener {
    public static String TAG = "ChangePresetFragment";
    /**
     * Duration of the slide animation for the create-preset button container, in milliseconds.
     */
    public static final int ANIMATION_DURATION_MILLIS = 250;

    private MainActivity mainActivity;
    private MachinePresetAdapter presetAdapter;
    private ListView presetList;
    private RelativeLayout emptyListView;
    private TextView pageTitle;
    private LinearLayout presetButtonContainer;
    private Button createPresetButton;
    private ImageButton closeButton;
    private Button editButton;
    /**
     * True while the list is in edit mode: row taps are ignored, the close button is hidden and
     * the create container is slid out of view.
     */
    private boolean editMode;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_preset_page, null);

        // The adapter is built before any listener is attached, because the click handlers and
        // checkIfListEmpty read it.
        presetAdapter = new MachinePresetAdapter(getActivity());
        presetAdapter.setPresetEditListener(this);

        // The cast assumes the host activity is MainActivity; the action bar and tab hidden here
        // are shown again by the close and create paths.
        mainActivity = (MainActivity) getActivity();
        mainActivity.hideActionBar();
        mainActivity.hideTab();

        presetList = (ListView) view.findViewById(R.id.preset_list_view);
        presetList.setAdapter(presetAdapter);
        presetList.setOnItemClickListener(new PresetItemClickListener());

        pageTitle = (TextView) view.findViewById(R.id.page_title);
        presetButtonContainer = (LinearLayout) view.findViewById(R.id.new_preset_button_container);

        createPresetButton = (Button) view.findViewById(R.id.create_new_preset_button);
        createPresetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list skips the reset warning and goes straight to the new-profile
                // dialog; otherwise the user must confirm first.
                if (presetAdapter.getCount() == 0) {
                    mainActivity.popBackstackToWelcome();
                    mainActivity.showActionBar();
                    mainActivity.showTab();
                    mainActivity.createNewProfileDialog();
                } else {
                    buildCreatePresetConfirmationDialog();
                }
            }
        });

        closeButton = (ImageButton) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the action bar, menu and tab that were hidden when this page was
                // created.
                mainActivity.popBackstackToWelcome();
                mainActivity.showActionBar();
                mainActivity.buildMenu();
                ((MainActivity) getActivity()).showTab();
            }
        });

        editMode = false;
        editButton = (Button) view.findViewById(R.id.edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first because setEditMode and animatePresetButtonContainer
                // act on the new value.
                editMode = !editMode;
                presetAdapter.setEditMode(editMode);
                presetAdapter.setLastVisiblePosition(presetList.getLastVisiblePosition());

                if (!editMode) {
                    editButton.setText(getResources().getString(R.string.edit));
                    closeButton.setVisibility(View.VISIBLE);
                    animatePresetButtonContainer();
                    presetAdapter.notifyDataSetChanged();
                    // A fresh row listener is attached when leaving edit mode, because entering
                    // edit mode set it to null.
                    presetList.setOnItemClickListener(new PresetItemClickListener());
                } else {
                    editButton.setText(getResources().getString(R.string.done));
                    closeButton.setVisibility(View.INVISIBLE);
                    animatePresetButtonContainer();
                    presetAdapter.notifyDataSetChanged();
                    // With no row listener, taps on rows cannot trigger a preset switch while
                    // editing.
                    presetList.setOnItemClickListener(null);
                }
            }
        });

        emptyListView = (RelativeLayout) view.findViewById(R.id.no_presets_in_list_view);
        // Run once at creation with the initial adapter contents; it runs again after each
        // confirmed deletion.
        checkIfListEmpty();

        return view;
    }

    /**
     * Yes leaves this page for the welcome screen, restores the action bar and tab, and opens the
     * new-profile dialog; No and cancel only dismiss.
     */
    private void buildCreatePresetConfirmationDialog() {

        // The app name is formatted into the reset-settings warning using the default locale.
        String alertDialogMessage = String.format(Locale.getDefault(), getString(R.string.reset_settings_warning), getString(R.string.app_name));

        AlertDialog.Builder builder;
        AlertDialog questionDialogBox;
        builder = new AlertDialog.Builder(mainActivity)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mainActivity.popBackstackToWelcome();
                        mainActivity.showActionBar();
                        mainActivity.showTab();
                        mainActivity.createNewProfileDialog();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setMessage(alertDialogMessage);

        questionDialogBox = builder.create();
        questionDialogBox.show();

    }

    /**
     * The position is final so the positive-button callback can use it after the dialog is shown.
     */
    private void buildProfileSwitchConfirmationDialog(final int position) {

        String alertDialogMessage = String.format(Locale.getDefault(), getString(R.string.reset_settings_warning), getString(R.string.app_name));

        AlertDialog.Builder builder;
        AlertDialog questionDialogBox;
        builder = new AlertDialog.Builder(mainActivity)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The selection highlight is moved and the list redrawn, then the model
                        // switches to the preset id read from the same row.
                        presetAdapter.setSelectedItem(position);
                        presetAdapter.notifyDataSetChanged();

                        ManualApplication.getModelManager().switchToProfileByID(presetAdapter.getItem(position).getPresetIdNumber());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setMessage(alertDialogMessage);

        questionDialogBox = builder.create();
        questionDialogBox.show();

    }

    /**
     * Asks before deleting the preset at the given row; only the Delete button changes anything.
     */
    private void deletePresetConfirmationDialog(final int position) {

        String alertDialogMessage = getString(R.string.delete_preset_confirmation);

        AlertDialog.Builder builder;
        AlertDialog questionDialogBox;
        builder = new AlertDialog.Builder(mainActivity)
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The id is read from the adapter while the row at this position still
                        // exists, so the model removal has to run before the adapter's
                        // deletePreset.
                        ManualApplication.getModelManager().removeProfileByID(mainActivity, presetAdapter.getItem(position).getPresetIdNumber());
                        presetAdapter.deletePreset(position);

                        // After removal the highlight is re-synced with the current profile, and
                        // checkIfListEmpty may switch to the empty view and leave edit mode.
                        presetAdapter.setSelectedItemToCurrent();
                        presetAdapter.notifyDataSetChanged();
                        checkIfListEmpty();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setMessage(alertDialogMessage);

        questionDialogBox = builder.create();
        questionDialogBox.show();

    }

    /**
     * In edit mode, back leaves edit mode through the edit button's own handler instead of leaving
     * the page; otherwise it returns to the welcome screen and rebuilds the menu without showing
     * the action bar or tab here.
     */
    public void backPressed() {
        if (editMode) {
            editButton.performClick();
        } else {
            mainActivity.popBackstackToWelcome();
            mainActivity.buildMenu();
        }
    }

    /**
     * Outside edit mode the container slides back to its resting place and is made visible when
     * the animation starts, so the slide can be seen; in edit mode it slides down by its own
     * height and becomes GONE only when the animation ends. Each call sets a new listener on the
     * view's animator.
     */
    private void animatePresetButtonContainer() {
        if (!editMode) {
            presetButtonContainer.animate()
                    .translationY(0)
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            presetButtonContainer.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            presetButtonContainer.animate()
                    .translationY(presetButtonContainer.getHeight())
                    .setDuration(ANIMATION_DURATION_MILLIS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            presetButtonContainer.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void deletePreset(int position) {
        deletePresetConfirmationDialog(position);
    }

    private class PresetItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A tap on the row that is already selected does nothing; any other row asks before
            // switching.
            if (position != presetAdapter.getSelectedItemIndex()) {
                buildProfileSwitchConfirmationDialog(position);
            }
        }
    }

    /**
     * Acts only when the count is zero and has no branch that shows the list again.
     */
    public void checkIfListEmpty() {
        if (presetAdapter.getCount() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
            presetList.setVisibility(View.GONE);
            if (editMode) {
                // performClick runs the edit handler, which sets editMode back to false, shows the
                // close button and slides the create container back in before the edit button is
                // hidden.
                editButton.performClick();
            }
            editButton.setVisibility(View.INVISIBLE);
        }
    }

}
