/*
 * Lists machine presets from a copy of the model manager's profile list, taken once in the
 * constructor, so deletes here change only the copy. getView reuses MachinePresetView rows, marks
 * the row at the selected index, wires its delete button to a PresetEditListener, and shows or
 * hides that button according to edit mode. The rows flip the animation flags back through
 * NeedToAnimateDelegate. The row at lastVisiblePosition is passed true in the show and hide calls.
 * Callers toggle edit mode and then refresh the list.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.MachineProfile;
import com.wellatec.gospray.model.SimpleMachineProfile;
import com.wellatec.gospray.view.MachinePresetView;

import java.util.ArrayList;
import java.util.List;

public class MachinePresetAdapter extends BaseAdapter implements MachinePresetView.NeedToAnimateDelegate {

    /**
     * Has to be set through setPresetEditListener before any delete button is tapped, because the
     * click handler calls it directly.
     */
    protected PresetEditListener editListener;
    // Working copy of the model manager's profile list
    private List<SimpleMachineProfile> simpleProfileList;
    private Context context;
    /**
     * The selection starts at 0. lastVisiblePosition stays 0 until a caller sets it.
     */
    private int selectedItemIndex, lastVisiblePosition;
    private boolean editMode, needToAnimateIn, needToAnimateOut;

    public MachinePresetAdapter(Context context) {
        simpleProfileList = deepCopyProfileList(ManualApplication.getModelManager().getProfileList());
        this.context = context;

        selectedItemIndex = 0;
        editMode = false;
        // Starts true, so the first render in edit mode takes the animated path.
        needToAnimateIn = true;
        needToAnimateOut = false;
    }

    @Override
    public int getCount() {
        return simpleProfileList.size();
    }

    @Override
    public SimpleMachineProfile getItem(int position) {
        return simpleProfileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SimpleMachineProfile simpleProfile = getItem(position);
        MachinePresetView machinePresetView;

        if (convertView == null) {
            // editMode is passed only when a row is created. Recycled rows get their edit state
            // from the show and hide calls below.
            machinePresetView = new MachinePresetView(context, editMode);
        } else {
            machinePresetView = (MachinePresetView)convertView;
        }

        boolean isCurrentSelection = (position == selectedItemIndex);

        machinePresetView.populateForProfile(simpleProfile, isCurrentSelection);
        // The click listener is replaced on every bind so a recycled row always reports its
        // current position.
        machinePresetView.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editListener.deletePreset(position);
            }
        });

        machinePresetView.setNeedToAnimateDelegate(this);

        boolean isLastVisibleItem = (position == lastVisiblePosition);

        // There are four cases. In edit mode the delete button is animated in with 250 while
        // needToAnimateIn is set, and is otherwise forced visible and shown with duration 1.
        // Outside edit mode the same pattern applies with needToAnimateOut and hiding.
        if (editMode) {
            if (needToAnimateIn) {
                machinePresetView.showDeleteButton(isLastVisibleItem, 250);
            } else {
                // No animation needed, show the delete button directly
                machinePresetView.getDeleteButton().setVisibility(View.VISIBLE);
                machinePresetView.showDeleteButton(false, 1);
            }
        } else {
            if (needToAnimateOut) {
                machinePresetView.hideDeleteButton(isLastVisibleItem, 250);
            } else {
                // No animation needed, hide the delete button directly
                machinePresetView.getDeleteButton().setVisibility(View.GONE);
                machinePresetView.hideDeleteButton(false, 1);
            }
        }

        // Recycled rows need both branches, so the non-selected background is reset explicitly.
        if (isCurrentSelection) {
            machinePresetView.setBackgroundColor(ContextCompat.getColor(context, R.color.current_profile_in_list_background));
        } else {
            machinePresetView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        return machinePresetView;
    }

    public void setSelectedItem(int index) {
        selectedItemIndex = index;
    }

    public void setLastVisiblePosition(int lastVisiblePosition) {
        this.lastVisiblePosition = lastVisiblePosition;
    }

    /**
     * Scans the copy for the preset whose id equals the current profile's id and selects its
     * index. If there is no current profile or no match, the selection is left unchanged.
     */
    public void setSelectedItemToCurrent() {
        MachineProfile currentProfile = ManualApplication.getModelManager().getCurrentProfile();
        if (currentProfile != null) {
            int currentProfileID = currentProfile.getIDNumber();

            int i = 0;

            for (SimpleMachineProfile profile : simpleProfileList) {
                int presetID = profile.getPresetIdNumber();

                if (presetID == currentProfileID) {
                    setSelectedItem(i);

                    break;
                }

                i++;
            }
        }
    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Removes the entry from the copy only, and later entries move down one index. The adapter
     * does not notify itself, so the caller must refresh the list.
     */
    public void deletePreset(int position) {
        simpleProfileList.remove(position);
    }

    // Creates a copy of the profiles as simple profiles
    private List<SimpleMachineProfile> deepCopyProfileList(List<MachineProfile> copyList) {
        List<SimpleMachineProfile> returnList = new ArrayList<>();

        for (MachineProfile profile : copyList) {
            SimpleMachineProfile simpleProfile = new SimpleMachineProfile(profile);

            returnList.add(simpleProfile);
        }

        return returnList;
    }

    @Override
    public void setNeedToAnimateIn() {
        needToAnimateIn = true;
    }

    @Override
    public void setDoNotAnimateIn() {
        needToAnimateIn = false;
    }

    @Override
    public void setNeedToAnimateOut() {
        needToAnimateOut = true;
    }

    @Override
    public void setDoNotAnimateOut() {
        needToAnimateOut = false;
    }

    public void setPresetEditListener(PresetEditListener listener) {
        editListener = listener;
    }

    public interface PresetEditListener {
        public void deletePreset(int position);
    }
}
