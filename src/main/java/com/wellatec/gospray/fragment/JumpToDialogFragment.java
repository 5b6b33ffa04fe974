/*
 * Shows a list of section names as a dialog and, when a row is tapped, reports that row's index to
 * a listener and then dismisses. The names travel in the fragment arguments, so they survive
 * recreation. The listener is either set through setJumpToListener or, if still unset in onCreate,
 * taken from the target fragment when it implements the interface. The close button dismisses
 * without reporting anything.
 */
package com.wellatec.gospray.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellatec.gospray.R;

import java.util.ArrayList;

public class JumpToDialogFragment extends WellatecDialogFragment {
    public static final String TAG = JumpToDialogFragment.class.getSimpleName();

    private ArrayList<String> sections;
    private JumpToDialogListener listener;

    private static final String EXTRA_SECTION_LIST = "keySectionList";

    /**
     * New instances come from newInstance, which stores the section list in the arguments. The
     * framework uses this constructor to rebuild the dialog after a rotation.
     */
    public JumpToDialogFragment() {}

    public static JumpToDialogFragment newInstance(ArrayList<String> code) {
        JumpToDialogFragment mInstance  = new JumpToDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_SECTION_LIST, code);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        sections = args.getStringArrayList(EXTRA_SECTION_LIST);

        // A dialog rebuilt after a rotation gets its listener back from the target fragment.
        if (listener == null && getTargetFragment() instanceof JumpToDialogListener) {
            listener = (JumpToDialogListener) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.jump_to_dialog, container, false);
        super.onCreateView(view);

        setupListeners(view);

        return view;
    }

    private void setupListeners(View view) {
        ListView listView = (ListView) view.findViewById(R.id.jump_to_dialog_listview);
        listView.setDividerHeight(0);
        // The adapter shows sections in order, so a row position is also an index into sections.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.jump_to_list_item, sections));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, a tap only closes the dialog.
                if(listener!=null) {
                    listener.didJumpToPosition(position);
                }
                dismiss();
            }
        });
        ImageView closeButton = (ImageView) view.findViewById(R.id.jump_to_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * Stored only in this instance's field, so a dialog rebuilt by the framework starts with none
     * until onCreate checks the target fragment.
     */
    public void setJumpToListener(JumpToDialogListener listener) {
        this.listener = listener;
    }

    public interface JumpToDialogListener {
        public void didJumpToPosition(int position);
    }
}
